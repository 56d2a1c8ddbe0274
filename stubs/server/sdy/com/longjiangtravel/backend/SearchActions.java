package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search/homeSearch: the rows whose names or texts hold the keyword, from the scenic spots
 * (video.scenics), hotels (hotel.hotels), Longjiang routes (route.ljy_routes) and outbound routes
 * (route.cjy_routes), as {scenic, hotel, ljy, cjy}.
 */
final class SearchActions {
    private final Backend backend;

    SearchActions(Backend backend) {
        this.backend = backend;
        backend.on("Search", "homeSearch", request -> {
            String word = request.optString("keyword");
            JSONObject data = new JSONObject();
            data.put("scenic", find("video", "scenics", word, "scenicname", "address", "brief"));
            data.put("hotel", find("hotel", "hotels", word, "hotelname", "address", "summary"));
            data.put("ljy", find("route", "ljy_routes", word, "routename", "routeabout", "destination"));
            data.put("cjy", find("route", "cjy_routes", word, "routename", "routeabout", "destination"));
            return Backend.ok(data);
        });
    }

    private JSONArray find(String section, String list, String word, String... fields) throws Exception {
        JSONArray found = new JSONArray();
        JSONObject part = backend.catalogue.optJSONObject(section);
        JSONArray rows = part == null ? null : part.optJSONArray(list);
        for (int i = 0; !word.isEmpty() && rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            for (String field : fields) {
                if (row.optString(field).contains(word)) {
                    // The search screens read a hotel's SELL as "sell" and a route's id also as "row_id".
                    JSONObject hit = new JSONObject(row.toString()).put("sell", row.opt("SELL"));
                    found.put(hit.has("row_id") ? hit : hit.put("row_id", row.opt("id")));
                    break;
                }
            }
        }
        return found;
    }
}
