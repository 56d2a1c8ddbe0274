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
        backend.on("Home", "bestSeller", request -> list(routes(home.getJSONArray("best_sellers"))));
        backend.on("Home", "playLongjiang", request -> list(routes(home.getJSONArray("play_longjiang"))));
        backend.on("Home", "toWhere", request -> list(routes(home.getJSONArray("to_where"))));
        backend.on("Home", "videoList", request -> {
            JSONArray ids = home.getJSONArray("videos");
            JSONArray scenics = backend.catalogue.getJSONObject("video").getJSONArray("scenics");
            JSONArray out = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                for (int j = 0; j < scenics.length(); j++) {
                    JSONObject s = scenics.getJSONObject(j);
                    if (s.getString("scenicid").equals(ids.getString(i))) {
                        out.put(new JSONObject().put("scenicid", s.get("scenicid")).put("scenicname", s.get("scenicname"))
                                .put("thumbnails", s.optString("filepath")));
                    }
                }
            }
            return list(out);
        });
        backend.on("Home", "newsList", request -> list(backend.news.latest(request.optInt("num", 3))));
    }

    /** The rows of the Longjiang and outbound routes with these ids, in the fields the home lists read. */
    private JSONArray routes(JSONArray ids) throws Exception {
        JSONObject route = backend.catalogue.getJSONObject("route");
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            for (String kind : new String[]{"ljy_routes", "cjy_routes"}) {
                JSONArray rows = route.getJSONArray(kind);
                for (int j = 0; j < rows.length(); j++) {
                    JSONObject r = rows.getJSONObject(j);
                    if (r.getString("id").equals(ids.getString(i))) {
                        out.put(new JSONObject().put("routeid", r.get("id")).put("routetype", r.get("routetype"))
                                .put("routename", r.get("routename")).put("thumbnails", r.get("thumbnails"))
                                .put("price", r.get("price")).put("days", r.get("days"))
                                .put("route_special", r.get("routeabout")));
                    }
                }
            }
        }
        return out;
    }

    static JSONObject list(JSONArray rows) throws Exception {
        return rows.length() == 0 ? Backend.noData() : Backend.ok(rows);
    }
}
