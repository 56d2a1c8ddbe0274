/*
 * Shows the signed-in user's profile and lets them edit it. On creation it loads the profile from
 * the server, fills the text views, and caches sex and avatar URL in MyApplication fields. The sex
 * picker, birthday picker and avatar upload then change those values, and the confirm button sends
 * everything back through postInfo. Every request is a JSON object encoded with AndroidDes3Util
 * and sent through ServerData, and every response is decoded the same way and branched on its
 * result code. An avatar change runs from camera or album, to crop, to upload, through
 * onActivityResult and the permission callbacks.
 */
package sdy.com.longjiangtravel.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.permisson.CropImageUtils;
import sdy.com.longjiangtravel.timePicker.TimePickerView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.AppTool;
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.utils.GlideCircleTransform;
import sdy.com.longjiangtravel.utils.SelectPicPopupWindow;
import sdy.com.longjiangtravel.utils.SelectSexWindow;

public class PersonInfoActiuvity extends BaseSwipeBackCompatActivity {


    /**
     * Request codes given to AndPermission and matched again in onRequestPermissionsResult; the
     * camera code also identifies the settings dialog shown after a permanent denial.
     */
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 100;
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 101;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.ly_person_info)
    LinearLayout lyPersonInfo;
    @BindView(R.id.ed_nick_name)
    TextView edNickName;
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.ed_phone)
    TextView edPhone;
    @BindView(R.id.ed_birthday_time)
    TextView edBirthdayTime;
    @BindView(R.id.ly_birthday_date)
    LinearLayout lyBirthdayDate;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ly_sex)
    LinearLayout lySex;
    @BindView(R.id.tv_email_addresss)
    TextView tvEmailAddresss;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.ly_nickname)
    LinearLayout lyNickname;
    @BindView(R.id.ly_update_passs)
    LinearLayout lyUpdatePasss;
    @BindView(R.id.ly_phone_num)
    LinearLayout lyPhoneNum;
    @BindView(R.id.ly_email)
    LinearLayout lyEmail;
    /**
     * Both popups are created anew on each tap in onViewClicked, and the click listeners below
     * dismiss whichever instance is current, so those listeners can only fire after that creation.
     */
    private SelectPicPopupWindow menuWindow;
    private SelectSexWindow selectsexwindow;
    private RequestManager glideRequest;
    private String user_icon;
    /**
     * id stays empty until a successful getDate fills it, so postInfo sends an empty id if the
     * user confirms before the profile has loaded; sexId mirrors the last sex choice made in the
     * picker.
     */
    String id = "";
    String sexId = "";
    /**
     * Copies of the loaded nickname, real name and email, passed as extras to ComanActivity; they
     * stay null until getDate succeeds.
     */
    String nickname;
    String myname;
    String email;
    /**
     * Server URL of the last uploaded avatar, set by the success handler in getUploadPic.
     */
    String image_url;
    /**
     * Static hook that reruns getDate on this screen; it is assigned in onCreate and nulled in
     * onDestroy, so the static field does not keep a destroyed activity reachable.
     */
    public static OnR onR;
    public interface OnR {
        //刷新信息
        void onR();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        setTitle("个人资料");
        // The date picker must exist before any tap can call pvTime.show; getDate only starts an
        // asynchronous load, and its handler fills the views later.
        initinfo();
        try {
            getDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call starts a fresh server load that overwrites every profile view and the cached
        // sex and avatar values.
        onR = new OnR() {
            @Override
            public void onR() {

                try {
                    getDate();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a later onR call would reach the views of a finished activity.
        onR = null;
    }

    private TimePickerView pvTime;

    private void initinfo() {
        // Year-month-day picker, preset to the current date and not wrapping around at the ends of
        // its ranges; a picked date is written to edBirthdayTime as text, and postInfo reads it
        // back from there as birth_day.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);

        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                edBirthdayTime.setText(getTime(date));
            }
        });
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter state is shared between
     * callers; the pattern gives a four-digit year, then a two-digit month and day, joined by
     * hyphens.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Taking a photo on API 23 or later goes through checkPermission, which either shoots at once
     * or asks for camera and storage access first; older versions open the camera directly. The
     * album opens the same way on every version.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission(REQUEST_CODE_PERMISSION_CAMERA);
                    } else {
                        CropImageUtils.getInstance().takePhoto(PersonInfoActiuvity.this);

                    }

                    // 打开系统相机拍照
                    break;
                case R.id.btn_pick_photo:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        CropImageUtils.getInstance().openAlbum(PersonInfoActiuvity.this);
                    } else {
                        CropImageUtils.getInstance().openAlbum(PersonInfoActiuvity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stores 1 for 男 and 0 for 女, both locally and in MyApplication.Sex_id; postInfo sends the
     * MyApplication value, not sexId.
     */
    private View.OnClickListener itemsOnSexClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectsexwindow.dismiss();
            switch (v.getId()) {
                case R.id.select_man:
                    tvSex.setText("男");
                    sexId = "1";
                    MyApplication.Sex_id = sexId;
                    break;
                case R.id.select_women:
                    tvSex.setText("女");
                    sexId = "0";
                    MyApplication.Sex_id = sexId;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Three rows open ComanActivity with a type extra (1 for nickname, 2 for the update row
     * carrying myname, 3 for email) plus the current value; this screen does not wait for a result
     * from it.
     */
    @OnClick({R.id.btn_sure, R.id.img_icon, R.id.ly_nickname, R.id.ly_update_passs, R.id.ly_birthday_date, R.id.ly_sex,
            R.id.ly_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // Errors while building the update request are only printed, and the screen stays
                // open.
                try {
                    postInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_icon:

                menuWindow = new SelectPicPopupWindow(PersonInfoActiuvity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(imgIcon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.ly_nickname:
                startActivity(new Intent(cnt, ComanActivity.class).putExtra("type", "1").putExtra("nickname", nickname));
                break;
            case R.id.ly_update_passs:
                startActivity(new Intent(cnt, ComanActivity.class).putExtra("type", "2").putExtra("myname", myname));

                break;
            case R.id.ly_birthday_date:
                pvTime.show();
                break;
            case R.id.ly_sex:

                selectsexwindow = new SelectSexWindow(PersonInfoActiuvity.this, itemsOnSexClick);
                //显示窗口
                selectsexwindow.showAtLocation(lySex, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

                break;
            case R.id.ly_email:
                startActivity(new Intent(cnt, ComanActivity.class).putExtra("type", "3").putExtra("email", email));

                break;
            default:
                finish();

        }

    }

    /**
     * Asks the server for the current user's profile by uid; on success it fills the views and
     * records id, nickname, myname and email for later requests and extras.
     */
    private void getDate() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String contents) {
                super.onSuccess(statusCode, headers, contents);


                try {
                    Logger.json(AndroidDes3Util.decode(contents));

                    JSONObject jsonDetail = new JSONObject(AndroidDes3Util.decode(contents));
                    // Result 0 means success and 2 carries a message to show; any other code, or a
                    // decode or parse failure, leaves the views unchanged.
                    if (jsonDetail.optString("result").equals("0")) {
                        JSONObject jsonManaggerNum = new JSONObject(jsonDetail.optString("data"));
                        edNickName.setText(jsonManaggerNum.optString("nickname"));
                        nickname = jsonManaggerNum.optString("nickname");
                        edName.setText(jsonManaggerNum.optString("myname"));
                        myname = jsonManaggerNum.optString("myname");
                        // Any value other than 1, including an empty string when the key is
                        // missing, shows 女.
                        if (jsonManaggerNum.optString("sex").equals("1")) {
                            tvSex.setText("男");

                        } else {
                            tvSex.setText("女");
                        }
                        edBirthdayTime.setText(jsonManaggerNum.optString("birthday"));
                        edPhone.setText(jsonManaggerNum.optString("phone"));
                        tvEmailAddresss.setText(jsonManaggerNum.optString("email"));
                        // Cached globally so that postInfo resends the server's sex and avatar URL
                        // unchanged when the user edits neither.
                        MyApplication.Sex_id = jsonManaggerNum.optString("sex");
                        MyApplication.user_icon = jsonManaggerNum.optString("user_img");
                        email = jsonManaggerNum.optString("email");
                        id = jsonManaggerNum.optString("id");
                        edName.setText(jsonManaggerNum.optString("myname"));
                        glideRequest = Glide.with(cnt);
                        // The avatar is loaded from the returned URL and drawn with a circular
                        // transform.
                        glideRequest.load(jsonManaggerNum.optString("user_img")).transform(new GlideCircleTransform(cnt)).into(imgIcon);
                    } else if (jsonDetail.optString("result").equals("2")) {
                        GetToast.useString(PersonInfoActiuvity.this, jsonDetail.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getUserInfo");
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        // The encoded request has every space stripped before it is handed to ServerData.
        ServerData.getLogin(myResponseHandler, (AndroidDes3Util.encode(jsonObject.toString())).replace(" ", ""));

    }

    /**
     * Reads the cropped file at photoPath into a string with AppTool.bitmapToString and uploads
     * it. On result 0 it stores the returned URL in MyApplication.user_icon, which the next
     * postInfo submits, and redraws the local file as a circle.
     */
    private void getUploadPic(final String photoPath) throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String contents) {
                super.onSuccess(statusCode, headers, contents);
                try {
                    Logger.json(AndroidDes3Util.decode(contents));
                    JSONObject jsonDetail = new JSONObject(AndroidDes3Util.decode(contents));
                    // Any result other than 0 shows the server message and keeps the previous
                    // avatar URL, so the confirm step still sends the old image.
                    if (!jsonDetail.optString("result").equals("0")) {
                        GetToast.useString(PersonInfoActiuvity.this, jsonDetail.optString("message"));
                        return;
                    }

                    JSONObject jsonManaggerNum = new JSONObject(jsonDetail.optString("data"));
                    image_url = jsonManaggerNum.optString("image_url");
                    MyApplication.user_icon = jsonManaggerNum.optString("image_url");
                    glideRequest = Glide.with(cnt);
                    glideRequest.load("file://" + photoPath).transform(new GlideCircleTransform(cnt)).into(imgIcon);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "upload");
        jsonObject.put("base64_image", AppTool.bitmapToString(photoPath));
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        Logger.json(jsonObject.toString());
        ServerData.getUploadPic(myResponseHandler, (AndroidDes3Util.encode(jsonObject.toString())).replace(" ", ""));

    }

    /**
     * Sends the edited profile; on result 0 it shows a toast and closes the screen, and on result
     * 2 it shows the server message and stays open.
     */
    private void postInfo() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String contents) {
                super.onSuccess(statusCode, headers, contents);


                try {
                    Logger.json(AndroidDes3Util.decode(contents));


                    JSONObject jsonDetail = new JSONObject(AndroidDes3Util.decode(contents));
                    if (jsonDetail.optString("result").equals("0")) {
                        GetToast.useString(cnt, "上传成功");
                        finish();

                    } else if (jsonDetail.optString("result").equals("2")) {
                        GetToast.useString(PersonInfoActiuvity.this, jsonDetail.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "modifyTblUserInfo");
        jsonObject.put("id", id);
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());

        // Values are read from the displayed text, so whatever getDate or a picker last wrote is
        // what gets sent; the phone number is not part of this request.
        jsonObject.put("nick_name", edNickName.getText().toString());
        jsonObject.put("my_name", edName.getText().toString());
        jsonObject.put("sex", MyApplication.Sex_id);
        jsonObject.put("birth_day", edBirthdayTime.getText().toString());
        jsonObject.put("user_img", MyApplication.user_icon);
        jsonObject.put("email", tvEmailAddresss.getText().toString());

        Logger.json(jsonObject.toString());
        ServerData.User(myResponseHandler, (AndroidDes3Util.encode(jsonObject.toString())).replace(" ", ""));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // CropImageUtils routes each result to a callback: a finished photo or album pick is sent
        // to cropping, and the finished crop lands in cropPictureFinish.
        CropImageUtils.getInstance().onActivityResult(PersonInfoActiuvity.this, requestCode, resultCode, data,
                new CropImageUtils.OnResultListener() {

                    @Override
                    public void takePhotoFinish(String path) {
                        CropImageUtils.getInstance().cropPicture(PersonInfoActiuvity.this, path);
                    }

                    @Override
                    public void selectPictureFinish(String path) {
                        CropImageUtils.getInstance().cropPicture(PersonInfoActiuvity.this, path);
                    }

                    @Override
                    public void cropPictureFinish(String path) {
                        // The crop is shown at once without the circle transform; a successful
                        // upload then redraws it as a circle.
                        Glide.with(PersonInfoActiuvity.this)
                                .load("file:///" + path)
                                .into(imgIcon);
                        try {
                            getUploadPic(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Does nothing below API 23. For the camera code it shoots at once when both camera and
     * storage are already granted; otherwise it requests both, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    public void checkPermission(int permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (permission) {
                case REQUEST_CODE_PERMISSION_STORAGE:
                    AndPermission.with(PersonInfoActiuvity.this)
                            .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .send();
                    break;
                case REQUEST_CODE_PERMISSION_CAMERA:
                    if (!AndPermission.hasPermission(PersonInfoActiuvity.this,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AndPermission.with(PersonInfoActiuvity.this)
                                .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .send();
                    } else {
                        CropImageUtils.getInstance().takePhoto(PersonInfoActiuvity.this);
                    }
                    break;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_STORAGE: {

                // The storage result is only handed to AndPermission with this activity, and no
                // follow-up action is taken here.
                AndPermission.onRequestPermissionsResult(PersonInfoActiuvity.this, requestCode, permissions, grantResults);
            }
            break;
            case REQUEST_CODE_PERMISSION_CAMERA: {
                AndPermission.onRequestPermissionsResult(requestCode,
                        permissions,
                        grantResults,
                        new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                CropImageUtils.getInstance().takePhoto(PersonInfoActiuvity.this);
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                // The settings dialog appears only when the denial is permanent;
                                // after a plain denial nothing happens and the user can tap again.
                                // Cancelling the dialog closes the whole profile screen.
                                if (AndPermission.hasAlwaysDeniedPermission(PersonInfoActiuvity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(PersonInfoActiuvity.this, REQUEST_CODE_PERMISSION_CAMERA)
                                            .setTitle(getString(R.string.permission_request_error))
                                            .setMessage(getString(R.string.permission_avatar))
                                            .setNegativeButton(getString(R.string.cancel_value),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            PersonInfoActiuvity.this.finish();
                                                        }
                                                    }).show();
                                }
                            }
                        });
            }
            break;
        }
    }
}
