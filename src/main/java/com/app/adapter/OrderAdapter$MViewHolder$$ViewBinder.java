/*
 * Wires the views of one order row into an OrderAdapter.MViewHolder by resource id, and clears
 * them again. bind looks up each id under the source view, stores the view in the holder field of
 * the same name, and fails if any id is absent. unbind nulls those same nine fields so the holder
 * no longer keeps its views.
 */
package com.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrotec.dsmart.R;

/**
 * The bound T must be an MViewHolder or a subclass, so each target field exists with the type
 * castView returns.
 */
public class OrderAdapter$MViewHolder$$ViewBinder<T extends OrderAdapter.MViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView demands the id be present in the row layout; the quoted text names the
    // field in the error it raises otherwise.
    view = (View) finder.findRequiredView(source, R.id.lay_mrp, "field 'lay_mrp'");
    // castView returns the field's own type, so lay_mrp receives a LinearLayout and the other
    // fields receive TextViews.
    target.lay_mrp = finder.castView(view, R.id.lay_mrp, "field 'lay_mrp'");
    view = (View) finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = (View) finder.findRequiredView(source, R.id.tv_total_mrp, "field 'tv_total_mrp'");
    target.tv_total_mrp = finder.castView(view, R.id.tv_total_mrp, "field 'tv_total_mrp'");
    view = (View) finder.findRequiredView(source, R.id.tv_address_type, "field 'tv_address_type'");
    target.tv_address_type = finder.castView(view, R.id.tv_address_type, "field 'tv_address_type'");
    view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = (View) finder.findRequiredView(source, R.id.tv_items, "field 'tv_items'");
    target.tv_items = finder.castView(view, R.id.tv_items, "field 'tv_items'");
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = (View) finder.findRequiredView(source, R.id.tv_cancel_order, "field 'tv_cancel_order'");
    target.tv_cancel_order = finder.castView(view, R.id.tv_cancel_order, "field 'tv_cancel_order'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is reset here, in the same order.
    target.lay_mrp = null;
    target.tv_total_price = null;
    target.tv_total_mrp = null;
    target.tv_address_type = null;
    target.tv_status = null;
    target.tv_address = null;
    target.tv_items = null;
    target.tv_date = null;
    target.tv_cancel_order = null;
  }
}
