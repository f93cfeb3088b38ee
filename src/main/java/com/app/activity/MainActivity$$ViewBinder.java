/*
 * Binds MainActivity's bottom navigation view by id, failing with the field description if the
 * layout lacks it; unbind clears the reference again.
 */
package com.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrotec.dsmart.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomNavigationView, "field 'bottomNavigationView'");
    target.bottomNavigationView = finder.castView(view, R.id.bottomNavigationView, "field 'bottomNavigationView'");
  }

  public void unbind(T target) {
    target.bottomNavigationView = null;
  }
}
