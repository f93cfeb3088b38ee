package com.app.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.app.activity.BaseActivity;

/**
 * Keeps the host screen in activity, for its progress bar and toasts.
 */
public class BaseFragment extends Fragment {

    public BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }
}
