/*
 * Hosts a four-column grid of paster templates for one effect type and child type. newInstance
 * stores both types in the arguments, and initView reads them back and builds the adapter and a
 * PasterTemplatePresenter. initData then asks the presenter for the templates and hands them to
 * the adapter, so initData depends on initView having run first. Taps travel from the adapter to
 * onPasterItemClick and on to the listener set through setmOnPasterItemClickListener.
 */
package com.tencent.qcloud.ugckit.module.effect.template.paster;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.module.effect.template.ITemplatePannel;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.tencent.qcloud.ugckit.module.effect.template.presenter.PasterTemplatePresenter;
import com.tencent.qcloud.ugckit.module.effect.template.view.IPasterTemplateView;
import com.fenriza.commoncore.base.BaseFragment;

import java.util.List;

public class PasterTemplateFragment extends BaseFragment implements IPasterTemplateView, ITemplatePannel.OnPasterItemClickListener {

    private static final String TAG = PasterTemplateFragment.class.getSimpleName();

    /**
     * Child types passed to newInstance; PasterTemplatePresenter compares against these to choose
     * between the static and animated paster folders.
     */
    public static int TYPE_CHILD_VIEW_PASTER = 0x01;
    public static int TYPE_CHILD_VIEW_ANIMATED_PASTER = 0x02;

    private RecyclerView        mRecyclerView;
    private PasterTemplateAdapter  mAdapter;
    private PasterTemplatePresenter mPresenter;
    private ITemplatePannel.OnPasterItemClickListener mOnPasterItemClickListener;
    private int mEffectType;
    private int mChildType;

    public static PasterTemplateFragment newInstance(int effectType, int childType) {
        Bundle bundle = new Bundle();
        // These keys must match the ones initView reads back.
        bundle.putInt("effectType", effectType);
        bundle.putInt("childType", childType);
        PasterTemplateFragment fragment = new PasterTemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    public void initData() {
        List<TCPasterInfo> pasterInfoList = mPresenter.getTemplateInfos();
        mAdapter.setPasterInfoList(pasterInfoList);
    }

    @Override
    public void initListener() {
        // Skips wiring when initView has not built the adapter yet.
        if (mAdapter != null)
            mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new PasterTemplateAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mChildType = getArguments().getInt("childType");
        mEffectType = getArguments().getInt("effectType");
        // Created after the arguments are read, since the presenter builds its folder path from
        // both types.
        mPresenter = new PasterTemplatePresenter(this, mEffectType, mChildType);
    }

    @Override
    public void onPasterItemClick(@NonNull TCPasterInfo info, int position) {
        // The tap is ignored when no outside listener has been set.
        if (mOnPasterItemClickListener != null)
            mOnPasterItemClickListener.onPasterItemClick(info, position);
    }

    public void setmOnPasterItemClickListener(ITemplatePannel.OnPasterItemClickListener onPasterItemClickListener) {
        this.mOnPasterItemClickListener = onPasterItemClickListener;
    }
}
