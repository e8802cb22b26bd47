package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The stand-in server's actions of the lectures area (KJJT_ListFragment, KJJT_Vedio and its chapter strip, the
 * comment/reply sheets, the second comment tree VEplListBottomSheetDialogFragment, KJJT_Main).
 * State keys owned here (stubs/server/data/lectures.json):
 *   lectures          [{JT_ID, ZY_ID, JT_PRICE, JT_KEY (title), JT_TYPE (1 video/slides, 2 audio), JT_DESC ("brief#remark"),
 *                      JT_createTime, JT_clickCount, JT_reviewCount, JT_starCount, JT_COVER (a file name in files/ or "")}]
 *   lectureChapters   [{JTVE_ID, JT_ID, JTVE_NUM, JTVE_NAME, JTVE_TEX, JT_vedioUrl, JTVE_BT}]
 *                     type 1: JTVE_TEX the outline items joined by "&"; JT_vedioUrl "audio;66;t0;t1;..." (audio is
 *                     files/audio.m4a, one time in seconds per slide); JTVE_BT the slides "payload#type" joined by "*".
 *                     type 2 (KJJT_Main): JTVE_BT the audio file name, JTVE_TEX the page pictures joined by "&"
 *                     (both answered as full URLs of files/); JT_vedioUrl "audio;66", the same audio without slides
 *                     for KJJT_Vedio (the lecture list opens every type there).
 *   storageJT         [{ID, JT_ID, YH_ID, ZY_ID}]  collected lectures (favourites may read it).
 *   jtComments        [{CM_ID, JT_ID, CM_YHID, CM_YHNAME, CM_YHIMG, CM_NR, CM_createTime, CM_starCount}]
 *                     one store for both comment lists (the second tree shows the same comments).
 *   jtCommentReplies  [{HF_ID, CM_ID, HF_YHID, HF_YHNAME, HF_YHIMG, HF_NR, HF_createTime, HF_starCount, HFDX_YHNAME,
 *                      HFDX_NR}]
 * Comment texts are stored as sent (emoji as "[[%F0..]]").
 */
class LectureActions {

