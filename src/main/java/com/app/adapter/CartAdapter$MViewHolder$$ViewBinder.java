/*
 * Binds the five views of a cart row into CartAdapter.MViewHolder by id, casting each to its
 * field's type: the amount text, the item count, the product name, and the remove and add buttons.
 * Unbind sets all five fields back to null.
 */
package com.app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrotec.dsmart.R;

public class CartAdapter$MViewHolder$$ViewBinder<T extends CartAdapter.MViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at bind time if the row layout lacks that id, and the quoted name labels
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_amt1, "field 'tv_amt1'");
    target.tv_amt1 = finder.castView(view, R.id.tv_amt1, "field 'tv_amt1'");
    view = finder.findRequiredView(source, R.id.tv_item_count, "field 'tv_item_count'");
    target.tv_item_count = finder.castView(view, R.id.tv_item_count, "field 'tv_item_count'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tv_product_name'");
    target.tv_product_name = finder.castView(view, R.id.tv_product_name, "field 'tv_product_name'");
    view = finder.findRequiredView(source, R.id.btn_item_remove, "field 'btn_item_remove'");
    target.btn_item_remove = finder.castView(view, R.id.btn_item_remove, "field 'btn_item_remove'");
    view = finder.findRequiredView(source, R.id.btn_item_add, "field 'btn_item_add'");
    target.btn_item_add = finder.castView(view, R.id.btn_item_add, "field 'btn_item_add'");
  }

  @Override
  public void unbind(T target) {
    target.tv_amt1 = null;
    target.tv_item_count = null;
    target.tv_product_name = null;
    target.btn_item_remove = null;
    target.btn_item_add = null;
  }
}
