/*
 * Sorts files into categories and gathers per-category listings and sizes. getCategoryForFile
 * classifies a name by media type or extension, and queryFiles and queryCursor turn a category and
 * sort method into a MediaStore query through getContentUri, buildSelection and getSortOrder.
 * scanCategories fills categoryStats with folder sizes, which getCategorySize and getCategoryList
 * read back. A lazily built singleton bound to the application context holds the current category
 * and the stats map, while the title and custom filter maps are static and shared. getCategoryList
 * rescans on every call, and scanCategoriesAsync runs the same scan on an RxJava io thread.
 */
package com.welnelia.localfile.fileexplorer;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.FileSortHelper.SortMethod;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileCategoryHelper {

    private static final String TAG = "FileCategoryHelper";
    private Context context;
    public static final int MODE_ALL = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final int MODE_OTHER = 3; // 其它模式
    /**
     * Maps a category to its title string resource and is filled once by the static block; Custom,
     * MyOther, MyMusic and MyPicture get no entry.
     */
    public static HashMap<FileCategory, Integer> categoryTitles = new HashMap<>();


    public static FileCategory[] myCategories = {FileCategory.MyFolder, FileCategory.MyVideo, FileCategory.Video, FileCategory.Picture, FileCategory.MyArtwork};

    static {
        categoryTitles.put(FileCategory.All, R.string.category_all);
        categoryTitles.put(FileCategory.Music, R.string.category_music);
        categoryTitles.put(FileCategory.Video, R.string.category_video);
        categoryTitles.put(FileCategory.Picture, R.string.category_picture);
        categoryTitles.put(FileCategory.Theme, R.string.category_theme);
        categoryTitles.put(FileCategory.Doc, R.string.category_document);
        categoryTitles.put(FileCategory.Zip, R.string.category_zip);
        categoryTitles.put(FileCategory.Apk, R.string.category_apk);
        categoryTitles.put(FileCategory.Other, R.string.category_other);
        categoryTitles.put(FileCategory.Favorite, R.string.category_favorite);
        categoryTitles.put(FileCategory.MyFolder, R.string.category_my_folders);
        categoryTitles.put(FileCategory.MyVideo, R.string.category_my_video);
        // MyArtwork reuses the document title, the same string getCategoryList gives its MyArtwork
        // entry.
        categoryTitles.put(FileCategory.MyArtwork, R.string.category_document);
    }


    /**
     * Picks a colour from the last path segment: split drops trailing empty pieces, so "/a/b/"
     * gives "b", and a path ending in one of the five fixed folder names gets that folder's
     * colour. Returns -1 when the path is empty, no application is available, or no name matches.
     */
    public static int getCategoryColor(String path) {
        Application context = CommonCore.getInstance().getApplication();
        if (!TextUtils.isEmpty(path) && context != null) {
            String[] split = path.split("/");
            String s = split.length > 0 ? split[split.length - 1] : "";
            if (s.equals("视频")) {
                return ContextCompat.getColor(context, R.color.fp_fe557f);
            } else if (s.equals("音乐")) {
                return ContextCompat.getColor(context, R.color.fp_efb900);
            } else if (s.equals("文档")) {
                return ContextCompat.getColor(context, R.color.fp_4287fe);
            } else if (s.equals("图片")) {
                return ContextCompat.getColor(context, R.color.fp_26d25f);
            } else if (s.equals("其它")) {
                return ContextCompat.getColor(context, R.color.fp_695cff);
            }
        }
        return -1;
    }


    /**
     * Non-static inner class, so each instance belongs to a FileCategoryHelper; updateStats
     * overwrites both fields together, and scanCategories always stores count as 0.
     */
    public class CategoryStats {
        public long count;
        public long size;
    }


    public static enum FileCategory {
        All, Music, Video, Picture, Theme, Doc, Zip, Apk, Custom,
        Other, Favorite, MyFolder, MyArtwork, MyVideo, MyOther,
        MyMusic, MyPicture
    }

    private static String APK_EXTENSION = "apk";
    private static String THEME_EXTENSION = "mtz";
    private static String[] ARCHIVE_EXTENSIONS = new String[]{"zip", "rar"};

    /**
     * Joins one equality test per document mime type with OR, giving a selection that matches any
     * of them.
     */
    private String buildDocSelection() {
        StringBuilder selection = new StringBuilder();
        for (String mimeType : FileInfoFormatter.DOC_MIME_TYPES) {
            selection.append("(mime_type=='" + mimeType + "') OR ");
        }
        // Cutting after the last ')' drops the trailing " OR ": for types a and b the builder
        // holds "(mime_type=='a') OR (mime_type=='b') OR ", and the result ends after the second
        // ')'. An empty type list makes lastIndexOf return -1, so the result is empty.
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

    /**
     * Builds the same OR chain as buildDocSelection, but from ARTWORK_MIME_TYPES, for the
     * MyArtwork query.
     */
    private String buildArtworkSelection() {
        StringBuilder selection = new StringBuilder();
        for (String mimeType : FileInfoFormatter.ARTWORK_MIME_TYPES) {
            selection.append("(mime_type=='" + mimeType + "') OR ");
        }
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

    // static singleton instance
    private static class InstanceHolder {
        /**
         * The holder class defers creation until getInstance first runs, and class initialisation
         * makes that happen once. If CommonCore has no application yet, the singleton keeps a null
         * context for its whole lifetime.
         */
        static final FileCategoryHelper INSTANCE = new FileCategoryHelper(CommonCore.getInstance().getApplication());
    }

    public static FileCategoryHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Static, so a Custom filter set through any instance is visible to all of them;
     * getFilenameFilter returns null for categories without an entry.
     */
    public static HashMap<FileCategory, CustomFileFilter> customFilters = new HashMap<>();

    /**
     * Switches the current category to Custom and replaces the shared Custom filter with one built
     * from the given types, so a later getFilenameFilter returns it.
     */
    public void setCustomFileTypes(String[] filetypes) {
        currentCategory = FileCategory.Custom;
        if (customFilters.containsKey(currentCategory)) {
            customFilters.remove(FileCategory.Custom);
        }
        customFilters.put(FileCategory.Custom, new CustomFileFilter(
                filetypes));
    }

    /**
     * Starts as All. setCategory and setCustomFileTypes change it, and getCategoryTitleRes and
     * getFilenameFilter read it.
     */
    private FileCategory currentCategory;

    public FileCategoryHelper(Context context) {
        this.context = context;
        currentCategory = FileCategory.All;
    }

    public FileCategory getCategory() {
        return currentCategory;
    }

    /**
     * Requires a title entry for the current category, because unboxing a missing entry (for
     * example Custom after setCustomFileTypes) throws NullPointerException.
     */
    public int getCategoryTitleRes() {
        return categoryTitles.get(currentCategory);
    }

    public FilenameFilter getFilenameFilter() {
        return customFilters.get(currentCategory);
    }

    /**
     * Runs scanCategories on RxJava's io scheduler. The emitter never emits or completes, so
     * nothing signals the end of the scan, and callers must read categoryStats afterwards.
     */
    public void scanCategoriesAsync() {
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                scanCategories();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }


    //扫描公有目录
    public void scanCategories() {
        //我的文件夹
        long total = FileUtils2.getDirSize(StorageConstants.ROOT_DIR);
        // Each call overwrites the previous entry; only the size from getDirSize is recorded, and
        // the count stays 0.
        updateStats(FileCategory.MyFolder, 0, total);
        //我的视频
        total = FileUtils2.getDirSize(StorageConstants.VIDEO_DIR);
        updateStats(FileCategory.MyVideo, 0, total);
        //我的音乐
        total = FileUtils2.getDirSize(StorageConstants.MUSIC_DIR);
        updateStats(FileCategory.MyMusic, 0, total);
        //我的图片
        total = FileUtils2.getDirSize(StorageConstants.IMAGE_DIR);
        updateStats(FileCategory.MyPicture, 0, total);
        //我的其它
        total = FileUtils2.getDirSize(StorageConstants.OTHER_DIR);
        updateStats(FileCategory.MyOther, 0, total);
        //我的文档
        total = FileUtils2.getDirSize(StorageConstants.DOCUMENT_DIR);
        updateStats(FileCategory.MyArtwork, 0, total);
    }

    /**
     * Returns null, meaning no row filter, for categories without a case. Theme and Apk match the
     * path suffix with LIKE, which SQLite compares case-insensitively for ASCII. Doc, Zip and
     * MyArtwork match on mime_type, with the values placed directly in the SQL.
     */
    private String buildSelection(FileCategory fCategory) {
        String selection = null;
        switch (fCategory) {
            case Theme:
                selection = FileColumns.DATA + " LIKE '%."
                        + THEME_EXTENSION + "'";
                break;
            case Doc:
                selection = buildDocSelection();
                break;
            case Zip:
                selection = "(" + FileColumns.MIME_TYPE + " == '"
                        + FileInfoFormatter.ZIP_MIME_TYPE + "')";
                break;
            case Apk:
                selection = FileColumns.DATA + " LIKE '%." + APK_EXTENSION + "'";
                break;
            case MyArtwork:
                selection = buildArtworkSelection();
                break;
        }
        return selection;
    }

    /**
     * Music, Video and Picture use their own media tables, and the file-based categories share the
     * Files table. Any other category gets null, which makes queryCursor log the problem and
     * return null.
     */
    private Uri getContentUri(FileCategory fCategory) {
        Uri uri = null;
        switch (fCategory) {
            case Music:
                uri = MediaStore.Audio.Media.getContentUri("external");
                break;
            case Video:
                uri = MediaStore.Video.Media.getContentUri("external");
                break;
            case Picture:
                uri = MediaStore.Images.Media.getContentUri("external");
                break;
            case Theme:
            case Doc:
            case Zip:
            case Apk:
            case MyArtwork:
                uri = MediaStore.Files.getContentUri("external");
                break;
        }
        return uri;
    }

    public void setCategory(FileCategory fc) {
        currentCategory = fc;
    }

    /**
     * 后台扫描要统计的文件信息(数量、文件大小)等等
     */
    private HashMap<FileCategory, CategoryStats> categoryStats = new HashMap<FileCategory, FileCategoryHelper.CategoryStats>();

    public HashMap<FileCategory, CategoryStats> getCategoryStatsMap() {
        return categoryStats;
    }

    /**
     * Returns the live object held in the map, so values written later by updateStats show through
     * it.
     */
    public CategoryStats getOrCreateStats(FileCategory fc) {
        if (categoryStats.containsKey(fc)) {
            return categoryStats.get(fc);
        }
        CategoryStats stats = new CategoryStats();
        categoryStats.put(fc, stats);
        return stats;
    }

    /**
     * Mutates an existing stats object instead of replacing it, so references handed out by
     * getOrCreateStats stay current.
     */
    private void updateStats(FileCategory fCategory, long count, long size) {
        CategoryStats stats = categoryStats.get(fCategory);
        if (stats == null) {
            stats = new CategoryStats();
            categoryStats.put(fCategory, stats);
        }
        stats.count = count;
        stats.size = size;
    }

    /**
     * sort must not be null, because switching on a null enum throws NullPointerException. Date
     * sorts newest first, matching DateComparator; type sorts by mime type, then by title.
     */
    private String getSortOrder(SortMethod sort) {
        String s = null;
        switch (sort) {
            case name:
                s = FileColumns.TITLE + " asc";
                break;
            case size:
                s = FileColumns.SIZE + " asc";
                break;
            case date:
                s = FileColumns.DATE_MODIFIED + " desc";
                break;
            case type:
                s = FileColumns.MIME_TYPE + " asc, " + FileColumns.TITLE
                        + " asc";
                break;
        }
        return s;
    }

    /**
     * Returns null for a null category or when no cursor comes back. Otherwise it returns a list,
     * which may be partial if reading fails midway, because the exception is only printed.
     */
    public List<FileInfo> queryFiles(FileCategory fc, SortMethod sort) {
        if (null == fc) {
            return null;
        }
        Cursor c = queryCursor(fc, sort);
        if (null == c) {
            return null;
        }
        List<FileInfo> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                // Indexes 1 and 0 follow the column order set in queryCursor (_id, _data, size,
                // date), so reordering that array changes what is read here.
                String path = c.getString(1); // _data
                FileInfo info = FileInfoFormatter.createFileInfo(path);
                // Rows whose path createFileInfo rejects are skipped, so the list can be shorter
                // than the cursor.
                if (info != null) {
                    info.dbId = c.getLong(0); // _id
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * The caller owns the returned cursor and must close it. Null comes back for categories
     * without a content URI, and ContentResolver.query may also return null.
     */
    public Cursor queryCursor(FileCategory fCategory, SortMethod sort) {
        Uri uri = getContentUri(fCategory);
        String selection = buildSelection(fCategory);
        String sortOrder = getSortOrder(sort);
        if (uri == null) {
            Log.e(TAG, "invalid uri, category:" + fCategory.name());
            return null;
        }
        // queryFiles reads only the first two columns by position.
        String[] columns = new String[]{FileColumns._ID, // long
                FileColumns.DATA, // string
                FileColumns.SIZE, // long
                FileColumns.DATE_MODIFIED, // long
        };
        return context.getContentResolver().query(uri, columns, selection,
                null, sortOrder);
    }

    /**
     * One aggregate query makes the provider return a single row holding the matching row count
     * and the total size. Returns true only when that row was read and stored through updateStats.
     */
    private boolean loadCategoryStats(FileCategory fCategory, Uri uri) {

        String[] columns = new String[]{"COUNT(*)", "SUM(_size)"};

        String selection = buildSelection(fCategory);

        Cursor c = context.getContentResolver().query(uri, columns, selection,
                null, null);
        if (c == null) {
            Log.e(TAG, "fail to query uri:" + uri);
            return false;
        }
        try {
            // An empty result leaves the stats untouched and reports false.
            if (!c.moveToNext()) {
                return false;
            }
            updateStats(fCategory, c.getLong(0), c.getLong(1));
            Log.v(TAG,
                    "Retrieved " + fCategory.name() + " info >>> count:"
                            + c.getLong(0) + " size:" + c.getLong(1));
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }


    /**
     * 获取我的文件下各分类目录的入口信息
     *
     * @return 分类入口列表，context为空时返回null
     */
    public List<FileInfo> getCategoryList() {
        if (context == null) {
            return null;
        }
        // Entries come in a fixed order: other, picture, music, video, document. Sizes come from
        // the scanCategories run here.
        scanCategories();
        // The scan is synchronous, so this call blocks the calling thread while six folders are
        // measured; each entry then uses only the size from the stats.
        List<FileInfo> lists = new ArrayList<>();
        FileInfo otherInfo = new FileInfo();
        otherInfo.fileName = context.getResources().getString(R.string.category_other);
        otherInfo.fileCategory = FileCategory.MyOther;
        otherInfo.filePath = StorageConstants.OTHER_DIR;
        otherInfo.fileSize = getCategorySize(otherInfo.fileCategory);
        lists.add(otherInfo);

        FileInfo pictureInfo = new FileInfo();
        pictureInfo.fileName = context.getResources().getString(R.string.category_picture);
        pictureInfo.fileCategory = FileCategory.MyPicture;
        pictureInfo.filePath = StorageConstants.IMAGE_DIR;
        pictureInfo.fileSize = getCategorySize(pictureInfo.fileCategory);
        lists.add(pictureInfo);

        FileInfo music = new FileInfo();
        music.fileName = context.getResources().getString(R.string.category_music);
        music.fileCategory = FileCategory.MyMusic;
        music.filePath = StorageConstants.MUSIC_DIR;
        music.fileSize = getCategorySize(music.fileCategory);
        lists.add(music);

        FileInfo video = new FileInfo();
        video.fileName = context.getResources().getString(R.string.category_video);
        video.fileCategory = FileCategory.MyVideo;
        video.filePath = StorageConstants.VIDEO_DIR;
        video.fileSize = getCategorySize(video.fileCategory);
        lists.add(video);

        FileInfo doc = new FileInfo();
        doc.fileName = context.getResources().getString(R.string.category_document);
        // Keyed MyArtwork because scanCategories stores the document folder's size under that
        // category.
        doc.fileCategory = FileCategory.MyArtwork;
        doc.filePath = StorageConstants.DOCUMENT_DIR;
        doc.fileSize = getCategorySize(doc.fileCategory);
        lists.add(doc);
        return lists;
    }

    /**
     * 根据媒体类型和后缀名判断文件类型
     *
     * @param fileName 名字
     * @return 类型
     */
    public static FileCategory getCategoryForFile(String fileName) {
        // The media type from FileTypes decides first, checked in the order audio, video, image,
        // then document mime types; the extension is used only when none of these match.
        FileTypes.FileTypeInfo fileTypeInfo = FileTypes.getFileTypeForFile(fileName);
        if (fileTypeInfo != null) {
            if (FileTypes.isAudioFileType(fileTypeInfo.fileType)) {
                return FileCategory.Music;
            }
            if (FileTypes.isVideoFileType(fileTypeInfo.fileType)) {
                return FileCategory.Video;
            }
            if (FileTypes.isImageFileType(fileTypeInfo.fileType)) {
                return FileCategory.Picture;
            }
            if (FileInfoFormatter.DOC_MIME_TYPES.contains(fileTypeInfo.mimeType)) {
                return FileCategory.Doc;
            }
        }
        // The extension is the text after the last dot: "backup.tar.zip" gives "zip" and so Zip,
        // "Setup.APK" gives Apk through the case-insensitive checks, and a name with no dot is
        // Other.
        int dotPosition = fileName.lastIndexOf('.');
        if (dotPosition < 0) {
            return FileCategory.Other;
        }
        // A trailing dot gives an empty extension, which matches no check and falls through to
        // Other.
        String ext = fileName.substring(dotPosition + 1);
        if (ext.equalsIgnoreCase(APK_EXTENSION)) {
            return FileCategory.Apk;
        }
        if (ext.equalsIgnoreCase(THEME_EXTENSION)) {
            return FileCategory.Theme;
        }
        if (containsIgnoreCase(ext, ARCHIVE_EXTENSIONS)) {
            return FileCategory.Zip;
        }
        return FileCategory.Other;
    }

    /**
     * Linear case-insensitive membership test; a null str simply fails to match, because
     * equalsIgnoreCase returns false for null.
     */
    private static boolean containsIgnoreCase(String str, String[] ss) {
        for (String s : ss) {
            if (s.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 until scanCategories or loadCategoryStats has stored stats for the category.
     */
    public long getCategorySize(FileCategory fileCategory) {
        if (categoryStats.containsKey(fileCategory)) {
            CategoryStats stats = categoryStats.get(fileCategory);
            if (stats != null) {
                return stats.size;
            }
        }
        return 0;
    }

    /**
     * 建立单例，使其绑定应用的 Context
     */
    public static void init() {
        // Calling getInstance forces the holder to build the singleton now, capturing whatever
        // application CommonCore holds at this point.
        getInstance();
    }
}
