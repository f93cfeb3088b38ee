/*
 * Binds the two views of an address row into AddrssAdapter.MViewHolder, looking each up by id and
 * casting it to the field's type, and clears both fields again on unbind.
 */
package com.app.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrotec.dsmart.R;

public class AddrssAdapter$MViewHolder$$ViewBinder<T extends AddrssAdapter.MViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the row has no view with this id, and the quoted field name
    // labels that error.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.rb_default_address, "field 'rb_default_address'");
    target.rb_default_address = finder.castView(view, R.id.rb_default_address, "field 'rb_default_address'");
  }

  @Override
  public void unbind(T target) {
    target.tv_address = null;
    target.rb_default_address = null;
  }
}
