package com.app.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.adapter.CustomPagerAdapter;
import com.app.collection.Image;
import com.zalrotec.dsmart.R;

import java.util.List;

/**
 * A product's gallery ("List" extra) in a pager, titled with the "NAME" extra.
 */
public class ImageViewerActivity extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("" + getIntent().getStringExtra("NAME"));
        showBackOnToolbar();
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new CustomPagerAdapter(this, (List<Image>) getIntent().getSerializableExtra("List")));
    }
}
