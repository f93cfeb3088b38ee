/*
 * Shows the category list it receives in a two-column grid, with each entry repeated six times,
 * and opens a product screen for a tapped category. It passes the shared cart count on to that
 * screen. When that screen returns a successful result for request 1, it hands the same data back
 * to its own caller and closes.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapter.CategoryAdapter;
import com.app.collection.Category;
import com.app.helper.ItemOffsetDecoration;
import com.app.helper.OnItemClickListener;
import com.zalrotec.dsmart.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements OnItemClickListener {

    RecyclerView recycler_category;
    Toolbar toolbar;

    List<Category> categoryList;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar and recycler fields must already be bound when super.onCreate returns, since
        // both are used straight after.
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("All Categories");
        showBackOnToolbar();
        // The caller must put a serializable List of Category under "Categories"; if it is absent
        // the value is null and the first addAll throws.
        categoryList = (List<Category>) getIntent().getSerializableExtra("Categories");

        // The received categories are shown six times in a row
        List<Category> repeatedList = new ArrayList<>();
        // Example: three categories give an 18-item list in which item 3 is the first category
        // again.
        repeatedList.addAll(categoryList);
        repeatedList.addAll(categoryList);
        repeatedList.addAll(categoryList);
        repeatedList.addAll(categoryList);
        repeatedList.addAll(categoryList);
        repeatedList.addAll(categoryList);

        recycler_category.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recycler_category.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getApplicationContext(), R.dimen.spacing3);
        recycler_category.addItemDecoration(itemDecoration);

        // The size passed is that of the repeated list, 18 in the example above.
        CategoryAdapter categoryAdapter = new CategoryAdapter(getApplicationContext(), repeatedList, this, repeatedList.size());
        recycler_category.setAdapter(categoryAdapter);
    }

    /**
     * A tap opens that category's products; their "view cart" result is handed back to the caller.
     */
    @Override
    public void onClick(View v, Object tag, String flag) {
        Category category = (Category) tag;
        // The cart count comes from this screen's own intent and is 0 if absent; request code 1
        // matches the check in onActivityResult.
        startActivityForResult(new Intent(getApplicationContext(), ItemActivity.class).putExtra("title", category.name)
                .putExtra("ID", category.id).putExtra("cartCount", getIntent().getIntExtra("cartCount", 0)), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the default cancelled result from a back press, leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
