package sdy.com.longjiangtravel.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of the web views that hold the page bridge: the app's own pages, over https, load in
 * the view; every other link goes to the system, out of the bridge's reach.
 */
public class OwnPageWebViewClient extends WebViewClient {

    private static final String PAGE_HOST = "203.0.113.10";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("https".equalsIgnoreCase(uri.getScheme()) && PAGE_HOST.equalsIgnoreCase(uri.getHost())) {
            view.loadUrl(url);
            return true;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
