// Stand-in server calls: random match, calls and their per-minute billing, ratings, gifts, PK stakes and games.
package standin.server;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Calls {
    /** Gold a minute of a call costs the caller (the callee gets it). */
    static final int PRICE = 10;
    /** An invite unanswered this long has ended (the caller's cancel tells the server nothing). */
    static final long RING_MS = 60 * 1000;
    /** Questions in a PK game. */
    static final int ROUNDS = 3;

    static class Gift {
        long id;
        int gold;
        String imgUrl = "";
        String giftName;
    }

    /** A PK game: its stake, the other player, its first question (a place in pkgame.json) and the score. */
    static class Room {
        Person other;
        int num, start, asked, my, others;
        long winUid;
    }

    /** A PK game's question; right is the place of its right answer. */
    static class Question {
        long id;
        String question;
        List<String> answer;
        int right;
    }

    static void install(final StandInServer s) {
        final Question[] questions = StandInServer.GSON.fromJson(new InputStreamReader(
                Calls.class.getResourceAsStream("pkgame.json"), StandardCharsets.UTF_8), Question[].class);
        // each user's PK game, and how many questions the user's games have taken so far
        final Map<Long, Room> rooms = new HashMap<>();
        final Map<Long, Integer> played = new HashMap<>();
        final Gift[] gifts = StandInServer.GSON.fromJson(new InputStreamReader(
                Calls.class.getResourceAsStream("gifts.json"), StandardCharsets.UTF_8), Gift[].class);
        // whom each user may rate now: set by /jy/cancomment and by the end of a call
        final Map<Long, Long> rates = new HashMap<>();
        s.on("/api/1/user/onlinenum", r -> {
            int n = 0;
            for (Person u : s.users.values()) {
                n += u.online() ? 1 : 0;
            }
            return s.ok(n);
        });
        // a free online user of the other sex, 0 if none; 2 / 3 when the caller cannot pay a minute
        s.on("/resource/v2/videoservice/searchvideo", r -> {
            Person me = r.needMe("uid");
            List<Person> free = new ArrayList<>();
            for (Person u : s.users.values()) {
                if (u.sex != me.sex && free(s, u)) {
                    free.add(u);
                }
            }
            int gate = gate(me);
            return s.ok(gate != 1 ? gate : free.isEmpty() ? 0L : free.get(s.random.nextInt(free.size())).id);
        });
        // the callee, or when it cannot answer (offline, in another call) another free user of its sex
        s.on("/api/1/user/videouser", r -> {
            Person me = r.me("mid");
            Person callee = s.user(r.longParam("uid", 0));
            StandInServer.Call c = callee == null ? null : open(s, callee.id, 0);
            if (callee != null && (!callee.online() || c != null && (me == null || c.from != me.id))) {
                for (Person u : s.users.values()) {
                    if (u != me && u.sex == callee.sex && free(s, u)) {
                        return s.ok(u.id);
                    }
                }
            }
            return s.ok(r.longParam("uid", 0));
        });
        // type 1 caller may call, 2 callee answers, 3 callee refuses, 4 either hangs up
        s.on("/resource/v2/callservice/call", r -> {
            Person me = r.needMe("uid");
            Person other = s.user(r.longParam("otheruid", 0));
            int type = r.intParam("type", 0);
            if (other == null) {
                return s.ok(6);
            }
            StandInServer.Call c = open(s, other.id, me.id);
            if (type == 1) {
                int busy = busy(s, me, other);
                if (busy == 1) {
                    s.call(me.id, other.id, 0, 0);
                }
                return s.ok(busy);
            }
            if (type == 4) {
                c = c != null ? c : open(s, me.id, other.id);
                if (c == null || c.answered == 0) {
                    return s.ok(0);
                }
                end(c);
                rates.put(me.id, other.id);
                rates.put(other.id, me.id);
                return s.ok(1);
            }
            if (c == null) {
                return s.ok(5);
            }
            if (type == 2 && c.answered == 0) {
                c.answered = System.currentTimeMillis();
            } else if (type == 3 && c.answered == 0) {
                end(c);
            }
            return s.ok(1);
        });
        s.on("/resource/v2/videoservice/launch", r -> {
            Person me = r.needMe("uid");
            Person other = s.user(r.longParam("otherid", 0));
            int busy = other == null ? 6 : busy(s, me, other);
            if (busy == 1) {
                s.call(me.id, other.id, r.intParam("type", 0), 0);
            }
            return s.ok(busy == 1 || busy == 4 ? busy : busy == 0 ? 4 : busy == 6 ? 5 : 3);
        });
        // the callee turns the invite down from the banner
        s.on("/jy/hangup", r -> {
            StandInServer.Call c = open(s, r.longParam("recuid", 0), r.needMe().id);
            if (c == null || c.answered > 0) {
                return s.ok(0);
            }
            end(c);
            return s.ok(1);
        });
        // both sides send it each minute; the caller's minute moves gold (3: it cannot pay, the call ends)
        s.on("/jy/perminute", r -> {
            Person me = r.needMe();
            long other = r.longParam("recuid", 0);
            StandInServer.Call c = open(s, me.id, other);
            if (c == null || c.answered == 0) {
                c = open(s, other, me.id);
                return s.ok(c != null && c.answered > 0 ? 2 : 0);
            }
            c.type = r.intParam("type", c.type);
            if (me.gold < PRICE) {
                end(c);
                return s.ok(3);
            }
            me.gold -= PRICE;
            s.user(other).gold += PRICE;
            return s.ok(1);
        });
        // 0 never talked, 1 may rate, 2 rated already
        s.on("/jy/cancomment", r -> {
            Person me = r.needMe();
            long other = r.longParam("uid", 0);
            int can = rated(s, me.id, other) ? 2 : talkType(s, me.id, other) < 0 ? 0 : 1;
            if (can == 1) {
                rates.put(me.id, other);
            }
            return s.ok(can);
        });
        s.on("/jy/discuss", r -> {
            Person me = r.needMe();
            Long other = rates.get(me.id);
            String reply = r.param("reply").trim();
            int star = r.intParam("star", 0);
            if (other == null || rated(s, me.id, other) || reply.isEmpty() || star < 1 || star > 5) {
                return s.ok(0);
            }
            s.comment(me.id, other, talkType(s, me.id, other), star, reply);
            return s.ok(1);
        });
        s.on("/api/1/gift/giftlist", r -> s.ok(gifts));
        s.on("/api/1/gift/givegift", r -> {
            Person me = r.needMe();
            Person to = s.user(r.longParam("touid", 0));
            for (Gift g : gifts) {
                if (g.id == r.longParam("giftid", 0) && to != null && to != me && me.gold >= g.gold) {
                    me.gold -= g.gold;
                    to.gold += g.gold;
                    s.message(me.id, to.id, 3, me.nickname + "送给你一个" + g.giftName);
                    return s.ok(1);
                }
            }
            return s.ok(0);
        });
        s.on("/balancenum", r -> s.ok(r.needMe().gold));
        // a stake of num gold against reuid (0: whoever the game finds): paid stakes need membership
        s.on("/jy/cananswer", r -> {
            Person me = r.needMe();
            int num = r.intParam("num", 0);
            long reuid = r.longParam("reuid", 0);
            Person other = s.user(reuid);
            if (reuid != 0 && (other == null || !other.online())) {
                return s.ok(6);
            }
            if (other != null && open(s, other.id, 0) != null) {
                return s.ok(4);
            }
            return s.ok(stake(me, num));
        });
        // a game of num gold against reuid (0: the user of the other sex seen last), under the stake's gate
        s.on("/createroom", r -> {
            Person me = r.needMe("uid");
            int num = r.intParam("num", 0);
            long reuid = r.longParam("reuid", 0);
            Room room = new Room();
            room.other = s.user(reuid);
            for (Person u : s.users.values()) {
                if (reuid == 0 && u.sex != me.sex && (room.other == null || u.lastSeen >= room.other.lastSeen)) {
                    room.other = u;
                }
            }
            if (room.other == null || stake(me, num) != 1) {
                return s.fail();
            }
            room.num = num;
            room.start = played.merge(me.id, ROUNDS, Integer::sum) - ROUNDS;
            rooms.put(me.id, room);
            return s.ok(1);
        });
        s.on("/getproblem", r -> {
            Room room = rooms.get(r.needMe("uid").id);
            if (room == null || room.asked == ROUNDS) {
                return s.fail();
            }
            Question q = questions[(room.start + room.asked) % questions.length];
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", q.id);
            bean.put("question", q.question);
            bean.put("answer", q.answer);
            return s.ok(bean);
        });
        // answerid: the place of my answer; the other player picks the place question id % answers.
        // After the last round the loser pays the winner the stake (what it has), none on a draw.
        s.on("/answer", r -> {
            Person me = r.needMe("uid");
            Room room = rooms.get(me.id);
            if (room == null) {
                return s.fail();
            }
            Question q = questions[(room.start + room.asked) % questions.length];
            if (room.asked < ROUNDS && q.id == r.longParam("questionid", 0)) {
                room.my += r.longParam("answerid", -1) == q.right ? 1 : 0;
                room.others += q.id % q.answer.size() == q.right ? 1 : 0;
                Person winner = room.my > room.others ? me : room.others > room.my ? room.other : null;
                if (++room.asked == ROUNDS && winner != null) {
                    Person loser = winner == me ? room.other : me;
                    int paid = Math.min(room.num, loser.gold);
                    loser.gold -= paid;
                    winner.gold += paid;
                    room.winUid = winner.id;
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("winUid", room.winUid);
            result.put("isFinish", room.asked == ROUNDS ? 1 : 0);
            result.put("myWinCount", room.my);
            result.put("otherWinCount", room.others);
            return s.ok(result);
        });
    }

    /** A PK stake of num gold: 1 allowed, 2 needs membership (any paid stake), 3 not enough gold. */
    static int stake(Person me, int num) {
        return num > 0 && !me.member ? 2 : num > me.gold ? 3 : 1;
    }

    /** 1 when me may call other; 6 offline, 4 other talking, 0 other ringing, 2 / 3 me cannot pay a minute. */
    static int busy(StandInServer s, Person me, Person other) {
        StandInServer.Call c = open(s, me.id, 0);
        if (c != null && c.answered == 0) {
            end(c); // a new call ends an invite of mine still ringing
        }
        c = open(s, other.id, 0);
        if (!other.online() || other == me) {
            return 6;
        }
        return c != null ? (c.answered > 0 ? 4 : 0) : gate(me);
    }

    static int gate(Person me) {
        return me.gold >= PRICE ? 1 : me.gold > 0 || me.member ? 3 : 2;
    }

    static boolean free(StandInServer s, Person u) {
        return u.online() && open(s, u.id, 0) == null;
    }

    /**
     * The call from a to b (b 0: any call of a, either way) that rings or goes on; one that rang
     * past RING_MS unanswered is ended first.
     */
    static StandInServer.Call open(StandInServer s, long a, long b) {
        for (StandInServer.Call c : s.calls) {
            if (c.end == 0 && c.answered == 0 && System.currentTimeMillis() - c.start > RING_MS) {
                c.end = c.start + RING_MS;
            }
            if (c.end == 0 && (b == 0 ? c.from == a || c.to == a : c.from == a && c.to == b)) {
                return c;
            }
        }
        return null;
    }

    static void end(StandInServer.Call c) {
        c.end = System.currentTimeMillis();
        c.seconds = c.answered == 0 ? 0 : (int) Math.max(1, (c.end - c.answered) / 1000);
    }

    /** The type of the last call a and b talked in (0 unknown), -1 if they never talked. */
    static int talkType(StandInServer s, long a, long b) {
        int type = -1;
        for (StandInServer.Call c : s.calls) {
            if ((c.answered > 0 || c.seconds > 0) && (c.from == a && c.to == b || c.from == b && c.to == a)) {
                type = c.type;
            }
        }
        return type;
    }

    static boolean rated(StandInServer s, long from, long to) {
        for (StandInServer.Comment c : s.comments) {
            if (c.from == from && c.to == to) {
                return true;
            }
        }
        return false;
    }
}
