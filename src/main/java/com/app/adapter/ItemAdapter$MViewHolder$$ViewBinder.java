/*
 * Binds the nine view fields of an ItemAdapter row holder to views in its row, and clears them
 * again. bind looks up each id through the ButterKnife finder, which requires the view to exist,
 * and casts it to the field's declared type. unbind nulls the same fields so the holder no longer
 * refers to the row's views.
 */
package com.app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrotec.dsmart.R;

import org.apmem.tools.layouts.FlowLayout;

public class ItemAdapter$MViewHolder$$ViewBinder<T extends ItemAdapter.MViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds the view and then casts it; the quoted field name is what an error names
   * when an id is missing from the layout or its view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.btn_item_remove, "field 'btn_item_remove'");
    target.btn_item_remove = finder.castView(view, R.id.btn_item_remove, "field 'btn_item_remove'");
    view = finder.findRequiredView(source, R.id.btn_item_add, "field 'btn_item_add'");
    target.btn_item_add = finder.castView(view, R.id.btn_item_add, "field 'btn_item_add'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
  }

  /**
   * Clears exactly the fields bind assigns, so after this call the holder keeps no view
   * references.
   */
  @Override public void unbind(T target) {
    target.tv_amt1 = null;
    target.tv_save = null;
    target.tv_amt2 = null;
    target.tv_item_count = null;
    target.tv_product_name = null;
    target.img = null;
    target.btn_item_remove = null;
    target.btn_item_add = null;
    target.ll = null;
  }
}
