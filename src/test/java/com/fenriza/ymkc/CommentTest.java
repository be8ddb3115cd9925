/*
 * Opens the comment screen for a video post with 11 seeded comments and checks paging, liking one
 * comment, and sending replies from the input field by the soft keyboard's send action and by a
 * hardware Enter. Counts are checked on the server's content.replies list, which shows that each
 * reply lands exactly once.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.backend.FeedRoutes;
import com.fenriza.ymkc.ui.activity.CommentActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.util.IntentHelper;

import org.junit.Test;

/** Comments come page by page; a comment is liked; the keyboard's send or a hardware Enter replies once, an empty reply is not sent. */
public class CommentTest extends AppTestBase {

    @Test
    public void pagesLikesAndReplies() {
        BackendServer.User author = server.register("13900000041");
        FeedRoutes.Content content = server.feed.publish(author, "视频", server.getBaseUrl() + "files/1.mp4", "");
        // Eleven comments is one more than the first page shows, so loading more must add exactly
        // one row.
        for (int i = 1; i <= 11; i++) {
            server.feed.comment(content, author, "评论" + i);
        }
        MainActivity main = openMain("13800138041");
        BackendServer.User me = server.getUser("13800138041");
        IntentHelper.startComment(main, content.id);
        CommentActivity comments = follow(main, CommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // The list is scrolled to its last loaded row and the looper is drained before the
        // load-more pull.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pushToLoadMore(comments.findViewById(R.id.swiperefresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        // 最新的评论在最前：点赞落在这条评论上
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.getChildAt(0).findViewById(R.id.cb_like));
        // The top row is the newest comment, 评论11, stored at index 10 of content.replies. The like
        // must land there and not on the post, whose likes stay empty.
        waitUntil(() -> content.replies.get(10).likes.contains(me.id) && "点赞成功".equals(latestToast()));
        assertTrue(content.likes.isEmpty());

        EditText input = comments.findViewById(R.id.et_comment);
        // The first send comes with an empty field and must post nothing. The count below, 11 + 1
        // = 12, shows that only 说得好 was sent.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        input.setText("说得好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> "评论成功".equals(latestToast()));
        assertEquals(12, content.replies.size());
        // 回复后列表重新加载第一页
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("说得好", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // 实体键盘的回车按下、抬起各触发一次编辑动作，只回复一次
        input.setText("再说一句");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> list.getChildAt(0) != null && "再说一句".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString()));
        // Down and up each fire an editor action, yet the count rises only from 12 to 13.
        assertEquals(13, content.replies.size());
    }
}
