/*
 * Connects the views of an inflated profile layout to a ProfileFragment and routes its buttons to
 * the fragment. bind looks up each id in source and casts the found view into the matching field
 * of target. It also attaches click listeners that all forward to the target's one onClick(View),
 * which tells buttons apart by id. unbind nulls the seven view fields afterwards. Every lookup is
 * required, so findRequiredView throws on a layout that lacks any of these ids.
 */
package com.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrotec.dsmart.R;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only needed until it is stored in a
    // field or given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profile_image'");
    target.profile_image = finder.castView(view, R.id.profile_image, "field 'profile_image'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = finder.castView(view, R.id.tv_mobile, "field 'tv_mobile'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    // add_address is both stored as a field and given a click listener, so the same view reference
    // is used for both steps.
    view = finder.findRequiredView(source, R.id.add_address, "field 'add_address' and method 'onClick'");
    target.add_address = finder.castView(view, R.id.add_address, "field 'add_address'");
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // being handled, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.et_email, "field 'et_email'");
    // The remaining buttons have no field on the target; they only get a listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_app, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_capture_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the listeners stay on the views and still hold the target.
    target.profile_image = null;
    target.recyclerView = null;
    target.tv_name = null;
    target.tv_mobile = null;
    target.et_name = null;
    target.add_address = null;
    target.et_email = null;
  }
}
