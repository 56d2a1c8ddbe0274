package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User actions on delivery addresses, and the province / city / area lists of catalogue
 * "regions" (each row has id, name and parent, "0" for a province).
 */
public final class AddressActions {
    private static final String[] FIELDS = {"phone", "name", "tel", "province_id", "city_id", "county_id", "region", "address", "setdefault"};

    private final Backend backend;
    private final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    private final JSONArray regions;
    private int nextId;

    AddressActions(Backend backend) throws Exception {
        this.backend = backend;
        regions = backend.catalogue.getJSONObject("regions").getJSONArray("areas");
        JSONArray rows = backend.catalogue.getJSONObject("account").getJSONArray("addresses");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject address = new JSONObject(rows.getJSONObject(i).toString());
            addresses.put(address.getString("id"), address);
            nextId = Math.max(nextId, address.getInt("id"));
        }

        backend.on("User", "getAddressList", r -> backend.account.isUser(r.optString("user_id"))
                ? Backend.ok(addressesOf(r.optString("user_id"))) : Backend.error("用户不存在"));
        backend.on("User", "addAddressInfo", r -> {
            String uid = backend.account.userIdByPhone(r.optString("phone"));
            if (uid == null) {
                return Backend.error("用户不存在");
            }
            JSONObject address = new JSONObject().put("id", String.valueOf(++nextId)).put("user_id", uid).put("del", "0");
            save(address, r);
            addresses.put(address.getString("id"), address);
            return Backend.ok(new JSONObject().put("id", address.getString("id")));
        });
        backend.on("User", "modifyAddressInfo", r -> {
            JSONObject address = owned(r.optString("address_id"), r.optString("phone"));
            if (address == null) {
                return Backend.error("地址不存在");
            }
            save(address, r);
            return Backend.ok(new JSONObject().put("id", address.getString("id")));
        });
        backend.on("User", "doDeleteAddress", r -> addresses.remove(r.optString("address_id")) == null
                ? Backend.error("地址不存在") : Backend.ok(new JSONObject()));
        backend.on("User", "setSingleDeafaultStatus", r -> {
            JSONObject address = owned(r.optString("address_id"), r.optString("phone"));
            if (address == null) {
                return Backend.error("地址不存在");
            }
            setDefault(address, r.optString("deafault_status"));
            return Backend.ok(new JSONObject());
        });
        backend.on("User", "getProvince", r -> Backend.ok(children("0")));
        backend.on("User", "getCity", r -> Backend.ok(children(r.optString("province_id"))));
        backend.on("User", "getArea", r -> Backend.ok(children(r.optString("city_id"))));
        backend.on("User", "getAreaName", r -> {
            for (int i = 0; i < regions.length(); i++) {
                if (regions.getJSONObject(i).getString("id").equals(r.optString("id"))) {
                    return Backend.ok(regions.getJSONObject(i));
                }
            }
            return Backend.error("地区不存在");
        });
    }

    /** The addresses of a user, in the order they were added. */
    public JSONArray addressesOf(String uid) {
        JSONArray list = new JSONArray();
        for (JSONObject address : addresses.values()) {
            if (address.optString("user_id").equals(uid)) {
                list.put(address);
            }
        }
        return list;
    }

    private JSONObject owned(String id, String phone) {
        JSONObject address = addresses.get(id);
        String uid = backend.account.userIdByPhone(phone);
        return address != null && address.optString("user_id").equals(uid) ? address : null;
    }

    private void save(JSONObject address, JSONObject request) throws Exception {
        for (String key : FIELDS) {
            address.put(key, request.optString(key));
        }
        setDefault(address, request.optString("setdefault"));
    }

    /** "on" makes this the user's only default address. */
    private void setDefault(JSONObject address, String status) throws Exception {
        if (status.equals("on")) {
            for (JSONObject other : addresses.values()) {
                if (other.optString("user_id").equals(address.optString("user_id"))) {
                    other.put("setdefault", "off");
                }
            }
        }
        address.put("setdefault", status.equals("on") ? "on" : "off");
    }

    private JSONArray children(String parent) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < regions.length(); i++) {
            if (regions.optJSONObject(i).optString("parent").equals(parent)) {
                list.put(regions.optJSONObject(i));
            }
        }
        return list;
    }
}
