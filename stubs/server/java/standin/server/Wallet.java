// Stand-in server calls: the Me tab's gold read, charge switches, earned balance and income logs, daily sign-in,
// the guide page.
package standin.server;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class Wallet {
    /** Earned gold turns into withdrawable yuan at this rate. */
    static final int GOLD_PER_YUAN = 10;
    static final int PAGE = 10;
    /** Per user: charge switches {chat, video}, 1 on. */
    private static final Map<Person, int[]> CHARGE = new WeakHashMap<>();
    /** Per user: when the balance was last read (later income counts in the wealth badge). */
    private static final Map<Person, Long> SEEN = new WeakHashMap<>();

    /** One earning: type 2 the minutes of a call answered, type 1 a gift received. */
    static class Income {
        long time;
        Person from;
        int type, gold;
        String what;
    }

    static void install(final StandInServer s) {
        final Calls.Gift[] gifts = StandInServer.GSON.fromJson(new InputStreamReader(
                Wallet.class.getResourceAsStream("gifts.json"), StandardCharsets.UTF_8), Calls.Gift[].class);
        // the gold; the Me tab also reads the membership text and the charge switches
        s.on("/api/1/user/gold", r -> {
            Person me = r.needMe();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gold", me.gold);
            data.put("service", me.member ? "高级会员" : "未开通会员");
            data.put("word", charge(me)[0]);
            data.put("video", charge(me)[1]);
            return s.ok(data);
        });
        // type 1 chat, 2 video; status 1 on, 0 off. 2: turning on needs membership
        s.on("/api/1/user/charge/set", r -> {
            Person me = r.needMe();
            int type = r.intParam("type", 0);
            int status = r.intParam("status", -1);
            if (type < 1 || type > 2 || status < 0 || status > 1) {
                return s.ok(0);
            }
            if (status == 1 && !me.member) {
                return s.ok(2);
            }
            charge(me)[type - 1] = status;
            return s.ok(1);
        });
        s.on("/jy/money", r -> {
            Person me = r.needMe();
            SEEN.put(me, System.currentTimeMillis());
            int gold = 0;
            for (Income i : income(s, gifts, me)) {
                gold += i.gold;
            }
            return s.ok(gold / (double) GOLD_PER_YUAN);
        });
        s.on("/jy/moneylog", r -> {
            Person me = r.needMe();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Income i : income(s, gifts, me)) {
                if (i.type == r.intParam("type", 0)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("nickName", i.from.nickname);
                    row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(i.time)));
                    row.put("shareMoney", String.valueOf(i.gold / (double) GOLD_PER_YUAN));
                    row.put("typeTime", i.what);
                    rows.add(row);
                }
            }
            int from = Math.max(0, Math.min(rows.size(), (r.intParam("page", 1) - 1) * PAGE));
            return s.ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE))));
        });
        // flag 0 reads, flag 1 signs in (once a day); a day left out starts the streak again
        s.on("/resource/v2/userservice/getSigned", r -> {
            Person me = r.needMe("uid");
            long today = LocalDate.now().toEpochDay();
            int num = me.signDay >= today - 1 ? me.signDays : 0;
            if (r.intParam("flag", 0) == 1 && me.signDay != today) {
                me.signDays = ++num;
                me.signDay = today;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("num", num);
            data.put("singed", me.signDay == today ? 1 : 0);
            return s.ok(data);
        });
        // 我的 → 攻略: a static page
        s.on("/guide/guide_1.html", r -> new StandInServer.Raw("text/html; charset=utf-8",
                Wallet.class.getResourceAsStream("guide_1.html").readAllBytes()));
        s.badges.put("money", u -> {
            int n = 0;
            for (Income i : income(s, gifts, u)) {
                n += i.time > SEEN.getOrDefault(u, 0L) ? 1 : 0;
            }
            return n;
        });
    }

    private static int[] charge(Person u) {
        return CHARGE.computeIfAbsent(u, k -> new int[2]);
    }

    /** What the user earned, newest first: each full minute of a call it answered, each gift it got. */
    static List<Income> income(StandInServer s, Calls.Gift[] gifts, Person me) {
        List<Income> out = new ArrayList<>();
        for (StandInServer.Call c : s.calls) {
            if (c.to == me.id && c.seconds >= 60 && s.user(c.from) != null) {
                out.add(0, income(c.end, s.user(c.from), 2, c.seconds / 60 * Calls.PRICE,
                        (c.type == 1 ? "语音通话" : c.type == 2 ? "视频通话" : "通话") + c.seconds / 60 + "分钟"));
            }
        }
        List<Income> got = new ArrayList<>();
        for (StandInServer.Message m : s.messages) {
            Person from = s.user(m.from);
            for (Calls.Gift g : gifts) {
                if (m.to == me.id && m.type == 3 && from != null && m.content.equals(from.nickname + "送给你一个" + g.giftName)) {
                    got.add(0, income(m.time, from, 1, g.gold, g.giftName));
                }
            }
        }
        out.addAll(got);
        return out;
    }

    private static Income income(long time, Person from, int type, int gold, String what) {
        Income i = new Income();
        i.time = time;
        i.from = from;
        i.type = type;
        i.gold = gold;
        i.what = what;
        return i;
    }
}
