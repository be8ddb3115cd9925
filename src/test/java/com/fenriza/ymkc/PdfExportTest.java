/*
 * Drives a new artwork from the recent-projects add button into the editor and asks the web page
 * for a PDF. It then plays the snapshot screen's side of the export: the page load, the page-size
 * query and the page's answer. The file that lands in the export folder is read back as written by
 * ShadowPdfDocument. Finally, the share record that the ShareSDK library keeps is checked for that
 * file.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.e.ArtworkWebViewKit;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.welnelia.artwork.mvp.ui.activity.ArtworkSnapActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

/**
 * The page asked for a PDF; each of its pages is scrolled to and captured, the captures make
 * the PDF and it is shared to WeChat. A phone screen is taller than an A4 cut of its width.
 */
@Config(qualifiers = "w360dp-h800dp", shadows = ShadowPdfDocument.class)
public class PdfExportTest extends AppTestBase {

    @Test
    public void exportsEachPageAndSharesThePdf() throws Exception {
        clearArtworks();
        MainActivity main = openMain("13800138301");
        RecyclerView list = recentProjects(main);
        // The add button is found under the list's grandparent, the container that holds both.
        click(((android.view.View) list.getParent().getParent()).findViewById(R.id.add_iv));
        ArtworkEditActivity editor = follow(main, ArtworkEditActivity.class);
        ArtworkWebViewKit.JsBridge page = artworkPage(editor);
        page.initComplete();
        // The step is tagged with id c1; the snapshot page's URL below must carry that same
        // component id.
        page.saveComponent("{\"type\":\"line\",\"id\":\"c1\",\"page\":1}", "c1");
        page.onGenreatePdf();

        ArtworkSnapActivity snap = follow(editor, ArtworkSnapActivity.class);
        // The artwork id handed to the snapshot screen becomes the PDF's file name, which both the
        // export check and the share check rely on.
        String id = ((ArtworkDetail) snap.getIntent().getSerializableExtra("artworkDetail")).getId();
        WebView web = artworkWeb(snap);
        artworkPage(snap).initComplete();
        String shown = shadowOf(web).getLastLoadedUrl();
        assertTrue(shown.contains("\"isGeneratePdf\":true") && shown.contains("\"componentId\":\"c1\""));
        // Reporting full progress and then idling the main looper for a second is what makes the
        // screen ask the page for its size.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("javascript:getPageSize()", shadowOf(web).getLastEvaluatedJavascript());
        // Answering 2 means two pages are captured, so the PDF must report /Count 2 and the last
        // scroll must target page index 1.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        TextView label = snap.findViewById(R.id.tv_label);
        waitUntil(() -> "PDF导出成功".equals(label.getText().toString()));
        File pdf = new File(StorageConstants.EXPORT_PATH, id + ".pdf");
        // ISO-8859-1 maps every byte to one char, so the embedded JPEG data cannot break the text
        // search.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF") && content.contains("/Count 2"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("scrollTo(0, pageHeight * 1)"));
        // The capture files whose names start with tempSnap must all be gone once the PDF is
        // built.
        assertEquals(0, new File(StorageConstants.EXPORT_PATH).list((dir, name) -> name.startsWith("tempSnap")).length);

        // The client's package is installed before the share button is tapped; the last record in
        // ShareSDK.getShares is the one that tap made.
        install("com.tencent.mm");
        click(snap.findViewById(R.id.iv_wechat));
        HashMap<String, Object> share = ShareSDK.getShares().get(ShareSDK.getShares().size() - 1);
        assertEquals("Wechat", share.get("platform"));
        assertEquals(pdf.getPath(), share.get("filePath"));
        assertEquals(id + ".pdf", share.get("title"));
    }
}
