/*
 * Hosts one picture-only LocalFileSelectFragment and turns the file picked there into an activity
 * result. start launches the activity for a result with request code 223, and the activity
 * registers itself as the fragment's listener. onFileSelected then puts the chosen file's path
 * under "file_info", sets RESULT_OK and finishes.
 */
package com.welnelia.localfile.fileexplorer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.ui.fragment.LocalFileSelectFragment;
import com.fenriza.commoncore.base.BaseActivity;

/**
 * <b>功能描述：</b>单张图片选择<br>
 */
public class PictureSelectActivity extends BaseActivity implements LocalFileSelectFragment.OnFileSelectedListener {

    /**
     * Callers must match request code 223 in onActivityResult to receive the path.
     */
    public static void start(Activity activity, boolean isMultiple) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        intent.putExtra("moreSelect", isMultiple);
        activity.startActivityForResult(intent, 223);
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_picture_select;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Because recordSort is true, the grid shows a selection number on each picked item.
        LocalFileSelectFragment fileSelectFragment = LocalFileSelectFragment.newInstanceWithRecordSort(FileCategoryHelper.FileCategory.Picture, true);
        fileSelectFragment.setOnFileSelectedListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, fileSelectFragment);
        transaction.commit();
    }

    @Override
    public void initListener() {
    }


    @Override
    public void onFileSelected(FileInfo info) {
        // The result carries only the path string, not the FileInfo itself.
        Intent intent = new Intent();
        intent.putExtra("file_info", info.filePath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
