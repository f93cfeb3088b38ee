/*
 * Shows the signed-in user's orders in a list and lets the user cancel one. After the view is
 * bound, onViewCreated loads the avatar with Glide, sets up the RecyclerView and posts the user id
 * to the orders endpoint. The JSON reply is parsed into Orders and either fills an OrderAdapter or
 * reveals the empty layout. Tapping an item reaches onClick(View, Object, String) through
 * OnItemClickListener, which posts a cancel request and reloads the list when that succeeds.
 * callOrders holds the most recently started request so onDestroyView can cancel it, and isVisible
 * gates late image callbacks.
 */
package com.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.ButterKnife;

import com.app.activity.MainActivity;
import com.app.adapter.OrderAdapter;
import com.app.collection.LoginUser;
import com.app.collection.Orders;
import com.app.helper.ItemOffsetDecoration;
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

public class OrderFragment extends BaseFragment implements OnItemClickListener{


    /**
     * Filled by OrderFragment$$ViewBinder during ButterKnife.bind and cleared again on unbind.
     */
    CircleImageView profile_image;

    RecyclerView recyclerView;

    LinearLayout lay_empty;

    /**
     * Shared by both requests; each new request overwrites it, so only the latest one can be
     * cancelled or compared against.
     */
    Call<String> callOrders;
    OrderAdapter orderAdapter;
    /**
     * True from onCreateView or onResume until onPause or onDestroyView.
     */
    boolean isVisible = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a separate fragment carrying "position" and "categoryId" arguments; the fragment it
     * is called on is left unchanged.
     */
    public OrderFragment getInstance(int position, int flag) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("categoryId", flag);
        orderFragment.setArguments(args);
        return orderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Must run before onViewCreated, which uses the bound recyclerView and profile_image
        // fields.
        ButterKnife.bind(this, view);
        isVisible = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImage();
        // The list's own size does not depend on its contents, so item changes skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds the R.dimen.spacing3 offset around each order row.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.spacing3);
        recyclerView.addItemDecoration(itemDecoration);
        // Orders are fetched again each time the view is recreated.
        performOrdersWithWs();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isVisible = false;
        // A late answer must not reach a fragment that has left its screen.
        if (callOrders != null) {
            callOrders.cancel();
        }
    }

    public void setImage() {
        // The avatar URL is the stored base imageUrl followed by the image name.
        LoginUser loginUser = new LoginPreference(getContext()).getLoginUserDetails();
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        // The spinner drawable only animates once started.
        circularProgressDrawable.start();
        Glide.with(getContext())
                .load(loginUser.imageUrl + loginUser.image)
                .apply(RequestOptions.placeholderOf(circularProgressDrawable))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Skips the view update once the fragment has paused or lost its view.
                        if (isVisible) {
                            profile_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                        }
                        // Returning true tells Glide the failure is handled, so it does not apply
                        // its own failure drawable over the default user image.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide place the loaded drawable into profile_image
                        // as usual.
                        return false;
                    }
                })
                .into(profile_image);
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    /**
     * Called by the ViewBinder for the back button and the avatar; both switch tabs on the host's
     * bottom navigation, so the host must be a MainActivity.
     */
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_back:
                ((MainActivity)getActivity()).bottomNavigationView.setSelectedItemId(R.id.nav_home);
                break;

            case R.id.profile_image:
                ((MainActivity)getActivity()).bottomNavigationView.setSelectedItemId(R.id.nav_profile);
                break;
        }
    }

    @Override
    public void onClick(View view, Object object, String name) {
        // OrderAdapter passes the tapped order as the Object argument; the flag is not used here.
        Orders order = (Orders) object;
        performCancelRequestWithWs(order.order_id,order.order_uniqid);
    }

    private void performOrdersWithWs() {
        // Offline, only a toast is shown and the list keeps its current state.
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // If this put throws, the request still goes out without a userId.
            jsonObject.put("userId", new LoginPreference(getContext()).getLoginUserDetails().id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        callOrders = api.orders(jsonObject.toString());
        callOrders.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null or empty body changes no views; the finally block still hides the
                    // progress bar.
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {
                        JSONObject jObj = new JSONObject(response.body());
                        int responseCode = jObj.getInt("responseCode");
                        String responseMessage = jObj.getString("responseMessage");
                        if (responseCode == 200) {
                            JSONObject jobject = jObj.getJSONObject("responseData");
                            JSONArray jsonArray = jobject.getJSONArray("userOrderDetails");
                            // A TypeToken keeps the List<Orders> element type, so Gson builds
                            // Orders objects rather than maps.
                            Type listType = new TypeToken<List<Orders>>(){}.getType();
                            List<Orders> orders = new Gson().fromJson(jsonArray.toString(), listType);
                            // A null or empty list shows lay_empty instead of the RecyclerView.
                            if (orders != null && !orders.isEmpty()) {
                                orderAdapter = new OrderAdapter(getContext(), orders, OrderFragment.this);
                                recyclerView.setAdapter(orderAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                lay_empty.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                lay_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            lay_empty.setVisibility(View.VISIBLE);
                            // Any code other than 200 also hides the list and shows the server's
                            // message.
                            Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the progress bar never stays up after a
                    // reply.
                    activity.dissmissProgressBar();
                }
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled call returns without a toast and without hiding the progress bar.
                if (callOrders.isCanceled()) {
                    return;
                }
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
     * Posts the user id with both order identifiers and reloads the orders when the server answers
     * 200.
     */
    private void performCancelRequestWithWs(String orderId, String orderUniqId) {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", new LoginPreference(getContext()).getLoginUserDetails().id);
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderUniqid", orderUniqId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        callOrders = api.cancelRequest(jsonObject.toString());
        callOrders.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {
                        JSONObject jObj = new JSONObject(response.body());
                        int responseCode = jObj.getInt("responseCode");
                        String responseMessage = jObj.getString("responseMessage");
                        if (responseCode == 200) {
                            // This assigns a new call to callOrders, unless the device is offline
                            // and it returns early; in that case callOrders still equals call and
                            // the finally block hides the bar.
                            performOrdersWithWs();
                        }
                        // The server message is shown whether the cancel succeeded or not.
                        Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A reload started above keeps the progress bar until its own answer.
                    if (callOrders == call) {
                        activity.dissmissProgressBar();
                    }
                }
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reads the shared field, which still holds this cancel call because no reload
                // starts on failure.
                if (callOrders.isCanceled()) {
                    return;
                }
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
