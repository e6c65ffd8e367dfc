/*
 * Part of the stand-in backend: follow relations, traders' profiles and the moments board.
 *
 * Follow ("跟学/跟买"): a user follows traders; the relation is seen from both sides (the traders I
 * follow, the users who follow me). A trader's profile and orders come from MarketModule.orders.
 * These calls come as JSON bodies from the app's own OkHttp clients (no session token); success
 * is code "SUCCESS".
 *
 * Moments: posts with likes, comments and replies to comments. Lists come ten to a page:
 * hot (most liked first), new (newest first), followed (posts of the traders the user follows) and
 * a user's own. Success is code "0"; "count" is the number of rows in the page. Following a user
 * from their moments page (关注) adds to the same follow relation.
 */
package com.bramerel.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

public final class FollowModule implements StubServer.Module {

    static final String FOLLOW = "follow-api.example/adgox/ddq/api/v1/";
    static final String API = "api.example/adgox/ddq/api/v1/";
    static final String BBS = "bbs.example/adgox/ddq/api/v1/";
    private static final int PAGE = 10;

    /** A reply to a comment. */
    private static final class Reply {
        int userId;
        String content;
    }

    private static final class Comment {
        long id;
        int userId;
        String content;
        long time;
        final List<Reply> replies = new ArrayList<>();
    }

    private static final class Post {
        long bbsId;
        int userId;
        String contents;
        long time;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();

        int commentCount() {
            int count = comments.size();
            for (Comment comment : comments) {
                count += comment.replies.size();
            }
            return count;
        }
    }

    /** Who follows whom: a follower's id -> the ids of the traders it follows. */
    private final Map<Integer, Set<Integer>> mFollowing = new LinkedHashMap<>();
    private final List<Post> mPosts = new ArrayList<>();
    private long mNextId = 1;
    private StubServer mServer;

    private interface Action {
        MockResponse run(Exchange ex);
    }

