package com.bramerel.me;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.message.MessageActivity;
import com.bramerel.ebec.user.messagefollow.MessageFollowFragment;
import com.bramerel.ebec.user.messagenotice.SystemMessageNoticeFragment;
import com.bramerel.ebec.user.systemmessage.MessageAdapter;
import com.bramerel.ebec.user.systemmessage.SystemMessageFragment;
import com.bramerel.stub.AccountModule;
import com.bramerel.widget.CommonRefreshLayout;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends MeTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the long literal makes the last
     * product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** System messages, follow messages and notices in three tabs; a pull reloads a tab. */
    @Test
    public void messageTabsListAndRefresh() throws Exception {
        AccountModule.User user = signIn();
        long now = System.currentTimeMillis();
        users().systemMessage(user.userId, now, "充值成功", "您已成功充值100元");
        users().followMessage(user.userId, now, "7", "1", "老王 买入 黄金 2手", null);
        users().notice("休市通知", "元旦休市一天");
        // Unread is asserted before the screen opens, so the later false comes from listing.
        assertTrue(users().hasUnread(user.userId));

        MessageActivity screen = start(MessageActivity.class);
        TabLayout tabs = screen.findViewById(R.id.layout_tablayout);
        assertEquals(3, tabs.getTabCount());
        // Tab index 1 is the system messages tab.
        assertEquals("系统消息", tabs.getTabAt(1).getText().toString());
        View system = fragment(screen, SystemMessageFragment.class).getView();
        View follow = fragment(screen, MessageFollowFragment.class).getView();
        View notices = fragment(screen, SystemMessageNoticeFragment.class).getView();
        // The three tabs load independently, so all three are polled in one condition.
        waitUntil(() -> shows(system, "您已成功充值100元") && shows(follow, "老王 买入 黄金 2手")
                && shows(notices, "元旦休市一天"));
        // Listed, they are read.
        assertFalse(users().hasUnread(user.userId));

        // This message is added after the first load, so it can only appear through the refresh.
        users().systemMessage(user.userId, System.currentTimeMillis(), "提现成功", "您的提现已到账");
        ((CommonRefreshLayout) system.findViewById(R.integer.refresh_layout)).autoRefresh();
        waitUntil(() -> shows(system, "您的提现已到账"));
    }

    /** Messages are grouped under a header per day; the group dates parse as local days. */
    @Test
    public void messageDatesGroupRowsByDay() throws Exception {
        AccountModule.User user = signIn();
        long now = System.currentTimeMillis();
        // A timestamp one day earlier falls on the previous calendar day, so it gets its own
        // header.
        users().systemMessage(user.userId, now - DAY, "昨日", "昨天的消息");
        users().systemMessage(user.userId, now, "今日", "今天的消息");
        MessageActivity screen = start(MessageActivity.class);
        SystemMessageFragment system = fragment(screen, SystemMessageFragment.class);
        RecyclerView list = system.getView().findViewById(R.id.recyclerview);
        // Today: the welcome message and one more; yesterday: one. Two headers, three rows.
        waitUntil(() -> ((MessageAdapter) list.getAdapter()).getDataCount() == 5);

        // GregorianCalendar months start at 0, so month 2 is the third month, matching the string;
        // the value is local midnight in the default time zone.
        long day = new GregorianCalendar(2024, 2, 5).getTimeInMillis();
        // The (long) cast makes the call resolve to assertEquals(long, long).
        assertEquals(day, (long) system.timeStrToMillis("2024-03-05"));
        // A string in another layout gives -1, and so does null.
        assertEquals(-1L, (long) system.timeStrToMillis("05/03/2024"));
        assertEquals(-1L, (long) system.timeStrToMillis(null));
        MessageFollowFragment follow = fragment(screen, MessageFollowFragment.class);
        // The follow fragment parses the same way and also returns -1 for an empty string.
        assertEquals(day, (long) follow.timeStrToMillis("2024-03-05"));
        assertEquals(-1L, (long) follow.timeStrToMillis(""));
    }
}
