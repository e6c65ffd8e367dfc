/*
 * Drives the app's moments screens under Robolectric against the test server's follow module. It
 * covers the home list with its default, new and followed tabs, a post's detail with comments,
 * replies and likes, the post editor, and the personal pages with their follow and fans lists.
 * Each test first seeds users, posts, likes and follows through accounts() and follow(), then
 * starts an activity and uses waitUntil to hold each assertion until the asynchronous answer is on
 * screen. Activities opened by a click are caught with nextStarted and started by hand. Results
 * are handed back with callOnActivityResult, so every hop between screens is explicit in the test.
 */
package com.bramerel.social;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.moments.activity.BBSEditorActivity;
import com.bramerel.ebec.moments.activity.FollowAndFansListActivity;
import com.bramerel.ebec.moments.activity.MomentsDetailActivity;
import com.bramerel.ebec.moments.activity.MomentsHomeActivity;
import com.bramerel.ebec.moments.activity.MomentsInfoActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.widget.FixedEditText;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MomentsTest extends SocialTest {

    /**
     * True only when an adapter is attached and holds exactly count items. As a wait condition it
     * therefore fails both while the list is still loading and if more rows arrive than expected.
     * The null check lets it be polled before the first load.
     */
    private static boolean shows(RecyclerView rv, int count) {
        return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
    }

    /** The followed tab of the home screen, loaded. */
    private static MomentsHomeActivity followedTab(int rows) throws Exception {
        final MomentsHomeActivity home = start(MomentsHomeActivity.class);
        final RecyclerView rv = home.findViewById(R.id.btn_edit_address);
        // Waiting for the default tab's adapter before switching tabs means the row count checked
        // next belongs to the followed tab. The caller must have arranged follows so that this tab
        // holds exactly rows posts, or the second wait never ends.
        waitUntil(() -> rv.getAdapter() != null);
        click(home.findViewById(R.id.tv_follow));
        waitUntil(() -> shows(rv, rows));
        return home;
    }

    /** A slow drag on the list while its last row is in view. */
    private static void drag(RecyclerView rv) {
        // rows() sizes the list 200000 pixels tall, so laying it out first brings the last row
        // into view before the gesture starts.
        rows(rv);
        long t = SystemClock.uptimeMillis();
        // The finger moves 200 pixels up, from y 400 to y 200. The move and up events are stamped
        // 5 and 10 seconds after the press, which keeps the gesture slow. The up event repeats the
        // last position and adds no distance.
        rv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        rv.onTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 100, 200, 0));
        rv.onTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /** Tabs, like, share, open a post, my moments and the editor from the home screen. */
    @Test
    public void homeTabsLikeShareAndOpen() throws Exception {
        // This post's author is never followed by the signed-in user, and five fresh users each
        // like it. It heads the default tab (asserted below) but stays out of the followed tab,
        // which then holds only the author's two posts.
        AccountModule.User other = accounts().createUser(newMobile(), "abc12345");
        long top = follow().post(other.userId, "最热的帖子");
        for (int i = 0; i < 5; i++) {
            follow().like(top, accounts().createUser(newMobile(), "abc12345").userId);
        }
        AccountModule.User author = authorFollowedBy(signIn());
        follow().post(author.userId, "第一帖");
        follow().post(author.userId, "第二帖");
        final MomentsHomeActivity home = start(MomentsHomeActivity.class);
        final RecyclerView rv = home.findViewById(R.id.btn_edit_address);
        waitUntil(() -> rv.getAdapter() != null);
        assertEquals("最热的帖子", text(rows(rv).get(0), R.id.tv_content));
        // The first row spans the full list width, which rows() sets to 480 pixels.
        assertEquals(rv.getWidth(), rows(rv).get(0).getWidth());

        click(home.findViewById(R.id.tv_new));
        // The item count is tested first, so rows(rv).get(0) is reached only once a row exists.
        // The second post was made last, so it heads the new tab.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0 && "第二帖".equals(text(rows(rv).get(0), R.id.tv_content)));
        click(home.findViewById(R.id.tv_follow));
        // Exactly two rows means the followed tab shows only the followed author's posts and
        // leaves out the hot post.
        waitUntil(() -> shows(rv, 2));
        View row = rows(rv).get(0);
        assertEquals("第二帖", text(row, R.id.tv_content));

        click(row.findViewById(R.id.iv_thumb));
        // Later steps read rows(rv).get(0) again rather than reusing row, because the list may
        // rebind its child views once the like's answer is handled.
        waitUntil(() -> "1".equals(text(rows(rv).get(0), R.id.tv_thumb)));
        assertEquals("点赞成功", toast());
        assertEquals(R.drawable.icon_thumb_red, image(rows(rv).get(0), R.id.iv_thumb));
        click(rows(rv).get(0).findViewById(R.id.iv_thumb));
        // A second tap on the same thumb takes the like back: the count goes from 1 to 0 and the
        // icon returns to icon_thumb.
        waitUntil(() -> "0".equals(text(rows(rv).get(0), R.id.tv_thumb)));
        assertEquals(R.drawable.icon_thumb, image(rows(rv).get(0), R.id.iv_thumb));

        click(rows(rv).get(0).findViewById(R.id.iv_share));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).endsWith("点点圈"));
        // Row 1 is the older post, "第一帖". The detail intent carries the post text in "content" and
        // the row's index, 1, in "position".
        click(rows(rv).get(1));
        Intent detail = nextStarted(home);
        assertEquals(MomentsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("content").contains("第一帖"));
        assertEquals(1, detail.getIntExtra("position", -1));

        click(home.findViewById(R.id.tv_concern));
        Intent info = nextStarted(home);
        assertEquals(MomentsInfoActivity.class.getName(), info.getComponent().getClassName());
        // type 1 is the same value myMomentsShowsStatisticsPostsAndLists passes to open the
        // signed-in user's own page.
        assertEquals(1, info.getIntExtra("type", 0));
        click(home.findViewById(R.id.iv_new_post));
        assertEquals(BBSEditorActivity.class.getName(), started(home));
    }

    /** The comment or reply text in the detail's list that shows the text. */
    private static View comment(MomentsDetailActivity detail, String text) {
        // Checks the tv_content and tv_comment_content ids in every laid-out row and returns the
        // first TextView whose whole text equals text, or null. send polls on this result.
        for (View row : rows(detail.findViewById(R.id.expandlist))) {
            for (int id : new int[]{R.id.tv_content, R.id.tv_comment_content}) {
                View view = row.findViewById(id);
                if (view != null && text.equals(((TextView) view).getText().toString())) {
                    return view;
                }
            }
        }
        return null;
    }

    private static void send(final MomentsDetailActivity detail, String text, final String shown) throws Exception {
        ((FixedEditText) detail.findViewById(R.id.et_comment)).setText(text);
        click(detail.findViewById(R.id.tv_send));
        // shown can differ from text: a reply to a reply is displayed with its "回复 name:" prefix,
        // so callers pass the expected display text separately.
        waitUntil(() -> comment(detail, shown) != null);
    }

    private static MomentsDetailActivity openFirstPost(MomentsHomeActivity home) throws Exception {
        // The click only records an intent. The detail is started from that intent, and the wait
        // on the expandable adapter means the post and its comments have loaded.
        click(rows(home.findViewById(R.id.btn_edit_address)).get(0));
        final MomentsDetailActivity detail = start(MomentsDetailActivity.class, nextStarted(home));
        waitUntil(() -> ((ExpandableListView) detail.findViewById(R.id.expandlist)).getExpandableListAdapter() != null);
        return detail;
    }

    private static String input(MomentsDetailActivity detail) {
        FixedEditText input = detail.findViewById(R.id.et_comment);
        // Joins the fixed prefix, the hint and the typed text with "|" so one assertion covers all
        // three. A null part prints as "null"; for example, "回复 name:|null|" means a prefix has
        // replaced the hint.
        return input.getFixedText() + "|" + input.getHint() + "|" + input.getText();
    }

    /** A post's comments and replies, a like, an empty comment; back returns the counts. */
    @Test
    public void detailCommentsRepliesLikesAndReturnsCounts() throws Exception {
        AccountModule.User me = signIn();
        long bbsId = follow().post(authorFollowedBy(me).userId, "讨论一下");
        MomentsHomeActivity home = followedTab(1);
        final MomentsDetailActivity detail = openFirstPost(home);
        assertEquals("讨论一下", text(detail.getWindow().getDecorView(), R.id.tv_content));
        // The screen shows the signed-in user, who writes every comment in this test, under this
        // masked mobile.
        String name = masked(me.mobile);

        send(detail, "说得好", "说得好");
        click(comment(detail, "说得好"));
        // Tapping a top-level comment offers the reply target only as a hint: there is no fixed
        // prefix and the text is empty.
        assertEquals("|回复 " + name + ":|", input(detail));
        send(detail, "谢谢", "谢谢");
        click(comment(detail, "谢谢"));
        // Tapping a reply instead puts "回复 name:" into the fixed prefix and clears the hint. The
        // prefix then becomes part of what is sent, as the third thread entry shows.
        assertEquals("回复 " + name + ":|null|", input(detail));
        send(detail, "不客气", "回复 " + name + ":不客气");
        assertEquals(Arrays.asList("说得好", name + ": 谢谢", name + ": 回复 " + name + ":不客气"),
                follow().thread(bbsId));

        ((FixedEditText) detail.findViewById(R.id.et_comment)).setText("   ");
        // A text of three spaces is sent. The later checks show it neither reaches the server nor
        // clears the field.
        click(detail.findViewById(R.id.tv_send));
        click(detail.findViewById(R.id.iv_thumb));
        waitUntil(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.tv_thumb)));
        // the like is followed by a reload of the post, whose answer carries the like's state
        waitUntil(() -> ((org.json.JSONObject) org.robolectric.util.ReflectionHelpers.getField(detail, "json"))
                .optJSONObject("data") != null);
        assertEquals("   ", ((FixedEditText) detail.findViewById(R.id.et_comment)).getText().toString());
        // The second entry of counts() stays at 3, the three comments sent above, so the blank
        // text was never posted.
        assertEquals(3, follow().counts(bbsId)[1]);

        click(detail.findViewById(R.id.iv_back));
        // Back finishes the detail with result code 1. Once that result is handed to the home
        // screen, its row shows the detail's like count 1, comment count 3 and the red thumb.
        assertEquals(1, shadowOf(detail).getResultCode());
        shadowOf(home).callOnActivityResult(1, 1, shadowOf(detail).getResultIntent());
        View row = rows(home.findViewById(R.id.btn_edit_address)).get(0);
        assertEquals("1", text(row, R.id.tv_thumb));
        assertEquals("3", text(row, R.id.tv_comment));
        assertEquals(R.drawable.icon_thumb_red, image(row, R.id.iv_thumb));
    }

    /** The editor refuses an empty post, tells when sending fails; a sent one shows first under "new". */
    @Test
    public void editorRefusesEmptyAndShowsPostUnderNew() throws Exception {
        signIn();
        final MomentsHomeActivity home = start(MomentsHomeActivity.class);
        final RecyclerView rv = home.findViewById(R.id.btn_edit_address);
        waitUntil(() -> rv.getAdapter() != null);
        click(home.findViewById(R.id.iv_new_post));
        final BBSEditorActivity editor = start(BBSEditorActivity.class, nextStarted(home));
        // et_receiver_name serves as the editor's send button here. With nothing typed, it only
        // shows a toast and the editor stays open.
        click(editor.findViewById(R.id.et_receiver_name));
        assertEquals("发帖内容不能为空", toast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.tv_name)).setText("今天赚了一点");
        // Offline, the user is told and the loading ends; the text stays for another try.
        server().route("bbs.example/adgox/ddq/api/v1/article/addArticle",
                ex -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        // The finally block registers the follow module on the server again, even if the failure
        // toast never appears, so later requests to addArticle are handled by the module.
        try {
            click(editor.findViewById(R.id.et_receiver_name));
            waitUntil(() -> "发帖失败，请重试".equals(toast()));
        } finally {
            follow().register(server());
        }
        // After the failure the loading dialog is closed and the editor stays open, so the same
        // text can be sent again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
        // This tap goes through the re-registered module and succeeds. The editor finishes with
        // result code 2, which is then passed to the home screen.
        click(editor.findViewById(R.id.et_receiver_name));
        waitUntil(editor::isFinishing);
        assertEquals("发帖成功", toast());
        assertEquals(2, shadowOf(editor).getResultCode());
        shadowOf(home).callOnActivityResult(2, 2, shadowOf(editor).getResultIntent());
        waitUntil(() -> rv.getAdapter().getItemCount() > 0 && "今天赚了一点".equals(text(rows(rv).get(0), R.id.tv_content)));
    }

    /** My moments with its statistics and posts, and the follow and fans lists it opens. */
    @Test
    public void myMomentsShowsStatisticsPostsAndLists() throws Exception {
        AccountModule.User me = signIn();
        // Two own posts, one followed author and one fan give the counts 2, 1 and 1 checked below.
        // follow(a, b) takes the follower's id first.
        follow().post(me.userId, "我的第一帖");
        follow().post(me.userId, "我的第二帖");
        authorFollowedBy(me);
        follow().follow(accounts().createUser(newMobile(), "abc12345").userId, me.userId);

        // type 1 opens the signed-in user's own page. That page hides the follow button and lists
        // only the user's posts, newest first.
        final MomentsInfoActivity info = start(MomentsInfoActivity.class, new Intent().putExtra("type", 1));
        final RecyclerView rv = info.findViewById(R.id.rv);
        waitUntil(() -> shows(rv, 2));
        View root = info.getWindow().getDecorView();
        assertEquals("我的点点圈", text(root, R.id.tv_banner_title));
        assertEquals("2", text(root, R.id.tv_topicnum));
        assertEquals("1", text(root, R.id.tv_follownum));
        assertEquals("1", text(root, R.id.tv_fansnum));
        assertEquals(View.GONE, root.findViewById(R.id.tv_follow).getVisibility());
        assertEquals("我的第二帖", text(rows(rv).get(0), R.id.tv_content));

        click(rows(rv).get(1));
        Intent detail = nextStarted(info);
        assertEquals(MomentsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A post opened from this page carries fromType 2.
        assertEquals(2, detail.getIntExtra("fromType", 0));
        click(root.findViewById(R.id.ll_follow));
        Intent follows = nextStarted(info);
        assertEquals(FollowAndFansListActivity.class.getName(), follows.getComponent().getClassName());
        // The follow list is opened with queryType 1. The fans list is opened with queryType 2
        // together with the page owner's userId.
        assertEquals(1, follows.getIntExtra("queryType", 0));
        click(root.findViewById(R.id.ll_fans));
        Intent fans = nextStarted(info);
        assertEquals(2, fans.getIntExtra("queryType", 0));
        assertEquals(me.userId, fans.getLongExtra("userId", 0));
        // Starting the fans list from the captured intent checks that it opens with those extras.
        start(FollowAndFansListActivity.class, fans);
    }

    /** A post's author opens the author's moments with only their posts; 关注 follows once, not twice. */
    @Test
    public void authorPageShowsTheirPostsAndFollows() throws Exception {
        AccountModule.User me = signIn();
        AccountModule.User author = accounts().createUser(newMobile(), "abc12345");
        follow().post(author.userId, "作者的旧帖");
        // This post by a third user falls between the author's two posts in time. The author's
        // page must still show exactly two rows, both the author's.
        follow().post(accounts().createUser(newMobile(), "abc12345").userId, "别人的帖子");
        follow().post(author.userId, "作者的新帖");
        final MomentsHomeActivity home = start(MomentsHomeActivity.class);
        final RecyclerView list = home.findViewById(R.id.btn_edit_address);
        waitUntil(() -> list.getAdapter() != null);
        click(home.findViewById(R.id.tv_new));
        // The new tab lists the author's newer post first, so openFirstPost opens it.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && "作者的新帖".equals(text(rows(list).get(0), R.id.tv_content)));
        MomentsDetailActivity detail = openFirstPost(home);
        click(detail.findViewById(R.id.iv_avatar));
        Intent page = nextStarted(detail);
        assertEquals(MomentsInfoActivity.class.getName(), page.getComponent().getClassName());
        final MomentsInfoActivity info = start(MomentsInfoActivity.class, page);
        final RecyclerView rv = info.findViewById(R.id.rv);
        waitUntil(() -> shows(rv, 2));
        View root = info.getWindow().getDecorView();
        assertEquals(masked(author.mobile) + "的点点圈", text(root, R.id.tv_banner_title));
        assertEquals("作者的新帖", text(rows(rv).get(0), R.id.tv_content));
        assertEquals("作者的旧帖", text(rows(rv).get(1), R.id.tv_content));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_follow).getVisibility());

        click(root.findViewById(R.id.tv_follow));
        waitUntil(() -> "关注成功".equals(toast()));
        // The server now records the signed-in user as a follower of the author; the follower's id
        // comes first.
        assertTrue(follow().follows(me.userId, author.userId));
        click(root.findViewById(R.id.tv_follow));
        // A second tap reports the existing follow, naming the author by masked mobile, instead of
        // following again.
        waitUntil(() -> ("已关注" + masked(author.mobile)).equals(toast()));
    }

    /** Rule: a like counts everyone's likes; the detail's thumb (no state sent) toggles one's own. */
    @Test
    public void likeTogglingAndCounts() throws Exception {
        AccountModule.User me = signIn();
        long bbsId = follow().post(authorFollowedBy(me).userId, "点个赞");
        // Another user's like sets the count to 1 before the signed-in user acts. The thumb stays
        // plain because that like is not the signed-in user's.
        follow().like(bbsId, accounts().createUser(newMobile(), "abc12345").userId);
        MomentsHomeActivity home = followedTab(1);
        View row = rows(home.findViewById(R.id.btn_edit_address)).get(0);
        assertEquals("1", text(row, R.id.tv_thumb));
        assertEquals(R.drawable.icon_thumb, image(row, R.id.iv_thumb));

        final MomentsDetailActivity detail = openFirstPost(home);
        final View root = detail.getWindow().getDecorView();
        click(detail.findViewById(R.id.iv_thumb));
        // The signed-in user's like raises the count to 2 with a red thumb. Undoing it drops the
        // count back to 1, the other user's like, which the server count below confirms.
        waitUntil(() -> "2".equals(text(root, R.id.tv_thumb)) && image(root, R.id.iv_thumb) == R.drawable.icon_thumb_red);
        assertEquals("点赞成功", toast());
        click(detail.findViewById(R.id.iv_thumb));
        waitUntil(() -> "已取消点赞".equals(toast()));
        waitUntil(() -> "1".equals(text(root, R.id.tv_thumb)) && image(root, R.id.iv_thumb) == R.drawable.icon_thumb);
        assertEquals(1, follow().counts(bbsId)[0]);
    }

    /**
     * Rule: ten posts a page, one request for the next page however often the scroll state changes;
     * a short page ends the paging with a notice and no more requests. A like answered while the
     * page loads counts on its row.
     */
    @Test
    public void pagingEndsAfterShortPage() throws Exception {
        AccountModule.User me = signIn();
        AccountModule.User author = authorFollowedBy(me);
        // Twelve posts with ten per page: the first page shows 10, starting with the newest,
        // "帖子12". The second page returns the remaining 2, and since that is fewer than ten,
        // paging ends.
        for (int i = 1; i <= 12; i++) {
            follow().post(author.userId, "帖子" + i);
        }
        MomentsHomeActivity home = followedTab(10);
        final RecyclerView rv = home.findViewById(R.id.btn_edit_address);
        assertEquals("帖子12", text(rows(rv).get(0), R.id.tv_content));
        // before counts the list requests already made, so the later checks measure only the
        // requests the drags cause.
        final int before = requests("article/findArticleList");
        // performClick followed by answered, which never runs the main looper, leaves the like's
        // answer unhandled while the drag asks for the next page. The wait below then checks that
        // the first row still shows the like count 1 once both answers are handled.
        rows(rv).get(0).findViewById(R.id.iv_thumb).performClick();
        answered("dianzan/addDianzan", 1);
        drag(rv);
        answered("article/findArticleList", before + 1);
        waitUntil(() -> shows(rv, 12) && "1".equals(text(rows(rv).get(0), R.id.tv_thumb)));
        assertEquals(before + 1, requests("article/findArticleList"));
        assertEquals("帖子1", text(rows(rv).get(11), R.id.tv_content));
        // This drag comes after the short page. It shows the notice "没有更多数据了" without a request,
        // and a further drag plus a full idle of the main looper leave the count at before + 1 and
        // the list at 12.
        drag(rv);
        assertEquals("没有更多数据了", toast());
        drag(rv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, requests("article/findArticleList"));
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    /** Waits, without letting the screen handle anything, until the stand-in has answered that many requests. */
    private static void answered(String end, int count) throws Exception {
        // Only polls the server's request count every 10 ms; no main-looper work runs here. There
        // is no timeout, so a request that never arrives keeps the loop going.
        while (requests(end) < count) {
            Thread.sleep(10);
        }
        // The extra half second after the count is reached gives the server's answer time to
        // arrive before the caller continues.
        Thread.sleep(500);
    }

    /** Rule: a reply goes to the tapped comment; after it, or after a tap on the post, a comment is top-level. */
    @Test
    public void replyTargetsResetToTopLevel() throws Exception {
        AccountModule.User me = signIn();
        long bbsId = follow().post(authorFollowedBy(me).userId, "回复规则");
        final MomentsDetailActivity detail = openFirstPost(followedTab(1));
        String name = masked(me.mobile);
        send(detail, "一楼", "一楼");
        send(detail, "二楼", "二楼");
        click(comment(detail, "二楼"));
        // "回二楼" replies to the top-level "二楼" and is shown without a prefix. The thread stores it
        // as "name: 回二楼".
        send(detail, "回二楼", "回二楼");
        // "三楼", sent right after the reply, is stored as a top-level comment, so the reply target
        // ends with the reply.
        send(detail, "三楼", "三楼");
        click(comment(detail, "一楼"));
        // Tapping the post's text after choosing "一楼" drops that target. The field then shows no
        // prefix and the default hint "输入内容".
        click(detail.findViewById(R.id.tv_content));
        assertEquals("|输入内容|", input(detail));
        send(detail, "四楼", "四楼");
        assertEquals(Arrays.asList("一楼", "二楼", name + ": 回二楼", "三楼", "四楼"), follow().thread(bbsId));
    }

    private static AccountModule.User authorFollowedBy(AccountModule.User me) {
        // Creates a fresh user and makes me follow it, so this user's posts appear in me's
        // followed tab.
        AccountModule.User author = accounts().createUser(newMobile(), "abc12345");
        follow().follow(me.userId, author.userId);
        return author;
    }
}
