package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The stand-in server's actions of chapter practice (zjlx, QlZJ_*).
 *
 * State keys read (data/practice.json):
 * - "practiceChapters": subject -> chapter -> section tree, each subject with "zy_id"; items as the app reads
 *   them (menu_Id, menu_mc, menu_ms, order, is_kp, menuList; a section's parent_Id is its chapter). The same
 *   tree and ids as the notes' "noteMenus".
 * - "practiceGroups": question groups {groupid, xj_id (section), order, topictype, multiple, tmz_ms,
 *   topics:[{TM_ID, TMZ_ID, TM_TG, ORDER, IS_DTP, TM_JX, TM_ZW, TM_RIGHT_XXID (multiple: ids joined by ","),
 *   optionsList:[{XX_ID, TM_ID, XX_BZ, XX_NR, IS_TRUE}]}]}.
 * - "practiceOverTopicGroups": a section's past-year groups {overtopicgroup_id ("ot..."), xj_id, order, tx_ms,
 *   tmz_ms, overyearsTopicVOs:[{zt_id, zt_tg, right_xxid, order, zt_jx, options:[{zt_id, ztxx_id, ztxx_bz,
 *   ztxx_nr, is_true}]}]}.
 * State keys owned (written here):
 * - "storageTopics": collected question groups {id, yh_id, zy_id, menu_id (section), chapter_id, topicgroup_id
 *   (a practiceGroups groupid, or another screen's group id)}.
 * - "storageOverTopics": collected past-year groups {id, yh_id, zy_id, overtopicgroup_id} (a
 *   practiceOverTopicGroups id, or a past-year paper's group id sent by the paper screens).
 * Non-members (no unexpired "memberauths" entry of AccountActions for the profession, with the user's login_id)
 * get only the first page (groups 0..9) of a section, as the app's own gate.
 */
class PracticeActions {

    static final int PAGE = 10;

    static void register(Map<String, StubServer.Action> m) {
        // 章节树：按专业
        m.put("topic_getTopicChapterMinutiaInfoByZyid.action", p -> {
            JSONArray out = new JSONArray();
            JSONArray all = StubServer.list("practiceChapters");
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                if (s.optString("zy_id").equals(p.get("zy_id"))) out.put(s);
            }
            return out;
        });
        // 小节的题组：[start,end)，按题型分段
        m.put("topic_getTopicInfoByXjid.action", p -> {
            String yh = p.getOrDefault("yh_id", "");
            int start = Integer.parseInt(p.getOrDefault("start", "0"));
            int end = Integer.parseInt(p.getOrDefault("end", "" + PAGE));
            if (!isMember(yh, p.get("login_id"), p.get("zy_id"))) end = Math.min(end, PAGE);
            JSONArray groups = sorted(StubServer.list("practiceGroups"), "xj_id", p.get("xj_id"));
            JSONArray types = new JSONArray();
            JSONObject type = null;
            for (int i = start; i < Math.min(end, groups.length()); i++) {
                JSONObject g = groups.getJSONObject(i);
                if (type == null || !type.getString("topictype").equals(g.getString("topictype"))) {
                    type = new JSONObject().put("topictype", g.getString("topictype"))
                            .put("multiple", g.getBoolean("multiple")).put("list", new JSONArray());
                    types.put(type);
                }
                JSONObject sc = collected("storageTopics", yh, "topicgroup_id", g.getString("groupid"));
                type.getJSONArray("list").put(new JSONObject().put("groupid", g.getString("groupid"))
                        .put("tmz_ms", g.getString("tmz_ms")).put("storTopic_id", sc == null ? "-1" : sc.getString("id"))
                        .put("topics", g.getJSONArray("topics")));
            }
            return new JSONObject().put("count", groups.length()).put("topiclist", types);
        });
        // 收藏题组（章节练习、模考；收藏夹发 CHAPTER_ID/MINUTIA_ID）
        m.put("storage_addTopic.action", p -> {
            String yh = p.getOrDefault("storageTopic.YH_ID", "");
            String group = p.getOrDefault("storageTopic.TOPICGROUP_ID", "");
            if (yh.isEmpty() || group.isEmpty()) return new JSONObject().put("success", false).put("storagetopicid", "");
            JSONObject r = collected("storageTopics", yh, "topicgroup_id", group);
            if (r == null) {
                String menu = p.containsKey("storageTopic.MENU_ID") ? p.get("storageTopic.MENU_ID") : p.getOrDefault("storageTopic.MINUTIA_ID", "");
                r = new JSONObject().put("id", "" + StubServer.nextId("storageTopics", "id")).put("yh_id", yh)
                        .put("zy_id", p.getOrDefault("storageTopic.ZY_ID", "")).put("menu_id", menu)
                        .put("chapter_id", p.getOrDefault("storageTopic.CHAPTER_ID", "")).put("topicgroup_id", group);
                StubServer.list("storageTopics").put(r);
            }
            return new JSONObject().put("success", true).put("storagetopicid", r.getString("id"));
        });
        m.put("storage_deleteTopic.action", p ->
                new JSONObject().put("success", remove("storageTopics", p.get("storTopic_id"), p.get("yh_id"))));
        // 小节的历年真题（裸数组，不分页）
        m.put("overyears_getOvertopicsByMinutiaid.action", p -> {
            String yh = p.getOrDefault("yh_id", "");
            JSONArray groups = sorted(StubServer.list("practiceOverTopicGroups"), "xj_id", p.get("xj_id"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = new JSONObject(groups.getJSONObject(i).toString());
                JSONObject sc = collected("storageOverTopics", yh, "overtopicgroup_id", g.getString("overtopicgroup_id"));
                out.put(g.put("id", sc == null ? "-1" : sc.getString("id")));
            }
            return out;
        });
        // 收藏真题题组（章节真题、真题自测、冲刺、模拟、收藏夹）
        m.put("storage_addOverTopic.action", p -> {
            String yh = p.getOrDefault("storageOverTopic.YH_ID", "");
            String group = p.getOrDefault("storageOverTopic.OVERTOPICGROUP_ID", "");
            if (yh.isEmpty() || group.isEmpty()) return new JSONObject().put("success", false).put("storageOverTipicid", "");
            JSONObject r = collected("storageOverTopics", yh, "overtopicgroup_id", group);
            if (r == null) {
                r = new JSONObject().put("id", "" + StubServer.nextId("storageOverTopics", "id")).put("yh_id", yh)
                        .put("zy_id", p.getOrDefault("storageOverTopic.ZY_ID", "")).put("overtopicgroup_id", group);
                StubServer.list("storageOverTopics").put(r);
            }
            return new JSONObject().put("success", true).put("storageOverTipicid", r.getString("id"));
        });
        m.put("storage_deleteOverTopic.action", p ->
                new JSONObject().put("success", remove("storageOverTopics", p.get("storOverTopic_id"), p.get("yh_id"))));
    }

    /** The items whose field equals value, in their "order". */
    static JSONArray sorted(JSONArray all, String field, String value) throws Exception {
        java.util.List<JSONObject> l = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString(field).equals(value)) l.add(o);
        }
        l.sort(java.util.Comparator.comparingInt(o -> o.optInt("order")));
        return new JSONArray(l);
    }

    /** The user's collect record of this item, or null. */
    static JSONObject collected(String key, String yh, String field, String item) throws Exception {
        if (yh == null || yh.isEmpty()) return null;
        JSONArray a = StubServer.list(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString("yh_id").equals(yh) && o.optString(field).equals(item)) return o;
        }
        return null;
    }

    /** Removes the user's record with this id; false if there is none. */
    static boolean remove(String key, String id, String yh) throws Exception {
        JSONArray a = StubServer.list(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString("id").equals(id) && o.optString("yh_id").equals(yh)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Whether the signed-in user (yh_id with its login_id) holds an unexpired membership of the profession. */
    static boolean isMember(String yh, String session, String zy) throws Exception {
        JSONObject u = yh == null || yh.isEmpty() ? null : StubServer.find("users", "yh_id", yh);
        JSONArray a = StubServer.state.optJSONArray("memberauths");
        if (u == null || a == null || !u.optString("login_id").equals(session)) return false;
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString("yh_id").equals(yh) && o.optString("ZY_ID").equals(zy)
                    && o.optString("overTime").compareTo(today) > 0) return true;
        }
        return false;
    }
}
