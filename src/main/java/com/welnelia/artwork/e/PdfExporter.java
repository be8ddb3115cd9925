/*
 * Turns the pages of a document shown in a WebView into a PDF on disk. startExport asks the page's
 * JavaScript for the page count. A worker thread then posts messages to handler: one start
 * message, a scroll step and a snapshot step for each page, and finally a build step. The handler
 * runs each step on the thread it was created on. It scrolls through injected script, crops the
 * WebView drawing cache into a JPEG and collects the JPEG paths in imagePaths. createPdf puts one
 * image on each A4 page and then deletes the JPEGs. init must run before startExport, and release
 * stops pending steps and deletes leftover snapshots.
 */
package com.welnelia.artwork.e;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * description：pdf导出
 */

public class PdfExporter {
    private static final String LOG_TAG = "GeneratePdfKit";
    /**
     * Message codes are consecutive offsets from MSG_START; the switch in handler only needs them
     * to be distinct.
     */
    private static final int MSG_START = 0xdd;
    private static final int MSG_CAPTURE_PAGE = MSG_START + 1;
    private static final int MSG_PAGE_SAVED = MSG_START + 2;
    private static final int MSG_BUILD_PDF = MSG_START + 3;
    private static final int MSG_ERROR = MSG_START + 4;
    /**
     * The worker pauses this long after each scroll and after each snapshot, so each page takes at
     * least 600 ms. The sleep is the only wait the code gives the asynchronous scroll and redraw.
     */
    private static final int PAGE_DELAY_MS = 300;

