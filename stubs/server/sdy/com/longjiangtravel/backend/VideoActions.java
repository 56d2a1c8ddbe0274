package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The stand-in's Video actions (group Yklj): cities with their areas, scenic spots. */
final class VideoActions {
    private final Backend backend;

    VideoActions(Backend backend) {
        this.backend = backend;
        backend.on("Yklj", "getRecommendDistination", request -> {
            JSONArray out = new JSONArray();
            for (JSONObject city : rows("cities")) {
                if ("1".equals(city.optString("recommend"))) {
                    out.put(new JSONObject().put("row_id", city.optString("row_id"))
                            .put("type_name", city.optString("type_name"))
                            .put("file_path", city.optString("file_path")));
                }
            }
            return Backend.ok(out);
        });
        backend.on("Yklj", "getCityAndAreaList", request -> Backend.ok(video().optJSONArray("cities")));
        backend.on("Yklj", "live_recommend", request -> {
            JSONArray out = new JSONArray();
            for (JSONObject s : rows("scenics")) {
                if ("1".equals(s.optString("live"))) {
                    out.put(s);
                }
            }
            return Backend.ok(out);
        });
        backend.on("Yklj", "everybody_watch", request -> {
            List<JSONObject> all = rows("scenics");
            Collections.sort(all, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(b.optInt("views"), a.optInt("views"));
                }
            });
            JSONArray out = new JSONArray();
            // Only the five most viewed spots are returned, and the request's fields are ignored.
            for (JSONObject s : all.subList(0, Math.min(5, all.size()))) {
                out.put(new JSONObject().put("row_id", s.optString("scenicid"))
                        .put("thumbnails", s.optString("filepath"))
                        .put("scenicname", s.optString("scenicname"))
                        .put("address", s.optString("address"))
                        .put("opentime", s.optString("opentime"))
                        .put("price", s.optString("price")));
            }
            return Backend.ok(out);
        });
        backend.on("Yklj", "getRecommendDestinationList", request -> {
            List<JSONObject> found = scenics(request.optString("city_id"), request.optString("region_id"),
                    request.optString("keywords").trim(), request.optString("sort"));
            // A page size below 1 becomes 1, so the page count below never divides by zero; 23
            // matches at size 10 give page_num 3.
            int size = Math.max(1, request.optInt("page_size", 10));
            JSONArray page = Backend.page(new JSONArray(found), request.optInt("page_number", 1), size);
            return Backend.ok(new JSONObject()
                    .put("list", new JSONObject().put("result", page))
                    .put("page_num", String.valueOf((found.size() + size - 1) / size)));
        });
        backend.on("Yklj", "getDestinationDetail", request -> {
            for (JSONObject s : rows("scenics")) {
                if (s.optString("scenicid").equals(request.optString("scenic_id"))) {
                    return Backend.ok(s);
                }
            }
            return Backend.noData();
        });
    }

    /** Scenic spots of a city and of any of the areas ("3','5" or "'3','5'"), with a keyword, sorted. */
    List<JSONObject> scenics(String cityId, String regionIds, String keywords, String sort) {
        List<String> regions = new ArrayList<>();
        for (String id : Arrays.asList(regionIds.replace("'", "").split(","))) {
            if (!id.trim().isEmpty()) {
                regions.add(id.trim());
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : rows("scenics")) {
            if ((cityId.isEmpty() || cityId.equals(s.optString("city_id")))
                    && (regions.isEmpty() || regions.contains(s.optString("region_id")))
                    && (keywords.isEmpty() || s.optString("scenicname").contains(keywords)
                    || s.optString("brief").contains(keywords) || s.optString("address").contains(keywords))) {
                out.add(s);
            }
        }
        // Sort 1 orders by price from high to low and 2 from low to high; any other value keeps
        // catalogue order, and a missing price counts as 0.
        if ("1".equals(sort) || "2".equals(sort)) {
            final int sign = "1".equals(sort) ? -1 : 1;
            Collections.sort(out, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return sign * Double.compare(a.optDouble("price", 0), b.optDouble("price", 0));
                }
            });
        }
        return out;
    }

    private JSONObject video() {
        return backend.catalogue.optJSONObject("video");
    }

    private List<JSONObject> rows(String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = video().optJSONArray(name);
        for (int i = 0; all != null && i < all.length(); i++) {
            out.add(all.optJSONObject(i));
        }
        return out;
    }
}
