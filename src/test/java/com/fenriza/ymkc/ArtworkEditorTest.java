/*
 * Tests stand in for the web artwork page by calling its JavaScript bridge directly, and read the
 * app's replies from the WebView's last loaded "javascript:" URL. The first test seeds an archive
 * on the backend with a second member, steps and resources, then opens it from the recent projects
 * list. A Member socket client joins the same collaboration endpoint to check that saves, undo and
 * redo travel between the app and another editor. The second test feeds results from the photo
 * picker and the shape picker back into a new artwork's page.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.util.PathUtils;
import com.fenriza.ymkc.backend.ArtworkRoutes;
import com.fenriza.ymkc.im.ui.activity.TimContactSelectActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.google.gson.Gson;
import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.welnelia.artwork.e.ArtworkWebViewKit;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.welnelia.artwork.mvp.ui.activity.ArtworkGraphSelectActivity;
import com.welnelia.localfile.fileexplorer.ui.activity.VideoPictureSelectActvity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The web artwork editor loads, saves and syncs an artwork as its page asks. */
public class ArtworkEditorTest extends AppTestBase {

    /**
     * OWNER creates the archives; MEMBER is added to them as a cooperator and later joins over its
     * own socket.
     */
    private static final String OWNER = "13800138201";
    private static final String MEMBER = "13800138202";

    /** Another member's editor on the collaboration socket. */
    private static final class Member extends WebSocketClient {
        /**
         * onMessage fills this on the socket's own thread and heard() drains it on the test
         * thread, so the queue has to be thread-safe.
         */
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        final String token;
        final String artworkId;

        Member(String baseUrl, String token, String artworkId) {
            super(URI.create(baseUrl.replaceFirst("^http", "ws") + "ws/join"));
            this.token = token;
            this.artworkId = artworkId;
        }

        void say(String action) {
            // The JSON is built by concatenation with no escaping, so token and id must not
            // contain quotes; say("reg") sends {"action":"reg","token":…,"id":…}.
            send("{\"action\":\"" + action + "\",\"token\":\"" + token + "\",\"id\":\"" + artworkId + "\"}");
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        /**
         * Errors are not recorded, so a broken socket shows up only as connectBlocking returning
         * false or as a timeout inside heard().
         */
        @Override
        public void onError(Exception e) {
        }
    }

    /** The next message relayed to the member, letting the app run until it comes. */
    private String heard(Member member) {
        // waitUntil idles the main looper while waiting, so the app can send its message, and
        // fails after 15 seconds.
        waitUntil(() -> !member.received.isEmpty());
        // Takes one message per call in arrival order, so each assertion must match the next
        // relayed message exactly.
        return member.received.poll();
    }

