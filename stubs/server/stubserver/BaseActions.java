package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The stand-in server's actions of the app's start (MainActivity1, CheckAppVersion).
 * State keys owned here (stubs/server/data/base.json):
 *   professions  [{zy_id, zy_mc, zy_jc, zy_lx, zy_nf, zy_xf, is_use}]  exam professions; the app draws pages
 *                for zy_id 7, 8, 21 (KjFragment/QlFragment) and 211 (KjFragmentGK/QlFragmentGK) only.
 *   app_versions [{app_os, app_version, app_url, app_des, isforce, app_date}]  released app versions.
 */
class BaseActions {

    static void register(Map<String, StubServer.Action> m) {
        // 专业列表：type（专业类型，如 执考）下启用的专业，一个裸数组
        m.put("profession_getAllProfession.action", p -> {
            String type = p.getOrDefault("type", "");
            JSONArray out = new JSONArray();
            JSONArray all = StubServer.list("professions");
            for (int i = 0; i < all.length(); i++) {
                JSONObject z = all.getJSONObject(i);
                if ("1".equals(z.optString("is_use")) && (type.isEmpty() || type.equals(z.optString("zy_lx")))) {
                    out.put(z);
                }
            }
            return out;
        });
        // 最新版本：App_os 的版本中版本号最大的一个；没有时为空
        m.put("app_getLatestVersionInfo.action", p -> {
            String os = p.getOrDefault("App_os", "");
            JSONObject latest = null;
            JSONArray all = StubServer.list("app_versions");
            for (int i = 0; i < all.length(); i++) {
                JSONObject v = all.getJSONObject(i);
                if (os.equalsIgnoreCase(v.optString("app_os"))
                        && (latest == null || compare(v.optString("app_version"), latest.optString("app_version")) > 0)) {
                    latest = v;
                }
            }
            if (latest == null) return "";
            JSONObject out = new JSONObject();
            for (String k : new String[]{"app_version", "app_url", "app_des", "isforce", "app_date"}) {
                out.put(k, latest.optString(k));
            }
            return out;
        });
    }

    /** Compares dotted version numbers part by part ("1.10" > "1.9"). */
    static int compare(String a, String b) throws Exception {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
