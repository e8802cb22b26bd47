/*
 * Exams are stored as rows in "mnksExams" that hold the paper id and a TM_ID to choice map. Each
 * handler finds a paper's groups through the paper's groupid list, and counts() recomputes topic,
 * answered and right totals from that map on each call.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The stand-in server's actions of the mock exam (mnks, QLMNKS_*): paper list, creating an exam and paging its
 * groups, uploading choices, go-to-N, a question by index, submitting, history, resume/review, wrong answers.
 *
 * State keys read (data/exam.json):
 * - "mnksPapers": papers {juanID (also the paper_id), juanName, MENU_ID, MENU_MC, zy_id, groups:[groupid...]}
 *   (the groups in paper order).
 * - "mnksGroups": question groups, the same shape as "practiceGroups" {groupid, xj_id (section), topictype,
 *   multiple, tmz_ms, topics:[{TM_ID, TMZ_ID, TM_TG, ORDER, IS_DTP, TM_JX, TM_ZW, TM_RIGHT_XXID (multiple: each id
 *   followed by ",", in option order, the form the app keeps a multiple choice in), optionsList:[{XX_ID, TM_ID,
 *   XX_BZ, XX_NR, IS_TRUE}]}]}.
 * State keys owned (written here):
 * - "mnksExams": exams taken {exam_id, paper_id, zy_id, yh_id ("" for a guest), begin_date, lastupdatetime,
 *   submit_date ("" until submitted), finished ("0"/"1"), choices {TM_ID: chosen XX_ID(s)}}.
 * - "mnksErrorTopics": wrong answers saved from a result {id, yh_id, zy_id, xj_id, tm_id, groupid (a mnksGroups
 *   groupid), choose, add_date}.
 * Also read: "memberauths" (AccountActions) and "storageTopics" (PracticeActions' storage_addTopic; a group collected from an exam
 * is a "storageTopics" record whose topicgroup_id is a mnksGroups groupid). Non-members get only groups 0..9.
 */
class ExamActions {

    /**
     * PAGE is the default page size in groups and also the most groups a non-member is shown.
     */
    static final int PAGE = 10;

