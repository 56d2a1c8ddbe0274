/*
 * Extends org.json's JSONObject so the typed getters return a default instead of throwing. They
 * give false, 0, 0L or the empty string when the key is missing, holds JSON null, or cannot be
 * converted. Conversion errors are printed and swallowed, so callers cannot tell a real zero from
 * a missing value.
 */
package sdy.com.longjiangtravel.http.json;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONObjectEx extends JSONObject {
    private final int NIL = 0;

    public JSONObjectEx() {
    }


    public JSONObjectEx(String json) throws JSONException {
        super(json);


    }

    public JSONObjectEx(Map map) {
        super(map);

    }


    /**
     * Copies by serializing the source and parsing the text again, so later changes to either
     * object do not affect the other.
     */
    public JSONObjectEx(JSONObject object) throws JSONException {
        super(object.toString());
    }


    public JSONObjectEx(JSONObject jo, String[] sa) throws JSONException {
        super(jo, sa);


    }


    public JSONObjectEx(JSONTokener tokener) throws JSONException {
        super(tokener);


    }

    @Override
    public boolean getBoolean(String name) {
        boolean tmp = false;
        if (!super.isNull(name)) {
            try {
                tmp = super.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tmp;
    }

    public double getDouble(String name) {
        double tmp = 0;
        // Unlike the other getters, an empty key also yields 0 without a lookup.
        if (!super.isNull(name) && !TextUtils.isEmpty(name)) {
            try {
                tmp = super.getDouble(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmp;
    }

    public int getInt(String name) {
        int tmp = 0;
        // org.json converts numeric strings, so {"a":"12"} gives 12, while {"a":"x"} prints the
        // exception and gives 0.
        if (!super.isNull(name)) {
            try {
                tmp = super.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmp;
    }

    public long getLong(String name) {
        long tmp = 0;
        if (!super.isNull(name)) {
            try {
                tmp = super.getLong(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmp;
    }

    public String getString(String name) {
        String tmp = "";

        if (!super.isNull(name)) {
            try {
                tmp = super.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return tmp;
    }
}
