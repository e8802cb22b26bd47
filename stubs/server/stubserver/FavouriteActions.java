package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's actions of the favourites and the error book (scj/*, KJSCJ_*, QLSCJ_*): the lists of
 * what a user collected in the other areas and of the wrong answers saved there, and removing wrong answers.
 * It owns no state key; every list is computed from the other areas' keys, joined with their data:
 * - "noteStorage", "dtStorage", "noteMenus" (NoteActions): followed notes (listed per knowledge point), mind maps.
 * - "strategyCollects", "strategies", "strategyComments" (StrategyActions): collected articles.
 * - "storageJT", "lectures" (LectureActions): collected lectures.
 * - "storageTopics" (PracticeActions; topicgroup_id a "practiceGroups" or a "mnksGroups" groupid): collected
 *   question groups, listed per section ("practiceChapters" names).
 * - "storageOverTopics" (PracticeActions; overtopicgroup_id a "practiceOverTopicGroups" id or a "paperGroups"
 *   groupid): collected past-year groups, listed as one group "我的真题".
 * - "mnksErrorTopics" (ExamActions): wrong answers of the mock exam, error type "1", listed per section.
 * - "paperErrorTopics" (PaperActions): wrong answers of the papers, error types "2", "9", "6" = their nf, listed
 *   per paper unit ("overyearPapers"/"sprintPapers" names). Removing deletes these records.
 * A listed group holds all its questions; those not in the error book have the record id "-1".
 */
class FavouriteActions {

