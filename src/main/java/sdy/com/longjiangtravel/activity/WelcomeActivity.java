/*
 * Shows a full-screen splash with a spinning image while it asks the server for the latest app
 * version, then either starts the update flow or opens MainActivity. onCreate sets up the window
 * and animation and calls getVersion. The response handler in getVersion decodes and parses the
 * reply, then either hands a Version to AutoUpdate or calls toMainLater. compareVersion decides
 * whether the installed version name is older than the server's vercode. MainActivity is opened
 * only through toMainLater, so a path that does not call it, such as a required update or an
 * unrecognised result value, leaves the splash on screen.
 */
package sdy.com.longjiangtravel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.orhanobut.logger.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.MainActivity;
import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.update.AutoUpdate;
import sdy.com.longjiangtravel.update.Version;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.CircleImageView;
import sdy.com.longjiangtravel.utils.GetToast;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {
    public Context cnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why the window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity);
        // cnt is this activity and serves as the Context for the response handler and the toasts.
        cnt = this;

        CircleImageView imageView = (CircleImageView) findViewById(R.id.imageview);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the animation at a constant speed instead of easing in and
        // out on each cycle.
        animation.setInterpolator(lin);
        imageView.startAnimation(animation);

        try {
            // A failure while building or sending the request is only printed, and toMainLater is
            // not called on that path.
            getVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取版本信息
     *
     * @throws Exception
     */
    private void getVersion() throws Exception {
        MyResponseHandler response = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // The reply body is decoded with AndroidDes3Util before it is logged and
                    // parsed as JSON.
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Result "0" may offer an update. "1" and "2" show a toast and go on, and any
                    // other value does nothing.
                    if (jsonObject.optString("result").equals("0")) {
                        Version version = new Version();
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        // Only the first entry of data is read. If the array or the entry is
                        // missing, an exception is thrown and the catch below still moves on to
                        // MainActivity.
                        JSONObject object = bannerjsonArray.optJSONObject(0);
                        String vercode = object.optString("vercode");
                        version.setIfUpdate(object.optString("ifupdate"));
                        version.setVercode(object.optString("vercode"));
                        version.setDownloadurl(object.optString("downloadurl"));
                        version.setFilesize(object.optString("filesize"));
                        // The update path is taken only when the installed version name is before
                        // vercode, comparing the dotted parts as numbers.
                        if (compareVersion(AutoUpdate.getInstance().getVersionName(WelcomeActivity.this), vercode) < 0) {
                            // With ifupdate "0", the update offer is shown while the timer to
                            // MainActivity still runs. With "1", checkUpdate is called without
                            // scheduling MainActivity.
                            if (bannerjsonArray.optJSONObject(0).optString("ifupdate").equals("0")) {//不必须更新
                                AutoUpdate.getInstance().checkUpdate(WelcomeActivity.this, version);
                                toMainLater();

                            } else if (bannerjsonArray.optJSONObject(0).optString("ifupdate").equals("1")) {//必须更新
                                AutoUpdate.getInstance().checkUpdate(WelcomeActivity.this, version);
                            }
                        } else {//无更新
                            toMainLater();

                        }
                    } else if (jsonObject.optString("result").equals("1")) {//无数据
                        GetToast.useString(cnt, "无数据");
                        toMainLater();
                    } else if (jsonObject.optString("result").equals("2")) {//有错误
                        GetToast.useString(cnt, jsonObject.optString("message"));
                        toMainLater();
                    }
                } catch (Exception e) {
                    // Any parse failure still leads to MainActivity after the delay.
                    e.printStackTrace();
                    toMainLater();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // The request is a JSON object with action getVersion and flag 2. It is encoded with
        // AndroidDes3Util and has its spaces removed before it is sent.
        jsonObject.put("action", "getVersion");
        jsonObject.put("flag", "2");
        ServerData.getVersion(response, (AndroidDes3Util.encode(jsonObject.toString())).replace(" ", ""));
    }

    /** Opens MainActivity after the 3 s splash. */
    private void toMainLater() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // finish removes the splash so that Back from MainActivity does not return to it.
                finish();
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    /** Compares dotted version names part by part as numbers, so 1.10 is after 1.9. */
    private static int compareVersion(String installed, String latest) {
        // Example: "1.9" against "1.10" splits into [1, 9] and [1, 10]. Part 0 is equal and part 1
        // gives 9 < 10, so the result is -1.
        String[] a = installed.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Non-digits are removed and a "0" is prefixed, so "2b" reads as 2 and an all-letter
            // part reads as 0. A part missing from the shorter name also counts as 0, so "1.2"
            // equals "1.2.0".
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }


}
