/*
 * Shows a local document inside a TbsReaderView that is added to fill the rl_parent container.
 * start() puts the path in the intent, and initView reads it back, creates the reader and asks
 * preOpen whether the file's extension is supported. A supported file is opened with the external
 * storage root as the reader's temp directory. Otherwise the activity shows a toast, passes the
 * path to FileUtils2.openFile and finishes. onDestroy stops the reader if one was created.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.tencent.smtt.sdk.TbsReaderView;
import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;

public class DocumentBrowseActivity extends BaseActivity implements TbsReaderView.ReaderCallback
{
    /**
     * Tag for the debug log of the incoming path.
     */
    private static final String TAG = "DocumentBrowseActivity";
    /**
     * Assigned by DocumentBrowseActivity_ViewBinding from the rl_parent view, and it must be set
     * before initView adds the reader to it.
     */
    @BindView(R2.id.rl_parent)
    RelativeLayout mRlParent;
    /**
     * Created fresh in each initView call and null until then.
     */
    private TbsReaderView readerView;

    /**
     * The path travels under the "filePath" extra, the same key initView reads back.
     */
    public static void start(Context context, String filePath){
        Intent intent = new Intent(context, DocumentBrowseActivity.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    @Override
    protected int createViewLayoutId()
    {
        return R.layout.activity_document_browse;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // readerView stays null if initView never ran, so the stop call is guarded.
        if (null != readerView)
        {
            readerView.onStop();
        }
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState){
        String filePath = getIntent().getStringExtra("filePath");
        LogUtils.debug(TAG, filePath);
        // The activity is passed as the ReaderCallback, and onCallBackAction ignores every action.
        readerView = new TbsReaderView(this, this);
        mRlParent.addView(readerView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        String extraName = FileUtils2.getExtension(filePath);
        // preOpen runs first, so it is also asked about an empty path. A rejected extension and an
        // empty path both take the fallback branch.
        if (!readerView.preOpen(extraName, false) || TextUtils.isEmpty(filePath))
        {
            ToastUtils.show("暂不支持该文件的格式");
            // unsupported by the reader, hand the file over instead
            FileUtils2.openFile(this, filePath);
            // Finishing and returning keeps the unsupported file from reaching
            // readerView.openFile.
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // The reader gets both the file path and the external storage root as its temp directory.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        readerView.openFile(bundle);
    }

    /**
     * Reader events are received here and deliberately left unhandled.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2)
    {

    }
}
