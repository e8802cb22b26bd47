package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's actions of the strategy area (KJGL_ListFragment, bkgl/*: articles, sections, reads, likes,
 * collecting, comments, replies and their likes).
 * State keys owned here (stubs/server/data/strategy.json):
 *   strategies        [{PS_id, ZY_ID, PS_bt, PS_disc, PS_zw (HTML body), PS_type, PS_author, PS_cover (file name in
 *                      stubs/server/files, "" for none), PS_clickCount, PS_starCount, PS_createTime}]  articles;
 *                      the comment count is counted from strategyComments.
 *   strategySections  [{DL_ID, PS_ID, DL_TYPE (0 header, 1-3 text, 4 picture, 5 GIF, 6-13 charts), DL_BT, DL_NR
 *                      (text, file name, or chart values "x,y&x,y..."), ORDER}]  an article's sections.
 *   strategyCollects  [{ID, STRATEGY_ID, YH_ID, ZY_ID}]  collected articles (ID = the collection record id, which
 *                      storage_deleteStrategy takes); the favourites list reads these with the strategies.
 *   strategyComments  [{CM_ID, PS_ID, CM_YHID, CM_YHNAME, CM_YHIMG (avatar index), CM_NR (as sent: emoji as
 *                      [[%F0%9F%98%84]], emoticons as [微笑]), CM_createTime, CM_starCount}]
 *   strategyReplies   [{HF_ID, CM_ID, HF_YHID, HF_YHNAME, HF_YHIMG, HF_NR, HFDX_YHNAME, HFDX_NR, HF_createTime,
 *                      HF_starCount}]  replies to comments (HFDX_* = whom and what is answered).
 * Times are "yyyy-MM-dd HH:mm:ss"; users are the account area's users (yh_id).
 */
class StrategyActions {

    static void register(Map<String, StubServer.Action> m) {
        // 攻略列表（一页），封面为完整地址
        m.put("strategy_getAllStrategy.action", p -> {
            List<JSONObject> all = byField("strategies", "ZY_ID", p.get("zy_id"));
            int rows = intOr(p.get("rows"), 30), page = intOr(p.get("page"), 1);
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
                JSONObject s = all.get(i);
                out.put(new JSONObject().put("PS_id", s.get("PS_id")).put("PS_bt", s.get("PS_bt"))
                        .put("PS_createTime", s.get("PS_createTime")).put("PS_clickCount", s.get("PS_clickCount"))
                        .put("PS_author", s.get("PS_author")).put("PS_type", s.get("PS_type"))
                        .put("PS_cover", s.optString("PS_cover").isEmpty() ? "" : fileUrl(s.getString("PS_cover")))
                        .put("PS_revertCount", String.valueOf(byField("strategyComments", "PS_ID", s.getString("PS_id")).size()))
                        .put("PS_starCount", s.get("PS_starCount")));
            }
            return new JSONObject().put("total", all.size()).put("rows", out);
        });
        // 阅读数
        m.put("forum_addPostRead1.action", p -> {
            JSONObject s = StubServer.find("strategies", "PS_id", p.getOrDefault("postid", ""));
            if (s == null) return new JSONObject().put("success", false);
            s.put("PS_clickCount", String.valueOf(s.optInt("PS_clickCount") + 1));
            return new JSONObject().put("success", true);
        });
        // 点赞（攻略正文页发 post.ps_id，段落页发 ps_id）
        m.put("forum_addPostStar1.action", p -> {
            JSONObject s = StubServer.find("strategies", "PS_id", p.getOrDefault("post.ps_id", p.getOrDefault("ps_id", "")));
            if (s == null) return new JSONObject().put("success", false);
            s.put("PS_starCount", String.valueOf(s.optInt("PS_starCount") + 1));
            return new JSONObject().put("success", true);
        });
        // 正文
        m.put("strategy_getStrategyZwByStrategyId.action", p -> {
            JSONObject s = StubServer.find("strategies", "PS_id", p.getOrDefault("gl_id", ""));
            if (s == null) return new JSONObject().put("success", false).put("msg", "没有这篇攻略");
            return new JSONObject().put("ps_zw", s.getString("PS_zw"));
        });
        // 段落
        m.put("strategy_getStrategyZwGLDLByPs_Id.action", p -> {
            List<JSONObject> ds = byField("strategySections", "PS_ID", p.get("gl_id"));
            ds.sort((a, b) -> a.optInt("ORDER") - b.optInt("ORDER"));
            JSONArray out = new JSONArray();
            for (JSONObject d : ds) {
                out.put(new JSONObject().put("DL_ID", d.get("DL_ID")).put("PS_ID", d.get("PS_ID")).put("DL_BT", d.get("DL_BT"))
                        .put("DL_NR", d.get("DL_NR")).put("DL_TYPE", d.get("DL_TYPE")));
            }
            return new JSONObject().put("gldls", out);
        });
        // 同专业（给了 ps_type 时同类型）的攻略：BKGL_Content1 读 strategyTypes，BKGL_Content2 读 strategyInfos
        m.put("strategy_getAllStrategyByZy_idAndPS_type.action", p -> {
            JSONArray types = new JSONArray(), infos = new JSONArray();
            for (JSONObject s : byField("strategies", "ZY_ID", p.get("zy_id"))) {
                if (p.containsKey("ps_type") && !s.getString("PS_type").equals(p.get("ps_type"))) continue;
                String said = String.valueOf(byField("strategyComments", "PS_ID", s.getString("PS_id")).size());
                types.put(new JSONObject().put("PS_id", s.get("PS_id")).put("PS_bt", s.get("PS_bt")).put("PS_disc", s.get("PS_disc"))
                        .put("PS_createTime", s.get("PS_createTime")).put("PS_type", s.get("PS_type"))
                        .put("PS_clickCount", s.get("PS_clickCount")).put("PS_revertCount", said)
                        .put("PS_starCount", s.get("PS_starCount")).put("PS_author", s.get("PS_author")).put("PS_cover", s.get("PS_cover")));
                infos.put(new JSONObject().put("PS_ID", s.get("PS_id")).put("PS_BT", s.get("PS_bt")).put("PS_ZW", s.get("PS_zw"))
                        .put("PS_createTime", s.get("PS_createTime")).put("PS_revertCount", said).put("PS_author", s.get("PS_author"))
                        .put("PS_type", s.get("PS_type")).put("PS_starCount", s.get("PS_starCount"))
                        .put("storStrategyId", "-1").put("PS_cover", s.get("PS_cover")));
            }
            return new JSONObject().put("strategyTypes", types).put("strategyInfos", infos);
        });

