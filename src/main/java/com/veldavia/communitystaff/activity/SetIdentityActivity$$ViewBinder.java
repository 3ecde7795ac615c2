/*
 * Binds SetIdentityActivity's layout views to its fields for ButterKnife. bind finds each required
 * view by id, casts it into the matching field, and gives the back arrow, photo slot and submit
 * button a debouncing listener that calls the activity's onClick. Those three views are also kept
 * on the returned unbinder. Its unbind clears their listeners and nulls every bound field, and it
 * may run only once per bind.
 */
package com.veldavia.communitystaff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veldavia.communitystaff.R;

public class SetIdentityActivity$$ViewBinder<T extends SetIdentityActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as it
    // is bound. createUnbinder is the hook a subclass can override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before an earlier one has been handled,
    // so a quick double tap is handled once. All three listeners call the same onClick, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.true_name, "field 'trueName'");
    target.trueName = finder.castView(view, R.id.true_name, "field 'trueName'");
    view = finder.findRequiredView(source, R.id.user_card, "field 'userCard'");
    target.userCard = finder.castView(view, R.id.user_card, "field 'userCard'");
    view = finder.findRequiredView(source, R.id.add_card, "field 'addCard' and method 'onClick'");
    target.addCard = finder.castView(view, R.id.add_card, "field 'addCard'");
    unbinder.addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = finder.castView(view, R.id.ok_btn, "field 'okBtn'");
    unbinder.okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SetIdentityActivity> implements Unbinder {
    private T target;

    /**
     * This is held apart from target.titleBack so the listener can be removed from the same view
     * that received it.
     */
    View titleBackView;

    View addCardView;

    View okBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder that has already been used, so a second call fails instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared before the field for its view is nulled, so no click can reach the
     * activity after unbind.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.trueName = null;
      target.userCard = null;
      addCardView.setOnClickListener(null);
      target.addCard = null;
      okBtnView.setOnClickListener(null);
      target.okBtn = null;
      target.tip = null;
    }
  }
}
