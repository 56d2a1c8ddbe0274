/*
 * Converts a JSON string into a T and lets JSONException reach the caller.
 */
package sdy.com.longjiangtravel.http.json;

import org.json.JSONException;

public interface JsonParser<T> {
    T parseJSON(String json) throws JSONException;
}
