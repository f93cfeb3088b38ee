/*
 * Binds a category row's name text, image and card layout into CategoryAdapter.MViewHolder by id,
 * casting each to its field's type, and sets all three back to null on unbind.
 */
package com.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrotec.dsmart.R;

public class CategoryAdapter$MViewHolder$$ViewBinder<T extends CategoryAdapter.MViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout that lacks one of these ids fails at bind time, and the quoted field name
    // appears in the error.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.lay_card, "field 'lay_card'");
    target.lay_card = finder.castView(view, R.id.lay_card, "field 'lay_card'");
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.img = null;
    target.lay_card = null;
  }
}
