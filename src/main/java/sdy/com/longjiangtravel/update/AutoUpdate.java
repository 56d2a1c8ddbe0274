/*
 * Runs the in-app update once per process. checkUpdate copies a server Version into static fields
 * and shows a prompt; confirming starts a download thread with a progress dialog, and the thread
 * posts a string code to a Handler that either installs the APK or shows an error. Before
 * installing, the downloaded package's name and signing certificates must match the running app.
 * No version comparison happens here, so the prompt appears whenever the flags allow. The prompt,
 * the thread and the handler all read the static fields, so checkUpdate must run before any of
 * them.
 */
package sdy.com.longjiangtravel.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import sdy.com.longjiangtravel.app.MyApplication;

/**
 * Suppresses lint's HandlerLeak warning for the anonymous Handler in downloadNewVersionFile, which
 * holds its Context until its messages are handled.
 */
@SuppressLint("HandlerLeak")
public class AutoUpdate {

    /**
     * 是否检查过了自动升级状态
     */
    public static boolean isCheckedAutoUpdate = false;
    /**
     * 单例
     */
    private static AutoUpdate instance = null;
    /**
     * 升级信息
     */
    public static Map<String, String> map;
    /**
     * 升级的网络地址和文件名
     */
    public static String httpUrl, fileName;
    /**
     * Any non-zero value counts as forced: the prompt has no cancel button, and cancelling the
     * download leads to the exit dialog.
     */
    public static int level = 0;//是否强制升级，0：不强制，1强制
    /**
     * 是否进行自动升级
     */
    public static boolean IS_AUTO_UPDATE = true;
    /**
     * 远程新版本号和本地版本号
     */
    public static String newVersionNumber, nowVersionNumber = "0";
    /**
     * 异步请求时候进度条
     */
    private ProgressDialog processDialog;
    /**
     * 获取更新文件的地址(父目录)
     */
    public static String path = Environment.getExternalStorageDirectory() + "/";

    /**
     * 新版本文件的大小
     */
    public static int fileSize = 0;

    /**
     * Lazily creates the single instance that owns the progress dialog, the thread and the
     * handler; the update data itself lives in static fields.
     */
    public static AutoUpdate getInstance() {
        if (instance == null) {
            instance = new AutoUpdate();
        }
        return instance;
    }

    /**
     * 获取版本名称
     */
    public String getVersionName(Context context) throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(context
                .getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * 给出更新文件存放的路径,自动更新
     *
     * @param context void
     */
    public void checkUpdate(final Context context, Version newVersion) {
        try {
            nowVersionNumber = getVersionName(context);
            // Runs at most once per process: the checked flag is set only after every value
            // parses, and the cancel button clears IS_AUTO_UPDATE.
            if (IS_AUTO_UPDATE && !isCheckedAutoUpdate) {
                map = new HashMap<String, String>();
                map.put("newVersionNumber", newVersion.getVercode());
                // A timestamped name such as longmei_<millis>.apk, stored under path, so each
                // check writes a new file.
                map.put("fileName", "longmei_" + System.currentTimeMillis() + ".apk");
                map.put("httpUrl", newVersion.getDownloadurl());
                map.put("fileSize", newVersion.getFilesize() + "");
                httpUrl = newVersion.getDownloadurl();
                map.put("level", newVersion.getIfUpdate());
                fileName = map.get("fileName");
                // A null or non-numeric ifUpdate or filesize throws NumberFormatException here;
                // for example, a null filesize becomes the text "null". The catch below prints it,
                // no prompt appears, and the checked flag stays false so a later call can retry.
                level = Integer.parseInt(map.get("level"));
                newVersionNumber = map.get("newVersionNumber");
                fileSize = Integer.parseInt(map.get("fileSize"));
                isCheckedAutoUpdate = true;
                if (IS_AUTO_UPDATE) {
                    readyUpdate(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DialogCallBack 要执行的方法
     */
    private void showAutoUpdateDialog(Context context, String title, String content, final DialogCallBack DialogCallBack) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
            builder.setMessage(content);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DialogCallBack.execution();
                }
            });
            if (level == 0) {//不强制
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is static, so checkUpdate skips the prompt for the rest of the
                        // process.
                        IS_AUTO_UPDATE = false;
                    }
                });
            }
            // Back presses and outside taps cannot close the prompt, so for a forced update
            // confirm is the only way out.
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备更新版本，提醒
     */
    private void readyUpdate(final Context context) {
        showAutoUpdateDialog(context, "升级提示", "您正在使用的版本 " + nowVersionNumber + " ，发现新版本 " + newVersionNumber + " ，是否更新？", new DialogCallBack() {
            @Override
            public void execution() {
                try {
                    // Only exceptions thrown while setting up the download land here; failures
                    // inside the thread come back as handler codes instead.
                    downloadNewVersionFile(context);
                } catch (Exception e) {
                    // 新版本下载失败，提示手动下载
                    dialog(context, "更新失败！", "请手动下载文件进行更新\n" + httpUrl);
                }
            }
        });
    }

