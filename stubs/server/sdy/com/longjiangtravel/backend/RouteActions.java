package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stand-in's Ljy (龙江游) and Cjy (出境游) actions, answered from catalogue.route. */
final class RouteActions {
    private final Backend backend;
    private final JSONObject route;

    RouteActions(Backend backend) {
        this.backend = backend;
        route = backend.catalogue.optJSONObject("route");
        backend.on("Ljy", "getThemeList", request -> Backend.ok(route.getJSONArray("ljy_themes")));
        backend.on("Ljy", "getCategory", request -> Backend.ok(route.getJSONArray("ljy_categories")));
        backend.on("Ljy", "ljtimespecial", request -> Backend.ok(brief("ljy_routes", "adultprice")));
        backend.on("Ljy", "ljyrecommend", request -> Backend.ok(brief("ljy_routes", "recommend")));
        backend.on("Ljy", "getlist", request -> list("ljy_routes", request));
        backend.on("Cjy", "getHoyRouteList", request -> Backend.ok(route.getJSONArray("cjy_destinations")));
        backend.on("Cjy", "getCategory", request -> Backend.ok(route.getJSONArray("cjy_categories")));
        backend.on("Cjy", "getChildrenCategory", this::children);
        backend.on("Cjy", "cjtimespecial", request -> Backend.ok(brief("cjy_routes", "adultprice")));
        backend.on("Cjy", "cjyrecommend", request -> Backend.ok(brief("cjy_routes", "recommend")));
        backend.on("Cjy", "getlist", request -> list("cjy_routes", request));
    }

    /** The routes that have a special price ("adultprice") or are recommended ("recommend"). */
    private JSONArray brief(String kind, String mark) throws Exception {
        JSONArray all = route.getJSONArray(kind);
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (!row.optString(mark).isEmpty() && !"0".equals(row.optString(mark))) {
                out.put(new JSONObject(row.toString())
                        .put("row_id", row.getString("id"))
                        .put("routeid", row.getString("id"))
                        .put("adultprice", row.optString("adultprice", row.optString("price"))));
            }
        }
        return out;
    }

    /** The countries under one destination (father_id). */
    private JSONObject children(JSONObject request) throws Exception {
        JSONArray all = route.getJSONArray("cjy_categories");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(request.optString("father_id"))) {
                return Backend.ok(all.getJSONObject(i).getJSONArray("children"));
            }
        }
        return Backend.noData();
    }

    /** One page of routes passing every filter the request sets, in the requested price order. */
    private JSONObject list(String kind, JSONObject request) throws Exception {
        List<String> types = split(request.optString("type_id").replace("'", ""));
        List<String> days = split(request.optString("days"));
        JSONArray months = request.optJSONArray("departuredate");
        String theme = request.optString("theme");
        String search = request.optString("search").isEmpty() ? request.optString("content") : request.optString("search");
        String order = request.optString("order");
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = route.getJSONArray(kind);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if ((types.isEmpty() || types.contains(row.optString("type_id")))
                    && (theme.isEmpty() || theme.equals(row.optString("tourismtheme")))
                    && (days.isEmpty() || days.contains(row.optString("days").replaceAll("\\D", "")))
                    && departs(row, months)
                    && (search.isEmpty() || (row.optString("routename") + row.optString("routeabout")
                    + row.optString("destination") + row.optString("tourismtheme")).contains(search))) {
                rows.add(row);
            }
        }
        if (!order.isEmpty()) {
            int sign = order.endsWith("desc") ? -1 : 1;
            rows.sort((a, b) -> sign * Double.compare(a.optDouble("price"), b.optDouble("price")));
        }
        int size = request.optInt("pageSize", 10);
        JSONArray page = Backend.page(new JSONArray(rows), request.optInt("page_num", 1), size);
        return Backend.ok(new JSONObject().put("result", page).put("page_num", (rows.size() + size - 1) / size));
    }

    /** Whether the route departs in one of the "yyyy-MM" months asked for (none asked: any). */
    private static boolean departs(JSONObject row, JSONArray months) {
        if (months == null || months.length() == 0) {
            return true;
        }
        JSONArray runs = row.optJSONArray("months");
        for (int i = 0; i < months.length(); i++) {
            String month = months.optString(i);
            int m = Integer.parseInt(month.substring(month.indexOf('-') + 1));
            for (int j = 0; runs != null && j < runs.length(); j++) {
                if (runs.optInt(j) == m) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> split(String list) {
        return list.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(list.replace(" ", "").split(","));
    }
}
