/*
 * Base for the app's fragments. onCreateView() stores the activity as mContext, asks the subclass
 * for its root view through initView() and binds ButterKnife fields to that view. onViewCreated()
 * then calls initData(), so data setup always sees bound views. onDestroyView() releases the
 * binding.
 */
package com.wi.wfaq.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments: initView() builds the root view, which ButterKnife binds, and initData()
 * runs once that view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private Unbinder mBind;

    public abstract View initView();

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before initView(), so a subclass can use it while building its view.
        mContext = getActivity();
        View view = initView();
        mBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mBind is non-null here because onCreateView always runs first. After unbind the view
        // fields are cleared, so code running later must not touch them.
        mBind.unbind();
    }
}
