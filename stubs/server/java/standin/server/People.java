// Stand-in server calls: people lists, profiles and visits, nearby, visitors, people square, greet list.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class People {
    static final int PAGE = 6;
    /** The purposes of quick sign-up, by the index the app sends. */
    static final String[] PURPOSES = {"未知", "结婚", "找对象", "交朋友", "求安慰", "寻刺激", "觅温暖", "聊天打发时间", "随便逛逛"};
    /** Builds ("channel:version") that run in clean mode: /api/1/sys/status answers 1 and the app hides the courses. */
    static final Set<String> CLEAN_BUILDS = new HashSet<>();

    static void install(final StandInServer s) {
        s.badges.put("find", u -> visitors(s, u, u.visitorsSeen).size());
        // type 1 推荐, 2 同城, 3 情感陪护, 4 神秘嘉宾; people of the other sex
        s.on("/jy/users", r -> {
            Person me = r.needMe();
            int type = r.intParam("type", 1);
            return s.ok(beans(s, page(people(s, me, u -> type == 1 || type == 2 && sameCity(me, u) || u.kind == type),
                    r.intParam("page", 1))));
        });
        // who looked at me, newest first; looking at the list reads them
        s.on("/jy/find", r -> {
            Person me = r.needMe();
            me.visitorsSeen = System.currentTimeMillis();
            return s.ok(beans(s, new ArrayList<>(visitors(s, me, 0).keySet())));
        });
        s.on("/jy/finduserinfo", r -> {
            Person u = s.user(r.longParam("uid", 0));
            if (u == null) {
                throw new StandInServer.Status(404);
            }
            return s.ok(bean(s, u));
        });
        s.on("/resource/v2/noteservice/userino", r -> {
            Person me = r.needMe("uid");
            Person other = s.user(r.longParam("otheruid", 0));
            if (other == null || other == me) {
                return s.ok(0);
            }
            s.visits.add(new long[]{me.id, other.id, System.currentTimeMillis()});
            return s.ok(1);
        });
        // 1: I have greeted the user already
        s.on("/resource/v2/msgservice/cancall", r -> s.ok(greeted(s, r.needMe("sendid"), r.longParam("recevid", 0)) ? 1 : 0));
        // people in my city, last seen first
        s.on("/jy/nearby", r -> {
            Person me = r.needMe();
            List<Person> near = people(s, me, u -> sameCity(me, u));
            near.sort(Comparator.comparingLong((Person u) -> -u.lastSeen));
            List<Object> out = new ArrayList<>();
            for (Person u : page(near, r.intParam("page", 1))) {
                out.add(u.json());
            }
            return s.ok(out);
        });
        s.on("/resource/v2/userservice/visitor", r -> {
            Person me = r.needMe("uid");
            me.visitorsSeen = System.currentTimeMillis();
            Map<Person, Long> seen = visitors(s, me, 0);
            List<Object> out = new ArrayList<>();
            for (Person u : page(new ArrayList<>(seen.keySet()), r.intParam("page", 1))) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("uid", u.id);
                v.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seen.get(u))));
                v.put("user", u.json());
                out.add(v);
            }
            return s.ok(out);
        });
        s.on("/resource/v2/videoservice/videouser", r -> {
            Person me = r.needMe("uid");
            List<Object> out = new ArrayList<>();
            for (Person u : page(people(s, me, u -> true), r.intParam("page", 1))) {
                int seconds = 0;
                for (StandInServer.Call c : s.calls) {
                    seconds += c.type == 2 && (c.from == u.id || c.to == u.id) ? c.seconds : 0;
                }
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("uid", u.id);
                b.put("nickName", u.nickname);
                b.put("icon", u.icon);
                b.put("img", photos(u).get(0));
                b.put("desc", u.desc);
                b.put("videoTime", seconds / 60 + "分钟");
                b.put("canVideo", status(s, u) == 0 ? 1 : 0);
                b.put("sex", u.sex);
                b.put("age", u.age);
                b.put("region", u.city);
                b.put("label", u.label);
                b.put("like", u.like);
                out.add(b);
            }
            return s.ok(out);
        });
        // people of the other sex I have not greeted yet
        s.on("/api/1/user/staruser", r -> {
            Person me = r.needMe();
            List<Object> out = new ArrayList<>();
            for (Person u : page(people(s, me, u -> !greeted(s, me, u.id)), 1)) {
                out.add(u.json());
            }
            return s.ok(out);
        });
        s.on("/api/1/sys/status", r -> s.ok(CLEAN_BUILDS.contains(r.param("channel") + ":" + r.param("version")) ? 1 : 0));
    }

    /** Users of the other sex than me that the filter keeps, online ones first. */
    static List<Person> people(StandInServer s, Person me, Predicate<Person> keep) {
        List<Person> out = new ArrayList<>();
        for (Person u : s.users.values()) {
            if (u != me && u.sex != me.sex && keep.test(u)) {
                out.add(u);
            }
        }
        out.sort(Comparator.comparing((Person u) -> !u.online()));
        return out;
    }

    static boolean sameCity(Person me, Person u) {
        return !me.city.isEmpty() && me.city.equals(u.city);
    }

    static boolean greeted(StandInServer s, Person me, long to) {
        for (StandInServer.Message m : s.messages) {
            if (m.from == me.id && m.to == to) {
                return true;
            }
        }
        return false;
    }

    /** Who looked at the user after the given time, newest first, with the time of their last look. */
    static Map<Person, Long> visitors(StandInServer s, Person me, long after) {
        Map<Person, Long> out = new LinkedHashMap<>();
        for (int n = s.visits.size() - 1; n >= 0; n--) {
            long[] v = s.visits.get(n);
            if (v[1] == me.id && v[2] > after && s.user(v[0]) != null) {
                out.putIfAbsent(s.user(v[0]), v[2]);
            }
        }
        return out;
    }

    /** 0 online and free, 1 in a video call, 2 in a voice call, 3 offline. */
    static int status(StandInServer s, Person u) {
        StandInServer.Call c = Calls.open(s, u.id, 0);
        return c != null ? (c.type == 2 ? 1 : 2) : u.online() ? 0 : 3;
    }

    static List<String> photos(Person u) {
        return u.photos.isEmpty() ? Collections.singletonList(u.icon) : u.photos;
    }

    static <T> List<T> page(List<T> all, int n) {
        int from = Math.max(0, Math.min(all.size(), (n - 1) * PAGE));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static List<Object> beans(StandInServer s, List<Person> users) {
        List<Object> out = new ArrayList<>();
        for (Person u : users) {
            out.add(bean(s, u));
        }
        return out;
    }

    /** The user as PeopleMountainBean reads it: a list card and the whole profile. */
    static Map<String, Object> bean(StandInServer s, Person u) {
        List<Object> assess = new ArrayList<>();
        int stars = 0, good = 0;
        for (StandInServer.Comment c : s.comments) {
            Person from = s.user(c.from);
            if (c.to == u.id && from != null) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("ninkName", from.nickname);
                a.put("icon", from.icon);
                a.put("content", c.content);
                a.put("status", c.type);
                assess.add(a);
                stars += c.stars;
                good += c.stars >= 4 ? 1 : 0;
            }
        }
        // the questions the user answered (truth questions in chat)
        List<Object> qas = new ArrayList<>();
        for (StandInServer.Message m : s.messages) {
            if (m.from == u.id && m.replyTo > 0) {
                Map<String, Object> qa = new LinkedHashMap<>();
                qa.put("query", StandInServer.GSON.fromJson(s.messages.get((int) m.replyTo - 1).content, Map.class).get("question"));
                qa.put("answer", m.content);
                qas.add(qa);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("uid", u.id);
        b.put("nickName", u.nickname);
        b.put("icon", u.icon);
        b.put("img", photos(u).get(0));
        b.put("imglList", photos(u));
        b.put("qas", qas);
        b.put("mlistAssessBean", assess);
        b.put("showStar", assess.isEmpty() ? 0 : Math.round((float) stars / assess.size()));
        b.put("completingRate", assess.isEmpty() ? 0 : good * 100 / assess.size());
        b.put("descSign", u.desc);
        b.put("age", u.age);
        b.put("loveStatus", u.love);
        b.put("region", u.city);
        b.put("address", u.city);
        b.put("makeFriendsWant", PURPOSES[u.purpose < 0 || u.purpose >= PURPOSES.length ? 0 : u.purpose]);
        b.put("videoCost", Calls.PRICE + "金币/分钟");
        b.put("voiceCost", Calls.PRICE + "金币/分钟");
        b.put("label", u.label);
        b.put("like", u.like);
        // a big card shows two tags; a user with fewer is a tile
        b.put("mlistSign", u.label.size() >= 2 ? u.label.subList(0, 2) : null);
        b.put("type", u.label.size() >= 2 ? 0 : 1);
        b.put("status", status(s, u));
        return b;
    }
}