    static void register(Map<String, StubServer.Action> m) {
        // 收藏的笔记：按知识点
        m.put("storage_getAllStorageNoteInfoByYh_id1.action", p -> {
            JSONArray out = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject st : mine("noteStorage", p, "YH_ID", "ZY_ID")) {
                String menu = st.getString("MENU_ID");
                if (seen.contains(menu)) continue;
                seen.add(menu);
                JSONObject xj = menu("noteMenus", menu);
                out.put(new JSONObject().put("MENU_ID", menu).put("MENU_MC", xj == null ? menu : xj.getString("menu_mc")));
            }
            return new JSONObject().put("note", out);
        });
        // 收藏的攻略
        m.put("storage_getAllStorageStrategyInfoByYh_id1.action", p -> {
            JSONArray out = new JSONArray();
            JSONArray all = StubServer.list("strategyCollects");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                JSONObject s = StubServer.find("strategies", "PS_id", c.getString("STRATEGY_ID"));
                if (s == null || !c.getString("YH_ID").equals(p.get("yh_id")) || !s.getString("ZY_ID").equals(p.get("zy_id"))) continue;
                int comments = 0;
                JSONArray cm = StubServer.list("strategyComments");
                for (int k = 0; k < cm.length(); k++) if (cm.getJSONObject(k).getString("PS_ID").equals(s.getString("PS_id"))) comments++;
                out.put(new JSONObject().put("ID", c.getString("ID")).put("STRATEGY_ID", s.getString("PS_id"))
                        .put("PS_bt", s.getString("PS_bt")).put("PS_zw", s.getString("PS_zw"))
                        .put("PS_clickCount", s.getString("PS_clickCount")).put("PS_reviewCount", "" + comments)
                        .put("PS_starCount", s.getString("PS_starCount")).put("ZY_ID", s.getString("ZY_ID")));
            }
            return new JSONObject().put("strategy", out);
        });
        // 收藏的导图（章节）
        m.put("storage_getAllStoragedtInfoByYh_id1.action", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject st : mine("dtStorage", p, "YH_ID", "ZY_ID")) {
                JSONObject ch = menu("noteMenus", st.getString("DT_ID"));
                if (ch == null) continue;
                out.put(new JSONObject().put("DT_ID", st.getString("DT_ID")).put("DT_MC", ch.getString("menu_mc"))
                        .put("DT_MS", ch.getString("menu_ms")));
            }
            return new JSONObject().put("dt1", out);
        });
        // 收藏的讲堂
        m.put("storage_getAllStoragejtInfoByYh_id1.action", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject st : mine("storageJT", p, "YH_ID", "ZY_ID")) {
                JSONObject l = StubServer.find("lectures", "JT_ID", st.getString("JT_ID"));
                if (l == null) continue;
                JSONObject row = new JSONObject();
                for (String k : new String[]{"JT_ID", "JT_PRICE", "JT_KEY", "JT_TYPE", "JT_DESC", "JT_createTime",
                        "JT_clickCount", "JT_reviewCount", "JT_starCount"}) row.put(k, l.getString(k));
                out.put(row);
            }
            return new JSONObject().put("jt1", out);
        });
        // 收藏的题目：type 1 习题（按小节），type 2 真题（一组）；不带 type 时两者都给
        m.put("storage_getAllStorageTopicInfoByYh_id.action", p -> {
            String type = p.getOrDefault("type", "");
            JSONArray out = new JSONArray();
            if (!type.equals("2")) {
                Map<String, JSONArray> sections = new LinkedHashMap<>();
                for (JSONObject st : mine("storageTopics", p, "yh_id", "zy_id")) {
                    JSONObject g = group(st.getString("topicgroup_id"));
                    if (g == null) continue;
                    sections.computeIfAbsent(g.getString("xj_id"), k -> new JSONArray())
                            .put(new JSONObject().put("tmz_id", g.getString("groupid")).put("timuzuMS", g.getString("tmz_ms"))
                                    .put("stortopic_id", st.getString("id")).put("tx_ms", g.getString("topictype"))
                                    .put("topicVOs", g.getJSONArray("topics")));
                }
                for (Map.Entry<String, JSONArray> e : sections.entrySet()) out.put(section("1", e.getKey(), e.getValue()));
            }
            if (!type.equals("1")) {
                JSONArray groups = new JSONArray();
                for (JSONObject st : mine("storageOverTopics", p, "yh_id", "zy_id")) {
                    JSONObject g = overGroup(st.getString("overtopicgroup_id"), null);
                    if (g != null) groups.put(g.put("id", st.getString("id")));
                }
                if (groups.length() > 0) out.put(new JSONObject().put("type", "2").put("name", "我的真题").put("grouplist", groups));
            }
            return new JSONObject().put("topiclist", out);
        });
        // 错题：type 1 智能模考（按小节），2 真题自测、9 冲刺押题、6 模拟试卷（按试卷单元）
        m.put("storage_getAllStorageErrorTopicInfoByYh_id.action", p -> {
            String type = p.getOrDefault("type", "1");
            JSONArray out = new JSONArray();
            if (type.equals("1")) {
                Map<String, List<JSONObject>> sections = new LinkedHashMap<>();
                for (JSONObject r : mine("mnksErrorTopics", p, "yh_id", "zy_id")) {
                    sections.computeIfAbsent(r.getString("xj_id"), k -> new ArrayList<>()).add(r);
                }
                for (Map.Entry<String, List<JSONObject>> e : sections.entrySet()) {
                    JSONArray groups = new JSONArray();
                    int n = 0;
                    for (String gid : groupIds(e.getValue())) {
                        JSONObject g = StubServer.find("mnksGroups", "groupid", gid);
                        if (g == null) continue;
                        JSONArray topics = new JSONArray();
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < g.getJSONArray("topics").length(); i++) {
                            JSONObject t = new JSONObject(g.getJSONArray("topics").getJSONObject(i).toString());
                            JSONObject r = record(e.getValue(), t.getString("TM_ID"));
                            if (r != null) ids.add(r.getString("id"));
                            topics.put(t.put("storErrorTopic_id", r == null ? "-1" : r.getString("id"))
                                    .put("TM_ERROR_XXID", r == null ? "" : r.getString("choose")).put("TM_SNXH", "" + (++n)));
                        }
                        groups.put(new JSONObject().put("tmz_id", gid).put("timuzuMS", g.getString("tmz_ms"))
                                .put("stortopic_id", String.join(",", ids)).put("tx_ms", g.getString("topictype"))
                                .put("menu_id", e.getKey()).put("topicVOs", topics));
                    }
                    out.put(section("1", e.getKey(), groups));
                }
            } else {
                Map<String, List<JSONObject>> units = new LinkedHashMap<>();
                for (JSONObject r : mine("paperErrorTopics", p, "yh_id", "zy_id")) {
                    if (r.getString("nf").equals(type)) units.computeIfAbsent(r.getString("ztdy_id"), k -> new ArrayList<>()).add(r);
                }
                for (Map.Entry<String, List<JSONObject>> e : units.entrySet()) {
                    JSONArray groups = new JSONArray();
                    int n = 0;
                    for (String gid : groupIds(e.getValue())) groups.put(overGroup(gid, e.getValue()).put("id", ids(e.getValue(), gid)));
                    for (int i = 0; i < groups.length(); i++) {
                        JSONArray ts = groups.getJSONObject(i).getJSONArray("overyearsTopicVOs");
                        for (int k = 0; k < ts.length(); k++) ts.getJSONObject(k).put("ZT_SNXH", "" + (++n));
                    }
                    out.put(new JSONObject().put("type", type).put("name", unitName(e.getKey())).put("grouplist", groups));
                }
            }
            return new JSONObject().put("topiclist", out);
        });
        // 从错题集移除：智能模考错题（ids 以逗号分隔）
        m.put("storage_deleteErrorTopic.action", p ->
                new JSONObject().put("success", delete("mnksErrorTopics", p.getOrDefault("storErrorTopic_ids", ""), null)));
        // 从错题集移除：试卷错题（ids 以逗号分隔，type 为 nf）
        m.put("storage_deleteErrorOverTopic.action", p -> new JSONObject().put("success",
                delete("paperErrorTopics", p.getOrDefault("storErrorOverTopic_ids", ""), p.getOrDefault("type", ""))));
    }

    /** The records under key of the request's user and profession (fields yh, zy), in the order saved. */
    static List<JSONObject> mine(String key, Map<String, String> p, String yh, String zy) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = StubServer.list(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (!p.getOrDefault("yh_id", "").isEmpty() && o.optString(yh).equals(p.get("yh_id"))
                    && o.optString(zy).equals(p.getOrDefault("zy_id", ""))) out.add(o);
        }
        return out;
    }

    /** A question group of chapter practice or of the mock exam, by groupid. */
    static JSONObject group(String id) {
        JSONObject g = StubServer.find("practiceGroups", "groupid", id);
        return g != null ? g : StubServer.find("mnksGroups", "groupid", id);
    }

    /**
     * A past-year group (a section's "practiceOverTopicGroups" or a paper's "paperGroups") in the upper-case shape
     * the favourites read; with errors given, each question also carries its error record (or "-1") and choice.
     */
    static JSONObject overGroup(String id, List<JSONObject> errors) throws Exception {
        JSONObject g = StubServer.find("practiceOverTopicGroups", "overtopicgroup_id", id);
        boolean section = g != null;
        if (!section) g = StubServer.find("paperGroups", "groupid", id);
        if (g == null) return null;
        JSONArray topics = new JSONArray();
        JSONArray ts = g.getJSONArray(section ? "overyearsTopicVOs" : "topics");
        for (int i = 0; i < ts.length(); i++) {
            JSONObject t = ts.getJSONObject(i);
            String[] k = section ? new String[]{"zt_id", "zt_tg", "zt_jx", "right_xxid", "order", "options"}
                    : new String[]{"TM_ID", "TM_TG", "TM_JX", "TM_RIGHT_XXID", "ORDER", "optionsList"};
            JSONArray options = new JSONArray();
            JSONArray os = t.getJSONArray(k[5]);
            for (int j = 0; j < os.length(); j++) {
                JSONObject o = os.getJSONObject(j);
                options.put(new JSONObject().put("ZT_ID", t.getString(k[0]))
                        .put("ZTXX_ID", o.getString(section ? "ztxx_id" : "ZTXX_ID")).put("ZTXX_BZ", o.getString(section ? "ztxx_bz" : "ZTXX_BZ"))
                        .put("ZTXX_NR", o.getString(section ? "ztxx_nr" : "ZTXX_NR")).put("IS_TRUE", o.getString(section ? "is_true" : "IS_TRUE")));
            }
            JSONObject out = new JSONObject().put("ZT_ID", t.getString(k[0])).put("ZT_TG", t.getString(k[1]))
                    .put("ZT_JX", t.getString(k[2])).put("RIGHT_XXID", t.getString(k[3])).put("ORDER", t.getString(k[4]))
                    .put("overyearsOptions", options);
            if (errors != null) {
                JSONObject r = record(errors, t.getString(k[0]));
                out.put("storErrorOverTopic_id", r == null ? "-1" : r.getString("id")).put("ERROR_XXID", r == null ? "" : r.getString("choose"));
            }
            topics.put(out);
        }
        return new JSONObject().put("overtopicgroup_id", id).put("tmz_ms", g.getString("tmz_ms"))
                .put("tx_ms", g.optString("tx_ms", g.optString("topictype"))).put("overyearsTopicVOs", topics);
    }

    /** A list entry of groups named after a section of the chapter tree. */
    static JSONObject section(String type, String xj, JSONArray groups) throws Exception {
        JSONObject s = menu("practiceChapters", xj);
        return new JSONObject().put("type", type).put("name", s == null ? xj : s.getString("menu_mc")).put("grouplist", groups);
    }

    /** The node with this menu_Id in the subject → chapter → section tree under key, or null. */
    static JSONObject menu(String key, String id) throws Exception {
        List<JSONArray> level = new ArrayList<>(Arrays.asList(StubServer.list(key)));
        while (!level.isEmpty()) {
            JSONArray a = level.remove(0);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                if (o.optString("menu_Id").equals(id)) return o;
                if (o.optJSONArray("menuList") != null) level.add(o.getJSONArray("menuList"));
            }
        }
        return null;
    }

    /** "paper title unit name" of a paper unit. */
    static String unitName(String ztdy) throws Exception {
        for (String key : new String[]{"overyearPapers", "sprintPapers"}) {
            JSONArray a = StubServer.list(key);
            for (int i = 0; i < a.length(); i++) {
                JSONArray units = a.getJSONObject(i).getJSONArray("units");
                for (int j = 0; j < units.length(); j++) {
                    if (units.getJSONObject(j).getString("ZTDY_ID").equals(ztdy)) {
                        return a.getJSONObject(i).getString("LNZT_BT") + " " + units.getJSONObject(j).getString("ZTDY_MC");
                    }
                }
            }
        }
        return ztdy;
    }

    /** The distinct groupids of the records, the groups in data order. */
    static List<String> groupIds(List<JSONObject> records) throws Exception {
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"mnksGroups", "paperGroups"}) {
            JSONArray a = StubServer.list(key);
            for (int i = 0; i < a.length(); i++) {
                String gid = a.getJSONObject(i).getString("groupid");
                for (JSONObject r : records) if (r.getString("groupid").equals(gid) && !ids.contains(gid)) ids.add(gid);
            }
        }
        return ids;
    }

    static JSONObject record(List<JSONObject> records, String tm) throws Exception {
        for (JSONObject r : records) if (r.getString("tm_id").equals(tm)) return r;
        return null;
    }

    /** The record ids of the group's wrong answers, joined by ",". */
    static String ids(List<JSONObject> records, String gid) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject r : records) if (r.getString("groupid").equals(gid)) ids.add(r.getString("id"));
        return String.join(",", ids);
    }

    /** Removes the records with these ids (of this nf, when given); false when none was there. */
    static boolean delete(String key, String ids, String nf) throws Exception {
        List<String> wanted = Arrays.asList(ids.split(","));
        boolean any = false;
        JSONArray a = StubServer.list(key);
        for (int i = a.length() - 1; i >= 0; i--) {
            JSONObject o = a.getJSONObject(i);
            if (wanted.contains(o.getString("id")) && (nf == null || o.getString("nf").equals(nf))) {
                a.remove(i);
                any = true;
            }
        }
        return any;
    }
}
