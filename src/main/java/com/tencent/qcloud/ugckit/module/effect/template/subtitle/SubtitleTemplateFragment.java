/*
 * Hosts one page of subtitle bubble templates in a four-column grid and passes a tapped template
 * on to an outer listener. It is built through newInstance, which stores a page type in its
 * arguments. initView reads that type, creates the presenter with it and sets up the grid and
 * adapter. initData then fills the adapter with TCBubbleManager's loaded bubbles, and initListener
 * routes adapter taps back to this fragment, so both need initView to have run first. A tap goes
 * from the adapter to onSubtitleItemClick and then to the listener given to
 * setOnSubtitleTemplateListener.
 */
package com.tencent.qcloud.ugckit.module.effect.template.subtitle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.component.dialogfragment.TCWordInputDialog;
import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerView;
import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerViewGroup;
import com.tencent.qcloud.ugckit.module.effect.IFloatLayerView;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleInfo;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleManager;
import com.tencent.qcloud.ugckit.module.effect.template.ITemplatePannel;
import com.tencent.qcloud.ugckit.module.effect.template.presenter.SubtitleTemplatePresenter;
import com.tencent.qcloud.ugckit.module.effect.template.view.ISubtitleTemplateView;
import com.fenriza.commoncore.base.BaseFragment;

import java.util.List;

public class SubtitleTemplateFragment extends BaseFragment implements
        ISubtitleTemplateView,
        FloatLayerViewGroup.OnItemClickListener,
        TCWordInputDialog.OnWordInputCallback,
        ITemplatePannel.OnSubtitleItemClickListener,
        IFloatLayerView.IOperationViewClickListener {
    private final static String TAG = "SubtitleTemplateFragmen";

    private static final String FRAGMENT_TYPE = "fragmentType";

    public static final int TYPE_CHILD_VIEW_BASIC = 0;
    public static final int TYPE_CHILD_VIEW_CARTOON = 1;

    private int                     mFragmentType;
    private RecyclerView            mRecyclerView;
    private SubtitleTemplateAdapter mAdapter;
    private SubtitleTemplatePresenter mPresenter;
    private ITemplatePannel.OnSubtitleItemClickListener mOnSubtitleTemplateListener;


    /**
     * Use this factory rather than the constructor, because initView reads the page type from the
     * arguments set here.
     */
    public static SubtitleTemplateFragment newInstance(int fragmentType) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_TYPE, fragmentType);
        SubtitleTemplateFragment motionFragment = new SubtitleTemplateFragment();
        motionFragment.setArguments(bundle);
        return motionFragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    public void initData() {
        //加载数据
        List<TCBubbleInfo> pasterInfoList = TCBubbleManager.getInstance(getActivity()).loadBubbles();
        // The bubble list comes from TCBubbleManager and is the same for every page type, since
        // mFragmentType is not read here.
        mAdapter.setPasterInfoList(pasterInfoList);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        mRecyclerView = parentView.findViewById(R.id.recycler_view);

        // getArguments() is null unless the fragment was created through newInstance, and that
        // would throw here.
        mFragmentType = getArguments().getInt(FRAGMENT_TYPE);

        // The presenter receives this fragment as its view, along with the page type.
        mPresenter = new SubtitleTemplatePresenter(this, mFragmentType);

        // Four template icons per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new SubtitleTemplateAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 点击气泡模板
     *
     * @param subtitleInfo
     */
    @Override
    public void onSubtitleItemClick(TCBubbleInfo subtitleInfo, int level) {
       // level is the adapter position of the tapped item and is passed through unchanged. If no
       // outer listener is set, the tap is ignored.
       if (mOnSubtitleTemplateListener!=null){
           mOnSubtitleTemplateListener.onSubtitleItemClick(subtitleInfo,level);
       }
    }

    /**
     * Template taps go nowhere until this is set. It is read only at tap time, so it can be set
     * before or after the view is created.
     */
    public void setOnSubtitleTemplateListener(ITemplatePannel.OnSubtitleItemClickListener onSubtitleTemplateListener) {
        mOnSubtitleTemplateListener = onSubtitleTemplateListener;
    }

    @Override
    public void onDeleteClick() {

    }

    @Override
    public void onRotateClick(FloatLayerView view) {

    }

    @Override
    public void onEditClick(FloatLayerView view) {

    }

    @Override
    public void onInputCancel() {

    }

    @Override
    public void onInputSure(String inputText) {

    }


    @Override
    public void onLayerOperationViewItemClick(FloatLayerView floatLayerView, int adapterPosition, int clickIndex) {

    }


}
