/*
 * Binds LoginActivity's views from its layout: each required id is looked up, cast to the type of
 * the matching target field and assigned. Four of the views get click listeners that all forward
 * to the one target.onClick, which tells them apart by view id. bind must run after the layout is
 * set and before the fields are used. unbind clears the ten field references again but leaves the
 * listeners in place.
 */
package com.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrotec.dsmart.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so a renamed
    // or removed view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_otp, "field 'et_otp'");
    target.et_otp = finder.castView(view, R.id.et_otp, "field 'et_otp'");
    view = finder.findRequiredView(source, R.id.lay_login, "field 'lay_login'");
    target.lay_login = finder.castView(view, R.id.lay_login, "field 'lay_login'");
    view = finder.findRequiredView(source, R.id.lay_name, "field 'lay_name'");
    target.lay_name = finder.castView(view, R.id.lay_name, "field 'lay_name'");
    view = finder.findRequiredView(source, R.id.lay_mobile, "field 'lay_mobile'");
    target.lay_mobile = finder.castView(view, R.id.lay_mobile, "field 'lay_mobile'");
    view = finder.findRequiredView(source, R.id.lay_otp, "field 'lay_otp'");
    target.lay_otp = finder.castView(view, R.id.lay_otp, "field 'lay_otp'");
    view = finder.findRequiredView(source, R.id.tv_country_code, "field 'tv_country_code'");
    target.tv_country_code = finder.castView(view, R.id.tv_country_code, "field 'tv_country_code'");
    view = finder.findRequiredView(source, R.id.btn_resent, "field 'btn_resent' and method 'onClick'");
    target.btn_resent = finder.castView(view, R.id.btn_resent, "field 'btn_resent'");
    // The debouncing listener collapses taps that arrive together into one call, so one burst of
    // taps produces one onClick rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_continue, "field 'btn_continue' and method 'onClick'");
    target.btn_continue = finder.castView(view, R.id.btn_continue, "field 'btn_continue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Sign-in and the country row have no field on the target; they are looked up only to attach
    // the click handler.
    view = finder.findRequiredView(source, R.id.btn_sign_in, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.lay_country, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the ten view fields are nulled; btn_sign_in and lay_country were never stored, so nothing
   * here refers to them.
   */
  public void unbind(T target) {
    target.et_mobile = null;
    target.et_name = null;
    target.et_otp = null;
    target.lay_login = null;
    target.lay_name = null;
    target.lay_mobile = null;
    target.lay_otp = null;
    target.tv_country_code = null;
    target.btn_resent = null;
    target.btn_continue = null;
  }
}
