// Stand-in server calls: courses and lessons (courses.json), pay orders that stay unpaid, the pay page, pay-page logs.
package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public class Payments {
    /** Gold a paid gold order gives per yuan. */
    static final int GOLD_PER_YUAN = 10;
    static final String PAY_PAGE = "http://app.matchmaker.example/pay/";
    private static final Map<StandInServer, List<Order>> ORDERS = new WeakHashMap<>();

    /** An order the app made: useType 1 membership, 2 gold, 0 a course (its guid); paid only by markPaid. */
    public static class Order {
        public long id, uid, course;
        public int useType, amount;
        public String channel;
        public boolean paid;
    }

    static class Course {
        long guid;
        int price;
        String name, desc, pic;
        List<Lesson> lessons;
    }

    static class Lesson {
        long guid;
        int seconds;
        boolean trial;
        String lessionName, url;
    }

    static void install(final StandInServer s) throws IOException {
        final Course[] courses = StandInServer.GSON.fromJson(new InputStreamReader(
                Payments.class.getResourceAsStream("courses.json"), StandardCharsets.UTF_8), Course[].class);
        for (Course c : courses) {
            c.pic = s.putFile("course" + c.guid + ".png", picture(c.guid));
            for (Lesson l : c.lessons) {
                l.url = s.putFile("lesson" + l.guid + ".wav", tone(l.seconds, l.guid));
            }
        }
        final List<Order> orders = new ArrayList<>();
        ORDERS.put(s, orders);
        final Map<Integer, Integer> stats = new HashMap<>();
        s.on("/course", r -> {
            List<Object> out = new ArrayList<>();
            for (Course c : courses) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("guid", c.guid);
                m.put("name", c.name);
                m.put("desc", c.desc);
                m.put("pic", c.pic);
                m.put("price", c.price);
                m.put("payNum", buyers(orders, c.guid));
                m.put("state", bought(orders, r.me(), c.guid) ? 1 : 0);
                out.add(m);
            }
            return s.ok(out);
        });
        // status 1 trial, 2 bought or member, 0 locked (its audio is not handed out)
        s.on("/courselist", r -> {
            Person me = r.me();
            List<Object> items = new ArrayList<>();
            for (Course c : courses) {
                for (int n = 0; c.guid == r.longParam("id", 0) && n < c.lessons.size(); n++) {
                    Lesson l = c.lessons.get(n);
                    int status = l.trial ? 1 : me != null && (me.member || bought(orders, me, c.guid)) ? 2 : 0;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("guid", l.guid);
                    m.put("lession", n + 1);
                    m.put("lessionName", l.lessionName);
                    m.put("status", status);
                    m.put("url", status == 0 ? "" : l.url);
                    items.add(m);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("courseItemInfoList", items);
            return s.ok(data);
        });
        s.on("/api/1/pay/chatpay", r -> reply(s, order(orders, r, "wx", null), true));
        s.on("/alipay", r -> reply(s, order(orders, r, "ali", null), false));
        s.on("/api/1/course/chatpay", r -> reply(s, order(orders, r, "wx", course(courses, r.longParam("id", 0))), true));
        s.on("/api/1/course/alipay", r -> reply(s, order(orders, r, "ali", course(courses, r.longParam("id", 0))), false));
        // the WeChat cashier page of an order: it shows the order, and no payment completes here
        s.on("/pay/", r -> {
            Order o = null;
            for (Order x : orders) {
                o = r.path.equals("/pay/" + x.id) ? x : o;
            }
            if (o == null) {
                throw new StandInServer.Status(404);
            }
            String html = "<html><body><h3>订单" + o.id + "</h3><p>¥" + o.amount + "</p><p>"
                    + (o.paid ? "已支付" : "待支付") + "</p></body></html>";
            return new StandInServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        // pay-page visits: 1 course payment page, 2 recharge sheet or membership page
        s.on("/game/stat", r -> s.ok(stats.merge(r.intParam("type", 0), 1, Integer::sum)));
    }

    /** The orders made on the server, oldest first. */
    public static List<Order> orders(StandInServer s) {
        synchronized (s) {
            return new ArrayList<>(ORDERS.get(s));
        }
    }

    /** Test only: the order's payment completes, and its user gets what was bought. */
    public static void markPaid(StandInServer s, Order o) {
        synchronized (s) {
            o.paid = true;
            if (o.useType == 1) {
                s.grantMember(o.uid);
            } else if (o.useType == 2) {
                s.addGold(o.uid, o.amount * GOLD_PER_YUAN);
            }
        }
    }

    /** A new unpaid order of the user: for the course at the course's price, else the amount and useType sent. */
    private static Order order(List<Order> orders, StandInServer.Req r, String channel, Course c) {
        Person me = r.needMe();
        Order o = new Order();
        o.uid = me.id;
        o.channel = channel;
        o.course = c == null ? 0 : c.guid;
        o.amount = c == null ? r.intParam("amount", 0) : c.price;
        o.useType = c == null ? r.intParam("useType", 0) : 0;
        if (o.amount <= 0 || (c == null && o.useType != 1 && o.useType != 2)) {
            return null;
        }
        o.id = orders.size() + 1;
        orders.add(o);
        return o;
    }

    /** WeChat: the pay page's URL; Alipay: the order string the Alipay app would take. */
    private static Object reply(StandInServer s, Order o, boolean wechat) {
        if (o == null) {
            return s.fail();
        }
        return s.ok(wechat ? PAY_PAGE + o.id : "out_trade_no=" + o.id + "&total_amount=" + o.amount);
    }

    private static Course course(Course[] courses, long guid) {
        for (Course c : courses) {
            if (c.guid == guid) {
                return c;
            }
        }
        return new Course(); // no such course: price 0, no order
    }

    private static boolean bought(List<Order> orders, Person me, long course) {
        for (Order o : orders) {
            if (me != null && o.paid && o.uid == me.id && o.useType == 0 && o.course == course) {
                return true;
            }
        }
        return false;
    }

    private static int buyers(List<Order> orders, long course) {
        int n = 0;
        for (Order o : orders) {
            n += o.paid && o.useType == 0 && o.course == course ? 1 : 0;
        }
        return n;
    }

    /** A plain cover: a colour of the course's id. */
    private static byte[] picture(long guid) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(guid * 0.21f % 1, 0.35f, 0.85f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A lesson's audio: a WAV tone of the given length (8 kHz, 8 bit, mono), its pitch by lesson. */
    private static byte[] tone(int seconds, long guid) {
        int rate = 8000;
        int n = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * (220 + 30 * (guid % 10)) * i / rate)));
        }
        return b.array();
    }
}
