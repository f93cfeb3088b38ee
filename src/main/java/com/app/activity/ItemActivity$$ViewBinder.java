/*
 * Wires an ItemActivity to its layout. Five views are looked up by id and stored in its fields,
 * and the view-cart button gets a click listener that calls onClick(View). Every lookup is
 * required, so bind fails if the layout lacks any of these ids or a view has the wrong type.
 */
package com.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrotec.dsmart.R;

public class ItemActivity$$ViewBinder<T extends ItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.lay_empty, "field 'lay_empty'");
    target.lay_empty = finder.castView(view, R.id.lay_empty, "field 'lay_empty'");
    view = finder.findRequiredView(source, R.id.lay_bottom, "field 'lay_bottom'");
    target.lay_bottom = finder.castView(view, R.id.lay_bottom, "field 'lay_bottom'");
    // The button is not kept in a field; only its listener refers to the target. The debouncing
    // listener drops extra taps that arrive while an earlier one is still pending.
    view = finder.findRequiredView(source, R.id.btn_view_cart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.toolbar = null;
    target.et_search = null;
    target.lay_empty = null;
    target.lay_bottom = null;
  }
}
