/*
 * Lets a user turn one cooperation artwork into a template. It shows the artwork's cover, name,
 * last-change date and collaborator count, collects a title, description, price and category, and
 * hands them to ArtworkTemplateUploadPresenter. initData asks for the category list only if the
 * presenter made in initView already exists. The list comes back through showTemplateClasses and
 * is folded into a two-level tree with a default pick. Confirm validates the form, asks for
 * confirmation, opens a progress dialog and starts the resource upload. The presenter then reports
 * file index and progress, onAllUploaded validates again and requests the template, and
 * hideProgress closes the dialog, toasts and finishes the activity.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.artwork.contract.view.ArtworkUploadView;
import com.welnelia.artwork.cooperation.ArtworkTemplateUploadPresenter;
import com.welnelia.artwork.dialog.view.ResourceProgressDialog;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.dialog.WarningDialog;
import com.fenriza.commoncore.view.widget.Titlebar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddTemplateActivity extends BaseActivity implements View.OnClickListener, ArtworkUploadView {

    @BindView(R2.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R2.id.cover_iv)
    ImageView ivCover;
    @BindView(R2.id.operate_iv)
    ImageView ivOperate;
    @BindView(R2.id.title_tv)
    TextView tvTitle;
    @BindView(R2.id.date_tv)
    TextView tvUpdateTime;
    @BindView(R2.id.people_count_tv)
    TextView tvCooperationCount;

    @BindView(R2.id.et_title)
    EditText etTitle;
    @BindView(R2.id.et_desc)
    EditText etDesc;
    @BindView(R2.id.et_price)
    EditText etPrice;
    @BindView(R2.id.et_classify)
    TextView etClassify;
    @BindView(R2.id.rl_classify)
    RelativeLayout rlClassify;


    /**
     * Read from the launch intent in initData. Null leaves the header as laid out and makes
     * confirm return at once.
     */
    private ArtworkCooperation cooperation;

    /**
     * Created in initView. Each presenter call is skipped while it is null, so loading categories
     * and uploading both depend on initView having run.
     */
    private ArtworkTemplateUploadPresenter templatePresenter;

    /**
     * A new dialog is made on each confirmed upload and replaces the previous reference. The
     * progress callbacks do nothing while it is null.
     */
    private ResourceProgressDialog progressDialog;

    /**
     * After showTemplateClasses it holds only top-level categories, each carrying its children. It
     * stays null until that callback arrives and is passed as is to the selection screen.
     */
    private ArrayList<ArtworkTemplateClassifyInfo> classifyList;

    /**
     * The chosen category. By default it is the first child of the first top-level entry; the
     * selection screen can replace it. Its id is sent as the category string.
     */
    private ArtworkTemplateClassifyInfo classifyInfo;

    /**
     * The extra key must match the one read in initData, or the screen opens with no cooperation
     * and confirm does nothing.
     */
    public static void start(Context context, ArtworkCooperation cooperation) {
        Intent intent = new Intent(context, AddTemplateActivity.class);
        intent.putExtra("ArtworkCooperation", cooperation);
        context.startActivity(intent);
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_add_template;
    }

    @Override
    public void hideProgress() {
        // Dismisses only if an upload dialog was opened, yet the toast and finish happen either
        // way.
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
        ToastUtils.show("模板创建成功");
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the classify selection screen
        if (data != null && requestCode == 34432) {
            // Only results for request code 34432 are read. A result whose name is empty still
            // replaces classifyInfo, but the label keeps its old text.
            classifyInfo = (ArtworkTemplateClassifyInfo) data.getSerializableExtra("ArtworkTemplateClassifyInfo");
            if (classifyInfo != null && !TextUtils.isEmpty(classifyInfo.getName())) {
                etClassify.setText(classifyInfo.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the title bar's left button is routed here, registered in initView.
        if (i == R.id.iv_left) {
            finish();
        }
    }

    @OnClick(R2.id.tv_confirm)
    public void onConfirmCommit(View view) {
        // Silent returns: with no cooperation there is nothing to upload, and null fields mean the
        // views are not bound.
        if (cooperation == null) return;
        if (etTitle == null || etDesc == null || etPrice == null) return;
        String title = etTitle.getText().toString().trim();
        String description = etDesc.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        // With no chosen category this gives an empty string, which the check below rejects; a
        // chosen one with id 12 becomes "12".
        String category = classifyInfo == null ? "" : String.valueOf(classifyInfo.getId());
        // Checks run in the order login, category, title, and the first failure shows its toast
        // and stops. Description and price may be empty.
        if (!CommonCore.getInstance().isLogin()) {
            ToastUtils.show("登录已过期");
            return;
        }

        if(TextUtils.isEmpty(category)){
            ToastUtils.show("请选择分类");
            return;
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("标题不允许为空");
            return;
        }
        // Only a tap on confirm_tv starts work. A fresh progress dialog is shown and the presenter
        // loads the cooperation's resources by id; the upload callbacks below then drive that
        // dialog.
        WarningDialog warningDialog = new WarningDialog(this, getString(R.string.artwork_upload_template), "", (id, btn) -> {
            if (id == R.id.confirm_tv) {
                if (templatePresenter != null) {
                    progressDialog = new ResourceProgressDialog(AddTemplateActivity.this);
                    progressDialog.showDialog();
                    templatePresenter.loadResources(cooperation.getId());
                }
            }
        });
        warningDialog.show();
    }

    @OnClick(R2.id.rl_classify)
    public void onSelectClassify(View view){
        // Passes classifyList as it stands, which is null if categories have not loaded yet. The
        // pick returns through onActivityResult.
        ArtworkTempClassifySelectActivity.start(this,classifyList);
    }

    @Override
    public void onSuccess(String what, Object obj, int global) {
        super.onSuccess(what, obj, global);
    }


    @Override
    public void initData() {
        cooperation = (ArtworkCooperation) getIntent().getSerializableExtra("ArtworkCooperation");
        // Without a cooperation the header keeps its layout defaults, but categories are still
        // requested below.
        if (cooperation != null) {
            int holderImg = R.mipmap.icon_no_net;
            // An empty thumbnail name shows the placeholder. Otherwise the image path is built
            // from the cooperation id and thumbnail name, with the same placeholder used for
            // loading and for errors.
            if (TextUtils.isEmpty(cooperation.getThumbImg())) {
                ivCover.setImageResource(holderImg);
            } else {
                String thumb = FileUtils2.getLocalResourcePath(cooperation.getId(), cooperation.getThumbImg());
                ImageLoader.getInstance().loadImage(thumb, ivCover, holderImg, holderImg);
            }
            tvTitle.setText(cooperation.getName());
            long modifyTime = cooperation.getUpdateTime();
            long createTime = cooperation.getCreateTime();
            // An update time of zero or less falls back to the creation time; for example, update
            // 0 and create 1600000000000 show the creation date.
            long time = modifyTime <= 0 ? createTime : modifyTime;
            String date = TimeUtils.formatMillis(time, "yyyy年MM月dd日");
            String updateTimeStrf = String.format(mContext.getResources().getString(R.string.updated_on), date);
            tvUpdateTime.setText(updateTimeStrf);
            int cooperationCount = cooperation.getCooperationCount();
            // INVISIBLE rather than GONE hides the count while keeping its space in the layout.
            if (cooperationCount == 0) {
                tvCooperationCount.setVisibility(View.INVISIBLE);
            } else {
                tvCooperationCount.setVisibility(View.VISIBLE);
                tvCooperationCount.setText(String.format(mContext.getResources().getString(R.string.people_work_with_you), cooperationCount));
            }


        }

        if(templatePresenter != null){
            templatePresenter.loadTemplateClassify();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initStatusBar();
        mTitleBar.setTitle(getString(R.string.add_to_template));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.public_back);
        // Passing this as the listener sends the left-button tap to onClick, which finishes the
        // screen.
        mTitleBar.setLeftButton(drawable, getString(R.string.public_cancel), this);
        mTitleBar.getTvLeft().setTextColor(ContextCompat.getColor(this, R.color.color_ff999999));
        ivOperate.setVisibility(View.GONE);
        templatePresenter = new ArtworkTemplateUploadPresenter(this);
    }

    @Override
    public void showTemplateClasses(List<ArtworkTemplateClassifyInfo> list) {
        if (list != null) {
            // The cast requires the presenter to deliver an ArrayList, and that same list object
            // is edited in place below.
            classifyList = (ArrayList<ArtworkTemplateClassifyInfo>) list;

            // attach the children to each top-level classify
            for(int i=0; i<classifyList.size();i++){
                ArtworkTemplateClassifyInfo classify = classifyList.get(i);
                // Example: A(id 1, pid 0), B(id 2, pid 1), C(id 3, pid 1), D(id -1, pid 0). A gets
                // subs [B, C]. D is skipped for its id of -1, and B and C are skipped as
                // non-roots. The scan is quadratic in list size.
                if(classify.getPid() == 0 && classify.getId() != -1){
                    ArrayList<ArtworkTemplateClassifyInfo> subs = new ArrayList<>();
                    for (int j = 0; j < classifyList.size(); j++) {
                        ArtworkTemplateClassifyInfo temp = classifyList.get(j);
                        if(classify.getId() == temp.getPid() && classify.getId() != -1){
                            subs.add(temp);
                        }
                    }
                    classify.setSub(subs);
                }
            }
            // keep only the top-level entries
            Iterator<ArtworkTemplateClassifyInfo> it = classifyList.iterator();
            while(it.hasNext()){
                ArtworkTemplateClassifyInfo classify = it.next();
                // Removing through the iterator lets the list shrink during the walk; in the
                // example only A remains.
                if(classify.getId() != -1 && classify.getPid() == 0){
                    continue;
                }
                it.remove();
            }

            if(classifyList != null && classifyList.size()>0){
                ArtworkTemplateClassifyInfo first = classifyList.get(0);
                // The default pick is the first child of the first root (B in the example), but
                // the label shows the root's name (A). A first root with no children leaves
                // nothing preselected.
                if(first != null&&first.getSub()!=null&&first.getSub().size()>0){
                    classifyInfo = first.getSub().get(0);
                    if(classifyInfo != null && !TextUtils.isEmpty(classifyInfo.getName())){
                        etClassify.setText(first.getName());
                    }
                }
            }
        }
    }

    @Override
    public void showUploadProgress(FileUploadInfo file, long progress, long total) {
        if (progressDialog != null) {
            // total is the overall percentage; progress is the 1-based index of the file.
            progressDialog.setProgress(100, total);
        }
    }

    @Override
    public void onFileIndexChanged(int index, int count) {
        // Forwards the position in the file batch to the dialog, for example 2 of 5.
        if (progressDialog != null) {
            progressDialog.showUploadProgress(index, count);
        }
    }

    @Override
    public void onAllUploaded() {
        // Repeats confirm's checks on the current field values, since the text can change while
        // files upload. If they pass, createTemplate gets the cooperation and the form values.
        String title = etTitle.getText().toString().trim();
        String description = etDesc.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String category = String.valueOf(classifyInfo.getId());
        if (!CommonCore.getInstance().isLogin()) {
            ToastUtils.show("登录已过期");
            return;
        }

        if(TextUtils.isEmpty(category)){
            ToastUtils.show("请选择分类");
            return;
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("标题不允许为空");
            return;
        }

        if(templatePresenter != null){
            templatePresenter.createTemplate(cooperation,category,title,description,price);
        }

    }

    @Override
    public void onFileUploaded(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The toast is posted to the UI thread, so this callback works from any thread; an
            // empty message shows nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(message);
                }
            });
        }

    }

    @Override
    public void initListener() {

    }


    @Override
    public Activity getActivity() {
        return this;
    }
}
