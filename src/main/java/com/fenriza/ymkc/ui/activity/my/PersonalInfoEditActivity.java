/*
 * Lets the signed-in user edit their nickname, signature, birthday and avatar. initView builds the
 * file-select dialog and birthday picker, and initData fills the text fields and avatar from
 * UserManager. Leaving the screen by the back key or the title-bar button goes through
 * saveUserInfo, which sends the profile to the server, updates the local cache and the IM profile,
 * then finishes. The avatar takes another path: the dialog leads to the camera (request 222) or
 * the picture picker (223), then to the system crop (232), and the cropped bitmap is written to a
 * cache file and uploaded. imageUri is shared between launching the camera and handling its
 * result.
 */
package com.fenriza.ymkc.ui.activity.my;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.welnelia.artwork.dialog.view.FileSelectDialog;
import com.welnelia.localfile.fileexplorer.ui.activity.PictureSelectActivity;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.util.ImageUtils;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.util.FileNameUtils;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.bean.ResUploadAvatar;
import com.fenriza.ymkc.ui.widget.MyCircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalInfoEditActivity extends BaseActivity implements FileSelectDialog.FileSelectListener {

    /**
     * Log tag, used only when the file dialog is cancelled.
     */
    private static final String TAG = "PersonalInfoEditActivit";

    @BindView(R.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R.id.avatar_iv)
    MyCircleImageView mAvatarIv;
    @BindView(R.id.avatar_ll)
    LinearLayout mAvatarLl;
    @BindView(R.id.nickname_ll)
    LinearLayout mNicknameLl;
    @BindView(R.id.sign_ll)
    LinearLayout mSignLl;
    @BindView(R.id.birth_ll)
    LinearLayout mBirthLl;
    @BindView(R.id.et_nick_name)
    EditText etName;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_brithday)
    TextView tvBrithday;

    /**
     * Created in initBirthdayPicker, so it must run before onBrithdayClick can show the picker.
     */
    private TimePickerView timePickerView;
    /**
     * Stays null until a stored birthday is parsed or the user picks a date; null makes
     * saveUserInfo send an empty birthday and leave the cached birthday unchanged.
     */
    private Date birthdayDate;

    /**
     * Holds the MediaStore row made for a camera shot, or the picker's file Uri, until
     * onActivityResult passes it to startCrop.
     */
    private Uri imageUri;
    private FileSelectDialog fileSelectDialog;

    private void initPresenter() {
        // The activity is passed as the FileSelectListener, so the dialog's choices arrive in
        // onCameraSelected, onPhotosSelected and onCancel.
        fileSelectDialog = new FileSelectDialog(this, this);
        // The camera video option is hidden, which is why onCameraVideoSelected is empty.
        fileSelectDialog.hideCameraVideoOption();
    }

    private void initBirthdayPicker() {
        // A picked date is kept as a Date for saving and shown formatted in the birthday row.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthdayDate = date;
                tvBrithday.setText(TimeUtils.formatDate(date.getTime()));
            }
        })
                .build();

        // The stored birthday string is epoch milliseconds and must be numeric, or the parse calls
        // below throw.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // Without a stored birthday, the picker keeps its default date and the row stays as laid
        // out.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getBirthday())) {
            String birthdayTime = userInfoBean.getBirthday();
            String timeString = birthdayTime;
            birthdayDate = new Date(Long.valueOf(timeString));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthdayDate);
            // Starts the picker on the stored birthday rather than on its default.
            timePickerView.setDate(calendar);
            tvBrithday.setText(TimeUtils.formatDate(Long.valueOf(userInfoBean.getBirthday())));
        }
    }

    private void saveUserInfo() {
        // Trims, then removes inner newlines, so " Ann\nLee " becomes "AnnLee".
        String name = etName.getText().toString().trim().replaceAll("\n", "");
        String signature = etDesc.getText().toString().trim().replaceAll("\n", "");
        // An empty nickname shows a toast and returns, so the screen stays open for editing.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("昵称不能为空");
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("nickname", name);
            map.put("signature", TextUtils.isEmpty(signature) ? "" : signature);
            String birthday = null;
            // The server gets the birthday as TimeUtils.formatDate text, while the local cache
            // keeps epoch milliseconds.
            if (birthdayDate == null || TextUtils.isEmpty(TimeUtils.formatDate(birthdayDate.getTime()))) {
                birthday = "";
            } else {
                birthday = TimeUtils.formatDate(birthdayDate.getTime());
            }
            map.put("birthday", birthday);
            // The field map is turned into JSON and handed to ApiHelper.getParamMap, which
            // produces the request parameters.
            Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(map));
            // The request runs on the IO scheduler, and its callbacks run on the main thread,
            // where touching views and calling finish are allowed.
            ApiClient.getApiService().updateUserInfo(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResultBase>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(HttpResultBase httpResultBase) {
                            // A response that is not successful shows its message, and the
                            // screen still closes.
                            if (httpResultBase.isSuccess()) {
                                // The cached profile changes only after the server accepts the
                                // update.
                                UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
                                if (userInfoBean != null) {
                                    userInfoBean.setNickname(name);
                                    userInfoBean.setSignature(signature);
                                    if (birthdayDate != null) {
                                        // Stored as an epoch-millisecond string, the form
                                        // initBirthdayPicker parses back.
                                        String birthday = String.valueOf(birthdayDate.getTime() + 0);
                                        userInfoBean.setBirthday(birthday);
                                    }
                                    // The IM profile gets the same nickname and signature, and its
                                    // callbacks are empty, so an IM failure does not change what
                                    // this screen does.
                                    V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                                    info.setNickname(name);
                                    info.setSelfSignature(signature);
                                    V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(int code, String desc) {

                                        }
                                    });
                                    // Writes the changed bean back so later reads of UserManager
                                    // see the new values.
                                    UserManager.getInstance().saveUserInfo(userInfoBean);
                                }
                                // Posted on success even when no cached user exists; uploadAvatar
                                // posts the same event.
                                RxBus.getInstance().post(33022, 0);
                                finish();
                            } else {
                                if (!TextUtils.isEmpty(httpResultBase.getMessage())) {
                                    ToastUtils.show(httpResultBase.getMessage());
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parse failure shows the exception message and still
                            // closes the screen.
                            ToastUtils.show(e.getMessage());
                            finish();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * super is not called, so back only leaves the screen through the finish calls in
     * saveUserInfo's callbacks.
     */
    @Override
    public void onBackPressed() {
        saveUserInfo();
    }


    @OnClick(R.id.birth_ll)
    void onBrithdayClick(View view) {
        timePickerView.show();
    }

    @Override
    public void onCameraVideoSelected() {

    }

    /**
     * Inserts a MediaStore image row, with a DATA path in IMAGE_DIR and a new ".jpg" name, and
     * asks the camera to write into that row's Uri. The result comes back under request code 222.
     */
    @Override
    public void onCameraSelected() {
        // Asks for camera permission with request code 100 before building the capture intent.
        PermissionUtils.requestPermissions(this, 100, new String[]{Manifest.permission.CAMERA});
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.Images.Media.DATA, StorageConstants.IMAGE_DIR + File.separator + FileNameUtils.newName() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
        // 指定摄像照片保存的地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // 启动拍照的程序
        startActivityForResult(intent, 222);
    }

    @Override
    public void onPhotosSelected() {
        // Makes the same camera permission request before opening the in-app picture picker.
        PermissionUtils.requestPermissions(this, 100, new String[]{Manifest.permission.CAMERA});
        PictureSelectActivity.start(this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code: 223 is treated as the picker, 222 as the camera
        // and 232 as the crop.
        if (data != null && requestCode == 223) {
            // The picker's "file_info" extra is a file path, turned into a Uri for cropping.
            imageUri = FileUtil.getUriFromPath(data.getStringExtra("file_info"));
            startCrop(imageUri);
        } else if (imageUri != null && requestCode == 222) {
            if (resultCode == RESULT_OK) {
                startCrop(imageUri);
            } else {
                // A cancelled capture removes the empty row inserted before the camera started.
                getContentResolver().delete(imageUri, null, null);
            }
        } else if (requestCode == 232 && data != null) {
            // The crop was asked for return-data, so the cropped image comes back as a small
            // bitmap under the "data" extra.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = bundle.getParcelable("data");
                // The file goes in CACHE_DIR, named by TimeUtils.getTimeString, and uploadAvatar
                // deletes that whole directory afterwards.
                String imagePath = StorageConstants.CACHE_DIR + File.separator + TimeUtils.getTimeString() + ".jpg";
                File file = new File(imagePath);
                ImageUtils.saveBitmapToFile(file, bitmap);
                if (imagePath != null) {
                    // Only the bare file name goes into the multipart part.
                    String fileName = FileUtils2.getFileName(imagePath);
                    uploadAvatar(fileName, file);
                }
            }
        }

    }

    @OnClick(R.id.avatar_ll)
    void onAvatarClick(View view) {
        // The user's choice comes back through the FileSelectListener methods below.
        fileSelectDialog.showDialog();
    }

    @Override
    public void onCancel() {
        LogUtils.log(TAG, "onCloseDialog");
    }


    /**
     * Sends one multipart "file" part with the cropped image, plus "req", "key" and "sign" text
     * parts built from an empty JSON map. On success it updates the stored photo, the shown avatar
     * and the IM face URL.
     */
    private void uploadAvatar(String fileName, File file) {
        ArrayList<MultipartBody.Part> files = new ArrayList<>();
        MultipartBody.Part fileA = createFormPart("file", fileName, file);
        files.add(fileA);
        HashMap<String, RequestBody> params = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        // The map is empty, so the signed parameters carry no fields and only go with the file.
        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(map));
        params.put("req", createTextBody(paramMap.get("req")));
        params.put("key", createTextBody(paramMap.get("key")));
        params.put("sign", createTextBody(paramMap.get("sign")));

        ApiClient.getApiService().uploadAvatar(params, files).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResUploadAvatar>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResUploadAvatar resUploadAvatar) {
                // A success flag without a URL is handled as a failure.
                if (resUploadAvatar.isSuccess() && !TextUtils.isEmpty(resUploadAvatar.getUrl())) {
                    // Storing the URL lets initData show the new avatar next time.
                    UserManager.getInstance().updatePhoto(resUploadAvatar.getUrl());
                    // The user may already have left through saveUserInfo before the upload
                    // returns, and then the image view is skipped.
                    if (!isFinishing()) {
                        ImageLoader.getInstance().load(resUploadAvatar.getUrl(), mAvatarIv);
                    }
                    V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                    info.setFaceUrl(resUploadAvatar.getUrl());
                    V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                    ToastUtils.show(R.string.avatar_upload_success);
                    RxBus.getInstance().post(33022, 0);
                } else {
                    if (!TextUtils.isEmpty(resUploadAvatar.getMessage())) {
                        ToastUtils.show(resUploadAvatar.getMessage());
                    } else {
                        ToastUtils.show(R.string.avatar_upload_error);
                    }
                }
                // The whole CACHE_DIR is removed whether or not the upload succeeded. This also
                // happens on a network error.
                FileUtils2.deleteDir(StorageConstants.CACHE_DIR);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(R.string.avatar_upload_error);
                FileUtils2.deleteDir(StorageConstants.CACHE_DIR);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private MultipartBody.Part createFormPart(String name, String fileName, File file) {
        // The part's content type comes from FileUtils2.getMimeType for the file.
        return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(FileUtils2.getMimeType(file)), file));
    }

    private RequestBody createTextBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_personal_info_edit;
    }

    /**
     * The user bean must be non-null here, because its getters are called without a check.
     */
    @Override
    public void initData() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        String photo = UserManager.getInstance().getPhoto();
        ImageLoader.getInstance().load(photo, mAvatarIv);

        if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
            etName.setText(userInfoBean.getNickname());
        }
        if (!TextUtils.isEmpty(userInfoBean.getSignature())) {
            etDesc.setText(userInfoBean.getSignature());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.attachActivity(this);
        // The back button saves rather than just closing, which matches onBackPressed.
        mTitleBar.setLeftButton(ContextCompat.getDrawable(this, R.drawable.public_back), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });
        mTitleBar.setTitle(R.string.info_edit);
        // Both helpers must run here, after the views are bound and before any click can reach the
        // dialog or picker.
        initPresenter();
        initBirthdayPicker();
    }

    @Override
    public void initListener() {
    }

    /**
     * Opens the system crop activity with a 1:1 aspect ratio and a 150 by 150 output. With
     * return-data set to true, the result under request 232 carries a bitmap instead of writing a
     * file.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(3);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        //是否返回bitmap对象
        //如果设置为true就返回bitmap对象,缩略图
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 232);
    }
}
