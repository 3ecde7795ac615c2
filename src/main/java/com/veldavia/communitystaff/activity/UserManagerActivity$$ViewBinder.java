/*
 * Binds the views of a UserManagerActivity layout into its fields, wires their clicks and releases
 * them again. bind looks up each required id through the Finder and casts it into the matching
 * target field. For the eight clickable ids it also keeps the view on an InnerUnbinder and
 * attaches a DebouncingOnClickListener that forwards to target.onClick. The returned InnerUnbinder
 * holds the target until unbind clears every listener and field. A second unbind throws.
 */
package com.veldavia.communitystaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veldavia.communitystaff.R;

/**
 * T is bounded by UserManagerActivity so the generated code can write that activity's
 * package-private view fields directly.
 */
public class UserManagerActivity$$ViewBinder<T extends UserManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what the Finder reports when the id is absent from the layout, so
    // it names both the field and the click method that depend on it.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The raw view is kept on the unbinder so unbind can detach its listener without going back
    // through the target field.
    unbinder.titleBackView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // delivered, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which tells the sources apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_title_layout, "field 'userTitleLayout' and method 'onClick'");
    target.userTitleLayout = finder.castView(view, R.id.user_title_layout, "field 'userTitleLayout'");
    unbinder.userTitleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.set_sex, "field 'setSex' and method 'onClick'");
    target.setSex = finder.castView(view, R.id.set_sex, "field 'setSex'");
    unbinder.setSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identity_status, "field 'identityStatus'");
    target.identityStatus = finder.castView(view, R.id.identity_status, "field 'identityStatus'");
    view = finder.findRequiredView(source, R.id.set_identity, "field 'setIdentity' and method 'onClick'");
    target.setIdentity = finder.castView(view, R.id.set_identity, "field 'setIdentity'");
    unbinder.setIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bank_status, "field 'bankStatus'");
    target.bankStatus = finder.castView(view, R.id.bank_status, "field 'bankStatus'");
    view = finder.findRequiredView(source, R.id.set_bank, "field 'setBank' and method 'onClick'");
    target.setBank = finder.castView(view, R.id.set_bank, "field 'setBank'");
    unbinder.setBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.skill_count, "field 'skillCount'");
    target.skillCount = finder.castView(view, R.id.skill_count, "field 'skillCount'");
    view = finder.findRequiredView(source, R.id.update_skill, "field 'updateSkill' and method 'onClick'");
    target.updateSkill = finder.castView(view, R.id.update_skill, "field 'updateSkill'");
    unbinder.updateSkillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_pwd, "field 'updatePwd' and method 'onClick'");
    target.updatePwd = finder.castView(view, R.id.update_pwd, "field 'updatePwd'");
    unbinder.updatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id progress_wheel is bound to the field named progress, so the description names
    // the field rather than the id.
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_wheel, "field 'progress'");
    view = finder.findRequiredView(source, R.id.skill_type, "field 'skillType'");
    target.skillType = finder.castView(view, R.id.skill_type, "field 'skillType'");
    // This id is bound for its click only. No target field receives it, and the unbinder is its
    // only holder.
    view = finder.findRequiredView(source, R.id.update_intro, "method 'onClick'");
    unbinder.updateIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses may override this to supply an unbinder that clears extra state, and bind uses
   * whatever it returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UserManagerActivity> implements Unbinder {
    /**
     * A non-null target marks the bindings as live, and unbind sets it to null.
     */
    private T target;

    View titleBackView;

    View userTitleLayoutView;

    View setSexView;

    View setIdentityView;

    View setBankView;

    View updateSkillView;

    View updatePwdView;

    View updateIntroView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time fails here instead of touching views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference after the work makes unbind one-shot and lets the activity be
      // collected.
      target = null;
    }

    /**
     * For each clickable view the listener is removed before its field is nulled, using the view
     * stored on the unbinder. updateIntroView only has its listener removed, since it has no
     * target field.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.head = null;
      target.userName = null;
      target.userPhone = null;
      userTitleLayoutView.setOnClickListener(null);
      target.userTitleLayout = null;
      target.sex = null;
      setSexView.setOnClickListener(null);
      target.setSex = null;
      target.identityStatus = null;
      setIdentityView.setOnClickListener(null);
      target.setIdentity = null;
      target.bankStatus = null;
      setBankView.setOnClickListener(null);
      target.setBank = null;
      target.skillCount = null;
      updateSkillView.setOnClickListener(null);
      target.updateSkill = null;
      updatePwdView.setOnClickListener(null);
      target.updatePwd = null;
      target.progress = null;
      target.skillType = null;
      updateIntroView.setOnClickListener(null);
    }
  }
}
