package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The stand-in server's actions of the paper areas: past-year papers (ztzc, QLZT_*), pre-exam sprint (kqcc, QLCC_*)
 * and simulated papers (kqmn, QLCCMN_*).
 *
 * State keys read (data/papers.json):
 * - "overyearPapers": past-year papers {LNZT_ID, ZY_ID, LNZT_BT, LNZT_NF, units:[{ZTDY_ID, LNZT_ID, ZTDY_MC, ORDER}]}.
 * - "sprintPapers": sprint (nf "2") and simulated (nf "1") papers, the same fields plus "nf".
 * - "paperGroups": a unit's question groups {ztdy_id, groupid, order, topictype, multiple, tmz_ms,
 *   topics:[{TM_ID, TMZ_ID, TM_TG, ORDER, IS_DTP, TM_JX, TM_ZW, MENU_ID (the subject), TM_RIGHT_XXID
 *   (multiple choice: the right option ids in option order joined by ","),
 *   optionsList:[{ZTXX_ID, ZT_ID, ZTXX_BZ, ZTXX_NR, IS_TRUE}]}]}. Unit ids are unique over both paper lists.
 * - "storageOverTopics" (PracticeActions): a collected group's record id is answered as storTopic_id.
 * - "memberauths", "users" (AccountActions): membership and session.
 * State keys owned (written here):
 * - "paperErrorTopics": wrong answers saved from a result page {id, yh_id, zy_id, nf ("2" past-year, "9" sprint,
 *   "6" simulated), ztdy_id, groupid, tm_id, choose (the chosen option id(s))}; one record per user, nf and question,
 *   a later save replaces the choice.
 * Non-members get only the first page (groups 0..9) of a unit, as the app's own gate.
 */
class PaperActions {

    static final int PAGE = 10;

