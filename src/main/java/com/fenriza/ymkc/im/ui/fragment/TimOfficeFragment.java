/*
 * Inflates fragment_office_chat and nothing else, because the data, view and listener hooks are
 * empty.
 */
package com.fenriza.ymkc.im.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.ymkc.R;

/**
 * 公众号
 */
public class TimOfficeFragment extends BaseFragment {

    @Override
    public void initData() {

    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_office_chat;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }
}
