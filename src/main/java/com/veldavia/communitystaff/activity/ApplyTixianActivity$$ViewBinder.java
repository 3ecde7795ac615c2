/*
 * Connects an ApplyTixianActivity to its layout. bind looks up each required view in the source,
 * casts it into the matching field on the target, and gives the five clickable views a ButterKnife
 * debouncing listener that forwards to the target's onClick. Those five views are also recorded on
 * the InnerUnbinder that bind returns. Its unbind detaches the listeners and nulls every bound
 * field, and a second call throws.
 */
package com.veldavia.communitystaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veldavia.communitystaff.R;

public class ApplyTixianActivity$$ViewBinder<T extends com.veldavia.communitystaff.activity.ApplyTixianActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // Every listener calls the same target.onClick, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title_name only gets a field, with no listener and no entry on the unbinder.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.choose_bank, "field 'chooseBank' and method 'onClick'");
    target.chooseBank = finder.castView(view, R.id.choose_bank, "field 'chooseBank'");
    unbinder.chooseBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tixian_money, "field 'tixianMoney'");
    target.tixianMoney = finder.castView(view, R.id.tixian_money, "field 'tixianMoney'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onClick'");
    target.forgetPwd = finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");
    unbinder.forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_tixian, "field 'confirmTixian' and method 'onClick'");
    target.confirmTixian = finder.castView(view, R.id.confirm_tixian, "field 'confirmTixian'");
    unbinder.confirmTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    return unbinder;
  }

  /**
   * Protected factory so that a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.veldavia.communitystaff.activity.ApplyTixianActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null marks an unbinder that has already
     * run.
     */
    private T target;

    /**
     * The clickable views are held here so that unbind can detach their listeners without going
     * through the target.
     */
    View titleBackView;

    View titleRightView;

    View chooseBankView;

    View forgetPwdView;

    View confirmTixianView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This makes unbind single-use: the first call nulls target, so a repeat call throws instead
      // of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed before its field is nulled, and fields without a listener are
      // simply set to null.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
      chooseBankView.setOnClickListener(null);
      target.chooseBank = null;
      target.tixianMoney = null;
      target.password = null;
      forgetPwdView.setOnClickListener(null);
      target.forgetPwd = null;
      confirmTixianView.setOnClickListener(null);
      target.confirmTixian = null;
      target.money = null;
      target.tip = null;
    }
  }
}
