package com.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.CategoryActivity;
import com.app.activity.ItemActivity;
import com.app.activity.ItemDetailActivity;
import com.app.activity.MainActivity;
import com.app.adapter.CategoryAdapter;
import com.app.adapter.CustomPagerAdapter;
import com.app.adapter.ProductAdapter;
import com.app.collection.Category;
import com.app.collection.Image;
import com.app.collection.Product;
import com.app.collection.Slider;
import com.app.helper.ItemOffsetDecoration;
import com.app.helper.OnItemClickListener;
import com.app.helper.ValidationManager;
import com.app.preference.LoginPreference;
import com.app.rest.ApiClient;
import com.app.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrotec.dsmart.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab: slider, categories and products from the server, and the cart count for the badge.
 * A category opens ItemActivity and "view all" CategoryActivity (both request 1, with ItemActivity's result),
 * a product ItemDetailActivity (request 2).
 */
public class HomeFragment extends BaseFragment implements OnItemClickListener {

    ViewPager pager;
    RecyclerView recycler_category;
    RecyclerView recycler_product;

    List<Category> categoryList = new ArrayList<>();
    Call<String> callHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        pager = view.findViewById(R.id.pager);
        recycler_category = view.findViewById(R.id.recycler_category);
        recycler_product = view.findViewById(R.id.recycler_product);
        view.findViewById(R.id.btn_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), CategoryActivity.class).putExtra("Categories", (Serializable) categoryList)
                        .putExtra("cartCount", ((MainActivity) activity).cartCount), 1);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_category.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler_category.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.spacing2));
        recycler_product.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycler_product.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.spacing2));
        performHomeWithWs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A late answer must not reach a fragment that has left its screen.
        if (callHome != null) {
            callHome.cancel();
        }
    }

    @Override
    public void onClick(View view, Object item, String flag) {
        int cartCount = ((MainActivity) activity).cartCount;
        if (flag.equals("Category")) {
            Category category = (Category) item;
            startActivityForResult(new Intent(getContext(), ItemActivity.class).putExtra("title", category.name)
                    .putExtra("ID", category.id).putExtra("cartCount", cartCount), 1);
        } else {
            Product product = (Product) item;
            startActivityForResult(new Intent(getContext(), ItemDetailActivity.class).putExtra("NAME", product.category)
                    .putExtra("Product", product).putExtra("cartCount", cartCount), 2);
        }
    }

    /**
     * ItemActivity (request 1) hands cartCount back as a String, ItemDetailActivity (request 2) as
     * an int. Without a result the cart count is fetched again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            performHomeWithWs();
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        if (requestCode == 1) {
            mainActivity.setCartCount(Integer.parseInt(data.getStringExtra("cartCount")));
        } else {
            mainActivity.setCartCount(data.getIntExtra("cartCount", 0));
        }
        if (data.getBooleanExtra("isCart", false)) {
            if (requestCode == 1) {
                mainActivity.ID = data.getStringExtra("ID");
                mainActivity.title = data.getStringExtra("title");
            }
            mainActivity.bottomNavigationView.setSelectedItemId(R.id.nav_cart);
        }
    }

    private void performHomeWithWs() {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", new LoginPreference(getContext()).getLoginUserDetails().id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callHome = ApiClient.getClient().create(ApiInterface.class).home(jsonObject.toString());
        callHome.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response != null && response.body() != null && !response.body().equalsIgnoreCase("")) {
                        JSONObject jObj = new JSONObject(response.body());
                        int responseCode = jObj.getInt("responseCode");
                        String responseMessage = jObj.getString("responseMessage");
                        if (responseCode == 200) {
                            JSONObject data = jObj.getJSONObject("responseData");
                            Gson gson = new Gson();
                            List<Slider> sliders = gson.fromJson(data.getJSONArray("sliders").toString(), new TypeToken<List<Slider>>() {
                            }.getType());
                            List<Image> images = new ArrayList<>();
                            for (Slider slider : sliders) {
                                Image image = new Image();
                                image.image = slider.image;
                                images.add(image);
                            }
                            pager.setAdapter(new CustomPagerAdapter(getContext(), images));
                            categoryList = gson.fromJson(data.getJSONArray("categories").toString(), new TypeToken<List<Category>>() {
                            }.getType());
                            recycler_category.setAdapter(new CategoryAdapter(getContext(), categoryList, HomeFragment.this, categoryList.size()));
                            List<Product> products = gson.fromJson(data.getJSONArray("products").toString(), new TypeToken<List<Product>>() {
                            }.getType());
                            recycler_product.setAdapter(new ProductAdapter(getContext(), products, HomeFragment.this));
                            ((MainActivity) activity).setCartCount(Integer.parseInt(data.getString("cartCount")));
                        } else {
                            Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                if (callHome.isCanceled()) {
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
