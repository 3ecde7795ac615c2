/*
 * Wires UpdateMobileActivity's view fields to the views with matching ids in the given source.
 * Clicks on the back arrow, the verification control and the submit button all go to the
 * activity's single onClick. bind looks up each required view and casts it into the target's
 * field. For each clickable view it also keeps the raw view on an InnerUnbinder, so the listener
 * can be removed later. The returned unbinder may be used once: it detaches the three listeners
 * and nulls all seven bound fields.
 */
package com.veldavia.communitystaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veldavia.communitystaff.R;

public class UpdateMobileActivity$$ViewBinder<T extends com.veldavia.communitystaff.activity.UpdateMobileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field and method, so a layout without this id fails with a message
    // saying what could not be bound.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.current_mobile, "field 'currentMobile'");
    target.currentMobile = finder.castView(view, R.id.current_mobile, "field 'currentMobile'");
    view = finder.findRequiredView(source, R.id.update_user_phone, "field 'updateUserPhone'");
    target.updateUserPhone = finder.castView(view, R.id.update_user_phone, "field 'updateUserPhone'");
    view = finder.findRequiredView(source, R.id.verification, "field 'verification' and method 'onClick'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    // The view is kept on the unbinder because the target's verification field is nulled during
    // unbind, before anything could reach the listener through it.
    unbinder.verificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_user_code, "field 'updateUserCode'");
    target.updateUserCode = finder.castView(view, R.id.update_user_code, "field 'updateUserCode'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
    unbinder.registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can return its own InnerUnbinder subtype that
   * also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veldavia.communitystaff.activity.UpdateMobileActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View verificationView;

    View registerBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the still-bound flag: it is nulled after the first unbind, so a second
      // call throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the views stored at bind time, since the target's fields are
      // cleared in this same pass.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.currentMobile = null;
      target.updateUserPhone = null;
      verificationView.setOnClickListener(null);
      target.verification = null;
      target.updateUserCode = null;
      registerBtnView.setOnClickListener(null);
      target.registerBtn = null;
    }
  }
}
