/*
 * Wires a product row's name, two price TextViews and image into a ProductAdapter.MViewHolder by
 * id. bind requires each id to exist under the source view and stores the cast view in the
 * matching field. unbind nulls the four fields.
 */
package com.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrotec.dsmart.R;

public class ProductAdapter$MViewHolder$$ViewBinder<T extends ProductAdapter.MViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_amt1, "field 'tv_amt1'");
    target.tv_amt1 = finder.castView(view, R.id.tv_amt1, "field 'tv_amt1'");
    view = (View) finder.findRequiredView(source, R.id.tv_amt2, "field 'tv_amt2'");
    target.tv_amt2 = finder.castView(view, R.id.tv_amt2, "field 'tv_amt2'");
    view = (View) finder.findRequiredView(source, R.id.tv_product_name, "field 'tv_product_name'");
    target.tv_product_name = finder.castView(view, R.id.tv_product_name, "field 'tv_product_name'");
    // img is cast to the holder's ImageView field type.
    view = (View) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  @Override
  public void unbind(T target) {
    target.tv_amt1 = null;
    target.tv_amt2 = null;
    target.tv_product_name = null;
    target.img = null;
  }
}
