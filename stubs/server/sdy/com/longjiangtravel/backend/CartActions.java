package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** ShopCar actions: each user's cart items, seeded from catalogue "cart". */
public final class CartActions {
    private final List<JSONObject> items = new ArrayList<>();

    CartActions(Backend backend) throws Exception {
        JSONArray rows = backend.catalogue.getJSONObject("cart").getJSONArray("items");
        for (int i = 0; i < rows.length(); i++) {
            items.add(new JSONObject(rows.getJSONObject(i).toString()));
        }

        backend.on("ShopCar", "getShopCartList", r -> {
            if (!backend.account.isUser(r.optString("user_id"))) {
                return Backend.error("用户不存在");
            }
            JSONArray list = itemsOf(r.optString("user_id"));
            return list.length() == 0 ? Backend.noData() : Backend.ok(list);
        });
        backend.on("ShopCar", "doDeleteShopCar", r -> {
            for (JSONObject item : items) {
                if (item.optString("ordercoder").equals(r.optString("order_coder"))) {
                    items.remove(item);
                    return Backend.ok(new JSONObject());
                }
            }
            return Backend.error("购物车中没有该订单");
        });
    }

    /** The cart items of a user. */
    public JSONArray itemsOf(String uid) {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            if (item.optString("userid").equals(uid)) {
                list.put(item);
            }
        }
        return list;
    }
}
