/*
 * Looks up the recycler and toolbar views by id for a CategoryActivity and stores them in its
 * fields, then clears both fields on unbind. Both lookups are required, so bind fails if the
 * layout lacks either id or holds a view of another type.
 */
package com.app.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalrotec.dsmart.R;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler_category'");
    target.recycler_category = finder.castView(view, R.id.recycler, "field 'recycler_category'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.recycler_category = null;
    target.toolbar = null;
  }
}
