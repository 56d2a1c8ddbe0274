/*
 * Turns the byte-array success and failure callbacks of the async HTTP handler into string
 * callbacks. Each byte callback decodes the body with the handler's charset and passes it to the
 * matching abstract String method, which subclasses implement.
 */
package sdy.com.longjiangtravel.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * Hands the body of a reply on as text (UTF-8 unless the handler's charset says otherwise).
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    public TextHttpResponseHandler() {
        super();
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
    }

    /**
     * Returns null for a null body or an unknown charset name, so both String callbacks must
     * accept a null responseString.
     */
    public static String getResponseString(byte[] bytes, String charset) {
        try {
            return bytes == null ? null : new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
