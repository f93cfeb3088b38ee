/*
 * Binds the order screen's views into an OrderFragment and wires its click handlers. bind looks up
 * each view by id, casts it into the matching target field and attaches listeners that forward
 * taps to target.onClick; unbind clears those fields again.
 */
package com.app.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrotec.dsmart.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string labels this binding in the error that ButterKnife raises when the
    // view is absent from the layout.
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profile_image' and method 'onClick'");
    target.profile_image = finder.castView(view, R.id.profile_image, "field 'profile_image'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.lay_empty, "field 'lay_empty'");
    target.lay_empty = finder.castView(view, R.id.lay_empty, "field 'lay_empty'");
    // The back button gets only a click listener and is not stored in any field.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored fields are cleared; the listeners set in bind stay on their views.
    target.profile_image = null;
    target.recyclerView = null;
    target.lay_empty = null;
  }
}
