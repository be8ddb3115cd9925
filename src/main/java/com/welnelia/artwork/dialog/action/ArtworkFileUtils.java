/*
 * Saves the page editor's text as an artwork folder on disk and reads such folders back. loadPages
 * parses every page_*.json file in a folder into page beans. bindBean builds a one-page artwork
 * from an EditText, writes page_1.json, captures the view as a cover image through saveCoverBitmap
 * and stores the record through ArtworkRepository. assignDefaultFilePath has to run before any
 * file is written, because it fills in and creates the folder that holds both the page file and
 * the cover.
 */
package com.welnelia.artwork.dialog.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.database.ArtworkRepository;

import com.welnelia.artwork.R;
import com.welnelia.artwork.bean.ArtworkPageBean;
import com.welnelia.artwork.bean.ArtworkTypeBean;
import com.welnelia.database.bean.ArtworkBean;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.ImageUtils;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ArtworkFileUtils {

    /**
     * 每页保存为作品文件夹下的 page_<页码>.json
     */
    private static final String PAGE_FILE_PREFIX = "page_";
    private static final String PAGE_FILE_SUFFIX = ".json";

    public static List<ArtworkPageBean> loadPages(String path) {
        if (TextUtils.isEmpty(path)) return null;
        File folder = new File(path);

        if (!folder.exists() || !folder.isDirectory()) return null;

        // Only names shaped like page_<n>.json are read. listFiles returns them in no guaranteed
        // order, so the list is not sorted by page number.
        File[] pageFiles = folder.listFiles(pathname -> {
            String name = pathname.getName();
            return name.startsWith(PAGE_FILE_PREFIX) && name.endsWith(PAGE_FILE_SUFFIX);
        });

        // A missing folder, or one with no page files, gives null rather than an empty list. An
        // empty list comes back only when every file parses to null.
        if (pageFiles == null || pageFiles.length == 0) return null;

        int count = pageFiles.length;
        try {

            List<ArtworkPageBean> pageBeanList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (pageFiles[i] == null) continue;

                // A read or parse failure in any one file abandons the whole load and returns null
                // through the catch below.
                String jsonString = FileUtils2.readFile(pageFiles[i]);

                ArtworkPageBean pageBean = JsonUtils.fromJson(jsonString, ArtworkPageBean.class);

                if (pageBean != null) {
                    pageBeanList.add(pageBean);
                }
            }

            return pageBeanList;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }

    private static void collectPageNames(String directory, ArtworkPageBean pageBean, List<String> collectList) {
    }

    /**
     * 保存页面编辑器的作品：输入框的文字存为第一页的 "text" 内容，view 的截图存为封面，
     * 作品记录写入本地数据库。没有作品时新建一个（以当前时间为 id）。返回保存后的作品
     */
    public static ArtworkBean bindBean(Context context, View view, EditText et, ArtworkBean ab) {
        if (ab == null) {
            ab = new ArtworkBean();
            ab.setId(String.valueOf(System.currentTimeMillis()));
            ab.setTemplateName(context.getString(R.string.artwork_page_default_name));
            ab.setCreateTime(System.currentTimeMillis());
        }
        // An existing artwork with no folder and no template name gets the default name, because
        // assignDefaultFilePath builds the folder name from the template name.
        if (TextUtils.isEmpty(ab.getFilePath()) && TextUtils.isEmpty(ab.getTemplateName())) {
            ab.setTemplateName(context.getString(R.string.artwork_page_default_name));
        }
        assignDefaultFilePath(ab);
        try {
            ArtworkTypeBean textBean = new ArtworkTypeBean();
            textBean.type = "text";
            // The text bean is turned into a JSON string and stored as the content of a "text"
            // entry, so it is encoded a second time inside the page JSON below.
            textBean.content = JsonUtils.toJson(SpanEditor.extractArtworkText(et));

            ArtworkPageBean pageBean = new ArtworkPageBean();
            // Only page 1 is written, so each save overwrites the same page_1.json. The size is
            // the view's current size, which is 0 before layout.
            pageBean.page = 1;
            pageBean.width = view.getWidth();
            pageBean.height = view.getHeight();
            pageBean.contentList = new ArrayList<>();
            pageBean.contentList.add(textBean);

            File pageFile = new File(ab.getFilePath(), PAGE_FILE_PREFIX + pageBean.page + PAGE_FILE_SUFFIX);
            try (OutputStream out = new FileOutputStream(pageFile)) {
                out.write(JsonUtils.toJson(pageBean).getBytes("UTF-8"));
            }

            // Passing the stored cover path makes later saves overwrite the same image. On failure
            // null comes back and the previous path is kept.
            String coverPath = saveCoverBitmap(context, view, ab.getFilePath(), ab.getCoverPath());
            if (coverPath != null) {
                ab.setCoverPath(coverPath);
            }
            ab.setUpdateTime(System.currentTimeMillis());
            new ArtworkRepository(context).saveArtwork(ab);
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
        return ab;
    }

    /**
     * Only an artwork without a folder is given one, under StorageConstants.DOCUMENT_DIR and named
     * from the template name plus one more than what FileUtils2.countFiles returns for it. With
     * template name "Page" and a count of 2, the name becomes "Page3" and the folder
     * DOCUMENT_DIR/Page3. The numbered name goes to the artwork's name, and the template name is
     * left as it was.
     */
    private static void assignDefaultFilePath(ArtworkBean ab) {
        if (ab == null) return;

        String rootPath = ab.getFilePath();
        String templateName = ab.getTemplateName();
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = StorageConstants.DOCUMENT_DIR;
            FileUtils2.createDirs(rootPath);

            TextUtils.isEmpty(templateName);

            int count = FileUtils2.countFiles(rootPath, templateName);

            templateName = templateName + (count + 1);
            ab.setName(templateName);

            rootPath = rootPath + File.separator + templateName;

            ab.setFilePath(rootPath);
        }

        // Runs for stored paths too, so a recorded folder whose directory is gone is created
        // again.
        FileUtils2.createDirs(rootPath);
    }

    /**
     * 保存 View 的截图作为封面图片
     *
     * @param context     上下文对象
     * @param view        要截图的View
     * @param folderName  作品文件夹路径（用于保存文件）
     * @param coverPicUrl 封面图片路径
     * @return 成功返回封面图片路径，失败返回 null
     */
    public static String saveCoverBitmap(Context context, View view, String folderName, String coverPicUrl) {
        // 检查必要参数是否为空
        if (context == null || view == null || TextUtils.isEmpty(folderName)) {
            return null;
        }

        // 捕获 View 的截图
        Bitmap bitmap = null;
        // A stored coverPicUrl is reused as given and overwritten, even if it lies outside
        // folderName. Only an empty one gets a new name, cover_<current millis>.jpg, inside the
        // folder.
        try {
            bitmap = ImageUtils.captureView(view);
            if (bitmap == null) {
                return null;
            }

            // 确保目标文件夹存在
            FileUtils2.createDirs(folderName);

            // 构建封面图片保存路径
            if (TextUtils.isEmpty(coverPicUrl)) {
                String coverfileNmae = "cover" + "_" + System.currentTimeMillis() + ".jpg";
                coverPicUrl = folderName + File.separator + coverfileNmae;
            }

            // 保存截图为图片文件
            ImageUtils.saveBitmapToFile(new File(coverPicUrl), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null; // 保存失败
        }

        return coverPicUrl;
    }
}