    static void register(Map<String, StubServer.Action> m) {
        // 讲堂列表（按职业，分页）
        m.put("strategy_getAllStrategyj.action", p -> {
            JSONArray rows = new JSONArray();
            JSONArray all = StubServer.list("lectures");
            for (int i = 0; i < all.length(); i++) {
                JSONObject l = all.getJSONObject(i);
                if (l.optString("ZY_ID").equals(p.getOrDefault("zy_id", ""))) rows.put(l);
            }
            return page(rows, p);
        });
        // 阅读数、点赞数
        m.put("forum_addJTRead1.action", p -> count("lectures", "JT_ID", p.get("postid"), "JT_clickCount"));
        m.put("forum_addJTStar1.action", p -> count("lectures", "JT_ID", p.get("postid"), "JT_starCount"));
        // 讲堂的章节
        m.put("strategy_getAllStrategyjtve.action", p -> {
            JSONArray rows = new JSONArray();
            JSONArray all = StubServer.list("lectureChapters");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optString("JT_ID").equals(p.getOrDefault("jt_id", ""))) {
                    rows.put(new JSONObject().put("JT_ID", c.getString("JT_ID")).put("JTVE_NUM", c.getString("JTVE_NUM"))
                            .put("JTVE_ID", c.getString("JTVE_ID")).put("JTVE_NAME", c.getString("JTVE_NAME"))
                            .put("JTVE_TEX", c.getString("JTVE_TEX")).put("JT_vedioUrl", c.getString("JT_vedioUrl")));
                }
            }
            return page(rows, p);
        });
        // 一章的图文页
        m.put("strategy_getAllStrategyjtvebt.action", p -> {
            JSONObject c = StubServer.find("lectureChapters", "JTVE_ID", p.getOrDefault("vu_id", ""));
            if (c == null) return msg(false, "章节不存在");
            return new JSONObject().put("jtve_bt", c.getString("JTVE_BT"));
        });
        // 音频讲堂(KJJT_Main)的章节：音频和图片页都是完整地址
        m.put("note_getJtAuByJtid.action", p -> {
            JSONArray out = new JSONArray();
            JSONArray all = StubServer.list("lectureChapters");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (!c.optString("JT_ID").equals(p.getOrDefault("jt_id", ""))) continue;
                StringBuilder pics = new StringBuilder();
                for (String pic : c.getString("JTVE_TEX").split("&")) {
                    pics.append(pics.length() == 0 ? "" : "&").append(files()).append(pic);
                }
                out.put(new JSONObject().put("JT_ID", c.getString("JT_ID")).put("JTVE_NUM", c.getString("JTVE_NUM"))
                        .put("JTVE_ID", c.getString("JTVE_ID")).put("JTVE_NAME", c.getString("JTVE_NAME"))
                        .put("JTVE_BT", files() + c.getString("JTVE_BT")).put("JTVE_TEX", pics.toString())
                        .put("JT_vedioUrl", c.getString("JT_vedioUrl")));
            }
            return new JSONObject().put("strategyInfos", out);
        });

        // 收藏：用户在一个职业下收藏的讲堂
        m.put("storage_getAllStoragejtInfoByYh_id.action", p -> {
            JSONArray out = new JSONArray();
            JSONArray all = StubServer.list("storageJT");
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                if (s.optString("YH_ID").equals(p.getOrDefault("yh_id", "")) && s.optString("ZY_ID").equals(p.getOrDefault("zy_id", ""))) {
                    JSONObject l = StubServer.find("lectures", "JT_ID", s.getString("JT_ID"));
                    JSONObject row = new JSONObject(l == null ? "{}" : l.toString());
                    out.put(row.put("JT_ID", s.getString("JT_ID")).put("ID", s.getString("ID")));
                }
            }
            return new JSONObject().put("jt1", out);
        });
        m.put("storage_addJT.action", p -> {
            String jt = p.getOrDefault("storageJT.JT_ID", ""), yh = p.getOrDefault("storageJT.YH_ID", "");
            if (StubServer.find("lectures", "JT_ID", jt) == null || StubServer.find("users", "yh_id", yh) == null) return msg(false, "收藏失败");
            JSONArray all = StubServer.list("storageJT");
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                if (s.optString("JT_ID").equals(jt) && s.optString("YH_ID").equals(yh)) return msg(false, "已收藏");
            }
            all.put(new JSONObject().put("ID", String.valueOf(StubServer.nextId("storageJT", "ID"))).put("JT_ID", jt).put("YH_ID", yh)
                    .put("ZY_ID", p.getOrDefault("storageJT.ZY_ID", "")));
            return msg(true, "收藏成功");
        });
        m.put("storage_deleteJT.action", p -> {
            JSONArray all = StubServer.list("storageJT");
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                if (s.optString("ID").equals(p.getOrDefault("storjt_id", "")) && s.optString("YH_ID").equals(p.getOrDefault("yh_id", ""))) {
                    all.remove(i);
                    return msg(true, "取消收藏");
                }
            }
            return msg(false, "取消失败");
        });

        // 评论列表（新的在前，分页）
        m.put("strategy_getAllStrategyc_jt.action", p -> {
            JSONArray rows = new JSONArray();
            JSONArray all = StubServer.list("jtComments");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject c = all.getJSONObject(i);
                if (!c.optString("JT_ID").equals(p.getOrDefault("jt_id", ""))) continue;
                JSONArray hf = replies(c.getString("CM_ID"));
                rows.put(new JSONObject(c.toString()).put("CM_allHFCount", String.valueOf(hf.length()))
                        .put("CM_lastHfnr", hf.length() == 0 ? "" : hf.getJSONObject(hf.length() - 1).getString("HF_NR")));
            }
            return page(rows, p);
        });
        m.put("forum_addJTpl.action", p -> {
            String nr = p.getOrDefault("comment.cm_nr", "");
            JSONObject l = StubServer.find("lectures", "JT_ID", p.getOrDefault("comment.ps_id", ""));
            if (l == null || nr.trim().isEmpty() || StubServer.find("users", "yh_id", p.getOrDefault("comment.cm_yhid", "")) == null) {
                return msg(false, "评论失败");
            }
            addComment(l, p.get("comment.cm_yhid"), p.getOrDefault("comment.cm_username", ""), p.getOrDefault("comment.cm_yhimg", "0"), nr, now());
            return msg(true, "评论成功");
        });
        m.put("forum_addJTplStar1.action", p -> count("jtComments", "CM_ID", p.get("pl_id"), "CM_starCount"));
        // 一条评论的回复（先回复的在前，分页）
        m.put("strategy_getAllStrategycmhf_jt.action", p -> page(replies(p.getOrDefault("pl_id", "")), p));
        m.put("forum_addJThf.action", p -> {
            JSONObject c = StubServer.find("jtComments", "CM_ID", p.getOrDefault("commenthf.cm_id", ""));
            String nr = p.getOrDefault("commenthf.hf_nr", "");
            if (c == null || nr.trim().isEmpty() || StubServer.find("users", "yh_id", p.getOrDefault("commenthf.hf_yhid", "")) == null) {
                return msg(false, "回复失败");
            }
            addReply(c, p.get("commenthf.hf_yhid"), p.getOrDefault("commenthf.hf_yhname", ""), p.getOrDefault("commenthf.hf_yhimg", "0"),
                    nr, now(), p.getOrDefault("commenthf.hfdx_yhname", c.getString("CM_YHNAME")), c.getString("CM_NR"));
            return msg(true, "回复成功");
        });
        m.put("forum_addJThfStar1.action", p -> count("jtCommentReplies", "HF_ID", p.get("hf_id"), "HF_starCount"));

        // 第二种评论树（VEplListBottomSheetDialogFragment）：裸数组，新评论(NP)的编号为0
        m.put("forum_getRedisJTCommentByJtid.action", p -> {
            JSONArray out = new JSONArray();
            JSONArray all = StubServer.list("jtComments");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject c = all.getJSONObject(i);
                if (!c.optString("JT_ID").equals(p.getOrDefault("CommentVO2.jt_id", ""))) continue;
                JSONArray hflist = new JSONArray();
                JSONArray hf = replies(c.getString("CM_ID"));
                for (int j = 0; j < hf.length(); j++) {
                    JSONObject h = hf.getJSONObject(j);
                    hflist.put(new JSONObject().put("PLHF_ID", h.getInt("HF_ID")).put("PL_ID", c.getInt("CM_ID"))
                            .put("YH_ID", h.optInt("HF_YHID")).put("PLHF_NR", h.getString("HF_NR")).put("PLHF_DATE", h.getString("HF_createTime"))
                            .put("YH_NAME", h.getString("HF_YHNAME")).put("HFDX_YHNAME", h.optString("HFDX_YHNAME"))
                            .put("HFDX_NR", h.optString("HFDX_NR")).put("YH_IMG", h.getString("HF_YHIMG")).put("STAR_COUNT", h.getInt("HF_starCount")));
                }
                out.put(new JSONObject().put("cm_id", c.getInt("CM_ID")).put("jt_id", c.getInt("JT_ID")).put("cm_yhid", c.optInt("CM_YHID"))
                        .put("cm_nr", c.getString("CM_NR")).put("cm_createTime", c.getString("CM_createTime"))
                        .put("cm_username", c.getString("CM_YHNAME")).put("cm_yhimg", c.getString("CM_YHIMG"))
                        .put("STAR_COUNT", c.getInt("CM_starCount")).put("hflist", hflist));
            }
            return out;
        });
        m.put("forum_addCommentJTNP.action", p -> {
            JSONObject l = StubServer.find("lectures", "JT_ID", p.getOrDefault("CommentVO2.jt_id", ""));
            JSONObject u = StubServer.find("users", "yh_id", p.getOrDefault("CommentVO2.cm_yhid", ""));
            String nr = p.getOrDefault("CommentVO2.cm_nr", "");
            if (l == null || u == null || nr.trim().isEmpty()) return msg(false, "评论失败");
            addComment(l, u.getString("yh_id"), u.optString("username"), u.optString("yh_img", "0"), nr,
                    p.getOrDefault("CommentVO2.creat_time", now()));
            return msg(true, "评论成功");
        });
        // 赞评论：有编号的按编号，新评论(编号-1)按用户和时间
        m.put("forum_addCommentJTSTAR.action", p -> count("jtComments", "CM_ID", p.get("CommentVO2.cm_id"), "CM_starCount"));
        m.put("forum_addCommentJTNPSTAR.action", p ->
                countBy("jtComments", "CM_YHID", p.get("CommentVO2.cm_yhid"), "CM_createTime", p.get("CommentVO2. cm_createTime"), "CM_starCount"));
        // 赞回复：有编号的按编号，其余按用户和时间
        m.put("forum_addCommentJTHFSTAR.action", p -> count("jtCommentReplies", "HF_ID", p.get("CommenthfVO2.PLHF_ID"), "HF_starCount"));
        StubServer.Action hfStarByTime = p ->
                countBy("jtCommentReplies", "HF_YHID", p.get("CommenthfVO2.YH_ID"), "HF_createTime", p.get("CommenthfVO2. PLHF_DATE"), "HF_starCount");
        m.put("forum_addCommentJTOPNHSTAR.action", hfStarByTime);
        m.put("forum_addCommentJTNPNHSTAR.action", hfStarByTime);
        // 回复评论或回复（OPNH：评论有编号；NPNH：新评论，按被回复的用户和内容找）
        StubServer.Action treeReply = p -> {
            JSONObject c = StubServer.find("jtComments", "CM_ID", p.getOrDefault("CommenthfVO2.PL_ID", ""));
            if (c == null) c = findBy("jtComments", "CM_YHID", p.get("CommenthfVO2.HFDX_YHID"), "CM_NR", p.get("CommenthfVO2.HFDX_NR"));
            JSONObject u = StubServer.find("users", "yh_id", p.getOrDefault("CommenthfVO2.YH_ID", ""));
            String nr = p.getOrDefault("CommenthfVO2.PLHF_NR", "");
            if (c == null || u == null || nr.trim().isEmpty()) return msg(false, "回复失败");
            JSONObject to = StubServer.find("users", "yh_id", p.getOrDefault("CommenthfVO2.HFDX_YHID", ""));
            addReply(c, u.getString("yh_id"), u.optString("username"), u.optString("yh_img", "0"), nr,
                    p.getOrDefault("CommenthfVO2.PLHF_DATE", now()), to == null ? "" : to.optString("username"),
                    p.getOrDefault("CommenthfVO2.HFDX_NR", ""));
            return msg(true, "回复成功");
        };
        m.put("forum_addCommentJTOPNH.action", treeReply);
        m.put("forum_addCommentJTNPNH.action", treeReply);
    }

    /** Base URL of the served files (the server's own port). */
    static String files() {
        return "http://127.0.0.1:" + Integer.getInteger("stub.port", StubServer.DEFAULT_PORT) + "/files/";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject msg(boolean success, String message) throws Exception {
        return new JSONObject().put("success", success).put("message", message);
    }

    /** {"total": n, "rows": [...]} of the page asked for (page from 1, rows per page). */
    static JSONObject page(JSONArray all, Map<String, String> p) throws Exception {
        int page = Integer.parseInt(p.getOrDefault("page", "1")), rows = Integer.parseInt(p.getOrDefault("rows", "30"));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * rows; i < Math.min(all.length(), page * rows); i++) out.put(all.get(i));
        return new JSONObject().put("total", all.length()).put("rows", out);
    }

    /** Adds one to a count field of the item with that id. */
    static JSONObject count(String key, String idField, String id, String field) throws Exception {
        JSONObject o = StubServer.find(key, idField, id == null ? "" : id);
        if (o == null) return msg(false, "不存在");
        o.put(field, String.valueOf(Integer.parseInt(o.optString(field, "0")) + 1));
        return msg(true, String.valueOf(o.get(field)));
    }

    static JSONObject findBy(String key, String f1, String v1, String f2, String v2) throws Exception {
        JSONArray all = StubServer.list(key);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString(f1).equals(v1) && o.optString(f2).equals(v2)) return o;
        }
        return null;
    }

    static JSONObject countBy(String key, String f1, String v1, String f2, String v2, String field) throws Exception {
        JSONObject o = findBy(key, f1, v1, f2, v2);
        if (o == null) return msg(false, "不存在");
        o.put(field, String.valueOf(Integer.parseInt(o.optString(field, "0")) + 1));
        return msg(true, String.valueOf(o.get(field)));
    }

    static JSONArray replies(String cmId) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = StubServer.list("jtCommentReplies");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("CM_ID").equals(cmId)) out.put(all.getJSONObject(i));
        }
        return out;
    }

    static void addComment(JSONObject lecture, String yh, String name, String img, String nr, String time) throws Exception {
        StubServer.list("jtComments").put(new JSONObject().put("CM_ID", String.valueOf(StubServer.nextId("jtComments", "CM_ID")))
                .put("JT_ID", lecture.getString("JT_ID")).put("CM_YHID", yh).put("CM_YHNAME", name).put("CM_YHIMG", img)
                .put("CM_NR", nr).put("CM_createTime", time).put("CM_starCount", "0"));
        lecture.put("JT_reviewCount", String.valueOf(Integer.parseInt(lecture.optString("JT_reviewCount", "0")) + 1));
    }

    static void addReply(JSONObject c, String yh, String name, String img, String nr, String time, String toName, String toNr) throws Exception {
        StubServer.list("jtCommentReplies").put(new JSONObject().put("HF_ID", String.valueOf(StubServer.nextId("jtCommentReplies", "HF_ID")))
                .put("CM_ID", c.getString("CM_ID")).put("HF_YHID", yh).put("HF_YHNAME", name).put("HF_YHIMG", img).put("HF_NR", nr)
                .put("HF_createTime", time).put("HF_starCount", "0").put("HFDX_YHNAME", toName).put("HFDX_NR", toNr));
    }
}