    /** Answers every request of a route under this module's lock. */
    private void route(String path, final Action action) {
        mServer.route(path, new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                synchronized (FollowModule.this) {
                    return action.run(ex);
                }
            }
        });
    }

    @Override
    public void register(StubServer server) {
        mServer = server;
        route(FOLLOW + "query/relationship/of/teach", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return relations(ex);
            }
        });
        Action toggle = new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return toggleFollow(ex);
            }
        };
        route(FOLLOW + "get/notget/teacher", toggle);
        route(API + "get/notget/teacher", toggle);
        route(API + "query/personal/ranking", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return profile(ex);
            }
        });
        route(API + "query/personal/orders", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return lastOrders(ex);
            }
        });
        route(API + "article/findArticleList", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return posts(ex);
            }
        });
        Action like = new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return like(ex);
            }
        };
        route(API + "dianzan/addDianzan", like);
        // the detail screen's address has a double slash
        route("bbs.example/adgox//ddq/api/v1/dianzan/addDianzan", like);
        route(BBS + "article/findArticleDetail", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return detail(ex);
            }
        });
        route(BBS + "comment/addComment", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return comment(ex);
            }
        });
        route(BBS + "comment/addParentChildComment", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return reply(ex);
            }
        });
        route(BBS + "article/addArticle", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return addPost(ex);
            }
        });
        route(API + "dataStatistic/findDataStatistic", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return statistics(ex);
            }
        });
        route(API + "attention/addAttention", new Action() {
            @Override
            public MockResponse run(Exchange ex) {
                return addAttention(ex);
            }
        });
    }

    // ---------------------------------------------------------------- state (also for seeding)

    /** Makes a user follow a trader. */
    public synchronized void follow(int userId, int traderId) {
        following(userId).add(traderId);
    }

    public synchronized boolean follows(int userId, int traderId) {
        return following(userId).contains(traderId);
    }

    private Set<Integer> following(int userId) {
        Set<Integer> set = mFollowing.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            mFollowing.put(userId, set);
        }
        return set;
    }

    private List<Integer> fans(int traderId) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> entry : mFollowing.entrySet()) {
            if (entry.getValue().contains(traderId)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    /** Adds a post by a user (as the editor does) and returns its id. */
    public synchronized long post(int userId, String contents) {
        Post post = new Post();
        post.bbsId = mNextId++;
        post.userId = userId;
        post.contents = contents;
        post.time = System.currentTimeMillis();
        mPosts.add(post);
        return post.bbsId;
    }

    /** Likes a post for a user (as a tap on the thumb does when not liked yet). */
    public synchronized void like(long bbsId, int userId) {
        post(bbsId).likes.add(userId);
    }

    /** {likes, comments with replies} of a post. */
    public synchronized int[] counts(long bbsId) {
        Post post = post(bbsId);
        return new int[]{post.likes.size(), post.commentCount()};
    }

    /** Each comment of a post with its replies: "content" then "<replier>: reply" lines. */
    public synchronized List<String> thread(long bbsId) {
        List<String> lines = new ArrayList<>();
        for (Comment comment : post(bbsId).comments) {
            lines.add(comment.content);
            for (Reply reply : comment.replies) {
                lines.add(name(user(reply.userId)) + ": " + reply.content);
            }
        }
        return lines;
    }

    private Post post(long bbsId) {
        for (Post post : mPosts) {
            if (post.bbsId == bbsId) {
                return post;
            }
        }
        return null;
    }

    private AccountModule.User user(int userId) {
        return mServer.module(AccountModule.class).userById(userId);
    }

    private AccountModule.User user(Exchange ex, String param) {
        return user(ex.intParam(param, 0));
    }

    /** The name others see: the user name, else the mobile with its middle hidden. */
    static String name(AccountModule.User user) {
        return user.userName != null ? user.userName : user.mobile.substring(0, 3) + "****" + user.mobile.substring(7);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(ms);
    }

    private static MockResponse moments(String code, String message, Map<String, Object> extra) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        if (extra != null) {
            body.putAll(extra);
        }
        return Exchange.json(body);
    }

    private static MockResponse momentsFail(String message) {
        return moments("1", message, null);
    }

    // ---------------------------------------------------------------- follow

    private Map<String, Object> person(AccountModule.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("followerId", String.valueOf(user.userId));
        row.put("userName", name(user));
        row.put("userPic", user.info().get("userPic"));
        return row;
    }

    /** type 1: the traders the user follows; type 2: the users who follow the user. */
    private MockResponse relations(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        if (user == null) {
            return Exchange.fail("USER_NOT_EXIST", "用户不存在");
        }
        List<Integer> ids = "2".equals(ex.param("type")) ? fans(user.userId) : new ArrayList<>(following(user.userId));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : ids) {
            AccountModule.User other = user(id);
            if (other != null) {
                rows.add(person(other));
            }
        }
        return Exchange.ok(rows);
    }

    /** type 1: follow the trader, or stop following; type 2: refuse a follower. */
    private MockResponse toggleFollow(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        AccountModule.User other = user(ex, "followerId");
        if (user == null || other == null) {
            return Exchange.fail("USER_NOT_EXIST", "用户不存在");
        }
        String message;
        if ("2".equals(ex.param("type"))) {
            if (!following(other.userId).remove(user.userId)) {
                return Exchange.fail("NOT_FOLLOWING", "TA没有跟买你");
            }
            message = "已拒绝" + name(other) + "跟买";
        } else if (user.userId == other.userId) {
            return Exchange.fail("FOLLOW_SELF", "不能跟学自己");
        } else if (following(user.userId).remove(other.userId)) {
            message = "已取消跟学" + name(other);
        } else {
            following(user.userId).add(other.userId);
            message = "跟学成功，" + name(other) + "的订单会推送给你";
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", message);
        return Exchange.envelope("SUCCESS", message, data);
    }

    /** The trader's profile, followers, profit totals and the last five closed orders (oldest first). */
    private MockResponse profile(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        AccountModule.User trader = user(ex, "followerId");
        if (user == null || trader == null) {
            return Exchange.fail("USER_NOT_EXIST", "用户不存在");
        }
        List<MarketModule.Order> closed = mServer.module(MarketModule.class).orders(trader.userId, true);
        double sum = 0, base = 0;
        for (MarketModule.Order order : closed) {
            sum += order.profit();
            base += WelfareModule.base(order);
        }
        List<Map<String, Object>> detail = new ArrayList<>();
        for (MarketModule.Order order : closed.subList(0, Math.min(5, closed.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("state", order.profit() > 0 ? 1 : 2);
            row.put("amount", Math.abs(order.profit()));
            detail.add(0, row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userName", name(trader));
        data.put("userPic", trader.info().get("userPic"));
        data.put("stdnum", String.valueOf(fans(trader.userId).size()));
        data.put("flg", following(user.userId).contains(trader.userId) ? "1" : "0");
        data.put("sumamount", WelfareModule.money(sum));
        data.put("amountrate", WelfareModule.money(base > 0 ? sum / base * 100 : 0));
        data.put("order_detail", detail);
        return Exchange.ok(data);
    }

    /** The trader's ten latest orders, newest first; open ones have isAuto "3" and no close. */
    private MockResponse lastOrders(Exchange ex) {
        AccountModule.User trader = user(ex, "followerId");
        if (trader == null) {
            return Exchange.fail("USER_NOT_EXIST", "用户不存在");
        }
        List<MarketModule.Order> orders = new ArrayList<>();
        for (MarketModule.Order order : mServer.module(MarketModule.class).orders) {
            if (order.userId == trader.userId) {
                orders.add(order);
            }
        }
        Collections.sort(orders, new Comparator<MarketModule.Order>() {
            @Override
            public int compare(MarketModule.Order a, MarketModule.Order b) {
                return Long.compare(b.addTime, a.addTime);
            }
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        for (MarketModule.Order order : orders.subList(0, Math.min(PAGE, orders.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("productName", order.product.name);
            // the app's direction codes: "1" bought down, "2" bought up
            row.put("buydirection", order.direction == 1 ? "2" : "1");
            row.put("buyprice", String.valueOf(order.buyPrice));
            row.put("addtime", time(order.addTime));
            row.put("fee", WelfareModule.money(order.fee));
            row.put("isJuan", order.couponId == null ? "未用" : "使用");
            row.put("toplimit", String.valueOf(order.topLimit));
            row.put("bottomlimit", String.valueOf(order.bottomLimit));
            if (order.closed) {
                row.put("isAuto", WelfareModule.closedByLimit(order) ? "0" : "1");
                row.put("plamount", WelfareModule.money(order.profit()));
                row.put("sellprice", String.valueOf(order.sellPrice));
                row.put("selltime", time(order.sellTime));
            } else {
                row.put("isAuto", "3");
            }
            rows.add(row);
        }
        return Exchange.ok(rows);
    }

    // ---------------------------------------------------------------- moments

    private Map<String, Object> json(Post post, int viewer) {
        AccountModule.User author = user(post.userId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("bbsId", post.bbsId);
        row.put("userId", post.userId);
        row.put("nickName", name(author));
        row.put("userAvatar", author.info().get("userPic"));
        row.put("contents", post.contents);
        row.put("createDate", time(post.time));
        row.put("clickCount", post.likes.size());
        row.put("commentCount", post.commentCount());
        row.put("state", post.likes.contains(viewer) ? "1" : "0");
        row.put("shareUrl", "https://bbs.example/adgox/ddq/share/" + post.bbsId + ".html");
        return row;
    }

    /** articleType 1 hot, 2 new, 3 the followed traders' posts, 4 the user's own; ten a page. */
    private MockResponse posts(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        if (user == null) {
            return momentsFail("用户不存在");
        }
        String type = ex.param("articleType");
        List<Post> list = new ArrayList<>();
        for (Post post : mPosts) {
            if ("3".equals(type) ? following(user.userId).contains(post.userId)
                    : !"4".equals(type) || post.userId == user.userId) {
                list.add(post);
            }
        }
        final boolean hot = "1".equals(type);
        Collections.sort(list, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                int byLikes = hot ? Integer.compare(b.likes.size(), a.likes.size()) : 0;
                return byLikes != 0 ? byLikes : Long.compare(b.bbsId, a.bbsId);
            }
        });
        int from = (Math.max(1, ex.intParam("pageNo", 1)) - 1) * PAGE;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post post : list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()))) {
            rows.add(json(post, user.userId));
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("count", rows.size());
        extra.put("data", rows);
        return moments("0", "成功", extra);
    }

    /** Likes the post, or takes the like back when the user has liked it; "state" is the new state. */
    private MockResponse like(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        Post post = post(ex.intParam("operationId", 0));
        if (user == null || post == null) {
            return momentsFail("帖子不存在");
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        if (post.likes.remove(user.userId)) {
            extra.put("state", "0");
            return moments("0", "已取消点赞", extra);
        }
        post.likes.add(user.userId);
        extra.put("state", "1");
        return moments("0", "点赞成功", extra);
    }

    private MockResponse detail(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        Post post = post(ex.intParam("bbsId", 0));
        if (user == null || post == null) {
            return momentsFail("帖子不存在");
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Comment comment : post.comments) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("parentId", comment.id);
            row.put("userId", comment.userId);
            row.put("nickName", name(user(comment.userId)));
            row.put("createDate", time(comment.time));
            row.put("content", comment.content);
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Reply reply : comment.replies) {
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("userId", reply.userId);
                child.put("nickName", name(user(reply.userId)));
                child.put("content", reply.content);
                replies.add(child);
            }
            row.put("childComment", replies);
            comments.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bbs", json(post, user.userId));
        data.put("comment", comments);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("data", data);
        return moments("0", "成功", extra);
    }

    private MockResponse comment(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        Post post = post(ex.intParam("bbsId", 0));
        String content = ex.param("content");
        if (user == null || post == null) {
            return momentsFail("帖子不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return momentsFail("评论内容不能为空");
        }
        Comment comment = new Comment();
        comment.id = mNextId++;
        comment.userId = user.userId;
        comment.content = content;
        comment.time = System.currentTimeMillis();
        post.comments.add(comment);
        return moments("0", "评论成功", null);
    }

    /** A reply to the comment "parentId" of the post, by the user "childId". */
    private MockResponse reply(Exchange ex) {
        AccountModule.User user = user(ex, "childId");
        Post post = post(ex.intParam("bbsId", 0));
        String content = ex.param("comment");
        Comment parent = null;
        if (post != null) {
            for (Comment comment : post.comments) {
                if (String.valueOf(comment.id).equals(ex.param("parentId"))) {
                    parent = comment;
                }
            }
        }
        if (user == null || parent == null) {
            return momentsFail("评论不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return momentsFail("回复内容不能为空");
        }
        Reply reply = new Reply();
        reply.userId = user.userId;
        reply.content = content;
        parent.replies.add(reply);
        return moments("0", "回复成功", null);
    }

    private MockResponse addPost(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        String contents = ex.param("contents");
        if (user == null) {
            return momentsFail("用户不存在");
        }
        if (contents == null || contents.trim().isEmpty()) {
            return momentsFail("发帖内容不能为空");
        }
        post(user.userId, contents);
        return moments("0", "发帖成功", null);
    }

    /** The user follows followerId (from that user's moments page); following twice is refused. */
    private MockResponse addAttention(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        AccountModule.User other = user(ex, "followerId");
        if (user == null || other == null) {
            return momentsFail("用户不存在");
        }
        if (!following(user.userId).add(other.userId)) {
            return momentsFail("已关注" + name(other));
        }
        return moments("0", "关注成功", null);
    }

    /** bbsSum: the user's posts; followerSum: the traders the user follows; userSum: its followers. */
    private MockResponse statistics(Exchange ex) {
        AccountModule.User user = user(ex, "userId");
        if (user == null) {
            return momentsFail("用户不存在");
        }
        int posts = 0;
        for (Post post : mPosts) {
            if (post.userId == user.userId) {
                posts++;
            }
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("bbsSum", posts);
        stats.put("followerSum", following(user.userId).size());
        stats.put("userSum", fans(user.userId).size());
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("data", Collections.singletonList(stats));
        return moments("0", "成功", extra);
    }
}
