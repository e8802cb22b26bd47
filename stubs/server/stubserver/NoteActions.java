package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The stand-in server's actions of the notes area: note chapters, a knowledge point's notes, follow state,
 * custom notes ("my summary"), mind maps and their collect state.
 *
 * State keys owned here (data/notes.json; other areas may read them):
 * - "noteMenus": per profession the subject tree {zy_id, menu_Id, menu_mc, order, is_kp, menuList: chapters
 *   {menu_Id, menu_mc, menu_ms, order, menuList: knowledge points {menu_Id, parent_Id, menu_mc, menu_ms, order}}}.
 *   The same tree serves the note chapters and the mind-map chapters; a chapter's mind map is its knowledge
 *   points, each with the titles of its notes.
 * - "notes": {bj_id (number), menu_id (knowledge point id), bj_bt, bj_nr (HTML), bj_create_time, bj_update_time}.
 * - "noteCustoms": custom notes {zdybj_id (number), bj_id, yh_id, zdybj_nr, bj_bjrq}; bj_id is a note's bj_id, or a
 *   knowledge point's id for "my summary" of that point (FXBJ_Note1). One per user and bj_id (adding again replaces).
 * - "noteStorage": followed notes {ID (number), YH_ID, ZY_ID, MENU_ID (knowledge point id), NOTE_ID ("1" when the
 *   whole point is followed, else the note's bj_id)}.
 * - "dtStorage": collected mind maps {ID (number), YH_ID, ZY_ID, DT_ID (chapter menu_Id)}.
 * Read from the account area: "memberauths" (a point's notes past the first FREE_NOTES need a membership).
 */
class NoteActions {

    /** Notes of a knowledge point that a user without a membership of the profession may read (the first page). */
    static final int FREE_NOTES = 10;

    static void register(Map<String, StubServer.Action> m) {
        // 笔记章节：科目 → 章节 → 知识点（两套键名：KJBJ_ListFragment 与 zjlx/ZJLX_List 读同一接口）
        m.put("note_getNoteChapterMinutiaInfoByZyid.action", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject sub : subjects(p.get("zy_id"))) {
                JSONObject s = copy(sub, "menu_Id", "menu_mc", "order", "is_kp");
                s.put("KM_ID", sub.getString("menu_Id")).put("KM_MC", sub.getString("menu_mc"))
                        .put("ORDER", sub.getString("order")).put("IS_KP", sub.getString("is_kp"));
                JSONArray chapters = new JSONArray();
                JSONArray chs = sub.getJSONArray("menuList");
                for (int i = 0; i < chs.length(); i++) {
                    JSONObject ch = chs.getJSONObject(i);
                    JSONObject c = copy(ch, "menu_Id", "menu_mc", "menu_ms", "order");
                    c.put("KM_ID", ch.getString("menu_Id")).put("ZJ_MC", ch.getString("menu_mc"))
                            .put("ZJ_MS", ch.getString("menu_ms")).put("ORDER", ch.getString("order")).put("IS_KP", "0");
                    JSONArray points = new JSONArray();
                    JSONArray xjs = ch.getJSONArray("menuList");
                    for (int j = 0; j < xjs.length(); j++) {
                        JSONObject xj = xjs.getJSONObject(j);
                        JSONObject x = copy(xj, "menu_Id", "parent_Id", "menu_mc", "menu_ms", "order");
                        x.put("XJ_ID", xj.getString("menu_Id")).put("ZJ_ID", xj.getString("parent_Id"))
                                .put("XJ_MC", xj.getString("menu_mc")).put("XJ_MS", xj.getString("menu_ms"))
                                .put("ORDER", xj.getString("order")).put("IS_KP", "0");
                        points.put(x);
                    }
                    c.put("menuList", points).put("minutia", points);
                    chapters.put(c);
                }
                s.put("menuList", chapters).put("ZJ", chapters);
                out.put(s);
            }
            return out;
        });

        // 一个知识点的笔记，按 start/end 分页；附带该用户的关注状态与自定义笔记。
        // 非会员只能读第一页（前 FREE_NOTES 条），与 App 只给会员翻页一致
        m.put("note_getNoteByXjid.action", p -> {
            String xj = p.getOrDefault("xj_id", ""), yh = p.getOrDefault("yh_id", "");
            int start = Integer.parseInt(p.getOrDefault("start", "0")), end = Integer.parseInt(p.getOrDefault("end", "10"));
            if (!member(yh, p.getOrDefault("zy_id", ""))) end = Math.min(end, FREE_NOTES);
            JSONArray notes = notesOf(xj), out = new JSONArray();
            for (int i = Math.max(start, 0); i < Math.min(end, notes.length()); i++) {
                JSONObject n = notes.getJSONObject(i);
                String bj = n.getString("bj_id");
                JSONObject r = copy(n, "bj_id", "menu_id", "bj_bt", "bj_nr", "bj_create_time", "bj_update_time");
                JSONObject st = storage(yh, xj, bj, false);
                r.put("collectflag", st != null).put("storNote_id", st == null ? "-1" : st.getString("ID"));
                JSONObject c = custom(yh, bj);
                if (c == null) c = custom(yh, xj);
                r.put("zdybj_id", c == null ? "-1" : c.getString("zdybj_id"))
                        .put("zdybj_nr", c == null ? "" : c.getString("zdybj_nr"))
                        .put("bj_bjrq", c == null ? "" : c.getString("bj_bjrq"));
                out.put(r);
            }
            return out;
        });

        // 新增自定义笔记（同一用户同一 bj_id 只有一条，再次新增即替换内容）
        m.put("note_addNoteCustom.action", p -> {
            String yh = p.getOrDefault("noteCustom.yh_id", ""), bj = p.getOrDefault("noteCustom.bj_id", "");
            if (yh.isEmpty() || bj.isEmpty()) return new JSONObject().put("success", false).put("zdybj_id", "-1");
            JSONObject c = custom(yh, bj);
            if (c == null) {
                c = new JSONObject().put("zdybj_id", String.valueOf(StubServer.nextId("noteCustoms", "zdybj_id")))
                        .put("bj_id", bj).put("yh_id", yh);
                StubServer.list("noteCustoms").put(c);
            }
            c.put("zdybj_nr", p.getOrDefault("noteCustom.zdybj_nr", "")).put("bj_bjrq", now());
            return new JSONObject().put("success", true).put("zdybj_id", c.getString("zdybj_id"));
        });

        m.put("note_updateNoteCustom.action", p -> {
            JSONObject c = StubServer.find("noteCustoms", "zdybj_id", p.getOrDefault("noteCustom.zdybj_id", ""));
            if (c != null) c.put("zdybj_nr", p.getOrDefault("noteCustom.zdybj_nr", "")).put("bj_bjrq", now());
            return new JSONObject().put("success", c != null);
        });

        // 关注笔记
        m.put("storage_addNote.action", p -> {
            String yh = p.getOrDefault("storageNote.YH_ID", ""), menu = p.getOrDefault("storageNote.MENU_ID", ""),
                    note = p.getOrDefault("storageNote.NOTE_ID", "");
            if (yh.isEmpty() || menu.isEmpty()) return new JSONObject().put("success", false).put("storageNoteid", "-1");
            JSONObject st = storage(yh, menu, note, true);
            if (st == null) {
                st = new JSONObject().put("ID", String.valueOf(StubServer.nextId("noteStorage", "ID"))).put("YH_ID", yh)
                        .put("ZY_ID", p.getOrDefault("storageNote.ZY_ID", "")).put("MENU_ID", menu).put("NOTE_ID", note);
                StubServer.list("noteStorage").put(st);
            }
            return new JSONObject().put("success", true).put("storageNoteid", st.getString("ID"));
        });

        m.put("storage_deleteNote.action", p ->
                new JSONObject().put("success", remove("noteStorage", p.get("storNote_id"), p.get("yh_id"))));

        m.put("storage_getAllStorageNoteInfoByYh_id.action", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject st : owned("noteStorage", p.get("yh_id"), p.get("zy_id"))) {
                out.put(copy(st, "MENU_ID", "ID", "NOTE_ID"));
            }
            return new JSONObject().put("note", out);
        });

        // 导图章节：与笔记同一棵树
        m.put("note_getNoteDtChapterByZyid.action", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject sub : subjects(p.get("zy_id"))) out.put(sub);
            return out;
        });

        // 一章的导图：各知识点及其笔记标题
        m.put("note_getNoteDtByMenuid.action", p -> {
            JSONArray out = new JSONArray();
            JSONObject ch = chapter(p.getOrDefault("menu_id", ""));
            if (ch == null) return out;
            JSONArray xjs = ch.getJSONArray("menuList");
            for (int j = 0; j < xjs.length(); j++) {
                JSONObject xj = xjs.getJSONObject(j);
                JSONArray menus = new JSONArray();
                JSONArray notes = notesOf(xj.getString("menu_Id"));
                for (int i = 0; i < notes.length(); i++) {
                    menus.put(new JSONObject().put("bj_bt", notes.getJSONObject(i).getString("bj_bt")));
                }
                out.put(new JSONObject().put("menu_Id", xj.getString("menu_Id")).put("menu_mc", xj.getString("menu_mc"))
                        .put("menus", menus));
            }
            return out;
        });

        // 收藏导图
        m.put("storage_addDT.action", p -> {
            String yh = p.getOrDefault("storageDT.YH_ID", ""), dt = p.getOrDefault("storageDT.DT_ID", "");
            if (yh.isEmpty() || chapter(dt) == null) return new JSONObject().put("success", false);
            for (JSONObject st : owned("dtStorage", yh, null)) {
                if (st.getString("DT_ID").equals(dt)) return new JSONObject().put("success", true);
            }
            StubServer.list("dtStorage").put(new JSONObject().put("ID", String.valueOf(StubServer.nextId("dtStorage", "ID")))
                    .put("YH_ID", yh).put("ZY_ID", p.getOrDefault("storageDT.ZY_ID", "")).put("DT_ID", dt));
            return new JSONObject().put("success", true);
        });

        m.put("storage_deleteDT.action", p ->
                new JSONObject().put("success", remove("dtStorage", p.get("stordt_id"), p.get("yh_id"))));

        m.put("storage_getAllStoragedtInfoByYh_id.action", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject st : owned("dtStorage", p.get("yh_id"), p.get("zy_id"))) out.put(copy(st, "DT_ID", "ID"));
            return new JSONObject().put("dt1", out);
        });
    }

    /** The subjects of a profession, in order. */
    static java.util.List<JSONObject> subjects(String zy) throws JSONException {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray a = StubServer.list("noteMenus");
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString("zy_id").equals(zy)) out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** A chapter of any profession by its menu_Id, or null. */
    static JSONObject chapter(String id) throws JSONException {
        JSONArray a = StubServer.list("noteMenus");
        for (int i = 0; i < a.length(); i++) {
            JSONArray chs = a.getJSONObject(i).getJSONArray("menuList");
            for (int j = 0; j < chs.length(); j++) {
                if (chs.getJSONObject(j).getString("menu_Id").equals(id)) return chs.getJSONObject(j);
            }
        }
        return null;
    }

    /** The notes of a knowledge point, by bj_id. */
    static JSONArray notesOf(String xj) throws JSONException {
        java.util.List<JSONObject> l = new java.util.ArrayList<>();
        JSONArray a = StubServer.list("notes");
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString("menu_id").equals(xj)) l.add(a.getJSONObject(i));
        }
        l.sort((x, y) -> Integer.compare(x.optInt("bj_id"), y.optInt("bj_id")));
        return new JSONArray(l);
    }

    /** The user's follow record of this note (exact), or also of its whole knowledge point (NOTE_ID "1"). */
    static JSONObject storage(String yh, String menu, String note, boolean exact) throws JSONException {
        for (JSONObject st : owned("noteStorage", yh, null)) {
            String n = st.getString("MENU_ID").equals(menu) ? st.getString("NOTE_ID") : null;
            if (n != null && (n.equals(note) || !exact && n.equals("1"))) return st;
        }
        return null;
    }

    static JSONObject custom(String yh, String bj) throws JSONException {
        JSONArray a = StubServer.list("noteCustoms");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            if (!yh.isEmpty() && c.getString("yh_id").equals(yh) && c.getString("bj_id").equals(bj)) return c;
        }
        return null;
    }

    /** The user's records under key (of profession zy, when given). */
    static java.util.List<JSONObject> owned(String key, String yh, String zy) throws JSONException {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray a = StubServer.list(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (yh != null && !yh.isEmpty() && o.getString("YH_ID").equals(yh) && (zy == null || o.getString("ZY_ID").equals(zy))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Removes the user's record with this ID; false when there is none. */
    static boolean remove(String key, String id, String yh) throws JSONException {
        JSONArray a = StubServer.list(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.getString("ID").equals(id) && o.getString("YH_ID").equals(yh)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Whether the user has an unexpired membership of the profession (AccountActions' "memberauths"). */
    static boolean member(String yh, String zy) throws JSONException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray a = StubServer.list("memberauths");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (!yh.isEmpty() && o.optString("yh_id").equals(yh) && o.optString("ZY_ID").equals(zy)
                    && o.optString("overTime").compareTo(today) > 0) return true;
        }
        return false;
    }

    static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
