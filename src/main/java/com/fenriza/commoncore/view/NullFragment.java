/*
 * Placeholder fragment that only inflates fragment_null and leaves the BaseFragment view, listener
 * and data hooks with no work to do.
 */
package com.fenriza.commoncore.view;

import android.os.Bundle;
import android.view.View;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.base.BaseFragment;

public class NullFragment extends BaseFragment {
    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_null;
    }

    /**
     * Nothing to bind, since the layout is shown exactly as inflated.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
