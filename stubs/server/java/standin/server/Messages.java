// Stand-in server calls: conversations, chat pages and read state, the send gate, truth questions, call records, say-hi.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Messages {
    /** Gold a non-member pays for each chat message, truth question or answer. */
    static final int MSG_PRICE = 2;
    static final int PAGE = 10;
    static final List<String> TIPS = Arrays.asList("聊聊对方的兴趣爱好吧", "发起真心话，更快了解对方", "语音通话比文字更有温度");
    static final List<List<String>> GREETINGS = Arrays.asList(
            Arrays.asList("你好呀，很高兴认识你", "在吗？想和你聊聊", "看了你的资料，觉得很投缘"),
            Arrays.asList("你周末一般喜欢做什么？", "你喜欢什么样的电影？", "你最想去哪里旅行？"));
    static final String[][] QUESTIONS = {
            {"你理想的约会是什么样的？", "看电影", "逛街吃饭", "去旅行", "在家聊天"},
            {"你更看重对方的什么？", "性格", "外貌", "才华", "家庭"},
            {"你谈过几次恋爱？", "没有", "一次", "两三次", "很多次"}};

    static void install(final StandInServer s) {
        s.badges.put("msg", u -> {
            int n = 0;
            for (StandInServer.Message m : s.messages) {
                n += m.to == u.id && !m.read ? 1 : 0;
            }
            return n;
        });
        s.on("/jy/msglist", r -> {
            Person me = r.needMe();
            Map<Long, StandInServer.Message> last = new LinkedHashMap<>();
            Map<Long, Boolean> unread = new LinkedHashMap<>();
            for (int n = s.messages.size() - 1; n >= 0; n--) {
                StandInServer.Message m = s.messages.get(n);
                long other = m.from == me.id ? m.to : m.to == me.id ? m.from : 0;
                if (other != 0 && s.user(other) != null) {
                    last.putIfAbsent(other, m);
                    unread.merge(other, m.to == me.id && !m.read, Boolean::logicalOr);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            long lastVisit = 0;
            int visitors = 0;
            for (long[] v : s.visits) {
                if (v[1] == me.id) {
                    visitors++;
                    lastVisit = Math.max(lastVisit, v[2]);
                }
            }
            if (visitors > 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", 2);
                row.put("content", visitors + "人看过你");
                row.put("sendTime", time(lastVisit));
                row.put("recevStatus", lastVisit > me.visitorsSeen ? 0 : 1);
                rows.add(row);
            }
            for (Map.Entry<Long, StandInServer.Message> e : last.entrySet()) {
                Person other = s.user(e.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user", other.json());
                row.put("content", text(e.getValue()));
                row.put("sendTime", time(e.getValue().time));
                row.put("type", 0);
                row.put("recevStatus", unread.get(other.id) ? 0 : 1);
                row.put("normalState", other.online() ? 1 : 0);
                row.put("callState", callsBetween(s, me.id, other.id));
                rows.add(row);
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (Person u : s.users.values()) {
                if (u.id != me.id && u.sex != me.sex && !last.containsKey(u.id) && users.size() < PAGE) {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("uid", u.id);
                    b.put("nickName", u.nickname);
                    b.put("icon", u.icon);
                    b.put("status", u.online() ? 1 : 0);
                    users.add(b);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recommendUsers", users);
            data.put("msgs", page(rows, r.intParam("page", 1), false));
            return s.ok(data);
        });
        // page 1 = the newest messages; each page oldest first. Reading marks the partner's messages read.
        s.on("/jy/msg/detail", r -> {
            Person me = r.needMe();
            long other = r.longParam("senduid", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (StandInServer.Message m : s.messages) {
                if (m.from == me.id && m.to == other || m.from == other && m.to == me.id) {
                    m.read |= m.to == me.id;
                    Person from = s.user(m.from);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", m.from);
                    row.put("type", m.type);
                    row.put("content", m.content);
                    row.put("icon", from == null ? "" : from.icon);
                    row.put("sendTime", time(m.time));
                    rows.add(row);
                }
            }
            return s.ok(page(rows, r.intParam("page", 1), true));
        });
        // 0 no such receiver, 1 may send, 2 needs membership (no gold at all), 3 not enough gold
        s.on("/jy/chat", r -> s.ok(gate(s, r.needMe(), r.longParam("recuid", 0))));
        s.on("/jy/sendmsg", r -> {
            Person me = r.needMe();
            long to = r.longParam("receuid", 0);
            String content = r.param("content").trim();
            if (content.isEmpty() || !pay(s, me, to)) {
                return s.ok(0);
            }
            s.message(me.id, to, 0, content);
            return s.ok(1);
        });
        s.on("/api/1/msg/tips", r -> s.ok(TIPS));
        s.on("/resource/v2/searchservice/getuser", r -> {
            r.needMe("mid");
            Person u = s.user(r.longParam("uid", 0));
            return s.ok(u == null ? null : u.json());
        });
        // 4 I owe an answer, 5 my question is unanswered, 6 not enough gold, 1 asked
        s.on("/api/1/dmx/send", r -> {
            Person me = r.needMe();
            long to = r.longParam("uid", 0);
            if (s.user(to) == null || to == me.id) {
                return s.ok(0);
            }
            int asked = 0;
            for (StandInServer.Message q : s.messages) {
                if (q.type == 1 && (q.from == me.id && q.to == to || q.from == to && q.to == me.id)) {
                    asked++;
                    if (!answered(s, q)) {
                        return s.ok(q.from == me.id ? 5 : 4);
                    }
                }
            }
            if (!pay(s, me, to)) {
                return s.ok(6);
            }
            String[] q = QUESTIONS[asked % QUESTIONS.length];
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", s.messages.size() + 1);
            bean.put("question", q[0]);
            bean.put("answer", Arrays.asList(q).subList(1, q.length));
            s.message(me.id, to, 1, StandInServer.GSON.toJson(bean));
            return s.ok(1);
        });
        // 1 answered (the answer goes to the asker as a text), 3 not enough gold, 0 no such open question
        s.on("/api/1/dmx/answer", r -> {
            Person me = r.needMe();
            long qaid = r.longParam("qaid", 0);
            StandInServer.Message q = qaid > 0 && qaid <= s.messages.size() ? s.messages.get((int) qaid - 1) : null;
            if (q == null || q.type != 1 || q.to != me.id || q.from != r.longParam("uid", 0) || answered(s, q)
                    || r.param("content").trim().isEmpty()) {
                return s.ok(0);
            }
            if (!pay(s, me, q.from)) {
                return s.ok(3);
            }
            s.message(me.id, q.from, 0, r.param("content").trim()).replyTo = q.id;
            return s.ok(1);
        });
        s.on("/resource/v2/videoservice/callrecord", r -> {
            Person me = r.needMe("uid");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (StandInServer.Call c : s.calls) {
                Person other = s.user(c.from == me.id ? c.to : c.from);
                if ((c.from == me.id || c.to == me.id) && other != null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userId", other.id);
                    row.put("icon", other.icon);
                    row.put("nickName", other.nickname);
                    row.put("onStart", time(c.start));
                    row.put("longTime", c.seconds == 0 ? "未接通" : String.format("%02d:%02d", c.seconds / 60, c.seconds % 60));
                    row.put("isSendOrRecive", c.from == me.id ? 1 : 0);
                    rows.add(0, row);
                }
            }
            return s.ok(page(rows, r.intParam("page", 1), false));
        });
        s.on("/api/1/call/callcontent", r -> s.ok(GREETINGS.get(r.intParam("type", 1) == 2 ? 1 : 0)));
        // greetings are free: they open a conversation
        s.on("/api/1/call/callmsg", r -> {
            Person me = r.needMe();
            String content = r.param("content").trim();
            int sent = 0;
            for (Long uid : StandInServer.GSON.fromJson(r.param("uids"), Long[].class)) {
                if (s.user(uid) != null && uid != me.id && !content.isEmpty()) {
                    s.message(me.id, uid, 0, content);
                    sent++;
                }
            }
            return s.ok(sent);
        });
        s.on("/api/1/call/sendcard", r -> {
            Person me = r.needMe();
            long to = r.longParam("uid", 0);
            if (s.user(to) == null || to == me.id) {
                return s.ok(0);
            }
            s.message(me.id, to, 0, "我的名片：" + me.nickname + "，" + me.age + "岁，" + (me.sex == 1 ? "女" : "男"));
            return s.ok(1);
        });
    }

    static int gate(StandInServer s, Person me, long to) {
        if (s.user(to) == null || to == me.id) {
            return 0;
        }
        return me.member || me.gold >= MSG_PRICE ? 1 : me.gold > 0 ? 3 : 2;
    }

    /** Charges a non-member for one message; false when the gate does not let it through. */
    static boolean pay(StandInServer s, Person me, long to) {
        if (gate(s, me, to) != 1) {
            return false;
        }
        if (!me.member) {
            me.gold -= MSG_PRICE;
        }
        return true;
    }

    static boolean answered(StandInServer s, StandInServer.Message q) {
        for (StandInServer.Message m : s.messages) {
            if (m.replyTo == q.id) {
                return true;
            }
        }
        return false;
    }

    static int callsBetween(StandInServer s, long a, long b) {
        int n = 0;
        for (StandInServer.Call c : s.calls) {
            n += c.from == a && c.to == b || c.from == b && c.to == a ? 1 : 0;
        }
        return n > 0 ? 1 : 0;
    }

    /** A list row's text: a truth question shows its question. */
    static String text(StandInServer.Message m) {
        return m.type == 1 ? StandInServer.GSON.fromJson(m.content, Map.class).get("question").toString() : m.content;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Page n (from 1) of PAGE rows; fromEnd counts pages back from the list's end, keeping their order. */
    static <T> List<T> page(List<T> rows, int n, boolean fromEnd) {
        int size = rows.size();
        int from = fromEnd ? size - n * PAGE : (n - 1) * PAGE;
        int to = from + PAGE;
        from = Math.max(0, Math.min(size, from));
        to = Math.max(0, Math.min(size, to));
        return n < 1 ? Collections.<T>emptyList() : new ArrayList<>(rows.subList(from, to));
    }
}
