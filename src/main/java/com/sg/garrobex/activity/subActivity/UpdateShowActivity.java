/*
 * Shows an update prompt on a full-window welcome background: when the launching intent has a
 * "vercode" extra, a dialog naming that version offers to install a downloaded package. Accepting
 * it launches the system package installer for carsafeNew.apk in the external storage root and
 * closes the screen. The dialog swallows key presses, and this screen consumes the HOME key code
 * in onKeyDown. The activity is added to SysApp.sysApp.activityList when created.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.SubBaseActivity;
import com.sg.garrobex.appengine.SysApp;

import java.io.File;

/**
 * 系统更新提示界面
 *
 */
public class UpdateShowActivity extends SubBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added to the window.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int drawResId;
        drawResId = R.drawable.welcome;
        getWindow().setBackgroundDrawableResource(drawResId);
        SysApp.sysApp.activityList.add(this);

        Intent intent = getIntent();
        // Without a "vercode" extra no dialog appears and only the background is shown.
        if (intent.hasExtra("vercode")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 拦截按键，弹窗不可通过返回键关闭
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            builder.setTitle("发现新的《行易通》安卓软件版本：" + intent.getStringExtra("vercode"));

            String message = "尊敬的用户:\n新版本的星途智联已下载到本机，点击确定按钮安装。\n如果您在使用过程中有任何建议，请通过《星途智联官网》或者《问题建议》功能提出，我们将在第一时间答复您。";
            builder.setMessage(message);

            builder.setIcon(R.drawable.help_set_car);
            // The dialog has only this button, and its key listener blocks back, so installing is
            // the only way out.
            builder.setPositiveButton("我接受", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    installNewSys();
                }
            });
            builder.create().show();
        }

        super.onStart();
    }

    private void installNewSys() {
        // A VIEW intent with the Android package MIME type opens the installer for the file;
        // NEW_TASK starts it in its own task, and the screen finishes afterwards.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(),
                        "carsafeNew.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
