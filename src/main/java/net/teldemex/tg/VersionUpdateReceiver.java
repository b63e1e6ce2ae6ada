/*
 * Receives update-check broadcasts for the main tab screen and reacts to the version they report.
 * For the new-version action it reads a VersionInfo and a mode string from the intent extras and
 * builds a dialog that ignores touches outside it. If the version is not the latest, the dialog
 * shows the version name and notes. One button then opens the download URL with ACTION_VIEW and
 * the other only closes the dialog. A broadcast with any other action shows a failure toast.
 */
package net.teldemex.tg;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.VersionInfo;

class VersionUpdateReceiver extends BroadcastReceiver {
 final MainTabActivityb activity;

 VersionUpdateReceiver(MainTabActivityb activity) {
  this.activity = activity;
 }

 @Override
 public void onReceive(Context context, Intent intent) {
  // Any other action delivered to this receiver is treated as a failed check and handled by the
  // final else.
  if (intent.getAction().equals("net.teldemex.tg.action.NEW_VERSION")) {

   final VersionInfo version = (VersionInfo) intent
     .getSerializableExtra("net.teldemex.tg.intent.extra.VERSION");
   String mode = intent.getStringExtra("net.teldemex.tg.intent.extra.MODE");

   final Dialog dialog = new Dialog(activity, R.style.giftcardDialog);
   dialog.setCanceledOnTouchOutside(false);
   dialog.setContentView(R.layout.dialog_default);

   TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
   TextView dialogContent = (TextView) dialog.findViewById(R.id.content);
   dialogContent.setMovementMethod(ScrollingMovementMethod.getInstance());
   Button positiveButton = (Button) dialog.findViewById(R.id.btn1);
   // btn1 gets the upgrade_next label and only dismisses the dialog; btn2 gets the upgrade_now
   // label and starts the download.
   positiveButton.setText(activity.getString(R.string.upgrade_next));
   Button negativeButton = (Button) dialog.findViewById(R.id.btn2);
   negativeButton.setText(activity.getString(R.string.upgrade_now));

   // A null VersionInfo shows nothing at all, neither the dialog nor a toast.
   if (version != null) {
    if (!version.isLatest) {
     dialogTitle.setText("更新   版本: " + version.versionName);
     dialogContent.setText(version.updateNote);
     negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       dialog.dismiss();
       // Without a download URL the dialog still closes, and a toast reports the failure instead
       // of launching a viewer.
       if (!TextUtils.isEmpty(version.downloadUrl)) {
        Uri uri = Uri.parse(version.downloadUrl);
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
        downloadIntent.setData(uri);
        activity.startActivity(downloadIntent);
       } else {
        ToastUtil.showToast(activity,
          R.string.get_download_url_fail, Toast.LENGTH_SHORT);
       }
      }
     });

     positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       dialog.dismiss();
      }
     });

     dialog.show();
    } else {
     // When the app is already up to date, only a "manual" mode check gets the up-to-date toast;
     // other modes stay silent.
     if (mode.equals("manual")) {
      ToastUtil.showToast(activity, "当前应用已经是最新版本",
        Toast.LENGTH_LONG);
     }
    }
   }
  } else {
   ToastUtil.showToast(activity, "检测升级失败,请重试", Toast.LENGTH_LONG);
  }
 }

}
