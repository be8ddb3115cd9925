/*
 * Launches the app's screens. The extra-key constants here are the strings that senders and
 * receiving activities share, and the static helpers each build an explicit Intent, attach extras
 * and start it. Some helpers do nothing when the Activity is null or the user is not logged in;
 * the others use the context directly. Several helpers put extras under literal keys such as
 * "curFolderInfo", "url" or "fileInfos" instead of the constants, so the receiving activities must
 * read those exact strings.
 */
package com.fenriza.ymkc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.welnelia.database.bean.ArtworkBean;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.ymkc.im.ui.activity.TimGroupSelectActivity;
import com.fenriza.ymkc.ui.activity.CommentActivity;
import com.fenriza.ymkc.ui.activity.MyWebViewActivity;
import com.fenriza.ymkc.ui.activity.artwork.ArtworkEditActivity;
import com.fenriza.ymkc.ui.activity.cloud.CloudUploadPickActivity;
import com.fenriza.ymkc.ui.activity.cloud.UploadFileSelectActivity;
import com.fenriza.ymkc.ui.activity.editor.MediaEditorActivity;
import com.fenriza.ymkc.ui.activity.publish.PublishDetailActivity;

import java.util.ArrayList;

public class IntentHelper {

    /**
     * Each value is the key under which an extra is stored, so changing a value breaks any sender
     * or receiver that still uses the old string.
     */
    public static final String extraIsSingle = "extra_is_single";
    public static final String extraActivity = "extra_activity";
    public static final String extraData = "extra_data";
    public static final String extraCid = "extra_cid";
    public static final String extraCname = "extra_cname";
    public static final String extraIsBusiness = "extra_is_business";
    public static final String extraLongitude = "extra_longitude";
    public static final String extraLatitude = "extra_latitude";

    public static final String extraType = "extra_type";
    public static final String extraUserId = "extra_user_id";
    public static final String extraShopId = "extra_shop_id";
    public static final String extraName = "extra_name";
    public static final String extraPath = "extra_path";
    public static final String extraIndex = "extra_index";
    public static final String extraThemeFlag = "extra_theme_flag";
    public static final String extraThemeId = "extra_theme_id";
    public static final String extraThemeTitle = "extra_theme_title";
    public static final String extraArticleId = "extra_article_id";
    public static final String extraThemeRemainingTime = "extra_theme_remaining_time";
    public static final String extraPage = "extra_page";
    public static final String extraCommentId = "extra_comment_id";
    public static final String extraAnchorId = "extra_anchor_id";

    public static final String extraTime = "extra_time";
    // 城市编码
    public static final String extraAdcode = "extra_adcode";
    public static final String extraIsFollow = "extra_is_follow";
    public static final String extraFileCategory = "extra_file_category";
    public static final String extraFileLists = "extra_file_lists";
    public static final String extraFileFolder = "extra_file_folder";

    /**
     * Plain explicit launch with no extras and no flags; for a context that is not an Activity,
     * see startActivityNewTask.
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity,
     * such as the application context.
     */
    public static void startActivityNewTask(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // setFlags replaces any flags instead of adding to them; the intent is new, so NEW_TASK
        // ends up as the only flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null activity is ignored. Otherwise the result comes back to that activity's
     * onActivityResult with the given requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing unless activity is non-null and CommonCore reports a logged-in user. The
     * category enum is stored as a Serializable extra under extraFileCategory, and the folder bean
     * under the literal key "curFolderInfo".
     */
    public static void startUploadFileSelect(Activity activity, CloudDiskFileInfoBean infoBean, FileCategoryHelper.FileCategory fileCategory) {
        if (activity != null && CommonCore.getInstance().isLogin()) {
            Intent intent = new Intent(activity, UploadFileSelectActivity.class);
            intent.putExtra(extraFileCategory, fileCategory);
            intent.putExtra("curFolderInfo", infoBean);
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the same "curFolderInfo" key as startUploadFileSelect but has no login check; only a
     * null activity is ignored.
     */
    public static void startCloudUploadPick(Activity activity, CloudDiskFileInfoBean cloudDiskFileInfoBean) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CloudUploadPickActivity.class);
        intent.putExtra("curFolderInfo", cloudDiskFileInfoBean);
        activity.startActivity(intent);
    }

    public static void startWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * A null artwork is left out, so the editor starts without any extraData extra.
     */
    public static void startArtworkEdit(Context context, ArtworkBean artworkBean) {
        Intent intent = new Intent(context, ArtworkEditActivity.class);
        if (artworkBean != null) {
            intent.putExtra(extraData, artworkBean);
        }
        context.startActivity(intent);
    }

    /**
     * The path is stored under "url", the same literal key that startWebView uses for its URL.
     */
    public static void startPublishDetail(Context context, String path) {
        Intent intent = new Intent(context, PublishDetailActivity.class);
        intent.putExtra("url", path);
        context.startActivity(intent);
    }

    /**
     * infoId is stored as an int extra, so the receiver has to read it back with an int getter
     * under "infoId".
     */
    public static void startComment(FragmentActivity fragmentActivity, int infoId) {
        Intent intent = new Intent(fragmentActivity, CommentActivity.class);
        intent.putExtra("infoId", infoId);
        fragmentActivity.startActivity(intent);
    }

    /**
     * isSingle goes under extraIsSingle, and the selection comes back through onActivityResult
     * with requestCode.
     */
    public static void startTimGroupSelect(Activity activity, boolean isSingle, int requestCode) {
        Intent intent = new Intent(activity, TimGroupSelectActivity.class);
        intent.putExtra(extraIsSingle, isSingle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The list is stored as a Serializable ArrayList under "fileInfos", so every FileInfo element
     * must be serializable for the intent to be marshalled.
     */
    public static void startMediaEditor(Context context, ArrayList<FileInfo> fileInfos) {
        Intent intent = new Intent(context, MediaEditorActivity.class);
        intent.putExtra("fileInfos", fileInfos);
        context.startActivity(intent);
    }

}
