/*
 * Shows the logged-in user's cart and lets the user change quantities, choose home delivery or
 * store pickup, apply a coupon and place a cash-on-delivery order. onViewCreated reads the saved
 * addresses, loads the profile picture, sets up the list and fetches the cart. Every server call
 * follows the same pattern: an internet check, a JSON body, a progress bar shown before the call
 * and dismissed when it ends, and responseCode 200 meaning success. Clicks and replies write the
 * shared state cartTotal, strCouponCode, isAddress and selectedUserAddress, which the coupon check
 * and the order request later read. Quantity changes come back from CartAdapter through
 * onClick(View, Object, String), and button clicks arrive through onClick(View) from the view
 * binder.
 */
package com.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.ButterKnife;

import com.app.activity.MainActivity;
import com.app.adapter.CartAdapter;
import com.app.collection.Cart;
import com.app.collection.LoginUser;
import com.app.collection.UserAddress;
import com.app.helper.ItemOffsetDecoration;
import com.app.helper.Notification;
import com.app.helper.OnItemClickListener;
import com.app.helper.ValidationManager;
import com.app.preference.LoginPreference;
import com.app.rest.ApiClient;
import com.app.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrotec.dsmart.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As the OnItemClickListener it gives each CartAdapter it creates, it receives quantity changes.
 * activity, with its progress bar and toast helpers, is inherited because it is not declared here.
 */
public class CartFragment extends BaseFragment implements OnItemClickListener {


    /**
     * callAddRemoveCart is reused for the quantity, coupon and order calls, so it always refers to
     * the most recent of them. onDestroyView cancels only this call and callCart.
     */
    Call<String> callCart, callAddRemoveCart, callProfile;
    RecyclerView recyclerView;
    CartAdapter cartAdapter;
    List<Cart> cartList;
    TextView tv_take_away;
    TextView tv_total_price;
    LinearLayout lay_coupon_discount;
    EditText et_coupon_code;
    TextView tv_total_price_;
    TextView tv_grand_total_price;
    TextView tv_deliver_at;
    TextView tv_address;
    TextView tv_coupon_discount;
    TextView btn_add_address;
    View view_take_away;
    View view_deliver_at;
    CircleImageView profile_image;

