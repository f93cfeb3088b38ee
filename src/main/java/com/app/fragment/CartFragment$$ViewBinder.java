/*
 * Connects CartFragment's layout views to its fields and sends their clicks to its onClick(View)
 * method. bind finds each id in the source view, casts it to the field's type and stores it, then
 * attaches a click listener where one is needed. unbind clears the same fourteen fields. bind has
 * to run after the layout is inflated and before any bound field is read; CartFragment calls it
 * from onCreateView through ButterKnife.bind(this, view).
 */
package com.app.fragment;

import android.view.View;

/**
 * The type parameter lets a subclass of CartFragment be bound by this same code. Every field
 * written here must be non-private in the target so this class can assign it from the same
 * package.
 */
public class CartFragment$$ViewBinder<T extends com.app.fragment.CartFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Binds ten display-only views, four views that need both a field and a listener, and three
     * buttons that only need a listener.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a listener, so that view is looked up
        // only once.
        View view;
        // findRequiredView fails, with this description in its message, when the id is missing
        // from source. A layout without the view stops binding here instead of leaving a null
        // field behind.
        view = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.tv_take_away, "field 'tv_take_away' and method 'onClick'");
        target.tv_take_away = finder.castView(view, com.zalrotec.dsmart.R.id.tv_take_away, "field 'tv_take_away'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap reaches onClick only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // Each listener passes on the clicked view, and CartFragment.onClick picks
                        // the action by the view's id.
                        target.onClick(p0);
                    }
                });
        target.tv_total_price = finder.castView(finder.findRequiredView(source, com.zalrotec.dsmart.R.id.tv_total_price, "field 'tv_total_price'"), com.zalrotec.dsmart.R.id.tv_total_price, "field 'tv_total_price'");
        target.lay_coupon_discount = finder.castView(finder.findRequiredView(source, com.zalrotec.dsmart.R.id.lay_coupon_discount, "field 'lay_coupon_discount'"), com.zalrotec.dsmart.R.id.lay_coupon_discount, "field 'lay_coupon_discount'");
        target.et_coupon_code = finder.castView(finder.findRequiredView(source, com.zalrotec.dsmart.R.id.et_coupon_code, "field 'et_coupon_code'"), com.zalrotec.dsmart.R.id.et_coupon_code, "field 'et_coupon_code'");
        target.tv_total_price_ = finder.castView(finder.findRequiredView(source, com.zalrotec.dsmart.R.id.tv_total_price_, "field 'tv_total_price_'"), com.zalrotec.dsmart.R.id.tv_total_price_, "field 'tv_total_price_'");
        target.tv_grand_total_price = finder.castView(finder.findRequiredView(source, com.zalrotec.dsmart.R.id.tv_grand_total_price, "field 'tv_grand_total_price'"), com.zalrotec.dsmart.R.id.tv_grand_total_price, "field 'tv_grand_total_price'");
        // The field name and the id differ here: the layout id is recycler, but the field is
        // recyclerView.
        target.recyclerView = finder.castView(finder.findRequiredView(source, com.zalrotec.dsmart.R.id.recycler, "field 'recyclerView'"), com.zalrotec.dsmart.R.id.recycler, "field 'recyclerView'");
        view = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.tv_deliver_at, "field 'tv_deliver_at' and method 'onClick'");
        target.tv_deliver_at = finder.castView(view, com.zalrotec.dsmart.R.id.tv_deliver_at, "field 'tv_deliver_at'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tv_address = finder.castView(finder.findRequiredView(source, com.zalrotec.dsmart.R.id.tv_address, "field 'tv_address'"), com.zalrotec.dsmart.R.id.tv_address, "field 'tv_address'");
        target.tv_coupon_discount = finder.castView(finder.findRequiredView(source, com.zalrotec.dsmart.R.id.tv_coupon_discount, "field 'tv_coupon_discount'"), com.zalrotec.dsmart.R.id.tv_coupon_discount, "field 'tv_coupon_discount'");
        view = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.btn_add_address, "field 'btn_add_address' and method 'onClick'");
        target.btn_add_address = finder.castView(view, com.zalrotec.dsmart.R.id.btn_add_address, "field 'btn_add_address'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // These fields are declared as plain View, so the found view is stored without a cast.
        target.view_take_away = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.view_take_away, "field 'view_take_away'");
        target.view_deliver_at = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.view_deliver_at, "field 'view_deliver_at'");
        view = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.profile_image, "field 'profile_image' and method 'onClick'");
        target.profile_image = finder.castView(view, com.zalrotec.dsmart.R.id.profile_image, "field 'profile_image'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Click-only buttons: no field holds them, so the description names only the method.
        view = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.btn_apply_coupon, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.btn_back, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.zalrotec.dsmart.R.id.btn_order_place, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Nulls the fourteen fields that bind assigned. The three click-only buttons have no field, so
     * there is nothing to clear for them.
     */
    @Override
    public void unbind(T target) {
        target.tv_take_away = null;
        target.tv_total_price = null;
        target.lay_coupon_discount = null;
        target.et_coupon_code = null;
        target.tv_total_price_ = null;
        target.tv_grand_total_price = null;
        target.recyclerView = null;
        target.tv_deliver_at = null;
        target.tv_address = null;
        target.tv_coupon_discount = null;
        target.btn_add_address = null;
        target.view_take_away = null;
        target.view_deliver_at = null;
        target.profile_image = null;
    }
}
