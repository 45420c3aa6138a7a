// Stand-in server calls: each user's album (upload, list, avatar, delete) and the profile editor's read and save.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Album {

    static void install(final StandInServer s) {
        // pictures come as file parts picMlist0..n; the reply lists the stored ones
        s.on("/uploadimg", r -> {
            Person me = r.needMe();
            List<Object> out = new ArrayList<>();
            for (StandInServer.Part f : r.files.values()) {
                String url = s.putFile(f.filename, f.bytes);
                me.photos.add(url);
                out.add(photo(url));
            }
            return s.ok(out);
        });
        s.on("/imgs", r -> {
            List<Object> out = new ArrayList<>();
            for (String url : r.needMe().photos) {
                out.add(photo(url));
            }
            return s.ok(out);
        });
        // orSucceed false: no such picture in my album
        s.on("/updateicon", r -> {
            Person me = r.needMe();
            String url = find(me, r.param("ImagePath"));
            if (url != null) {
                me.icon = url;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orSucceed", url != null);
            return s.ok(data);
        });
        s.on("/delimg", r -> {
            Person me = r.needMe();
            return s.ok(me.photos.remove(find(me, r.param("img"))) ? 1 : 0);
        });
        // the profile as the editor reads it; the like tags are "like", the dislike tags "label"
        s.on("/finduserinfo", r -> {
            Person u = s.user(r.longParam("uid", 0));
            if (u == null) {
                throw new StandInServer.Status(404);
            }
            Map<String, Object> m = u.json();
            m.put("wherefrom", u.area.isEmpty() ? u.city : u.area);
            m.put("signData", u.desc);
            m.put("likeLabel", u.like);
            m.put("disliektype", u.label);
            return s.ok(m);
        });
        // data 0: no nickname; the area's city (without 市) becomes the user's city
        s.on("/updateuserinfo", r -> {
            Person me = r.needMe();
            if (r.param("nickName").trim().isEmpty()) {
                return s.ok(0);
            }
            me.nickname = r.param("nickName").trim();
            me.age = r.intParam("age", me.age);
            me.sex = r.intParam("sex", me.sex);
            me.area = r.param("erea");
            String[] parts = me.area.split(",");
            if (parts.length >= 2) {
                me.city = parts[parts.length - 2].replaceAll("市$", "");
            }
            me.desc = r.param("signContent");
            me.like = tags(r.param("likes"));
            me.label = tags(r.param("labels"));
            return s.ok(1);
        });
    }

    /** A picture as PhotoSiteInfo reads it: imgpath is its name in the file store. */
    private static Map<String, Object> photo(String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imgurl", url);
        m.put("imgpath", url.substring(url.lastIndexOf('/') + 1));
        return m;
    }

    private static String find(Person me, String path) {
        for (String url : me.photos) {
            if (!path.isEmpty() && url.endsWith("/" + path)) {
                return url;
            }
        }
        return null;
    }

    private static List<String> tags(String json) {
        String[] t = StandInServer.GSON.fromJson(json, String[].class);
        return t == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(t));
    }
}