    /**
     * isVisible is set in onCreateView and onResume and cleared in onPause and onDestroyView.
     * isAddress true means home delivery and false means store pickup; it picks the ordertype sent
     * with the order.
     */
    boolean isVisible = false, isAddress = true, isValidCoupon = true;
    UserAddress selectedUserAddress;
    List<UserAddress> userAddresses;
    /**
     * strCouponCode stays empty until a coupon check succeeds. Any later check or successful
     * quantity change clears it, and the order sends it as couponCode. cartTotal holds the
     * server's total as text and is sent as sub_total for a coupon check, so a check made before
     * the cart loads sends "0".
     */
    String strCouponCode = "";
    String cartTotal = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a new fragment with position and categoryId in its arguments. It is called on an
     * existing instance and leaves that instance unchanged.
     */
    public CartFragment getInstance(int position, int categoryId) {
        CartFragment cartFragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("categoryId", categoryId);
        cartFragment.setArguments(bundle);
        return cartFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Binding must happen here, before onViewCreated and the network replies use recyclerView
        // and the other bound fields.
        ButterKnife.bind(this, view);
        isVisible = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginPreference loginPreference = new LoginPreference(getContext());
        // Addresses come from the saved login data, not from the server. If there are none,
        // setAddress is skipped: the address views keep their layout text and selectedUserAddress
        // stays null, which blocks ordering.
        userAddresses = loginPreference.getLoginUserAddress();
        if (userAddresses != null && !userAddresses.isEmpty())
            setAddress();
        setImage();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getContext(), R.dimen.spacing3);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        // The cart is fetched only after the list has its layout manager, because the reply
        // attaches a new adapter to this RecyclerView.
        performGetCartWithWs();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the image-failure callback from touching profile_image while the fragment is
        // paused.
        isVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isVisible = false;
        // A late answer must not reach a fragment that has left its screen.
        if (callCart != null) {
            callCart.cancel();
        }
        if (callAddRemoveCart != null) {
            callAddRemoveCart.cancel();
        }
    }

    /**
     * Loads the profile picture from the user's imageUrl joined to the image name, with a spinning
     * progress drawable as the placeholder while it loads.
     */
    public void setImage() {

        LoginUser loginUserDetails = new LoginPreference(getContext()).getLoginUserDetails();
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();
        Glide.with(getContext()).load(loginUserDetails.imageUrl + loginUserDetails.image)
                .apply(RequestOptions.placeholderOf(circularProgressDrawable))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true tells Glide the failure is handled, so Glide sets no
                        // error image of its own. The default user icon is set only while the
                        // fragment is visible.
                        if (isVisible)
                            profile_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded picture into profile_image
                        // itself.
                        return false;
                    }
                }).into(profile_image);
    }

    /**
     * Handles every bound button by its id. The take-away and delivery tabs swap their highlight
     * colours and set isAddress; delivery also reruns setAddress so the saved address replaces the
     * shop address.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_away:
                isAddress = false;
                tv_deliver_at.setTextColor(getResources().getColor(R.color.secondary));
                view_deliver_at.setBackgroundResource(R.color.secondary);
                tv_take_away.setTextColor(getResources().getColor(R.color.colorPrimary));
                view_take_away.setBackgroundResource(R.color.colorPrimary);
                btn_add_address.setVisibility(View.GONE);
                // Pickup shows the shop's address in the user's place. selectedUserAddress is left
                // unchanged, so placing an order still needs a saved address.
                tv_address.setText(getResources().getString(R.string.shop_address));
                break;
            case R.id.tv_deliver_at:
                isAddress = true;
                tv_deliver_at.setTextColor(getResources().getColor(R.color.colorPrimary));
                view_deliver_at.setBackgroundResource(R.color.colorPrimary);
                tv_take_away.setTextColor(getResources().getColor(R.color.secondary));
                view_take_away.setBackgroundResource(R.color.secondary);
                setAddress();
                btn_add_address.setVisibility(View.VISIBLE);
                break;
            // These buttons only switch the activity's bottom navigation tab; the other screen
            // handles the rest.
            case R.id.btn_add_address:
                ((MainActivity) getActivity()).bottomNavigationView.setSelectedItemId(R.id.nav_profile);
                break;
            case R.id.profile_image:
                ((MainActivity) getActivity()).bottomNavigationView.setSelectedItemId(R.id.nav_profile);
                break;
            case R.id.btn_back:
                ((MainActivity) getActivity()).bottomNavigationView.setSelectedItemId(R.id.nav_home);
                break;
            case R.id.btn_apply_coupon:
                // A blank or whitespace-only code is rejected before any request is made.
                if (TextUtils.isEmpty(et_coupon_code.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please Enter Coupon Code.", Toast.LENGTH_SHORT).show();
                } else {
                    performCoupanCheckWithWs();
                }
                break;
            case R.id.btn_order_place:
                // The order needs selectedUserAddress, which only setAddress fills. With no saved
                // address the order is never sent, even for pickup.
                if (selectedUserAddress == null)
                    Toast.makeText(activity, "Please Add Address", Toast.LENGTH_SHORT).show();
                else
                    performPlaceorderWithWs();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }


    /**
     * Fetches the cart for the stored user id. On 200 all three total labels get cartTotal, since
     * no coupon applies yet, and the list gets a new adapter. An empty cartData leaves any earlier
     * adapter in place. Any other code shows responseMessage as a toast.
     */
    private void performGetCartWithWs() {

        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            LoginPreference loginPreference = new LoginPreference(getContext());
            LoginUser loginUser = loginPreference.getLoginUserDetails();
            jsonObject.put("userId", loginUser.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callCart = ApiClient.getClient().create(ApiInterface.class).userCart(jsonObject.toString());
        callCart.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A missing or empty body is ignored; only the progress bar is dismissed.
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int responseCode = jsonObject.getInt("responseCode");
                        String responseMessage = jsonObject.getString("responseMessage");
                        if (responseCode == 200) {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("responseData");
                            cartTotal = jsonObjectData.getString("cartTotal");
                            tv_total_price.setText("" + cartTotal);
                            tv_grand_total_price.setText("" + cartTotal);
                            tv_total_price_.setText("" + cartTotal);
                            JSONArray jsonArray = jsonObjectData.getJSONArray("cartData");
                            Type listType = new TypeToken<List<Cart>>() {
                            }.getType();
                            cartList = new Gson().fromJson(jsonArray.toString(), listType);
                            if (cartList != null && !cartList.isEmpty()) {
                                cartAdapter = new CartAdapter(getContext(), cartList, CartFragment.this);
                                recyclerView.setAdapter(cartAdapter);
                            }

                        } else {
                            Toast.makeText(getContext(), "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally dismisses the progress bar whether parsing succeeds or throws,
                    // including on a non-200 reply.
                    activity.dissmissProgressBar();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled call is reported here as a failure, so it is filtered out before the
                // error toasts and the progress bar call.
                if (callCart.isCanceled())
                    return;
                // The internet check is repeated to tell a lost connection apart from a server or
                // parsing failure.
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });
    }

    /**
     * Picks the address whose default_address is "1", taking the last one if several match and the
     * first in the list if none does. For example, with A ("0"), B ("1") and C ("1") the loop ends
     * with defaultPosition 2, so C is selected. The stored address joins its parts with ~, shown
     * here as commas, with type and pincode on the next line.
     */
    public void setAddress() {
        if (userAddresses != null && !userAddresses.isEmpty()) {
            btn_add_address.setText("Change");
            int defaultPosition = 0;
            for (int i = 0; i < userAddresses.size(); i++) {
                if (userAddresses.get(i).default_address.equals("1")) {
                    defaultPosition = i;
                }
            }
            selectedUserAddress = userAddresses.get(defaultPosition);
            tv_address.setText(userAddresses.get(defaultPosition).address.replace("~", ", ")
                    + "\n" + userAddresses.get(defaultPosition).type + " "
                    + userAddresses.get(defaultPosition).pincode);
        } else {
            btn_add_address.setText("+ Add New");
            tv_address.setText("");
        }
    }

    @Override
    public void onClick(View view, Object object, String msg) {
        // msg carries the new quantity as text; a value that is not a number throws
        // NumberFormatException before any request.
        int quantity = Integer.parseInt(msg);
        Cart cartObject = (Cart) object;
        int position = (int) view.getTag();
        // The tag is the row's selected variation index (CartAdapter copies it from the name's tag).
        performUpdateQuantityWithWs(cartObject.id, cartObject, quantity, cartObject.cid, position);
    }

    /**
     * Sends the new quantity with the price and size of the chosen variation. Index 0 uses the
     * fields on the cart row itself; any other index reads cart.variation at that same index. For
     * example, position 2 with variationQuantity "2" and variationSize "kg" sends product_size "2
     * kg".
     */
    private void performUpdateQuantityWithWs(String productId,
                                             Object object, int quantity, String cardId,
                                             int variationPosition) {

        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        String product_v_id = "", mrpPrice = "", salePrice = "", discount = "", productSize = "";
        Cart cart = (Cart) object;
        if (variationPosition == 0) {
            product_v_id = cart.productVId;
            mrpPrice = cart.mrp_price;
            salePrice = cart.sale_price;
            discount = cart.discount_price;
            productSize = cart.type;
        } else {
            product_v_id = cart.variation.get(variationPosition).variationId;
            mrpPrice = cart.variation.get(variationPosition).variationPrice;
            salePrice = cart.variation.get(variationPosition).variationSalePrice;
            discount = cart.variation.get(variationPosition).variationDiscountPrice;
            productSize = cart.variation.get(variationPosition).variationQuantity + " " + cart.variation.get(variationPosition).variationSize;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            LoginPreference loginPreference = new LoginPreference(getContext());
            LoginUser loginUser = loginPreference.getLoginUserDetails();
            jsonObject.put("userId", loginUser.id);
            jsonObject.put("card_id", cardId);
            jsonObject.put("product_id", productId);
            // Values are turned into strings by prefixing "", so a null field is sent as the text
            // "null".
            jsonObject.put("variation_id", "" + product_v_id);
            jsonObject.put("quantity", "" + quantity);
            jsonObject.put("mrp_price", "" + mrpPrice);
            jsonObject.put("sale_price", "" + salePrice);
            jsonObject.put("discounted_price", "" + discount);
            jsonObject.put("product_size", "" + productSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callAddRemoveCart = ApiClient.getClient().create(ApiInterface.class).updatequantity(jsonObject.toString());
        callAddRemoveCart.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int responseCode = jsonObject.getInt("responseCode");
                        String responseMessage = jsonObject.getString("responseMessage");
                        if (responseCode == 200) {
                            // A successful change drops any applied coupon and its discount row.
                            // An order placed afterwards carries no couponCode until a new check
                            // succeeds.
                            lay_coupon_discount.setVisibility(View.GONE);
                            isValidCoupon = false;
                            strCouponCode = "";
                            tv_coupon_discount.setText("");
                            JSONObject jsonObjectData = jsonObject.getJSONObject("responseData");
                            JSONArray jsonArray = jsonObjectData.getJSONArray("cartData");
                            Type listType = new TypeToken<List<Cart>>() {
                            }.getType();
                            cartList = new Gson().fromJson(jsonArray.toString(), listType);
                            if (cartList != null && !cartList.isEmpty()) {
                                cartAdapter = new CartAdapter(getContext(), cartList, CartFragment.this);
                                recyclerView.setAdapter(cartAdapter);

                                // Totals are refreshed only when items remain. Otherwise the cart
                                // counts as emptied: the activity's badge count is reset to 0 and
                                // the home tab is selected.
                                cartTotal = jsonObjectData.getString("cartTotal");
                                tv_total_price.setText("" + cartTotal);
                                tv_grand_total_price.setText("" + cartTotal);
                                tv_total_price_.setText("" + cartTotal);
                            } else {
                                ((MainActivity) getActivity()).cartCount = 0;
                                ((MainActivity) getActivity()).setCartCount(((MainActivity) getActivity()).cartCount);
                                ((MainActivity) getActivity()).bottomNavigationView.setSelectedItemId(R.id.nav_home);
                            }
                        } else {
                            Toast.makeText(getContext(), "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callAddRemoveCart.isCanceled())
                    return;
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });
    }

    /**
     * Asks the server to apply the typed code to cartTotal. Before reading responseCode it clears
     * any earlier coupon and resets both totals to cartTotal, so a rejected code also removes a
     * coupon applied earlier. On 200 the grand total and its copy show subTotalPrice, and the
     * discount row shows percentage.
     */
    private void performCoupanCheckWithWs() {

        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        final String couponCode = et_coupon_code.getText().toString().trim();
        try {
            jsonObject.put("sub_total", cartTotal);
            jsonObject.put("coupan", couponCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callAddRemoveCart = ApiClient.getClient().create(ApiInterface.class).coupan_check(jsonObject.toString());
        callAddRemoveCart.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int responseCode = jsonObject.getInt("responseCode");
                        String responseMessage = jsonObject.getString("responseMessage");
                        lay_coupon_discount.setVisibility(View.GONE);
                        isValidCoupon = false;
                        strCouponCode = "";
                        tv_coupon_discount.setText("");
                        tv_grand_total_price.setText("" + cartTotal);
                        tv_total_price_.setText("" + cartTotal);
                        if (responseCode == 200) {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("responseData");
                            String subTotalPrice = jsonObjectData.getString("subTotalPrice");
                            String percentage = jsonObjectData.getString("percentage");
                            tv_grand_total_price.setText("" + subTotalPrice);
                            tv_total_price_.setText("" + subTotalPrice);
                            lay_coupon_discount.setVisibility(View.VISIBLE);
                            isValidCoupon = true;
                            // The code that was checked, even if the field changed meanwhile.
                            strCouponCode = "" + couponCode;
                            tv_coupon_discount.setText("" + percentage);
                        } else {
                            Toast.makeText(getContext(), "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callAddRemoveCart.isCanceled())
                    return;
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });
    }

    /**
     * Places a cash-on-delivery order for the selected address. ordertype follows isAddress, and
     * couponCode is strCouponCode, which is empty when no coupon is applied. The shop address is
     * sent with every order, whatever its type.
     */
    private void performPlaceorderWithWs() {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            LoginPreference loginPreference = new LoginPreference(getContext());
            LoginUser loginUser = loginPreference.getLoginUserDetails();
            jsonObject.put("userId", loginUser.id);
            jsonObject.put("address_id", selectedUserAddress.id);
            jsonObject.put("paymentmethod", "Cash on Delivery");
            jsonObject.put("ordertype", isAddress ? "Home Delivery" : "Store Pick Up");//Store Pick Up,Home Delivery
            jsonObject.put("couponCode", strCouponCode);
            jsonObject.put("shop_address", getResources().getString(R.string.shop_address));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callAddRemoveCart = ApiClient.getClient().create(ApiInterface.class).placeorder(jsonObject.toString());
        callAddRemoveCart.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int responseCode = jsonObject.getInt("responseCode");
                        String responseMessage = jsonObject.getString("responseMessage");
                        // On success the activity's cart state (ID, title, badge count) is
                        // cleared, the orders tab is selected, and a local notification repeats
                        // the server message.
                        if (responseCode == 200) {
                            ((MainActivity) getActivity()).ID = "";
                            ((MainActivity) getActivity()).title = "";
                            ((MainActivity) getActivity()).cartCount = 0;
                            ((MainActivity) getActivity()).setCartCount(((MainActivity) getActivity()).cartCount);
                            ((MainActivity) getActivity()).bottomNavigationView.setSelectedItemId(R.id.nav_order);
                            Notification.sendNotification(getContext(), "Order Placed.", "" + responseMessage);
                        }
                        // The server message is shown whether or not the order succeeded, so a
                        // rejection reason reaches the user.
                        Toast.makeText(getContext(), "" + responseMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callAddRemoveCart.isCanceled())
                    return;
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });
    }
}
