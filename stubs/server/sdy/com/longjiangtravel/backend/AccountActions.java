package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * User and Upload actions: log-in, SMS codes, register, passwords, profile, avatar, visitors.
 * Users come from catalogue "account"; what the app writes stays in memory.
 */
public final class AccountActions {
    private static final String[] PROFILE = {"id", "phone", "nickname", "myname", "sex", "birthday", "email", "user_img"};
    private static final String[] VISITOR = {"name", "type", "type_num", "sex", "birth", "telphone", "term_day", "other_num", "en_name"};

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> visitors = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextUser;
    private int nextVisitor;
    private int nextImage;

    AccountActions(Backend backend) throws Exception {
        JSONObject data = backend.catalogue.getJSONObject("account");
        JSONArray rows = data.getJSONArray("users");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject user = new JSONObject(rows.getJSONObject(i).toString());
            users.put(user.getString("id"), user);
            nextUser = Math.max(nextUser, user.getInt("id"));
        }
        rows = data.getJSONArray("visitors");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject visitor = new JSONObject(rows.getJSONObject(i).toString());
            visitors.put(visitor.getString("id"), visitor);
            nextVisitor = Math.max(nextVisitor, visitor.getInt("id"));
        }

        backend.on("User", "fetchValidateCode", r -> {
            String phone = r.optString("phone");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return Backend.error("手机号格式不正确");
            }
            codes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return Backend.ok(new JSONObject().put("phone", phone));
        });
        backend.on("User", "login", r -> {
            JSONObject user = byPhone(r.optString("phone"));
            if (user == null) {
                return Backend.error("该手机号未注册");
            }
            if (!user.getString("password").equals(r.optString("password"))) {
                return Backend.error("密码错误");
            }
            return Backend.ok(profile(user));
        });
        backend.on("User", "code_login", r -> {
            JSONObject user = byPhone(r.optString("phone"));
            if (user == null) {
                return Backend.error("该手机号未注册");
            }
            if (!takeCode(r.optString("phone"), r.optString("phone_code"))) {
                return Backend.error("验证码错误");
            }
            return Backend.ok(profile(user));
        });
        backend.on("User", "register", r -> {
            String phone = r.optString("phone");
            if (byPhone(phone) != null) {
                return Backend.error("该手机号已注册");
            }
            if (!takeCode(phone, r.optString("phone_code"))) {
                return Backend.error("验证码错误");
            }
            JSONObject user = new JSONObject();
            for (String key : PROFILE) {
                user.put(key, "");
            }
            user.put("id", String.valueOf(++nextUser)).put("phone", phone).put("password", r.optString("password"));
            users.put(user.getString("id"), user);
            return Backend.ok(profile(user));
        });
        backend.on("User", "wouldResetPassword", r -> {
            JSONObject user = byPhone(r.optString("phone"));
            if (user == null) {
                return Backend.error("该手机号未注册");
            }
            if (!takeCode(r.optString("phone"), r.optString("code"))) {
                return Backend.error("验证码错误");
            }
            return Backend.ok(profile(user));
        });
        backend.on("User", "doRestPassword", r -> {
            JSONObject user = users.get(r.optString("user_id"));
            if (user == null) {
                return Backend.error("用户不存在");
            }
            user.put("password", r.optString("password"));
            return Backend.ok(new JSONObject());
        });
        backend.on("User", "modifyPassword", r -> {
            JSONObject user = users.get(r.optString("user_id"));
            if (user == null) {
                return Backend.error("用户不存在");
            }
            if (!user.getString("password").equals(r.optString("password"))) {
                return Backend.error("原密码错误");
            }
            user.put("password", r.optString("new_password"));
            return Backend.ok(new JSONObject());
        });
        backend.on("User", "getUserInfo", r -> {
            JSONObject user = users.get(r.optString("user_id"));
            return user == null ? Backend.error("用户不存在") : Backend.ok(profile(user));
        });
        backend.on("User", "modifyTblUserInfo", r -> {
            JSONObject user = users.get(r.optString("user_id"));
            if (user == null) {
                return Backend.error("用户不存在");
            }
            user.put("nickname", r.optString("nick_name")).put("myname", r.optString("my_name"))
                    .put("sex", r.optString("sex")).put("birthday", r.optString("birth_day"))
                    .put("email", r.optString("email"));
            if (!r.optString("user_img").isEmpty()) {
                user.put("user_img", r.optString("user_img"));
            }
            return Backend.ok(profile(user));
        });
        backend.on("User", "updateInfo", r -> {
            JSONObject user = users.get(r.optString("user_id"));
            String name = r.optString("infoname");
            if (user == null) {
                return Backend.error("用户不存在");
            }
            if (!name.equals("nickname") && !name.equals("myname") && !name.equals("email")) {
                return Backend.error("无法修改该项");
            }
            user.put(name, r.optString("info"));
            return Backend.ok(profile(user)).put("message", "修改成功");
        });
        backend.on("Upload", "upload", r -> {
            String uid = r.optString("user_id");
            if (!isUser(uid)) {
                return Backend.error("用户不存在");
            }
            byte[] image;
            try {
                image = Base64.getDecoder().decode(r.optString("base64_image"));
            } catch (IllegalArgumentException e) {
                return Backend.error("图片格式不正确");
            }
            if (image.length == 0) {
                return Backend.error("图片为空");
            }
            String url = backend.serve("avatar_" + uid + "_" + (++nextImage) + ".jpg", image);
            return Backend.ok(new JSONObject().put("image_url", url));
        });

        backend.on("User", "addTourist", r -> {
            if (!isUser(r.optString("user_id"))) {
                return Backend.error("用户不存在");
            }
            JSONObject visitor = new JSONObject().put("id", String.valueOf(++nextVisitor))
                    .put("user_id", r.optString("user_id"));
            copy(r, visitor);
            visitors.put(visitor.getString("id"), visitor);
            return Backend.ok(new JSONObject().put("id", visitor.getString("id")));
        });
        backend.on("User", "tourist_list", r -> isUser(r.optString("user_id"))
                ? Backend.ok(visitorsOf(r.optString("user_id"))) : Backend.error("用户不存在"));
        backend.on("User", "editTouristInfo", r -> {
            JSONObject visitor = visitors.get(r.optString("id"));
            return visitor == null ? Backend.error("游客不存在") : Backend.ok(visitor);
        });
        backend.on("User", "doEditTouristInfo", r -> {
            JSONObject visitor = visitors.get(r.optString("id"));
            if (visitor == null || !visitor.getString("user_id").equals(r.optString("user_id"))) {
                return Backend.error("游客不存在");
            }
            copy(r, visitor);
            return Backend.ok(visitor);
        });
        backend.on("User", "deleteTouristInfo", r -> visitors.remove(r.optString("id")) == null
                ? Backend.error("游客不存在") : Backend.ok(new JSONObject()));
    }

    /** Whether a user has this id. */
    public boolean isUser(String uid) {
        return uid != null && users.containsKey(uid);
    }

    /** The id of the user with this phone, or null. */
    public String userIdByPhone(String phone) {
        JSONObject user = byPhone(phone);
        return user == null ? null : user.optString("id");
    }

    /** The SMS code last issued to this phone and not yet used, or null. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The stored row of a user (with its password), or null. */
    public JSONObject user(String uid) {
        return users.get(uid);
    }

    public JSONArray visitorsOf(String uid) {
        JSONArray list = new JSONArray();
        for (JSONObject visitor : visitors.values()) {
            if (visitor.optString("user_id").equals(uid)) {
                list.put(visitor);
            }
        }
        return list;
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (user.optString("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static JSONObject profile(JSONObject user) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : PROFILE) {
            out.put(key, user.optString(key));
        }
        return out;
    }

    private static void copy(JSONObject request, JSONObject visitor) throws Exception {
        for (String key : VISITOR) {
            visitor.put(key, request.optString(key));
        }
    }
}
