/*
 * Walks from the splash screen through login to the user-agreement page in MyWebViewActivity, then
 * calls the page's WebViewClient and WebChromeClient through Robolectric's WebView shadow instead
 * of loading real pages. Each started activity is read back from the shadow's queue and results
 * are delivered with receiveResult, so the checks follow the order of starts. The JS bridge is
 * driven by calling setCloseWeb directly with command strings.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.MyWebViewActivity;
import com.fenriza.ymkc.ui.activity.SplashActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** The web page screen loads the page with its title, dials tel: links and closes from JS. */
public class WebViewTest extends AppTestBase {

    @Test
    public void agreementPageDialsPicksAndClosesFromJs() throws Exception {
        grantStartPermissions();
        LoginActivity login = follow(launch(SplashActivity.class), LoginActivity.class);
        click(login.findViewById(R.id.user_agreement_tv));
        MyWebViewActivity web = follow(login, MyWebViewActivity.class);
        assertEquals(app.getString(R.string.user_agreement), ((Titlebar) web.findViewById(R.id.title_bar)).getTvTitle().getText());
        assertEquals("http://word.studio.example/Agreement/index.html", shadowOf(web.webView).getLastLoadedUrl());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The client is called as a navigation to a tel: link would call it; CALL_PHONE was
        // granted first, yet the started intent is ACTION_DIAL.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "tel:10086");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://word.studio.example/next.html");
        // A plain http link is loaded in the same WebView, not handed to another app.
        assertEquals("http://word.studio.example/next.html", shadowOf(web.webView).getLastLoadedUrl());

        // A page's file input gets a picture picked from the gallery.
        final Uri[][] picked = new Uri[1][];
        // picked is a one-slot holder because a lambda can only capture effectively final locals;
        // no FileChooserParams are passed.
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File photo = new File(app.getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64x64 JPEG is written so the returned file is a readable image.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertNotNull(picked[0]);

        // A picture that the page asks for through the bridge frees the upload for another tag.
        web.jsBridge.setCloseWeb("upload|a");
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        web.jsBridge.setCloseWeb("upload|b");
        // Passes only if upload|b started a new activity after the result for upload|a was
        // delivered.
        assertNotNull(shadowOf(web).getNextStartedActivity());

        web.jsBridge.setCloseWeb("close");
        assertTrue(web.isFinishing());
    }
}