    /**
     * 一般的Dialog消息更新
     */
    private void dialog(Context context, String title, String content) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
            builder.setMessage(content);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新最新的版本
     */
    private void installNewVersionAPK(Context context) {
        // Uses the same path and name the download thread wrote to, so this is valid only after a
        // download that ended normally.
        File f = new File(path + fileName);
        // A mismatched or unreadable package is deleted and not installed.
        if (!matchesInstalledSignature(context, f)) {
            deleteFile(f);
            Toast.makeText(context, "文件读取失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(context, "sdy.com.longjiangtravel.fileprovider", f);//包名注意（你在Manifest注册的provider的名称）
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * 下载的安装包须与当前应用包名相同且签名一致
     */
    private boolean matchesInstalledSignature(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            // Null when the file is not a readable package.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            // Missing or empty certificate lists fail the check, so two empty sets are never
            // treated as a match.
            if (a == null || b == null || a.length == 0 || b.length == 0) {
                return false;
            }
            // Set comparison ignores order and duplicates: archive [A] and installed [A] match,
            // while [A, B] and [A] do not.
            return new HashSet<Signature>(Arrays.asList(a)).equals(new HashSet<Signature>(Arrays.asList(b)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载新版本的文件
     */
    private void downloadNewVersionFile(final Context context) {
        // 新建一个处理 handler 子线程向它发送完成信息 这里会关闭进度条并进行相应处理
        handler = new Handler() {
            // Each message dismisses the progress dialog first; msg.obj is one of the code strings
            // posted by run or onClick.
            public void handleMessage(Message msg) {
                if (processDialog != null)
                    processDialog.dismiss();
                switch (Integer.parseInt(msg.obj.toString())) {
                    case 0:
                        /** 0：更新完成 **/
                        installNewVersionAPK(context);
                        break;
                    // Only raises the stop flag. The thread notices it after its next read and
                    // posts 103, which shows the cancel toast and deletes the partial file.
                    case 1:
                        /** 1：取消 **/
                        myThread.isStopThread = true;
                        break;
                    case 100:
                        /** 100：地址不正确！ **/
                        Toast.makeText(context, "自动更新地址不正确，\n请稍候重试或手动更新！", Toast.LENGTH_SHORT).show();
                        break;
                    // Posted when FileNotFoundException is caught, which FileOutputStream throws
                    // when the target file cannot be opened.
                    case 101:
                        /** 101：没有SD卡写入权限 **/
                        // 提示需要设置权限
                        dialog(context, "更新失败！", "未获取到读写权限，请在系统设置中进行修改");
                        break;
                    case 102:
                        /** 102：文件读取失败 **/
                        Toast.makeText(context, "文件读取失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        break;
                    // Posted when the stop flag breaks off the loop; the partial file is deleted,
                    // and a forced update then offers only exit.
                    case 103:
                        /** 103：取消更新 **/
                        Toast.makeText(context, "取消更新！", Toast.LENGTH_SHORT).show();
                        deleteFile(new File(path + map.get("fileName")));
                        if (level != 0)//强制更新
                            exitdialog(context, "确认退出","更新后正常使用");
                    default:
                        break;
                }
            }
        };
        // 开启线程
        myThread = new ProcessThread();
        // 进度对话框
        processDialog = new ProgressDialog(context);
        processDialog.setTitle("正在下载！");
        processDialog.setMessage("正在处理，请稍等...");
        processDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        processDialog.setIndeterminate(false);
        // Back closes only the dialog; no message is sent, so the download goes on.
        processDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
        processDialog.setMax(100);
        processDialog.setProgress(0);
        // setButton fills BUTTON1 with 取消 and setButton2 fills BUTTON2 with 后台, and the thread's
        // onClick switches on these ids.
        processDialog.setButton("取消", myThread);
        processDialog.setButton2("后台", myThread);
        processDialog.show();
        // Started last, after handler and processDialog are assigned, because run posts to the
        // handler and updates the dialog.
        myThread.start();
    }

    private ProcessThread myThread;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * called downloadNewVersionFile, and handleMessage runs on that thread.
     */
    private Handler handler;
    private Handler handler2;

    /**
     * 显示退出提示dialog
     */
    private void exitdialog(Context context,String title,String ms){
        // Confirm finishes each non-null activity in MyApplication.setActivities and then ends
        // this process.
        try{
            AlertDialog.Builder  builder = new AlertDialog.Builder(context).setTitle(title);
            builder.setMessage(ms);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //退出程序
                    try {
                        // 结束所有的activity
                        for (Activity activity : MyApplication.setActivities) {
                            if (null != activity) {
                                activity.finish();
                            }
                        }
                        //结束当前进程并退出程序
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);// 正常退出== 0   非0为异常退出
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // Acts only while external storage is mounted. A directory is emptied depth-first before
        // it is deleted, and a missing path is left alone.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (file.exists()) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++)
                        deleteFile(files[i]);
                }
                file.delete();
            } else
                return;
        }
    }

    /**
     * 异步任务
     */
    private class ProcessThread extends Thread implements DialogInterface.OnClickListener {
        /**
         * 停止线程时用于抛出 NumberFormatException 的字符串
         */
        public String err = "强行停止线程";
        /**
         * 是否强制停止线程
         */
        public volatile boolean isStopThread = false;

        public void run() {
            try {
                // 新建文件获取路径
                URL url = new URL(httpUrl);
                HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
                // Any status other than 200 posts 100 without creating the file.
                if (200 == httpUrl.getResponseCode()) {
                    // 获取路径输入流，根据路径创建相应的文件；出错或取消时也关闭两者和连接
                    try (InputStream is = httpUrl.getInputStream();
                         FileOutputStream fos = new FileOutputStream(new File(path + fileName))) {

                        // Bytes per percent, assuming fileSize counts bytes: 250000 gives 2500,
                        // while a fileSize of 0 or below 100 gives 0, which the next line raises
                        // to 1.
                        int everysize = (fileSize == 0 ? 1 : fileSize) / 100;// 分成100份文件的时候每个文件的大小
                        if (everysize == 0) everysize = 1;// 预防出现分母为0的异常

                        int numread = 0, count = 0, NowNum = 0, Everynum = 0;// 下载的数量，下载的总计，当前应该显示的量，每次更新显示的Progress
                        byte buf[] = new byte[1024];
                        // 将apk文件写入下载的进度
                        while ((numread = is.read(buf)) != -1) {
                            // Checked once per read block. Parsing the non-numeric err string
                            // throws NumberFormatException, which closes the resources on its way
                            // out of the loop and is caught as code 103.
                            if (isStopThread) {
                                // 强制停止线程（可以表明已经停止下载）
                                Integer.parseInt(err);
                            }
                            Everynum = 0;// 重新清零
                            fos.write(buf, 0, numread);
                            count += numread;
                            // Whole percents reached minus those already shown: with everysize
                            // 2500, a count of 7168 gives 2, so if NowNum is 1, Everynum becomes
                            // 1.
                            if ((count / everysize) > NowNum) {
                                Everynum = (count / everysize) - NowNum;
                            }
                            NowNum += Everynum;
                            // Skips when no new percent was reached (Everynum 0) or the total
                            // passes 100. The continue also skips the sleep, so the 100 ms pause
                            // happens only on reads that advance the bar, about 10 s at most in
                            // all.
                            if (NowNum > 100 || NowNum - Everynum == NowNum)
                                continue;
                            else {
                                processDialog.incrementProgressBy(Everynum);
                            }
                            sleep(100);// 更新文件慢点
                        }
                        fos.flush();
                    } finally {
                        httpUrl.disconnect();
                    }
                    // Sent after the streams are closed and the connection dropped; code 0 makes
                    // the handler install the file.
                    handler.sendMessage(handler.obtainMessage(1, 1, 1, "0"));
                    // 成功的通知异步处理，开始进行apk安装
                } else {
                    handler.sendMessage(handler.obtainMessage(1, 1, 1, "100"));
                }
            } catch (MalformedURLException e) {
                handler.sendMessage(handler.obtainMessage(1, 1, 1, "100"));
            } catch (FileNotFoundException e) {
                handler.sendMessage(handler.obtainMessage(1, 1, 1, "101"));
            } catch (IOException e) {
                handler.sendMessage(handler.obtainMessage(1, 1, 1, "102"));
            } catch (NumberFormatException e) {
                handler.sendMessage(handler.obtainMessage(1, 1, 1, "103"));
            } catch (Exception e) {
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON2:
                    // Background 后台进行
                    if (processDialog != null) {
                        processDialog.dismiss();
                    }
                    break;
                case DialogInterface.BUTTON1:
                    // Cancel 退出
                    handler.sendMessage(handler.obtainMessage(1, 1, 1, "1"));
                    break;
            }
        }
    }
}