    static void register(Map<String, StubServer.Action> m) {
        // 真题：专业的试卷及其单元（裸数组）
        m.put("overyears_getAllOveryearsByZyid.action", p -> papers("overyearPapers", p.get("zy_id"), null));
        // 冲刺押题卷 nf=2，模拟卷 nf=1
        m.put("examsprint_getAllExamSprintByZyid.action", p -> papers("sprintPapers", p.get("zy_id"), p.get("nf")));
        m.put("overyears_getTopicDetailByZtdyId.action", PaperActions::groups);
        m.put("examsprint_getExamSprintTopicDetailByZtdyId.action", PaperActions::groups);
        m.put("overyears_getGroupIndexBy.action", PaperActions::groupIndex);
        m.put("examsprint_getGroupIndexBy.action", PaperActions::groupIndex);
        m.put("overyears_getOveryearTopicByTopicIndex.action", PaperActions::topicByIndex);
        m.put("examsprint_getExamSprintTopicByTopicIndex.action", PaperActions::topicByIndex);
        // 错题收藏：content = 单元ID,题目ID,所选选项@...
        m.put("overyears_addErrorOveryearTopic.action", p -> {
            String yh = p.getOrDefault("yh_id", "");
            String nf = p.getOrDefault("nf", "");
            if (StubServer.find("users", "yh_id", yh) == null || !(nf.equals("2") || nf.equals("6") || nf.equals("9"))) {
                return new JSONObject().put("success", false);
            }
            String content = p.getOrDefault("content", "");
            for (String item : content.isEmpty() ? new String[0] : content.split("@")) {
                String[] f = item.split(",", 3);
                JSONObject t = f.length == 3 ? topic(f[0], f[1]) : null;
                if (t == null) return new JSONObject().put("success", false);
                JSONObject r = null;
                JSONArray all = StubServer.list("paperErrorTopics");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject o = all.getJSONObject(i);
                    if (o.getString("yh_id").equals(yh) && o.getString("nf").equals(nf) && o.getString("tm_id").equals(f[1])) r = o;
                }
                if (r == null) {
                    r = new JSONObject().put("id", "" + StubServer.nextId("paperErrorTopics", "id")).put("yh_id", yh)
                            .put("nf", nf).put("ztdy_id", f[0]).put("groupid", t.getString("TMZ_ID")).put("tm_id", f[1]);
                    all.put(r);
                }
                r.put("zy_id", p.getOrDefault("zy_id", "")).put("choose", f[2]);
            }
            return new JSONObject().put("success", true);
        });
    }

    static JSONArray papers(String key, String zy, String nf) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = StubServer.list(key);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("ZY_ID").equals(zy) && (nf == null || o.getString("nf").equals(nf))) out.put(o);
        }
        return out;
    }

    /** The unit's groups with 0-based index in [start,end), runs of one type in one topiclist entry. */
    static Object groups(Map<String, String> p) throws Exception {
        String yh = p.getOrDefault("yh_id", "");
        JSONArray groups = unitGroups(p.get("ztdy_id"));
        int start = Integer.parseInt(p.getOrDefault("start", "0"));
        int end = Integer.parseInt(p.getOrDefault("end", "" + PAGE));
        if (!isMember(yh, p.get("login_id"), p.get("zy_id"))) end = Math.min(end, PAGE);
        int topics = 0;
        JSONArray types = new JSONArray();
        JSONObject type = null;
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            topics += g.getJSONArray("topics").length();
            if (i < start || i >= end) continue;
            if (type == null || !type.getString("topictype").equals(g.getString("topictype"))) {
                type = new JSONObject().put("topictype", g.getString("topictype"))
                        .put("multiple", g.getBoolean("multiple")).put("list", new JSONArray());
                types.put(type);
            }
            JSONObject sc = null;
            JSONArray stored = StubServer.list("storageOverTopics");
            for (int k = 0; k < stored.length() && !yh.isEmpty(); k++) {
                JSONObject o = stored.getJSONObject(k);
                if (o.optString("yh_id").equals(yh) && o.optString("overtopicgroup_id").equals(g.getString("groupid"))) sc = o;
            }
            type.getJSONArray("list").put(new JSONObject().put("groupid", g.getString("groupid"))
                    .put("tmz_ms", g.getString("tmz_ms")).put("storTopic_id", sc == null ? "-1" : sc.getString("id"))
                    .put("topics", g.getJSONArray("topics")));
        }
        return new JSONObject().put("count", groups.length()).put("topiccount", topics).put("topiclist", types);
    }

    /** The unit's group (1-based) that holds question topicIndex (1-based); "" when there is none. */
    static Object groupIndex(Map<String, String> p) throws Exception {
        int n = Integer.parseInt(p.getOrDefault("topicIndex", "0"));
        JSONArray groups = unitGroups(p.get("ztdy_id"));
        for (int i = 0; i < groups.length() && n > 0; i++) {
            n -= groups.getJSONObject(i).getJSONArray("topics").length();
            if (n <= 0) return new JSONObject().put("groupIndex", i + 1);
        }
        return "";
    }

    /** The unit's question topicIndex (1-based) with its group text and options; "" when there is none. */
    static Object topicByIndex(Map<String, String> p) throws Exception {
        int n = Integer.parseInt(p.getOrDefault("topicIndex", "0"));
        JSONArray groups = unitGroups(p.get("ztdy_id"));
        for (int i = 0; i < groups.length(); i++) {
            JSONArray ts = groups.getJSONObject(i).getJSONArray("topics");
            if (n < 1 || n > ts.length()) {
                n -= ts.length();
                continue;
            }
            JSONObject t = ts.getJSONObject(n - 1);
            JSONArray options = new JSONArray();
            JSONArray ol = t.getJSONArray("optionsList");
            for (int j = 0; j < ol.length(); j++) {
                JSONObject o = ol.getJSONObject(j);
                options.put(new JSONObject().put("ZTXX_ID", o.get("ZTXX_ID")).put("ZTXX_BZ", o.get("ZTXX_BZ"))
                        .put("ZTXX_NR", o.get("ZTXX_NR")));
            }
            return new JSONObject().put("topic", new JSONObject().put("ZT_TG", t.get("TM_TG"))
                    .put("TMZ_MS", groups.getJSONObject(i).get("tmz_ms")).put("ZT_JX", t.get("TM_JX"))
                    .put("RIGHT_XXID", t.get("TM_RIGHT_XXID"))).put("options", options);
        }
        return "";
    }

    /** The unit's groups in their order. */
    static JSONArray unitGroups(String ztdy) throws Exception {
        java.util.List<JSONObject> l = new java.util.ArrayList<>();
        JSONArray all = StubServer.list("paperGroups");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("ztdy_id").equals(ztdy)) l.add(all.getJSONObject(i));
        }
        l.sort(java.util.Comparator.comparingInt(o -> o.optInt("order")));
        return new JSONArray(l);
    }

    /** The question tmId of unit ztdy, or null. */
    static JSONObject topic(String ztdy, String tmId) throws Exception {
        JSONArray groups = StubServer.list("paperGroups");
        for (int i = 0; i < groups.length(); i++) {
            if (!groups.getJSONObject(i).getString("ztdy_id").equals(ztdy)) continue;
            JSONArray ts = groups.getJSONObject(i).getJSONArray("topics");
            for (int j = 0; j < ts.length(); j++) {
                if (ts.getJSONObject(j).getString("TM_ID").equals(tmId)) return ts.getJSONObject(j);
            }
        }
        return null;
    }

    /** Whether the user of this session holds an unexpired membership of the profession (AccountActions' keys). */
    static boolean isMember(String yh, String session, String zy) throws Exception {
        JSONObject u = StubServer.find("users", "yh_id", yh == null ? "" : yh);
        if (u == null || session == null || session.isEmpty() || !session.equals(u.optString("login_id"))) return false;
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JSONArray a = StubServer.list("memberauths");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString("yh_id").equals(yh) && o.optString("ZY_ID").equals(zy)
                    && o.optString("overTime").compareTo(today) > 0) return true;
        }
        return false;
    }
}
