/*
 * Binds the view fields of ItemDetailActivity to views in a layout source by resource ID, using
 * ButterKnife's Finder. Each field is looked up as a required view and cast to the field's
 * declared type, and the view-cart button's clicks are routed to the activity's onClick through a
 * debouncing listener. unbind clears the same fields so the activity no longer holds its views.
 */
package com.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrotec.dsmart.R;

import org.apmem.tools.layouts.FlowLayout;

public class ItemDetailActivity$$ViewBinder<T extends ItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order and assigns each result straight into the target's
   * package-visible fields. The quoted description passed with each ID names the field or method,
   * so a lookup or cast that fails can say which binding it was for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.lay_bottom, "field 'lay_bottom'");
    target.lay_bottom = finder.castView(view, R.id.lay_bottom, "field 'lay_bottom'");
    view = finder.findRequiredView(source, R.id.tv_amt1, "field 'tv_amt1'");
    target.tv_amt1 = finder.castView(view, R.id.tv_amt1, "field 'tv_amt1'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = finder.findRequiredView(source, R.id.tv_amt2, "field 'tv_amt2'");
    target.tv_amt2 = finder.castView(view, R.id.tv_amt2, "field 'tv_amt2'");
    view = finder.findRequiredView(source, R.id.tv_item_count, "field 'tv_item_count'");
    target.tv_item_count = finder.castView(view, R.id.tv_item_count, "field 'tv_item_count'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tv_product_name'");
    target.tv_product_name = finder.castView(view, R.id.tv_product_name, "field 'tv_product_name'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
    view = finder.findRequiredView(source, R.id.btn_item_remove, "field 'btn_item_remove'");
    target.btn_item_remove = finder.castView(view, R.id.btn_item_remove, "field 'btn_item_remove'");
    view = finder.findRequiredView(source, R.id.btn_item_add, "field 'btn_item_add'");
    target.btn_item_add = finder.castView(view, R.id.btn_item_add, "field 'btn_item_add'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    // This button has no field of its own; it is only fetched so the listener can be attached. The
    // debouncing wrapper forwards the click to target.onClick, which tells this button apart from
    // others by its view ID.
    view = finder.findRequiredView(source, R.id.btn_view_cart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets each bound field to null, the same twelve that bind assigns. The click listener on the
   * view-cart button is left attached to that view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mViewPager = null;
    target.lay_bottom = null;
    target.tv_amt1 = null;
    target.tv_save = null;
    target.tv_amt2 = null;
    target.tv_item_count = null;
    target.tv_product_name = null;
    target.tv_description = null;
    target.btn_item_remove = null;
    target.btn_item_add = null;
    target.ll = null;
  }
}
