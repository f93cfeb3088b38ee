/*
 * Shows one product's images, name, description and prices, and lets the user set how many of it,
 * or of one chosen variation, are in the cart. The product and the current cart count arrive as
 * intent extras. Add, remove and the quantity dialog all go through performAddItemWithWs, which
 * posts the new quantity to the cart API and refreshes the count controls and the bottom bar from
 * the reply. The index of the selected variation is kept as the tag of tv_product_name, and every
 * cart action reads it from there. Leaving the screen returns the latest cart count and whether
 * the cart should open next.
 */
package com.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.ViewPager;

import com.app.adapter.CustomPagerAdapter;
import com.app.collection.Image;
import com.app.collection.Product;
import com.app.collection.Variation;
import com.app.helper.ValidationManager;
import com.app.preference.LoginPreference;
import com.app.rest.ApiClient;
import com.app.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrotec.dsmart.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemDetailActivity extends BaseActivity {

    Toolbar toolbar;
    ViewPager mViewPager;
    /**
     * Built in onCreate over the image list, either the product's gallery or a one-image list made
     * from its main image.
     */
    public CustomPagerAdapter mCustomPagerAdapter;
    LinearLayout lay_bottom;
    TextView tv_amt1, tv_save, tv_amt2, tv_item_count, tv_product_name, tv_description;
    ImageButton btn_item_remove, btn_item_add;
    FlowLayout ll;

    List<Image> images;
    /**
     * The most recent cart request; the failure callback checks whether it was cancelled before
     * showing a message.
     */
    Call<String> callAddRemoveCart;

    /**
     * Comes from the "Product" extra; its cartQuantity and each variation's productIncart flag are
     * changed in place as cart actions go through.
     */
    Product product;
    /**
     * Cart total as last reported, starting from the "cartCount" extra and replaced after each
     * successful cart call; it is handed back in the result when the screen closes.
     */
    int cartCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on toolbar and the other view fields already being set when super.onCreate
        // returns, since none of them is looked up here.
        setSupportActionBar(toolbar);
        // Concatenating with an empty string turns a missing NAME extra into the text "null"
        // instead of passing null to setTitle.
        getSupportActionBar().setTitle("" + getIntent().getStringExtra("NAME"));
        showBackOnToolbar();
        // The toolbar's back arrow closes the screen with isCart false, the same result
        // onBackPressed sends. cartCount is read only when the click happens, so it reports
        // whatever count the cart calls have left in the field by then.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("isCart", false);
                intent.putExtra("cartCount", cartCount);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The bottom bar appears only while the cart holds at least one item; the cart response
        // handler applies the same rule again after every call.
        cartCount = getIntent().getIntExtra("cartCount", 0);
        if (cartCount == 0) {
            lay_bottom.setVisibility(View.GONE);
        } else {
            lay_bottom.setVisibility(View.VISIBLE);
        }
        product = (Product) getIntent().getSerializableExtra("Product");
        // With no gallery, a single Image is built from product.image so the pager always has one
        // page to show.
        if (product.gallery != null && !product.gallery.isEmpty()) {
            images = product.gallery;
        } else {
            images = new ArrayList<>();
            Image image = new Image();
            image.image = product.image;
            images.add(image);
        }
        SpringDotsIndicator springDotsIndicator = findViewById(R.id.spring_dots_indicator);
        mCustomPagerAdapter = new CustomPagerAdapter(ItemDetailActivity.this, images);
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // The dots indicator follows the pager's pages, one dot for each image.
        springDotsIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        // Products with variations get their prices from populateText, which also picks a
        // variation and stores its index. Without variations the tag is set to 0, so the cart
        // listeners always find an index to read.
        if (product.variation != null && !product.variation.isEmpty()) {
            populateText(product);
        } else {
            tv_product_name.setTag(0);
            String msg = "";
            // Discount text is left out when the value is null, the text "null" in any case, or
            // "0".
            if ((product.discount_price != null && !product.discount_price.toLowerCase().equals("null") && !product.discount_price.equals("0"))) {
                msg = "You save " + product.discount_price + " Rs";
            }
            if (product.offerText != null && !product.offerText.toLowerCase().equals("null") && !product.offerText.equals("")) {
                msg += ", " + product.offerText;
            }
            if (msg == null || msg.isEmpty()) {
                tv_save.setVisibility(View.GONE);
            } else {
                // With no discount but an offer, msg starts as ", offer"; dropping the first two
                // characters leaves just "offer". With both, for example discount "20" and offer
                // "Free bag", the text is "You save 20 Rs, Free bag".
                if (msg.startsWith(",")) {
                    msg = msg.substring(2);
                }
                tv_save.setText("" + msg);
                tv_save.setVisibility(View.VISIBLE);
            }

            // A non-empty sale price other than "0" goes in tv_amt1, followed by " / " and the
            // product type when there is one, for example sale "80" and type "kg" give the
            // currency string then "80 / kg". With no sale price, the MRP takes that spot and both
            // the savings line and the second price are hidden.
            if ((product.sale_price != null && !product.sale_price.equals("") && !product.sale_price.equals("0"))) {
                tv_amt1.setText(getResources().getString(R.string.Rs) +
                        "" + product.sale_price + (product.productType != null && !product.productType.equals("") ? " / " + product.productType : ""));
            } else {
                tv_save.setVisibility(View.GONE);
                tv_amt2.setVisibility(View.GONE);
                tv_amt1.setText(getResources().getString(R.string.Rs) +
                        "" + product.mrp_price + (product.productType != null && !product.productType.equals("") ? " / " + product.productType : ""));
            }

            // tv_amt2 gets the MRP whenever it is set, but when there is no sale price it was
            // hidden just above and stays hidden.
            if (product.mrp_price != null && !product.mrp_price.equals("") && !product.mrp_price.equals("null")) {
                tv_amt2.setText(getResources().getString(R.string.Rs) + product.mrp_price);
            }
        }
        tv_product_name.setText("" + product.name);
        // The description is rendered as HTML, so its markup is shown formatted and not as raw
        // tags.
        tv_description.setText(Html.fromHtml("" + product.description));
        // A quantity of null, "null" or "0" counts as not in the cart: the count is emptied and
        // hidden along with the remove button, leaving only the add button.
        if (product.cartQuantity != null && !product.cartQuantity.equals("null") && !product.cartQuantity.equals("0")) {
            tv_item_count.setText("" + product.cartQuantity);
            btn_item_remove.setVisibility(View.VISIBLE);
            tv_item_count.setVisibility(View.VISIBLE);
        } else {
            tv_item_count.setText("");
            btn_item_remove.setVisibility(View.GONE);
            tv_item_count.setVisibility(View.GONE);
        }
        // Adds one of the selected product or variation.
        btn_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the index of the selected variation, 0 for a product without
                // variations.
                int pos = (int) tv_product_name.getTag();
                // Marks only the selected variation as the one in the cart and clears the flag on
                // every other, so a later variation click shows the count only for this one. The
                // flags change before the request and stay changed even if it fails.
                for (int i = 0; product.variation != null && i < product.variation.size(); i++) {
                    if (pos == i) {
                        product.variation.get(i).productIncart = 1;
                    } else {
                        product.variation.get(i).productIncart = 0;
                    }
                }
                // An empty count means nothing is in the cart yet, so one is requested; otherwise
                // the shown count plus one, for example 3 becomes 4.
                if (tv_item_count.getText().toString().equals("")) {
                    performAddItemWithWs(product.id, 1, product, pos);
                } else {
                    int count = Integer.parseInt(tv_item_count.getText().toString());
                    count = count + 1;
                    performAddItemWithWs(product.id, count, product, pos);
                }
            }
        });
        // The count view is only visible while it holds a number, so parsing it here gets the
        // current quantity to prefill the dialog.
        tv_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(tv_item_count.getText().toString());
                showUpdateItemDialog(count, product);
            }
        });
        // Takes one of the selected product or variation away, flagging the selected variation
        // just as add does.
        btn_item_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) tv_product_name.getTag();
                for (int i = 0; product.variation != null && i < product.variation.size(); i++) {
                    if (pos == i) {
                        product.variation.get(i).productIncart = 1;
                    } else {
                        product.variation.get(i).productIncart = 0;
                    }
                }
                // At a count of "1" the request asks for 0, and the response handler then hides
                // the count and the remove button.
                if (tv_item_count.getText().toString().equals("1")) {
                    performAddItemWithWs(product.id, 0, product, pos);
                } else {
                    int count = Integer.parseInt(tv_item_count.getText().toString());
                    count = count - 1;
                    performAddItemWithWs(product.id, count, product, pos);
                }
            }
        });
    }

    /**
     * Reached through the binder's listener on the view-cart button only; the result asks the
     * caller to open the cart, with isCart true and the current count.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_cart:
                Intent intent = new Intent();
                intent.putExtra("isCart", true);
                intent.putExtra("cartCount", cartCount);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Closes with isCart false, handing back the latest cart count so the caller can update its
     * display.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isCart", false);
        intent.putExtra("cartCount", cartCount);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_item_detail;
    }

    /**
     * Sends the full new quantity for the product, not a change by one, along with the ID and
     * prices of the chosen line. Index 0 uses the product's own fields and any other index uses
     * that variation's fields. The reply updates cartCount, the bottom bar, product.cartQuantity
     * and the count controls.
     */
    private void performAddItemWithWs(String pId, int count, Object object, int pos) {
        String pVid = "", price = "", salePrice = "", discountPrice = "", qtySize = "";
        Product product = (Product) object;
        // The product-level fields are used for index 0 even when the product has variations, for
        // example a product whose first variation is selected sends productVId and mrp_price from
        // the product itself.
        if (pos == 0) {
            pVid = product.productVId;
            price = product.mrp_price;
            salePrice = product.sale_price;
            discountPrice = product.discount_price;
            // The size sent is quantity and type joined by a space, for example "500 g".
            qtySize = product.quantity + " " + product.productType;
        } else {
            pVid = product.variation.get(pos).variationId;
            price = product.variation.get(pos).variationPrice;
            salePrice = product.variation.get(pos).variationSalePrice;
            discountPrice = product.variation.get(pos).variationDiscountPrice;
            qtySize = product.variation.get(pos).variationQuantity + " " + product.variation.get(pos).variationSize;
        }
        // Stops before building or sending anything when the device is offline; the only trace is
        // the toast.
        if (!ValidationManager.hasInternet(getApplicationContext())) {
            showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jObjReq = new JSONObject();
        try {
            // Every value except userId is sent as a string, which is why each has an empty string
            // in front of it.
            jObjReq.put("userId", new LoginPreference(getApplicationContext()).getLoginUserDetails().id);
            jObjReq.put("product_id", pId);
            jObjReq.put("variation_id", "" + pVid);
            jObjReq.put("quantity", "" + count);
            jObjReq.put("mrp_price", "" + price);
            jObjReq.put("sale_price", "" + salePrice);
            jObjReq.put("discounted_price", "" + discountPrice);
            jObjReq.put("product_size", "" + qtySize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress indicator shown here is dismissed in the response's finally block or at the
        // end of onFailure.
        showProgressBar();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Kept in a field so onFailure can ask whether this call was cancelled.
        callAddRemoveCart = apiService.addToCart(jObjReq.toString());
        callAddRemoveCart.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // An empty or missing body is ignored without a message; only the finally
                    // block then runs.
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(response.body());
                        int responseCode = json.getInt("responseCode");
                        String responseMessage = json.getString("responseMessage");
                        if (responseCode == 200) {

                            JSONObject responseData = json.getJSONObject("responseData");
                            // The server returns cartCount as a string inside responseData, so it
                            // is parsed here before the bottom bar's visibility is set from it.
                            cartCount = Integer.parseInt(responseData.getString("cartCount"));
                            if (cartCount == 0) {
                                lay_bottom.setVisibility(View.GONE);
                            } else {
                                lay_bottom.setVisibility(View.VISIBLE);
                            }
                            // The quantity shown is the one that was requested, not a value read
                            // back from the reply; at 0 the count and remove button are hidden.
                            product.cartQuantity = "" + count;
                            if (product.cartQuantity != null && !product.cartQuantity.equals("null") && !product.cartQuantity.equals("0")) {
                                tv_item_count.setText("" + product.cartQuantity);
                                btn_item_remove.setVisibility(View.VISIBLE);
                                tv_item_count.setVisibility(View.VISIBLE);
                            } else {
                                tv_item_count.setText("");
                                btn_item_remove.setVisibility(View.GONE);
                                tv_item_count.setVisibility(View.GONE);
                            }
                        } else {
                            // Any code other than 200 shows the server's message and leaves the
                            // count, flags and cartCount as they were.
                            Toast.makeText(getApplicationContext(), "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, error code and parse failure alike, so the progress
                    // indicator is always dismissed once a response arrives.
                    dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled call ends here with no message shown.
                if (callAddRemoveCart.isCanceled())
                    return;
                // Offline is told apart from any other failure, which is shown as a technical issue.
                if (!ValidationManager.hasInternet(getApplicationContext())) {
                    showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                dissmissProgressBar();
            }
        });
    }

    // Update quantity alert
    public void showUpdateItemDialog(int count, Object object) {
        // Builds a dialog showing the product's name and image with an editable quantity,
        // prefilled with the current count. Save sends the typed number as the new quantity
        // through performAddItemWithWs.
        final Product product = (Product) object;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(ItemDetailActivity.this);
        View promptView = layoutInflater.inflate(R.layout.update_cart_view, null, false);
        final EditText et_items = promptView.findViewById(R.id.et_items);
        ImageView img = promptView.findViewById(R.id.img);
        final TextView cancel = promptView.findViewById(R.id.btn_cancel);
        // This local view shadows the activity's field of the same name, so the save handler must
        // reach the field through ItemDetailActivity.this to read the selected variation index.
        final TextView tv_product_name = promptView.findViewById(R.id.tv_product_name);
        final TextView update = promptView.findViewById(R.id.btn_save_changes);
        tv_product_name.setText("" + product.name);
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(ItemDetailActivity.this);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();
        // While the image loads, a spinning circular drawable serves as the placeholder.
        Glide.with(ItemDetailActivity.this)
                .load(product.image)
                .apply(RequestOptions.placeholderOf(circularProgressDrawable))
                .into(img);
        et_items.setText("" + count);
        builder.setView(promptView);
        AlertDialog dialog = builder.create();
        // Tapping outside or pressing back does not close the dialog; only Cancel or a valid save
        // does.
        dialog.setCancelable(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank entry sets an error on the field and keeps the dialog open; nothing is
                // sent.
                if (TextUtils.isEmpty(et_items.getText().toString().trim())) {
                    et_items.setError("Enter item's count");
                    et_items.requestFocus();
                } else {
                    // selected variation index is kept on the activity's product name view
                    int pos = (int) ItemDetailActivity.this.tv_product_name.getTag();
                    for (int i = 0; product.variation != null && i < product.variation.size(); i++) {
                        if (pos == i) {
                            product.variation.get(i).productIncart = 1;
                        } else {
                            product.variation.get(i).productIncart = 0;
                        }
                    }
                    // The typed number is sent as the new total, so entering 0 empties this line
                    // in the cart.
                    int items = Integer.parseInt(et_items.getText().toString().trim());
                    performAddItemWithWs(product.id, items, product, pos);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    // for product variation
    private void populateText(Product product) {
        // Builds one tappable chip per variation in the flow layout and fills the price and
        // savings views for the chosen one. The first variation is chosen by default, but a later
        // one flagged productIncart overrides it, since the tag and the price text are written
        // again on each match. Old chips are removed first so calling it again does not duplicate
        // them.
        ll.removeAllViews();
        final List<Variation> variations = product.variation;
        for (int i = 0; i < variations.size(); i++) {
            int pos = i;
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.text_item, null, false);
            final TextView tv_text = view.findViewById(R.id.tv_text);
            // Index 0 always matches, so a variation is chosen even when none is flagged. If
            // variation 2 is flagged, the tag becomes 0 and then 2, and the chip for 0 is turned
            // back to the secondary colour below.
            if (variations.get(i).productIncart == 1 || i == 0) {
                tv_product_name.setTag(i);
                tv_text.setTextColor(getResources().getColor(R.color.green));
                String msg = "";
                // Only chips already added are recoloured, all with indices below i, so pos never
                // equals j here and each earlier chip is set to the secondary colour.
                int count = ll.getChildCount();
                if (count > 0) {
                    for (int j = 0; j < count; j++) {
                        TextView textView = ll.getChildAt(j).findViewById(R.id.tv_text);
                        if (pos == j) {
                            textView.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.secondary));
                        }
                    }
                }
                if ((variations.get(i).variationDiscountPrice != null && !variations.get(i).variationDiscountPrice.toLowerCase().equals("null") && !variations.get(i).variationDiscountPrice.equals("0"))) {
                    msg = "You save " + variations.get(i).variationDiscountPrice + " Rs";
                }
                if (product.offerText != null && !product.offerText.toLowerCase().equals("null") && !product.offerText.equals("")) {
                    msg += ", " + product.offerText;
                }
                if (msg == null || msg.isEmpty()) {
                    tv_save.setVisibility(View.GONE);
                } else {
                    if (msg.startsWith(",")) {
                        msg = msg.substring(2);
                    }
                    tv_save.setText("" + msg);
                    tv_save.setVisibility(View.VISIBLE);
                }
                // The quantity is left out when it is "1", for example quantity "1" and size "kg"
                // give " kg", while "500" and "g" give "500 g".
                String qtySize = (variations.get(i).variationQuantity != null && !variations.get(i).variationQuantity.equals("") && !variations.get(i).variationQuantity.equals("1") ? variations.get(i).variationQuantity : "") + " " + (variations.get(i).variationSize != null && !variations.get(i).variationSize.equals("") ? variations.get(i).variationSize : "");
                if ((variations.get(i).variationSalePrice != null && !variations.get(i).variationSalePrice.equals("") && !variations.get(i).variationSalePrice.equals("0"))) {
                    tv_amt2.setVisibility(View.VISIBLE);
                    tv_amt1.setText(getResources().getString(R.string.Rs) +
                            "" + variations.get(i).variationSalePrice + (qtySize != null && !qtySize.equals("1") ? " / " + qtySize : ""));
                } else {
                    tv_save.setVisibility(View.GONE);
                    tv_amt2.setVisibility(View.GONE);
                    tv_amt1.setText(getResources().getString(R.string.Rs) +
                            "" + variations.get(i).variationPrice + (qtySize != null && !qtySize.equals("1") ? " / " + qtySize : ""));
                }

                if (variations.get(i).variationPrice != null && !variations.get(i).variationPrice.equals("") && !variations.get(i).variationPrice.equals("null")) {
                    tv_amt2.setText(getResources().getString(R.string.Rs) + variations.get(i).variationPrice);
                }
            } else {
                tv_text.setTextColor(getResources().getColor(R.color.secondary));
            }
            // The chip label always has quantity and size, with no "1" rule, for example "1 kg ".
            tv_text.setText(variations.get(i).variationQuantity + " " + variations.get(i).variationSize + " ");

            // The chip keeps its own index so its click handler knows which variation it stands
            // for.
            view.setTag(i);

            // Tapping a chip selects that variation: it stores the index in the tag read by the
            // cart buttons, redraws the count, savings and prices for it, and highlights only that
            // chip.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    tv_product_name.setTag(pos);
                    // The count is shown only for the variation last flagged by a cart action,
                    // using the product-wide cartQuantity, since the quantity is kept once for the
                    // product and not for each variation.
                    if (variations.get(pos).productIncart == 1) {
                        tv_item_count.setText("" + product.cartQuantity);
                        btn_item_remove.setVisibility(View.VISIBLE);
                        tv_item_count.setVisibility(View.VISIBLE);
                    } else {
                        tv_item_count.setText("");
                        btn_item_remove.setVisibility(View.GONE);
                        tv_item_count.setVisibility(View.GONE);
                    }
                    String msg = "";
                    if ((variations.get(pos).variationDiscountPrice != null && !variations.get(pos).variationDiscountPrice.toLowerCase().equals("null") && !variations.get(pos).variationDiscountPrice.equals("0"))) {
                        msg = "You save " + variations.get(pos).variationDiscountPrice + " Rs";
                    }
                    if (product.offerText != null && !product.offerText.toLowerCase().equals("null") && !product.offerText.equals("")) {
                        msg += ", " + product.offerText;
                    }
                    if (msg == null || msg.isEmpty()) {
                        tv_save.setVisibility(View.GONE);
                    } else {
                        if (msg.startsWith(",")) {
                            msg = msg.substring(2);
                        }
                        tv_save.setText("" + msg);
                        tv_save.setVisibility(View.VISIBLE);
                    }
                    String qtySize = (variations.get(pos).variationQuantity != null && !variations.get(pos).variationQuantity.equals("") && !variations.get(pos).variationQuantity.equals("1") ? variations.get(pos).variationQuantity : "") + " " + (variations.get(pos).variationSize != null && !variations.get(pos).variationSize.equals("") ? variations.get(pos).variationSize : "");
                    if ((variations.get(pos).variationSalePrice != null && !variations.get(pos).variationSalePrice.equals("") && !variations.get(pos).variationSalePrice.equals("0"))) {
                        tv_amt2.setVisibility(View.VISIBLE);
                        tv_amt1.setText(getResources().getString(R.string.Rs) +
                                "" + variations.get(pos).variationSalePrice + (qtySize != null && !qtySize.equals("1") ? " / " + qtySize : ""));
                    } else {
                        tv_save.setVisibility(View.GONE);
                        tv_amt2.setVisibility(View.GONE);
                        tv_amt1.setText(getResources().getString(R.string.Rs) +
                                "" + variations.get(pos).variationPrice + (qtySize != null && !qtySize.equals("1") ? " / " + qtySize : ""));
                    }

                    if (variations.get(pos).variationPrice != null && !variations.get(pos).variationPrice.equals("") && !variations.get(pos).variationPrice.equals("null")) {
                        tv_amt2.setText(getResources().getString(R.string.Rs) + variations.get(pos).variationPrice);
                    }
                    int count = ll.getChildCount();
                    if (count > 0) {
                        for (int j = 0; j < count; j++) {
                            TextView textView = ll.getChildAt(j).findViewById(R.id.tv_text);
                            if (pos == j) {
                                textView.setTextColor(getResources().getColor(R.color.green));
                            } else {
                                textView.setTextColor(getResources().getColor(R.color.secondary));
                            }

                        }
                    }
                }
            });
            ll.addView(view);
        }
    }
}
