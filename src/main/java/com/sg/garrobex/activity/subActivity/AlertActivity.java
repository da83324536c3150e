/*
 * Hosts version-update dialogs and a progress indicator on a title-less activity with an empty
 * layout, driven by intent extras. Intents from onCreate and onNewIntent both go to onIntent,
 * which tests the extras in a fixed order and acts only on the first one present: finish, "up to
 * date" dialog, update-available dialog, show progress, or close progress. Both dialogs finish the
 * activity when dismissed, and confirming the update starts NewVersionUpdateService.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.bgservice.NewVersionUpdateService;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.SysInfoTool;
import com.sg.garrobex.view.ProgressManager;

public class AlertActivity extends BaseActivity {

    /**
     * Extra keys; only their presence is checked, except INTENT_SHOW_NEW_NEWDIALOG, whose string
     * value carries the update notes.
     */
    public static final String INTENT_STOP_SELF                  = "INTENT_STOP_SELF";
    public static final String INTENT_SHOW_NO_NEWDIALOG          = "INTENT_SHOW_NO_NEWDIALOG";
    public static final String INTENT_SHOW_NEW_NEWDIALOG         = "INTENT_SHOW_NEW_NEWDIALOG";
    public static final String INTENT_SHOW_PROGRESS_DIALOG       = "INTENT_SHOW_PROGRESS_DIALOG";
    public static final String INTENT_CLOSE_PROGRESS_DIALOG      = "INTENT_CLOSE_PROGRESS_DIALOG";

    private boolean isDilaogShowing                               = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.empty_layout);
    	if (getIntent() != null)
    		onIntent(getIntent());
    }

    /**
     * Intents delivered to an already running instance take the same path as the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	onIntent(intent);
    }

    private void onIntent(Intent intent) {
        // Example: an intent carrying both INTENT_STOP_SELF and INTENT_SHOW_PROGRESS_DIALOG only
        // finishes. The progress branches do not finish the activity, so closing the progress
        // takes a separate intent.
        if (intent.hasExtra(INTENT_STOP_SELF))
            finish();
    	else if (intent.hasExtra(INTENT_SHOW_NO_NEWDIALOG)) {
    		showVersionDialog();
    	} else if (intent.hasExtra(INTENT_SHOW_NEW_NEWDIALOG)) {
            String updateInfo = intent.getStringExtra(INTENT_SHOW_NEW_NEWDIALOG);
    		showIntallConfirmDialog(updateInfo);
    	} else if (intent.hasExtra(INTENT_SHOW_PROGRESS_DIALOG)) {
    		ProgressManager.showProgress(this, "正在检查是否有新版本");
    	} else if (intent.hasExtra(INTENT_CLOSE_PROGRESS_DIALOG)) {
    		ProgressManager.closeProgress();
    	}
    }

    public void showIntallConfirmDialog(String info) {
        String title = "《车圣助手》版本更新";
        String message;
        // A null value or the literal text "null" falls back to a generic notice; otherwise the
        // notes are shown after a heading line.
        if (info == null || info.equals("null"))
        	message = "检测到软件有新的版本发布,请更新获取更好的体验.";
        else
        	message = "新版本更新内容:\n" + info + "\n";

        DialogInterface.OnClickListener positvClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(AlertActivity.this, NewVersionUpdateService.class);
                // The flag travels under the literal key text
                // "NewVersionUpdateService.ACTION_DOVERSION_UPDATE", not under a constant of the
                // service.
                intent.putExtra("NewVersionUpdateService.ACTION_DOVERSION_UPDATE", true);
                startService(intent);
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener negitvClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
		// Both buttons dismiss the dialog, and this listener then finishes the activity, so the
		// screen closes whichever button is pressed.
		DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		};

        CommonTool.showAlertDialog(this, title, message, "确定", positvClickListener, "取消", negitvClickListener, onDismissListener);
    }

    private void showVersionDialog() {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        };
		// Single-button dialog with a null negative label and listener; it reports the installed
		// version name from SysInfoTool.
		CommonTool.showAlertDialog(this, "版本信息",
				"当前版本:" + SysInfoTool.getVerName(this) + "\n\n当前应用为最新版，不需要更新",
				"确定", onClickListener, null, null, onDismissListener);
	}
}