    static void register(Map<String, StubServer.Action> m) {
        // 试卷列表（裸数组）；MNKS_ExamDes 发 zy_id，QLMNKS_ExamDes 发 menu_id（都是专业ID）
        m.put("paper_getAllJuanList.action", p -> {
            String zy = p.containsKey("zy_id") ? p.get("zy_id") : p.getOrDefault("menu_id", "");
            JSONArray out = new JSONArray();
            JSONArray all = StubServer.list("mnksPapers");
            for (int i = 0; i < all.length(); i++) {
                JSONObject j = all.getJSONObject(i);
                if (j.getString("zy_id").equals(zy)) {
                    out.put(new JSONObject().put("juanID", j.getString("juanID")).put("juanName", j.getString("juanName"))
                            .put("MENU_ID", j.getString("MENU_ID")).put("MENU_MC", j.getString("MENU_MC")));
                }
            }
            return out;
        });
        // 新考试（exam_id "-1"）或同一考试的下一页题组 [start,end)
        m.put("paper_create.action", p -> {
            JSONObject exam;
            String examId = p.getOrDefault("exam_id", "-1");
            if ("-1".equals(examId)) {
                JSONObject paper = StubServer.find("mnksPapers", "juanID", p.getOrDefault("juan_id", ""));
                if (paper == null) return "";
                String now = now();
                exam = new JSONObject().put("exam_id", "" + StubServer.nextId("mnksExams", "exam_id"))
                        .put("paper_id", paper.getString("juanID")).put("zy_id", paper.getString("zy_id"))
                        .put("yh_id", p.getOrDefault("yh_id", "")).put("begin_date", now).put("lastupdatetime", now)
                        .put("submit_date", "").put("finished", "0").put("choices", new JSONObject());
                StubServer.list("mnksExams").put(exam);
            } else {
                exam = StubServer.find("mnksExams", "exam_id", examId);
                // An exam is resumed only by the yh_id that created it; for a guest, an empty
                // yh_id matches an empty one.
                if (exam == null || !exam.getString("yh_id").equals(p.getOrDefault("yh_id", ""))) return "";
            }
            return page(exam, p, false);
        });
        // 考试的题组及已做的选择（继续考试 / 查看已完成的考试）
        m.put("paper_getHistoryPaperDetailList.action", p -> {
            JSONObject exam = StubServer.find("mnksExams", "exam_id", p.getOrDefault("examid", ""));
            if (exam == null || !exam.getString("yh_id").equals(p.getOrDefault("yh_id", ""))) return "";
            return page(exam, p, true);
        });
        // 上传一道题的选择；已交卷的考试不再改
        m.put("paper_updateSelectOption.action", p -> {
            JSONObject exam = StubServer.find("mnksExams", "exam_id", p.getOrDefault("examid", ""));
            String tm = p.getOrDefault("tm_id", "");
            if (exam == null || "1".equals(exam.getString("finished")) || topic(exam, tm) == null) {
                return new JSONObject().put("success", false);
            }
            exam.getJSONObject("choices").put(tm, p.getOrDefault("option_id", ""));
            exam.put("lastupdatetime", now());
            return new JSONObject().put("success", true);
        });
        // 交卷：content = "TM_ID,选择@..."，记下选择，考试记为已完成
        m.put("paper_compare.action", p -> {
            JSONObject exam = StubServer.find("mnksExams", "exam_id", p.getOrDefault("examid", ""));
            if (exam == null) return new JSONObject().put("success", false);
            for (String item : p.getOrDefault("content", "").split("@")) {
                int c = item.indexOf(',');
                // c > 0 skips items that have no comma or an empty TM_ID, and everything after the
                // first comma is kept, so a multiple choice such as "a,b," stays whole.
                if (c > 0 && topic(exam, item.substring(0, c)) != null) {
                    exam.getJSONObject("choices").put(item.substring(0, c), item.substring(c + 1));
                }
            }
            String now = now();
            exam.put("finished", "1").put("submit_date", now).put("lastupdatetime", now);
            return new JSONObject().put("success", true).put("rightcount", counts(exam)[1]);
        });
        // 第 topicIndex 题（从1起）所在的题组序号（从1起）
        m.put("paper_getGroupIndexBy.action", p -> {
            JSONArray groups = groups(StubServer.find("mnksPapers", "juanID", p.getOrDefault("paper_id", "")));
            // With groups of 5 and 3 topics, topicIndex 7 gives 7-5=2, then 2-3=-1, so groupIndex
            // 2; an index of 0 or less gives group 1, and an index past the end gives {}.
            int n = Integer.parseInt(p.getOrDefault("topicIndex", "0"));
            for (int i = 0; i < groups.length(); i++) {
                n -= groups.getJSONObject(i).getJSONArray("topics").length();
                if (n <= 0) return new JSONObject().put("groupIndex", i + 1);
            }
            return new JSONObject();
        });
        // 第 topicIndex 题（从1起）的题干、答案、解析和选项
        m.put("paper_getTopicByTopicIndex.action", p -> {
            JSONArray groups = groups(StubServer.find("mnksPapers", "juanID", p.getOrDefault("paper_id", "")));
            int n = Integer.parseInt(p.getOrDefault("topicIndex", "0"));
            for (int i = 0; i < groups.length(); i++) {
                JSONArray topics = groups.getJSONObject(i).getJSONArray("topics");
                if (n > topics.length()) {
                    n -= topics.length();
                    continue;
                }
                if (n < 1) break;
                JSONObject t = topics.getJSONObject(n - 1);
                JSONArray options = new JSONArray();
                JSONArray ol = t.getJSONArray("optionsList");
                for (int k = 0; k < ol.length(); k++) {
                    JSONObject o = ol.getJSONObject(k);
                    options.put(new JSONObject().put("XX_BZ", o.getString("XX_BZ")).put("XX_ID", o.getString("XX_ID"))
                            .put("XX_NR", o.getString("XX_NR")));
                }
                return new JSONObject().put("topic", new JSONObject().put("TM_TG", t.getString("TM_TG"))
                        .put("TMZ_MS", groups.getJSONObject(i).getString("tmz_ms")).put("TM_JX", t.getString("TM_JX"))
                        .put("TM_RIGHT_XXID", t.getString("TM_RIGHT_XXID"))).put("options", options);
            }
            return "";
        });
        // 错题收藏：content = "XJ_ID,TM_ID,选择@..."
        m.put("paper_storErrorTopics.action", p -> {
            String yh = p.getOrDefault("yh_id", "");
            if (yh.isEmpty()) return new JSONObject().put("flag", false);
            for (String item : p.getOrDefault("content", "").split("@")) {
                // A limit of 3 keeps the commas of a multiple choice inside the third field.
                String[] f = item.split(",", 3);
                if (f.length < 3) continue;
                JSONObject g = null;
                JSONArray all = StubServer.list("mnksGroups");
                for (int i = 0; i < all.length() && g == null; i++) {
                    if (topicIn(all.getJSONObject(i), f[1]) != null) g = all.getJSONObject(i);
                }
                if (g == null) continue;
                JSONObject r = null;
                JSONArray saved = StubServer.list("mnksErrorTopics");
                for (int i = 0; i < saved.length(); i++) {
                    JSONObject o = saved.getJSONObject(i);
                    if (o.getString("yh_id").equals(yh) && o.getString("tm_id").equals(f[1])) r = o;
                }
                if (r == null) {
                    r = new JSONObject().put("id", "" + StubServer.nextId("mnksErrorTopics", "id")).put("yh_id", yh)
                            .put("tm_id", f[1]).put("groupid", g.getString("groupid"));
                    saved.put(r);
                }
                r.put("zy_id", p.getOrDefault("zy_id", "")).put("xj_id", f[0]).put("choose", f[2]).put("add_date", now());
            }
            return new JSONObject().put("flag", true);
        });
        // 模考历史："0" 未完成，"1" 已完成，新的在前
        m.put("paper_getHistoryPaperList.action", p -> {
            String yh = p.getOrDefault("yh_id", "");
            JSONArray unfinished = new JSONArray(), finished = new JSONArray();
            JSONArray all = StubServer.list("mnksExams");
            // Rows are appended when created, so walking backwards puts the newest exam first.
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject e = all.getJSONObject(i);
                if (yh.isEmpty() || !e.getString("yh_id").equals(yh) || !e.getString("zy_id").equals(p.get("zy_id"))) continue;
                int[] c = counts(e);
                JSONObject item = new JSONObject().put("yh_id", yh).put("tempExamID", e.getString("exam_id"))
                        .put("begin_date", e.getString("begin_date")).put("submit_date", e.getString("submit_date"))
                        .put("lastupdatetime", e.getString("lastupdatetime")).put("finished", e.getString("finished"))
                        .put("examTimeMinute", "120").put("t_count", "" + c[0]).put("f_count", "" + c[2])
                        .put("undo_count", "" + (c[0] - c[2])).put("t_errorcount", "" + (c[2] - c[1]));
                ("1".equals(e.getString("finished")) ? finished : unfinished).put(item);
            }
            return new JSONObject().put("0", unfinished).put("1", finished);
        });
    }

    /** The exam's groups [start,end) by type, as paper_create answers; with the choices made when asked. */
    static JSONObject page(JSONObject exam, Map<String, String> p, boolean withChoices) throws Exception {
        JSONObject paper = StubServer.find("mnksPapers", "juanID", exam.getString("paper_id"));
        JSONArray groups = groups(paper);
        String yh = exam.getString("yh_id");
        int start = Integer.parseInt(p.getOrDefault("start", "0"));
        int end = Integer.parseInt(p.getOrDefault("end", "" + PAGE));
        // A non-member gets at most the first PAGE groups, whatever end is asked for.
        if (!isMember(yh, exam.getString("zy_id"))) end = Math.min(end, PAGE);
        JSONObject choices = exam.getJSONObject("choices");
        JSONArray types = new JSONArray();
        JSONObject type = null;
        for (int i = Math.max(start, 0); i < Math.min(end, groups.length()); i++) {
            JSONObject g = groups.getJSONObject(i);
            // Only neighbouring groups with the same topictype share one entry, so a type that
            // comes back later gets a new entry.
            if (type == null || !type.getString("topictype").equals(g.getString("topictype"))) {
                type = new JSONObject().put("topictype", g.getString("topictype"))
                        .put("multiple", g.getBoolean("multiple")).put("list", new JSONArray());
                types.put(type);
            }
            JSONArray topics = new JSONArray();
            JSONArray tl = g.getJSONArray("topics");
            for (int k = 0; k < tl.length(); k++) {
                // Each topic is copied through its JSON text, so MENU_ID and chooseOption do not
                // change the stored group.
                JSONObject t = new JSONObject(tl.getJSONObject(k).toString()).put("MENU_ID", g.getString("xj_id"));
                if (withChoices) t.put("chooseOption", choices.optString(t.getString("TM_ID")));
                topics.put(t);
            }
            JSONObject sc = null;
            JSONArray st = StubServer.list("storageTopics");
            for (int k = 0; k < st.length() && !yh.isEmpty(); k++) {
                JSONObject o = st.getJSONObject(k);
                if (o.optString("yh_id").equals(yh) && o.optString("topicgroup_id").equals(g.getString("groupid"))) sc = o;
            }
            type.getJSONArray("list").put(new JSONObject().put("groupid", g.getString("groupid"))
                    .put("tmz_ms", g.getString("tmz_ms")).put("menu_id", g.getString("xj_id"))
                    .put("storTopic_id", sc == null ? "-1" : sc.getString("id")).put("topics", topics));
        }
        return new JSONObject().put("count", groups.length()).put("topiccount", counts(exam)[0])
                .put("paper_id", Integer.parseInt(paper.getString("juanID"))).put("exam_id", exam.getString("exam_id"))
                .put("topiclist", types);
    }

    /** The paper's groups in paper order (empty for no paper). */
    static JSONArray groups(JSONObject paper) throws Exception {
        JSONArray out = new JSONArray();
        if (paper == null) return out;
        JSONArray ids = paper.getJSONArray("groups");
        for (int i = 0; i < ids.length(); i++) out.put(StubServer.find("mnksGroups", "groupid", ids.getString(i)));
        return out;
    }

    /** The topic of the exam's paper with this TM_ID, or null. */
    static JSONObject topic(JSONObject exam, String tm) throws Exception {
        JSONArray groups = groups(StubServer.find("mnksPapers", "juanID", exam.getString("paper_id")));
        for (int i = 0; i < groups.length(); i++) {
            JSONObject t = topicIn(groups.getJSONObject(i), tm);
            if (t != null) return t;
        }
        return null;
    }

    static JSONObject topicIn(JSONObject group, String tm) throws Exception {
        JSONArray tl = group.getJSONArray("topics");
        for (int k = 0; k < tl.length(); k++) {
            if (tl.getJSONObject(k).getString("TM_ID").equals(tm)) return tl.getJSONObject(k);
        }
        return null;
    }

    /**
     * {topics of the paper, answered right, answered}. A choice is right when it names the same options as
     * TM_RIGHT_XXID (a multiple choice in any order, with or without a trailing ",").
     */
    static int[] counts(JSONObject exam) throws Exception {
        int[] c = new int[3];
        JSONObject choices = exam.getJSONObject("choices");
        JSONArray groups = groups(StubServer.find("mnksPapers", "juanID", exam.getString("paper_id")));
        for (int i = 0; i < groups.length(); i++) {
            JSONArray tl = groups.getJSONObject(i).getJSONArray("topics");
            for (int k = 0; k < tl.length(); k++) {
                c[0]++;
                String choice = choices.optString(tl.getJSONObject(k).getString("TM_ID"));
                if (choice.isEmpty()) continue;
                c[2]++;
                // Comparing sets makes "b,a" equal to "a,b,".
                if (ids(choice).equals(ids(tl.getJSONObject(k).getString("TM_RIGHT_XXID")))) c[1]++;
            }
        }
        return c;
    }

    static java.util.Set<String> ids(String s) {
        java.util.Set<String> out = new java.util.TreeSet<>();
        for (String x : s.split(",")) if (!x.isEmpty()) out.add(x);
        return out;
    }

    /** Whether the user holds an unexpired membership (AccountActions' "memberauths") of the profession. */
    static boolean isMember(String yh, String zy) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray a = StubServer.list("memberauths");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            // overTime must be later than today, so a membership that ends today no longer counts.
            if (!yh.isEmpty() && o.optString("yh_id").equals(yh) && o.optString("ZY_ID").equals(zy)
                    && o.optString("overTime").compareTo(today) > 0) return true;
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