    private static String shown(WebView web) {
        // String.valueOf turns a null last URL into "null", so the startsWith and contains checks
        // never throw before anything has loaded.
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A cloud artwork opened from the list: its steps and resources come down, a saved step goes up
     * and to the other member, and undo and redo travel both ways over the socket.
     */
    @Test
    public void cloudArtworkSyncsWithItsMembers() throws Exception {
        clearArtworks();
        server.register(OWNER);
        server.register(MEMBER);
        ArtworkRoutes routes = server.artworks;
        ArtworkRoutes.Archive archive = routes.createArchive(OWNER, "协作图稿");
        // The cooperation status 9 is the same value that ChatTest later expects once a friend
        // joins.
        routes.cooperate(archive, MEMBER, 9);
        routes.addAction(archive, OWNER, "c0", "{\"type\":\"image\",\"id\":\"c0\",\"page\":0}");
        routes.addResource(archive, OWNER, "old.jpg", new byte[]{5, 6});
        // The status set here is the only difference between the two resources, and the folder
        // check below relies on it.
        archive.resources.get(0).put("status", 0);
        // The returned hash is what the downloaded file must match.
        String hash = routes.addResource(archive, OWNER, "photo.jpg", new byte[]{1, 2, 3, 4});

        MainActivity main = openMain(OWNER);
        RecyclerView list = recentProjects(main);
        // The recent list fills asynchronously, so the row is waited for before it is clicked.
        waitUntil(() -> row(list, R.id.title_tv, "协作图稿") != null);
        click(row(list, R.id.title_tv, "协作图稿"));
        ArtworkEditActivity editor = follow(main, ArtworkEditActivity.class);
        WebView web = artworkWeb(editor);
        ArtworkWebViewKit.JsBridge page = artworkPage(editor);
        // Acts as the page reporting it is ready; the app answers by pushing the stored steps
        // through informArtworkUpdate.
        page.initComplete();
        waitUntil(() -> shown(web).startsWith("javascript:informArtworkUpdate(") && shown(web).contains("\"componentId\":\"c0\""));
        // The socket connects off the main thread, so its registration may follow the page.
        waitUntil(() -> routes.online(archive.id) == 1);
        // Only the live resource comes down; the deleted one does not.
        File[] resources = new File(StorageConstants.DOCUMENT_DIR + File.separator + archive.id).listFiles();
        assertEquals(1, resources.length);
        // Exactly one file should be in the archive's folder, and its content hash proves it is
        // photo.jpg and not old.jpg.
        assertEquals(hash, PathUtils.getFileHash(resources[0]));

        Member member = new Member(server.getBaseUrl(), server.getUser(MEMBER).token, archive.id);
        assertTrue(member.connectBlocking(5, TimeUnit.SECONDS));
        // Registration is what raises the online count to 2; until then nothing would be relayed
        // to this member.
        member.say("reg");
        waitUntil(() -> routes.online(archive.id) == 2);
        // Saving c1 should notify the member with a "ref" and store c1 as the archive's second
        // action, at index 1 after c0.
        page.saveComponent("{\"type\":\"line\",\"id\":\"c1\",\"page\":0}", "c1");
        assertEquals("{\"action\":\"ref\",\"id\":\"" + archive.id + "\"}", heard(member));
        assertEquals("c1", archive.actions.get(1).get("componentId"));

        // Undo and redo on the page reach the member; the member's undo reaches the page.
        page.onLastStep();
        assertEquals("{\"action\":\"lastStep\",\"id\":\"" + archive.id + "\"}", heard(member));
        page.onNextStep();
        // This is checked right after onNextStep without waiting, so the page's redraw is expected
        // to happen during the call.
        assertTrue(shown(web).contains("\"componentId\":\"c1\""));
        assertEquals("{\"action\":\"nextStep\",\"id\":\"" + archive.id + "\"}", heard(member));
        // The wait below compares references, not text, so it ends as soon as the stored URL
        // object changes.
        String before = shadowOf(web).getLastLoadedUrl();
        member.say("lastStep");
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != before);
        assertFalse(shown(web).contains("\"componentId\":\"c1\""));

        // The member's own step reaches the page after its "ref".
        routes.addAction(archive, MEMBER, "c2", "{\"type\":\"spline\",\"id\":\"c2\",\"page\":0}");
        member.say("ref");
        waitUntil(() -> shown(web).contains("\"componentId\":\"c2\""));

        // The page's invite opens the contact picker for the cooperation.
        page.sendInvite("邀请协作");
        // The contact picker must be the next activity started after the invite.
        follow(main, TimContactSelectActivity.class);

        page.saveFinishPage("{\"type\":\"spline\",\"id\":\"c2\",\"page\":0}", "c2");
        // Saving the finished page is expected to close the editor, so the test waits for it to
        // finish.
        waitUntil(editor::isFinishing);
        // Closes the socket so it does not outlive the test.
        member.close();
    }

    /** The page adds a photo from the picker and a shape from the shape picker to a new artwork. */
    @Test
    public void pageAddsPhotoAndShape() throws Exception {
        clearArtworks();
        MainActivity main = openMain(OWNER);
        RecyclerView list = recentProjects(main);
        // The add button sits two levels above the list in the recent projects layout.
        click(((android.view.View) list.getParent().getParent()).findViewById(R.id.add_iv));
        ArtworkEditActivity editor = follow(main, ArtworkEditActivity.class);
        WebView web = artworkWeb(editor);
        artworkPage(editor).initComplete();

        // An array holder, because the callback lambda can only assign to an element of an
        // effectively final variable.
        final Uri[][] given = new Uri[1][];
        // Calls the app's chrome client as the WebView would for a page's file input, asking to
        // open a single image.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> given[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_photos));
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoPictureSelectActvity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "sunset.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Plays the picker's reply: a file_info extra holding the chosen file's path.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_info", photo.getPath()));
        // The page receives a copy of the photo that keeps its name and its content, which the
        // hash comparison checks.
        File copy = new File(given[0][0].getPath());
        assertEquals("sunset.jpg", copy.getName());
        assertEquals(PathUtils.getFileHash(photo), PathUtils.getFileHash(copy));

        artworkPage(editor).onOpenGraphSelect();
        Intent shapes = shadowOf(editor).getNextStartedActivity();
        assertEquals(ArtworkGraphSelectActivity.class.getName(), shapes.getComponent().getClassName());
        ArtworkGraphInfo shape = new Gson().fromJson("{\"id\":3,\"typeId\":1,\"typeName\":\"基础\",\"name\":\"圆\","
                + "\"remark\":\"<svg viewBox='0 0 10 10'><circle cx='5' cy='5' r='4'/></svg>\"}", ArtworkGraphInfo.class);
        // The shape travels back as a serializable extra, parsed here from JSON like the shape
        // list's data.
        shadowOf(editor).receiveResult(shapes, Activity.RESULT_OK, new Intent().putExtra("ArtworkGraphInfo", shape));
        assertTrue(shown(web).startsWith("javascript:getShape(") && shown(web).contains("圆"));
    }
}
