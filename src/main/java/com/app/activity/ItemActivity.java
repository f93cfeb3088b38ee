/*
 * Lists the products of one category fetched from a server, filters them by search text and sends
 * quantity changes to a cart service. onCreate reads the category ID, title and cart count, then
 * starts performProductByCategoryWithWs, whose reply fills productList and a new ItemAdapter; each
 * search edit builds another adapter from productList. Adapter taps reach onClick(View, Object,
 * String), which opens the image viewer or detail screen, shows the quantity dialog, or calls
 * performAddItemWithWs. cartCount comes from the intent, each cart reply and the detail screen's
 * result. It decides whether lay_bottom shows and is returned when the screen closes with a cart
 * result.
 */
package com.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.app.adapter.ItemAdapter;
import com.app.collection.Product;
import com.app.helper.ItemOffsetDecoration;
import com.app.helper.OnItemClickListener;
import com.app.helper.ValidationManager;
import com.app.preference.LoginPreference;
import com.app.rest.ApiClient;
import com.app.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrotec.dsmart.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemActivity extends BaseActivity implements OnItemClickListener {

    RecyclerView recyclerView;
    Toolbar toolbar;
    EditText et_search;
    LinearLayout lay_empty;
    LinearLayout lay_bottom;

    /**
     * Replaced by each successful product load and by every search-text change; quantity dialogs
     * and cart replies use whichever adapter is current at that moment.
     */
    ItemAdapter itemAdapter;
    /**
     * Full, unfiltered list from the last successful load. It starts empty, so typing before the
     * first reply shows the empty layout.
     */
    List<Product> productList = new ArrayList<>();
    /**
     * Each field holds only the latest request of its kind; onFailure reads it to tell a cancelled
     * call from a network error.
     */
    Call<String> callAddRemoveCart, callProduct;
    String ID = "";
    /**
     * The server's total, e.g. 5 after a reply whose cartCount is "5"; taps in this screen never
     * change it directly.
     */
    int cartCount = 0;
    String title = "";

    @Override
    public int getLayoutRes() {
        // Uses the same layout as CategoryActivity, so that layout must hold every view
        // ItemActivity$$ViewBinder requires, including et_search, lay_empty, lay_bottom and
        // btn_view_cart.
        return R.layout.activity_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("" + getIntent().getStringExtra("title"));
        showBackOnToolbar();
        // ID is sent as category_id when loading products and handed back with a view-cart result;
        // title is kept only for that result.
        ID = getIntent().getStringExtra("ID");
        title = getIntent().getStringExtra("title");

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getApplicationContext(), R.dimen.spacing2);
        recyclerView.addItemDecoration(itemDecoration);

        cartCount = getIntent().getIntExtra("cartCount", 0);
        // A count of zero, which is also the default when the extra is absent, hides the bottom
        // bar.
        if (cartCount == 0) {
            lay_bottom.setVisibility(View.GONE);
        } else {
            lay_bottom.setVisibility(View.VISIBLE);
        }

        // The request runs asynchronously, so the list stays empty until its reply arrives; the
        // search listener below is attached before that happens.
        performProductByCategoryWithWs();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching is a case-insensitive substring test of the trimmed query against name
                // and offerText joined by a space. For example, name "Rice" and offerText "10%
                // off" give "rice 10% off", which the query " OFF " matches.
                List<Product> shownList = productList;
                // A query of only spaces counts as empty, so the whole productList is handed to
                // the adapter rather than a copy.
                if (!et_search.getText().toString().trim().equals("")) {
                    shownList = new ArrayList<>();
                    for (Product p : productList) {
                        String searchText = p.name + " " + p.offerText;
                        if (searchText.toLowerCase().contains(et_search.getText().toString().trim().toLowerCase())) {
                            shownList.add(p);
                        }
                    }
                }
                // An empty query shows the full list; either way cart answers go to this adapter.
                itemAdapter = new ItemAdapter(getApplicationContext(), shownList, ItemActivity.this);
                recyclerView.setAdapter(itemAdapter);

                // When nothing matches, or before any products have loaded, the empty layout is
                // shown.
                if (!shownList.isEmpty()) {
                    lay_empty.setVisibility(View.GONE);
                } else {
                    lay_empty.setVisibility(View.VISIBLE);
                }
            }

            // Filtering runs only in onTextChanged; these two callbacks do nothing.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Target of the view-cart button's listener; any other view id is ignored.
     */
    public void onClick(View v) {

        if (v.getId() == R.id.btn_view_cart) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isCart", true);
            // The count travels as a decimal string in this result, together with title and ID.
            // RESULT_OK lets CategoryActivity forward the result to its own caller.
            returnIntent.putExtra("cartCount", "" + cartCount);
            returnIntent.putExtra("title", title);
            returnIntent.putExtra("ID", ID);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v, Object tag, String flag) {
        Product productTag = (Product) tag;
        // The branches are tested in order. The view id is checked first, so a tap on the image or
        // count view is handled there whatever the flag holds; only after that is "Detail"
        // checked.
        if (v.getId() == R.id.img) {

            // Without gallery images no viewer is opened, and a toast says why.
            if (productTag.gallery == null || productTag.gallery.isEmpty()) {
                showToast("No Image Available!");
                return;
            }

            Intent intent = new Intent(getApplicationContext(), ImageViewerActivity.class);
            intent.putExtra("NAME", productTag.name);
            // The cast needs the gallery list to be Serializable at run time, or it throws.
            intent.putExtra("List", (Serializable) productTag.gallery);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_item_count) {
            // Here flag carries the current count as a decimal string. The view's Integer tag
            // is the variation index; the position is the product's row in the list shown.
            int itemCount = Integer.parseInt(flag);
            // indexOf searches the adapter's productList. If the product is not there it gives -1,
            // and a successful save then refreshes the whole adapter instead of one row.
            showUpdateItemDialog(itemCount, productTag, itemAdapter.productList.indexOf(productTag), (int) v.getTag());

        } else if (flag.equals("Detail")) {
            // The category name is sent under NAME; request code 2 is what onActivityResult checks
            // for this screen's answer.
            Intent intent = new Intent(getApplicationContext(), ItemDetailActivity.class);
            intent.putExtra("NAME", productTag.category);
            intent.putExtra("Product", productTag);
            intent.putExtra("cartCount", cartCount);
            startActivityForResult(intent, 2);
        } else {
            // Any other flag is the new quantity. A position of -1 makes a successful reply
            // refresh the whole adapter.
            int itemCount = Integer.parseInt(flag);
            // A flag that is not an integer makes parseInt throw, and the view must carry an
            // Integer tag or the cast fails.
            int variation_position = (int) v.getTag();
            performAddItemWithWs(productTag.id, itemCount, -1, productTag, variation_position);
        }
    }

    /**
     * Sends one quantity for one product variation to the cart service. On a 200 reply it stores
     * the new cart total, toggles the bottom bar and refreshes the adapter: one row when position
     * is a row index, all rows when it is -1.
     */
    private void performAddItemWithWs(String product_id, int itemCount, int position, Object tag, int variation_position) {

        Product productTag = (Product) tag;

        String variation_id = "";
        String variation_price = "";
        String variation_sale_price = "";
        String variation_discount_price = "";
        String variation_size = "";

        // Variation position 0 means the product's own price and size fields; any other value
        // indexes productTag.variation directly, so it must be below that list's size.
        if (variation_position == 0) {
            variation_id = productTag.productVId;
            variation_price = productTag.mrp_price;
            variation_sale_price = productTag.sale_price;
            variation_discount_price = productTag.discount_price;
            // Example: quantity "500" and productType "g" give the size text "500 g"; variations
            // join variationQuantity and variationSize the same way.
            variation_size = productTag.quantity + " " + productTag.productType;
        } else {
            variation_id = productTag.variation.get(variation_position).variationId;
            variation_price = productTag.variation.get(variation_position).variationPrice;
            variation_sale_price = productTag.variation.get(variation_position).variationSalePrice;
            variation_discount_price = productTag.variation.get(variation_position).variationDiscountPrice;
            variation_size = productTag.variation.get(variation_position).variationQuantity + " " + productTag.variation.get(variation_position).variationSize;
        }

        // The variation is chosen before this check; when offline, nothing is sent and no progress
        // bar appears.
        if (!ValidationManager.hasInternet(getApplicationContext())) {
            showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }

        JSONObject paramObject = new JSONObject();
        // Any exception while filling the body is only logged, and the request is still sent with
        // the fields added before it.
        try {
            LoginPreference preference = new LoginPreference(getApplicationContext());
            paramObject.put("userId", preference.getLoginUserDetails().id);
            paramObject.put("product_id", product_id);
            paramObject.put("variation_id", "" + variation_id);
            // From here on each value is turned into a string by the "" + prefix, so the quantity
            // is sent as text.
            paramObject.put("quantity", "" + itemCount);
            paramObject.put("mrp_price", "" + variation_price);
            paramObject.put("sale_price", "" + variation_sale_price);
            paramObject.put("discounted_price", "" + variation_discount_price);
            paramObject.put("product_size", "" + variation_size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress bar is dismissed in the finally block of onResponse or at the end of
        // onFailure.
        showProgressBar();

        ApiInterface apiServices = ApiClient.getClient().create(ApiInterface.class);
        callAddRemoveCart = apiServices.addToCart(paramObject.toString());
        callAddRemoveCart.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null or empty body skips all handling, but the finally block still
                    // dismisses the progress bar.
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {

                        JSONObject rootObject = new JSONObject(response.body());
                        int status = rootObject.getInt("responseCode");
                        String message = rootObject.getString("responseMessage");

                        if (status == 200) {
                            // The new total is read as a string from responseData.cartCount. A
                            // missing key or non-numeric text throws into the catch below and
                            // leaves the old count and the rows unchanged.
                            cartCount = Integer.parseInt(rootObject.getJSONObject("responseData").getString("cartCount"));
                            if (cartCount == 0) {
                                lay_bottom.setVisibility(View.GONE);
                            } else {
                                lay_bottom.setVisibility(View.VISIBLE);
                            }
                            if (position == -1) {
                                itemAdapter.updateItem();
                            } else {
                                // Passes the quantity entered for that row, e.g. updateItem(4, 3)
                                // after saving 3 for the fifth row.
                                itemAdapter.updateItem(position, itemCount);
                            }
                        } else {
                            // Any status other than 200 shows the server's responseMessage and
                            // changes nothing else.
                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path through onResponse, including a parse error.
                    dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled request ends here without a toast.
                if (callAddRemoveCart.isCanceled()) {
                    return;
                }
                // Connectivity is checked again to choose between the no-internet and
                // technical-issue messages.
                if (!ValidationManager.hasInternet(getApplicationContext())) {
                    showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                dissmissProgressBar();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers from the detail screen (request 2) with RESULT_OK are handled, and in that
        // case data must be non-null.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            boolean isCart = data.getBooleanExtra("isCart", false);
            // Here cartCount is read as an int, 0 when absent, and replaces the stored total.
            cartCount = data.getIntExtra("cartCount", 0);
            // A cart choice on the detail screen ends this screen the same way as the view-cart
            // button, so the result climbs through CategoryActivity to its caller.
            if (isCart) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isCart", true);
                returnIntent.putExtra("cartCount", "" + cartCount);
                returnIntent.putExtra("title", title);
                returnIntent.putExtra("ID", ID);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else {
                if (cartCount == 0) {
                    lay_bottom.setVisibility(View.GONE);
                } else {
                    lay_bottom.setVisibility(View.VISIBLE);
                }
                // Otherwise the products are loaded again, which replaces productList and the
                // adapter.
                performProductByCategoryWithWs();
            }
        }
    }

    /**
     * Loads the products of category ID for the logged-in user. A 200 reply replaces productList
     * and the adapter and updates the empty layout; any other status only shows the server
     * message.
     */
    private void performProductByCategoryWithWs() {
        if (!ValidationManager.hasInternet(getApplicationContext())) {
            showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }

        JSONObject paramObject = new JSONObject();
        // A failure here is only logged; the request is still sent with whatever was added.
        try {
            paramObject.put("category_id", ID);
            LoginPreference preference = new LoginPreference(getApplicationContext());
            paramObject.put("userId", preference.getLoginUserDetails().id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showProgressBar();

        ApiInterface apiServices = ApiClient.getClient().create(ApiInterface.class);
        callProduct = apiServices.productByCategory(paramObject.toString());
        callProduct.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {

                        JSONObject rootObject = new JSONObject(response.body());
                        int status = rootObject.getInt("responseCode");
                        String message = rootObject.getString("responseMessage");

                        if (status == 200) {

                            // A reply without responseData.productsList throws into the catch
                            // below, so productList and the adapter keep their previous values.
                            JSONArray productsArray = rootObject.getJSONObject("responseData").getJSONArray("productsList");
                            Type listType = new TypeToken<List<Product>>() {
                            }.getType();
                            // Gson maps each JSON object to a Product using the TypeToken's
                            // List<Product> type; the result replaces the previous list rather
                            // than extending it.
                            productList = new Gson().fromJson(productsArray.toString(), listType);

                            // The adapter is replaced on every answer, so an empty list leaves no
                            // old rows under the visible empty layout.
                            if (productList != null) {
                                itemAdapter = new ItemAdapter(getApplicationContext(), productList, ItemActivity.this);
                                recyclerView.setAdapter(itemAdapter);
                            }

                            // A null result also counts as empty and shows the empty layout.
                            if (productList != null && !productList.isEmpty()) {
                                lay_empty.setVisibility(View.GONE);
                            } else {
                                lay_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Handled like the cart request: no toast for a cancelled call, otherwise a
                // message chosen by connectivity.
                if (callProduct.isCanceled()) {
                    return;
                }
                if (!ValidationManager.hasInternet(getApplicationContext())) {
                    showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                dissmissProgressBar();
            }
        });
    }

    /**
     * Opens a quantity editor for one row. position is the row index later passed to updateItem,
     * variation_position picks the product or one of its variations, and the field starts at
     * itemCount.
     */
    public void showUpdateItemDialog(int itemCount, Object tag, final int position, int variation_position) {

        final Product productTag = (Product) tag;

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ItemActivity.this);
        // Inflated with no parent because the dialog supplies the container through setView.
        View view = LayoutInflater.from(this).inflate(R.layout.update_cart_view, null, false);
        final EditText et_items = view.findViewById(R.id.et_items);

        ImageView productImage = view.findViewById(R.id.img);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        TextView tv_product_name = view.findViewById(R.id.tv_product_name);
        TextView btn_save_changes = view.findViewById(R.id.btn_save_changes);

        tv_product_name.setText("" + productTag.name);

        // A spinning circle stands in for the product image while Glide loads it.
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(this);
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.start();

        Glide.with(this).load(productTag.image).apply(RequestOptions.placeholderOf(progressDrawable)).into(productImage);
        et_items.setText("" + itemCount);

        dialog.setView(view);
        final android.app.AlertDialog itemDialog = dialog.create();
        // Back presses and outside taps do not close the dialog; only the cancel and save buttons
        // do.
        itemDialog.setCancelable(false);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemDialog.dismiss();
            }
        });
        btn_save_changes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or spaces-only field keeps the dialog open and shows an error on the
                // field.
                if (TextUtils.isEmpty(et_items.getText().toString().trim())) {
                    et_items.setError("Enter item's count");
                    et_items.requestFocus();
                } else {
                    // Text that is not a whole number in int range makes parseInt throw, e.g.
                    // "2.5", or "3000000000", which exceeds 2147483647.
                    int itemCount = Integer.parseInt(et_items.getText().toString().trim());
                    // The dialog closes as soon as the request is queued, before the reply; the
                    // row changes only if the reply has status 200.
                    performAddItemWithWs(productTag.id, itemCount, position, productTag, variation_position);
                    itemDialog.dismiss();
                }
            }
        });
        itemDialog.show();
    }

}