    private WebView webView;
    /**
     * Snapshot paths in capture order, and createPdf reads them in that order. A snapshot that
     * fails to save adds no entry, so every later page moves up one place in the PDF.
     */
    private List<String> imagePaths;
    private ArtworkDetail artwork;
    /**
     * Written by the worker thread from the JavaScript result.
     */
    private int pageCount;
    private ExportListener listener;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the exporter, and every step below runs there. This keeps all WebView calls on
     * that thread while the worker only sleeps. The field is volatile so that the worker sees
     * releaseHandler setting it to null.
     */
    private volatile Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    if (listener != null) {
                        listener.onStart();
                        // Progress values are fixed per step: 10 at start, 60 after each scroll
                        // and 100 after each snapshot. The bar therefore goes back to 60 on every
                        // page instead of growing across the document.
                        listener.onProgress(10);
                    }
                    break;
                case MSG_CAPTURE_PAGE:
                    // msg.obj is the zero-based page index, boxed as an Integer by the worker.
                    int pageNum = (int) msg.obj;
                    scrollToPage(pageNum);
                    if (listener != null) {
                        listener.onPageChanged(pageNum);
                        listener.onProgress(60);
                    }
                    break;
                case MSG_PAGE_SAVED:
                    pageNum = (int) msg.obj;
                    takeSnapshot(pageNum);
                    if (listener != null) {
                        listener.onProgress(100);
                    }
                    break;
                case MSG_BUILD_PDF:
                    // The file is named artwork.pdf unless the artwork has a non-empty id; for
                    // example, id 42 gives 42.pdf in the export directory.
                    String pdfPath = StorageConstants.EXPORT_PATH + File.separator + "artwork.pdf";
                    if (artwork != null && !TextUtils.isEmpty(artwork.getId())) {
                        pdfPath = StorageConstants.EXPORT_PATH + File.separator + artwork.getId() + ".pdf";
                    }
                    createPdf(pdfPath, imagePaths);
                    break;
                case MSG_ERROR:
                    if (listener != null) {
                        String msgStr = (String) msg.obj;
                        listener.onError(msgStr);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must be called before startExport, which uses webView without a null check. Starts a fresh
     * snapshot list and creates the export directory, because both the snapshots and the PDF are
     * written there.
     */
    public void init(WebView webView, ArtworkDetail artwork) {
        this.webView = webView;
        imagePaths = new ArrayList<>();
        this.artwork = artwork;
        FileUtils2.createDirs(StorageConstants.EXPORT_PATH);
    }

    /**
     * 将图片合成pdf
     */
    private void createPdf(String pdfPath, final List<String> imagePaths) {
        try {
            // All four margins are 0, so an image scaled to the A4 size fills the page edge to
            // edge.
            Document document = new Document(PageSize.A4, 0, 0, 0, 0);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            document.open();

            // Adds one new page per snapshot; scaleToFit keeps the image's aspect ratio while
            // fitting it inside the A4 rectangle.
            for (int i = 0; i < imagePaths.size(); i++) {
                document.newPage();
                Image image = Image.getInstance(imagePaths.get(i));
                image.scaleToFit(new Rectangle(PageSize.A4));
                document.add(image);
            }
            document.close();
            if (listener != null) {
                listener.onSuccess(pdfPath, "PDF导出成功");
            }
        } catch (DocumentException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("pdf导出失败");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("pdf导出失败");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("pdf导出失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("pdf导出失败");
            }
        }
        // Runs after success and after any caught failure, so the temporary JPEGs are removed
        // either way. Their paths are left in imagePaths.
        deleteFiles(imagePaths);
    }


    /**
     * Drops every queued step and nulls the handler. A worker that is still running then gets
     * false from sendStep and exits at its next send.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Reads the volatile field once into a local, so the null check and the send use the same
     * handler even if releaseHandler runs in between. Returns false once the export has been
     * cancelled.
     */
    private boolean sendStep(Message msg) {
        Handler h = handler;
        if (h == null) {
            return false;
        }
        h.sendMessage(msg);
        return true;
    }

    private void deleteFiles(List<String> imagePaths) {
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int index = 0; index < imagePaths.size(); index++) {
                FileUtils2.deleteFile(imagePaths.get(index));
            }
        }
    }

    /**
     * 释放图片和文件
     */
    public void release() {
        // Stops pending steps first, so no further snapshot is written, and then deletes the
        // snapshot files collected so far.
        releaseHandler();
        if (imagePaths != null && imagePaths.size() > 0) {
            deleteFiles(imagePaths);
        }
    }

    /**
     * 将位图以JPEG格式保存到文件
     */
    private void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        // Compresses into memory first and then writes the whole byte array, so the logged size
        // equals the file size. Any IOException reaches the caller, and the finally block closes
        // the stream even when the write fails.
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        FileOutputStream fos = new FileOutputStream(filePath);
        try {
            fos.write(baos.toByteArray());
            LogUtils.debug(LOG_TAG, "compressAndGenImage--->" + "文件大小：" + baos.size() + "，压缩比例：" + quality);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 通过js代码将编辑器滚动到指定页
     */
    private void scrollToPage(final int page) {
        // The script measures the height of the first .editor-page element and scrolls
        // .wrap-editor to the page index times that height, so every page is taken to be equally
        // tall. For example, page 2 with 800 px pages scrolls to 1600. The javascript: URL runs
        // the script without reading back any result.
        String script = "javascript:" +
                "(function () {" +
                "const pageHeight = document.querySelector('.editor-page').getBoundingClientRect().height; " +
                "document.querySelector('.wrap-editor').scrollTo(0, pageHeight * %s)})()";
        script = String.format(script, page);

        if (webView != null) {
            LogUtils.debug(LOG_TAG, script);
            //利用webview执行
            webView.loadUrl(script);
        }
    }

    /**
     * All callbacks run on the handler's thread. onPageChanged gets the zero-based page index,
     * onProgress gets the fixed step values 10, 60 and 100, and onSuccess gets the PDF path.
     */
    public interface ExportListener {
        void onProgress(int step);

        void onStart();

        void onPageChanged(int step);

        void onSuccess(String path, String msg);

        void onError(String msg);
    }

    public void setExportListener(ExportListener listener) {
        this.listener = listener;
    }

    /**
     * 遍历所有页面，使用webview渲染。
     * <br/>
     * 1、通过js获取页数。
     * <br/>
     * 2、每页跳转后截图。
     * <br/>
     * 3、通过图片转成pdf
     */
    public void startExport() {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        // The result of the page's getPageSize function arrives as text that may be wrapped in
        // double quotes, and the worker strips them before parsing.
        webView.evaluateJavascript("javascript:getPageSize()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Counting and pacing run on a new thread, so the sleeps never block the thread
                // that owns handler and the WebView.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String count = value == null ? null : value.replace("\"", "");
                        // An empty result and the literal text null both lead to the error message
                        // instead of an export.
                        if (!TextUtils.isEmpty(count) && !"null".equals(count)) {
                            pageCount = Integer.valueOf(count);
                            // A count of 0 skips the start message and the loop, but the build
                            // step is still sent with whatever imagePaths holds.
                            if (pageCount > 0) {
                                Message startMsg = new Message();
                                startMsg.what = MSG_START;
                                // When this send or either send in the loop fails because the
                                // handler was released, the worker ends without building the PDF.
                                if (!sendStep(startMsg)) return;
                            }

                            for (int i = 0; i < pageCount; i++) {
                                //第一步 跳页
                                Message capturePage = new Message();
                                capturePage.obj = i;
                                capturePage.what = MSG_CAPTURE_PAGE;
                                if (!sendStep(capturePage)) return;
                                // Gives the scroll time to take effect before the snapshot. An
                                // interrupt only cuts this pause short, and the loop carries on.
                                try {
                                    Thread.sleep(PAGE_DELAY_MS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                //第二步 截图
                                Message saveMsg = new Message();
                                saveMsg.obj = i;
                                saveMsg.what = MSG_PAGE_SAVED;
                                if (!sendStep(saveMsg)) return;
                                try {
                                    Thread.sleep(PAGE_DELAY_MS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // This is queued after the last snapshot message, and one handler
                            // processes messages in order, so the PDF is built only after every
                            // snapshot step has run.
                            sendStep(Message.obtain(null, MSG_BUILD_PDF));
                        } else {
                            Message errorMsg = new Message();
                            errorMsg.obj = "图稿信息获取失败";
                            errorMsg.what = MSG_ERROR;
                            sendStep(errorMsg);
                        }
                    }
                }).start();

                LogUtils.debug(LOG_TAG, value);
            }
        });
    }

    /**
     * 截图
     */
    private void takeSnapshot(int i) {
        // Names depend only on the page index, so each export overwrites tempSnap0.jpg,
        // tempSnap1.jpg and so on in the export directory.
        String fileName = "tempSnap" + i + ".jpg";
        final String snapshotPath = StorageConstants.EXPORT_PATH + File.separator + fileName;

        webView.setDrawingCacheEnabled(true);

        Bitmap bitmap = webView.getDrawingCache();

        double height = bitmap.getHeight();
        double width = bitmap.getWidth();

        // The crop starts 0.1173 of the width below the top and is 1.4142 times the width tall.
        // For a view 1080 px wide that is row 126 with height 1527, so the cached bitmap must be
        // at least 1653 px tall for createBitmap to accept the region. viewSnapshot_bottomY is
        // only logged.
        int viewSnapshot_Y = (int) (width * 0.1173);
        int viewSnapshot_bottomY = (int) (width * 0.1307);
        LogUtils.debug(LOG_TAG, "viewSnapshot_Y" + viewSnapshot_Y);
        LogUtils.debug(LOG_TAG, "viewSnapshot_bottomY" + (viewSnapshot_bottomY + viewSnapshot_Y));

        bitmap = Bitmap.createBitmap(bitmap, 0, viewSnapshot_Y, (int) width, (int) (width * 1.4142));
        webView.setDrawingCacheEnabled(false);

        if (bitmap != null) {
            LogUtils.debug(LOG_TAG, "截图成功");
            try {
                // 保存图片
                saveBitmap(bitmap, snapshotPath);
                // 收集图稿文件路径，后期合成pdf需要
                if (imagePaths != null) {
                    imagePaths.add(snapshotPath);
                }

                LogUtils.debug(LOG_TAG, "截图保存成功");
            } catch (IOException e) {
                // A failed save only prints the stack trace, so that page is left out of the PDF
                // and the export continues.
                e.printStackTrace();
            }
        } else {
            LogUtils.debug(LOG_TAG, "截图失败");
        }
    }

    /**
     * PDF（图片）每页添加边框
     */
    public class PageBorderHelper extends PdfPageEventHelper {
        /**
         * iText calls this for each finished page of a writer this helper is registered with. It
         * fills the whole page white on the layer under the content, then draws a 1-unit white box
         * along the page edge on the layer above.
         */
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            PdfContentByte cb = writer.getDirectContentUnder();
            Rectangle rectangle = document.getPageSize();
            cb.setColorFill(BaseColor.WHITE);
            cb.rectangle(rectangle.getLeft(), rectangle.getBottom(), rectangle.getWidth(), rectangle.getHeight());
            cb.fill();

            PdfContentByte content = writer.getDirectContent();
            Rectangle rect = document.getPageSize();
            rect.setBorder(Rectangle.BOX);
            rect.setBorderWidth(1);
            rect.setBorderColor(BaseColor.WHITE);
            rect.setUseVariableBorders(true);
            content.rectangle(rect);
        }
    }

    /**
     * 整个webview截图
     */
    @Deprecated
    public void captureWebView() {
        // Measures with an unspecified size in both directions so the WebView chooses its own
        // unlimited size. It then lays itself out at that size and draws into a bitmap of the same
        // size, which is saved as a JPEG in the image directory.
        webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bitmap2 = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap2);
        Paint paint = new Paint();

        canvas2.drawBitmap(bitmap2,
                0,
                webView.getMeasuredHeight(),
                paint);

        webView.draw(canvas2);

        String imagePath = StorageConstants.IMAGE_DIR + "/webview_jietu" + ".jpg";
        try {
            saveBitmap(bitmap2, imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
