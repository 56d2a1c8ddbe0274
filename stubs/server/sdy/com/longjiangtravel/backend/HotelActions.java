package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hotel/getHotelType, getCitys and hotelList, from catalogue.hotel. The list is filtered by city,
 * type (hoteltype), grade (the grade id the list screen sends or the grade text the search form
 * sends) and name, then paged.
 */
final class HotelActions {
    private final Backend backend;

    HotelActions(Backend backend) {
        this.backend = backend;
        backend.on("Hotel", "getHotelType", request -> Backend.ok(hotel().getJSONArray("types")));
        backend.on("Hotel", "getCitys", request -> Backend.ok(hotel().getJSONArray("cities")));
        backend.on("Hotel", "hotelList", this::hotelList);
    }

    private JSONObject hotel() throws Exception {
        return backend.catalogue.getJSONObject("hotel");
    }

    private JSONObject hotelList(JSONObject request) throws Exception {
        String city = request.optString("city");
        String type = request.optString("type");
        String grade = request.optString("grade");
        String name = request.optString("name");
        JSONArray hotels = hotel().getJSONArray("hotels");
        JSONArray found = new JSONArray();
        for (int i = 0; i < hotels.length(); i++) {
            JSONObject row = hotels.getJSONObject(i);
            if ((city.isEmpty() || city.equals(row.optString("city")))
                    && (type.isEmpty() || type.equals(row.optString("hoteltype")))
                    && (grade.isEmpty() || grade.equals(row.optString("grade_id")) || grade.equals(row.optString("grade")))
                    && row.optString("hotelname").contains(name)) {
                found.put(row);
            }
        }
        JSONArray page = Backend.page(found, request.optInt("page_num", 1), request.optInt("page_size", 10));
        return page.length() == 0 ? Backend.noData() : Backend.ok(page);
    }
}
