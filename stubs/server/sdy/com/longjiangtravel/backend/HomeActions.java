package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** The stand-in's Home actions and the banners (Ad/getList), from catalogue.home. */
final class HomeActions {
    private final Backend backend;

    HomeActions(Backend backend) throws Exception {
        this.backend = backend;
        final JSONObject home = backend.catalogue.getJSONObject("home");
        backend.on("Ad", "getList", request -> {
            JSONArray banners = home.getJSONArray("banners");
            int num = request.optInt("num", banners.length());
            JSONArray out = new JSONArray();
            for (int i = 0; i < banners.length() && out.length() < num; i++) {
                JSONObject banner = banners.getJSONObject(i);
                if (banner.getString("flag").equals(request.optString("flag"))) {
                    out.put(new JSONObject().put("id", banner.get("id")).put("title", banner.get("title"))
                            .put("path", banner.get("path")));
                }
            }
            return list(out);
        });
        backend.on("Home", "bestSeller", request -> list(home.getJSONArray("best_sellers")));
        backend.on("Home", "playLongjiang", request -> list(home.getJSONArray("play_longjiang")));
        backend.on("Home", "toWhere", request -> list(home.getJSONArray("to_where")));
        backend.on("Home", "videoList", request -> list(home.getJSONArray("videos")));
        backend.on("Home", "newsList", request -> list(backend.news.latest(request.optInt("num", 3))));
    }

    static JSONObject list(JSONArray rows) throws Exception {
        return rows.length() == 0 ? Backend.noData() : Backend.ok(rows);
    }
}
