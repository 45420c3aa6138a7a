// Stand-in server calls: posts of the three feeds, likes, comments and replies, articles, new posts.
package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class Posts {
    static final int PAGE = 10;

    /** A post; type is its feed (7 新人报道, 2 晒颜场, 0 恋爱攻略); nicktype 1 hides the author. */
    static class Post {
        long id, uid;
        int type, good, nicktype;
        String title = "", content = "", addTime;
        List<String> imgs = new ArrayList<>();
        List<Note> comments = new ArrayList<>();
        Set<Long> likes = new HashSet<>();
    }

    /** A comment on a post, or a reply (to: the user answered) under a comment. */
    static class Note {
        long id, uid, to;
        String content, addTime;
        List<Note> replies = new ArrayList<>();
    }

    static class Data {
        /** The feed a post sent with another titleid goes to (the circle's own id). */
        Map<String, Integer> postTo;
        List<Post> posts;
    }

    static void install(final StandInServer s) throws IOException {
        final Data data = StandInServer.GSON.fromJson(new InputStreamReader(
                Posts.class.getResourceAsStream("wuwu.json"), StandardCharsets.UTF_8), Data.class);
        final List<Post> posts = data.posts;
        final long[] ids = {0};
        for (Post p : posts) {
            p.id = ++ids[0];
            for (int n = 0; n < p.imgs.size(); n++) {
                p.imgs.set(n, picture(s, p.imgs.get(n)));
            }
            for (Note c : p.comments) {
                c.id = ++ids[0];
            }
        }
        s.on("/api/1/user/dynamic", r -> {
            Person me = r.me();
            List<Post> feed = new ArrayList<>();
            for (Post p : posts) {
                if (p.type == r.intParam("type", 0)) {
                    feed.add(p);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Post p : page(feed, r.intParam("page", 1))) {
                out.add(json(s, p, me));
            }
            return s.ok(out);
        });
        // a user likes a post once; a second like is refused
        s.on("/ugclike", r -> {
            Person me = r.needMe();
            Post p = post(posts, r.longParam("ugcid", 0));
            if (!p.likes.add(me.id)) {
                throw new StandInServer.Status(409);
            }
            return s.ok(p.good + p.likes.size());
        });
        s.on("/findwuwucomment", r -> {
            List<Object> out = new ArrayList<>();
            for (Note c : page(post(posts, r.longParam("id", 0)).comments, r.intParam("page", 1))) {
                out.add(comment(s, c));
            }
            return s.ok(out);
        });
        s.on("/savewuwucomment", r -> {
            Person me = r.needMe();
            return s.ok(add(post(posts, r.longParam("id", 0)).comments, me, 0, r.param("comment"), ids).id);
        });
        s.on("/findcommentcomment", r -> {
            List<Object> out = new ArrayList<>();
            for (Note n : page(note(posts, r.longParam("id", 0)).replies, r.intParam("page", 1))) {
                out.add(reply(s, n));
            }
            return s.ok(out);
        });
        // commentid 0: a comment on the post itself, else a reply under that comment to touid
        s.on("/savecommentcomment", r -> {
            Person me = r.needMe();
            long cid = r.longParam("commentid", 0);
            List<Note> to = cid == 0 ? post(posts, r.longParam("id", 0)).comments : note(posts, cid).replies;
            return s.ok(add(to, me, r.longParam("touid", 0), r.param("comment"), ids).id);
        });
        s.on("/api/1/article/", r -> {
            Post p;
            try {
                p = post(posts, Long.parseLong(r.path.substring(r.path.lastIndexOf('/') + 1)));
            } catch (NumberFormatException e) {
                throw new StandInServer.Status(404);
            }
            StringBuilder html = new StringBuilder("<html><body><h3>" + p.title + "</h3>" + p.content);
            for (String img : p.imgs) {
                html.append("<img src=\"").append(img).append("\" width=\"100%\"/>");
            }
            return new StandInServer.Raw("text/html; charset=utf-8",
                    html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        // data 0: nothing to post; pictures come as file parts p0..pn and are served from the file store
        s.on("/getPostTieListSuccess", r -> {
            Person me = r.needMe();
            if (r.param("content").trim().isEmpty() && r.files.isEmpty()) {
                return s.ok(0);
            }
            Post p = new Post();
            p.id = ++ids[0];
            p.uid = me.id;
            p.nicktype = r.intParam("nicktype", 0);
            Integer to = data.postTo.get(r.param("titleid"));
            p.type = to != null ? to : r.intParam("titleid", 0);
            p.content = r.param("content");
            p.addTime = now();
            for (StandInServer.Part f : r.files.values()) {
                p.imgs.add(s.putFile(f.filename, f.bytes));
            }
            posts.add(0, p);
            return s.ok(1);
        });
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(Math.max(page - 1, 0) * PAGE, all.size());
        return all.subList(from, Math.min(from + PAGE, all.size()));
    }

    private static Post post(List<Post> posts, long id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        throw new StandInServer.Status(404);
    }

    private static Note note(List<Post> posts, long id) {
        for (Post p : posts) {
            for (Note c : p.comments) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        throw new StandInServer.Status(404);
    }

    private static Note add(List<Note> list, Person me, long to, String text, long[] ids) {
        if (text.trim().isEmpty()) {
            throw new StandInServer.Status(400);
        }
        Note n = new Note();
        n.id = ++ids[0];
        n.uid = me.id;
        n.to = to;
        n.content = text;
        n.addTime = now();
        list.add(n);
        return n;
    }

    private static Map<String, Object> json(StandInServer s, Post p, Person me) {
        Person a = s.user(p.uid);
        boolean shown = p.nicktype != 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("uid", shown ? a.id : 0);
        m.put("nickName", shown ? a.nickname : "匿名");
        m.put("iconUrl", shown ? a.icon : "");
        m.put("age", a.age);
        m.put("sex", a.sex);
        m.put("title", p.title);
        m.put("content", p.content);
        m.put("imgs", p.imgs);
        m.put("addTime", p.addTime);
        m.put("goodCount", p.good + p.likes.size());
        m.put("commentCount", p.comments.size());
        m.put("like", me != null && p.likes.contains(me.id));
        List<Object> comments = new ArrayList<>();
        for (Note c : p.comments) {
            comments.add(comment(s, c));
        }
        m.put("commentList", comments);
        return m;
    }

    private static Map<String, Object> comment(StandInServer s, Note c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("uid", c.uid);
        m.put("nickName", nick(s, c.uid));
        m.put("content", c.content);
        m.put("addTime", c.addTime);
        m.put("headIcon", s.user(c.uid) == null ? "" : s.user(c.uid).icon);
        List<Object> replies = new ArrayList<>();
        for (Note n : c.replies) {
            replies.add(reply(s, n));
        }
        m.put("commentInfoList", replies);
        return m;
    }

    private static Map<String, Object> reply(StandInServer s, Note n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("senderId", n.uid);
        m.put("toUid", n.to);
        m.put("senderNickName", nick(s, n.uid));
        m.put("toNickName", nick(s, n.to));
        m.put("comment", n.content);
        return m;
    }

    private static String nick(StandInServer s, long uid) {
        Person u = s.user(uid);
        return u == null ? "" : u.nickname;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A plain picture for a seed post's image name (a query after the name stays on the URL). */
    private static String picture(StandInServer s, String name) throws IOException {
        int q = name.indexOf('?');
        String file = q < 0 ? name : name.substring(0, q);
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((file.hashCode() & 0xff) / 255f, 0.4f, 0.95f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillOval(110, 70, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return s.putFile(file, out.toByteArray()) + (q < 0 ? "" : name.substring(q));
    }
}
