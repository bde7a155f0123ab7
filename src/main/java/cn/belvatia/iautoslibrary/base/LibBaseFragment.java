/*
 * Template for fragments: subclasses build their layout in initView and bind listeners in
 * setOnClick, which runs right after initView. getView() is still null during setOnClick, so views
 * must be reached through the view initView built. mActivity is set in onAttach, before
 * onCreateView.
 */
package cn.belvatia.iautoslibrary.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the library's fragments. onCreateView returns the view built by initView, then
 * calls setOnClick.
 */
public abstract class LibBaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        // 绑定点击事件
        setOnClick();
        return view;
    }

    /**
     * 加载页面布局
     */
    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 绑定点击事件
     */
    public abstract void setOnClick();
}