        // 收藏：同一用户同一篇只收一次
        m.put("storage_addStrategy.action", p -> {
            String gl = p.getOrDefault("storageStrategy.STRATEGY_ID", ""), yh = p.getOrDefault("storageStrategy.YH_ID", "");
            if (StubServer.find("strategies", "PS_id", gl) == null || StubServer.find("users", "yh_id", yh) == null) {
                return new JSONObject().put("success", false).put("storageStrategyid", "");
            }
            for (JSONObject c : byField("strategyCollects", "YH_ID", yh)) {
                if (c.getString("STRATEGY_ID").equals(gl)) return new JSONObject().put("success", false).put("storageStrategyid", c.get("ID"));
            }
            String id = String.valueOf(StubServer.nextId("strategyCollects", "ID"));
            StubServer.list("strategyCollects").put(new JSONObject().put("ID", id).put("STRATEGY_ID", gl).put("YH_ID", yh)
                    .put("ZY_ID", p.getOrDefault("storageStrategy.ZY_ID", "")));
            return new JSONObject().put("success", true).put("storageStrategyid", id);
        });
        m.put("storage_deleteStrategy.action", p -> new JSONObject().put("success",
                remove("strategyCollects", "ID", p.getOrDefault("storageStrategy.ID", ""))));
        // 用户在该专业收藏的攻略
        m.put("storage_getAllStorageStrategyInfoByYh_id.action", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : byField("strategyCollects", "YH_ID", p.get("yh_id"))) {
                JSONObject s = StubServer.find("strategies", "PS_id", c.getString("STRATEGY_ID"));
                if (s == null || !s.getString("ZY_ID").equals(p.get("zy_id"))) continue;
                out.put(new JSONObject().put("ID", c.get("ID")).put("STRATEGY_ID", c.get("STRATEGY_ID")).put("PS_bt", s.get("PS_bt")));
            }
            return new JSONObject().put("strategy", out);
        });

        // 评论列表，新的在前；每行同时给出两种读法（GlplListBottomSheetDialogFragment1 的大写键，
        // GlplListBottomSheetDialogFragment 的小写键与 URL 编码的内容、hflist 回复）
        m.put("strategy_getAllStrategyc.action", p -> {
            List<JSONObject> cs = byField("strategyComments", "PS_ID", p.get("gl_id"));
            cs.sort((a, b) -> b.optInt("CM_ID") - a.optInt("CM_ID"));
            int rows = intOr(p.get("rows"), 30), page = intOr(p.get("page"), 1);
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * rows; i < Math.min(cs.size(), page * rows); i++) {
                JSONObject c = cs.get(i);
                List<JSONObject> hs = replies(c.getString("CM_ID"));
                JSONArray hflist = new JSONArray();
                for (JSONObject h : hs) {
                    hflist.put(new JSONObject().put("PLHF_ID", h.getInt("HF_ID")).put("PLHF_NR", enc(h.getString("HF_NR")))
                            .put("PL_ID", h.get("CM_ID")).put("YH_ID", h.getInt("HF_YHID")).put("YH_NAME", h.get("HF_YHNAME"))
                            .put("YH_IMG", h.get("HF_YHIMG")).put("HFDX_YHID", h.optInt("HFDX_YHID"))
                            .put("HFDX_YHNAME", h.optString("HFDX_YHNAME")).put("HFDX_NR", enc(h.optString("HFDX_NR")))
                            .put("PLHF_DATE", h.get("HF_createTime")));
                }
                out.put(new JSONObject()
                        .put("CM_ID", c.get("CM_ID")).put("CM_YHID", c.get("CM_YHID")).put("CM_YHNAME", c.get("CM_YHNAME"))
                        .put("CM_YHIMG", c.get("CM_YHIMG")).put("PS_ID", c.get("PS_ID")).put("CM_NR", c.get("CM_NR"))
                        .put("CM_createTime", c.get("CM_createTime")).put("CM_starCount", c.get("CM_starCount"))
                        .put("CM_allHFCount", String.valueOf(hs.size()))
                        .put("CM_lastHfnr", hs.isEmpty() ? "" : hs.get(0).getString("HF_NR"))
                        .put("cm_id", c.getInt("CM_ID")).put("cm_yhid", c.getInt("CM_YHID")).put("cm_username", c.get("CM_YHNAME"))
                        .put("cm_yhimg", c.get("CM_YHIMG")).put("ps_id", c.getInt("PS_ID")).put("cm_nr", enc(c.getString("CM_NR")))
                        .put("cm_createTime", c.get("CM_createTime")).put("STAR_COUNT", c.get("CM_starCount")).put("hflist", hflist));
            }
            return new JSONObject().put("total", cs.size()).put("rows", out);
        });
        // 发表评论
        m.put("forum_addGlpl.action", p -> {
            String ps = p.getOrDefault("comment.ps_id", ""), yh = p.getOrDefault("comment.cm_yhid", "");
            String nr = p.getOrDefault("comment.cm_nr", "");
            if (StubServer.find("strategies", "PS_id", ps) == null || StubServer.find("users", "yh_id", yh) == null || nr.isEmpty()) {
                return new JSONObject().put("success", false);
            }
            String id = String.valueOf(StubServer.nextId("strategyComments", "CM_ID"));
            StubServer.list("strategyComments").put(new JSONObject().put("CM_ID", id).put("PS_ID", ps).put("CM_YHID", yh)
                    .put("CM_YHNAME", p.getOrDefault("comment.cm_username", "")).put("CM_YHIMG", p.getOrDefault("comment.cm_yhimg", "0"))
                    .put("CM_NR", nr).put("CM_createTime", now()).put("CM_starCount", "0"));
            return new JSONObject().put("success", true).put("cm_id", id);
        });
        // 某条评论的回复，新的在前
        m.put("strategy_getAllStrategycmhf.action", p -> {
            List<JSONObject> hs = replies(p.getOrDefault("pl_id", ""));
            int rows = intOr(p.get("rows"), 30), page = intOr(p.get("page"), 1);
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * rows; i < Math.min(hs.size(), page * rows); i++) {
                JSONObject h = hs.get(i);
                out.put(new JSONObject().put("CM_ID", h.get("CM_ID")).put("HF_YHID", h.get("HF_YHID")).put("HF_YHNAME", h.get("HF_YHNAME"))
                        .put("HF_YHIMG", h.get("HF_YHIMG")).put("HF_ID", h.get("HF_ID")).put("HF_NR", h.get("HF_NR"))
                        .put("HF_createTime", h.get("HF_createTime")).put("HF_starCount", h.get("HF_starCount")));
            }
            return new JSONObject().put("total", hs.size()).put("rows", out);
        });
        // 发表回复；评论还没有ID（-1）时按评论的发布人和时间找到评论
        m.put("forum_addGlhf.action", p -> {
            JSONObject c = StubServer.find("strategyComments", "CM_ID", p.getOrDefault("commenthf.pl_id", ""));
            if (c == null) c = nearest(byField("strategyComments", "CM_YHID", p.get("commenthf.pl_yhid")), "CM_createTime", p.get("commenthf.pl_date"));
            String yh = p.getOrDefault("commenthf.hf_yhid", ""), nr = p.getOrDefault("commenthf.hf_nr", "");
            if (c == null || StubServer.find("users", "yh_id", yh) == null || nr.isEmpty()) return new JSONObject().put("success", false);
            String id = String.valueOf(StubServer.nextId("strategyReplies", "HF_ID"));
            String dxName = p.getOrDefault("commenthf.hfdx_yhname", c.getString("CM_YHNAME"));
            JSONObject dx = StubServer.find("users", "username", dxName);
            StubServer.list("strategyReplies").put(new JSONObject().put("HF_ID", id).put("CM_ID", c.get("CM_ID")).put("HF_YHID", yh)
                    .put("HF_YHNAME", p.getOrDefault("commenthf.hf_yhname", "")).put("HF_YHIMG", p.getOrDefault("commenthf.hf_yhimg", "0"))
                    .put("HF_NR", nr).put("HFDX_YHID", dx == null ? "0" : dx.getString("yh_id")).put("HFDX_YHNAME", dxName)
                    .put("HFDX_NR", p.getOrDefault("commenthf.hfdx_nr", c.getString("CM_NR")))
                    .put("HF_createTime", now()).put("HF_starCount", "0"));
            return new JSONObject().put("success", true).put("hf_id", id);
        });
        // 评论点赞：评论列表发 pl_id，评论树发 CommentVO.cm_id；没有ID的评论按发布人和时间
        m.put("forum_addGlplStar1.action", p -> star(StubServer.find("strategyComments", "CM_ID",
                p.getOrDefault("pl_id", p.getOrDefault("CommentVO.cm_id", ""))), "CM_starCount"));
        m.put("forum_addCommentNPSTAR.action", p -> star(nearest(byField("strategyComments", "CM_YHID", p.get("CommentVO.cm_yhid")),
                "CM_createTime", p.get("CommentVO.cm_createTime")), "CM_starCount"));
        // 回复点赞：回复列表发 hf_id，评论树发 CommenthfVO.PLHF_ID；没有ID的回复按回复人和时间
        m.put("forum_addGlhfStar1.action", p -> star(StubServer.find("strategyReplies", "HF_ID",
                p.getOrDefault("hf_id", p.getOrDefault("CommenthfVO.PLHF_ID", ""))), "HF_starCount"));
        StubServer.Action replyByAuthor = p -> star(nearest(byField("strategyReplies", "HF_YHID", p.get("CommenthfVO.YH_ID")),
                "HF_createTime", p.get("CommenthfVO.PLHF_DATE")), "HF_starCount");
        m.put("forum_addCommentOPNHSTAR.action", replyByAuthor);
        m.put("forum_addCommentNPNHSTAR.action", replyByAuthor);
    }

    static JSONObject star(JSONObject o, String field) throws Exception {
        if (o == null) return new JSONObject().put("success", false);
        o.put(field, String.valueOf(o.optInt(field) + 1));
        return new JSONObject().put("success", true);
    }

    /** The replies of a comment, newest first. */
    static List<JSONObject> replies(String cmId) throws Exception {
        List<JSONObject> hs = byField("strategyReplies", "CM_ID", cmId);
        hs.sort((a, b) -> b.optInt("HF_ID") - a.optInt("HF_ID"));
        return hs;
    }

    /** Of the items, the one whose time field is nearest to the given time (any format with the same digits), within two minutes. */
    static JSONObject nearest(List<JSONObject> items, String field, String time) throws Exception {
        long t = millis(time);
        JSONObject best = null;
        long bestD = 120_000;
        for (JSONObject o : items) {
            long d = Math.abs(millis(o.optString(field)) - t);
            if (d <= bestD) {
                best = o;
                bestD = d;
            }
        }
        return best;
    }

    static long millis(String time) throws Exception {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(String.valueOf(time).replaceAll("\\D", "")).getTime();
        } catch (Exception e) {
            return Long.MIN_VALUE / 2;
        }
    }

    static List<JSONObject> byField(String key, String field, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = StubServer.list(key);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString(field).equals(value)) out.add(a.getJSONObject(i));
        }
        return out;
    }

    static boolean remove(String key, String field, String value) throws Exception {
        JSONArray a = StubServer.list(key);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString(field).equals(value)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    static int intOr(String s, int def) throws Exception {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    static String now() throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A file of stubs/server/files as the app loads it (the stand-in's own address). */
    static String fileUrl(String name) throws Exception {
        return "http://127.0.0.1:" + Integer.getInteger("stub.port", StubServer.DEFAULT_PORT) + "/files/" + name;
    }
}
