/*
 * Asks the platform for the latest Android release and compares its versionCode with the installed
 * one. checkUpdateInfo() records whether an up-to-date result should be reported, then starts
 * NetClient.appUpdate. The reply reaches the handler, which either shows a dialog whose confirm
 * button starts DownloadService or, when asked, toasts that the app is current. Only APP_UPDATE
 * messages are acted on here.
 */
package com.jallara.mhospital.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.service.DownloadService;
import com.jallara.mhospital.ui.customview.NoticeDialog;
import com.jallara.mhospital.vo.AppUpdateVO;

/**
 * 版本更新：向平台查询当前版本，比本机新时提示下载（由 DownloadService 下载）。
 */
public class UpdateManager {

	private Context context;
	/**
	 * false: a newer version is offered, an up-to-date app says nothing.
	 */
	private boolean showResult;

	/**
	 * Created without a Looper, so it binds to the looper of the thread that builds the
	 * UpdateManager, which must have one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RequestType.APP_UPDATE.ordinal()) {
				AppUpdateVO appUpdateVO = (AppUpdateVO) msg.obj;
				// A reply at or below the installed code counts as current; getVersionCode returns
				// 0 when the package cannot be found, so any offered version then looks newer.
				if (appUpdateVO.getVersionCode() > getVersionCode(context)) {
					showNoticeDialog(appUpdateVO);
				} else if (showResult) {
					ToastManager.showToast("已是最新版本");
				}
			}
		}
	};

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo(boolean showResult) {
		// Overwritten on every call, so with overlapping checks the last call's value applies to
		// every reply.
		this.showResult = showResult;
		NetClient.appUpdate("ANDROID", handler);
	}

	private void showNoticeDialog(AppUpdateVO appUpdateVO) {
		NoticeDialog dialog = new NoticeDialog(context);
		dialog.setTitle("发现新版本 " + appUpdateVO.getVersionName());
		dialog.setMessage(appUpdateVO.getDescription());
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "立即更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Intent intent = new Intent(context, DownloadService.class);
						// The download URL is the fixed update_address resource, not a field of
						// the reply.
						intent.putExtra("url", context.getString(R.string.update_address));
						context.startService(intent);
						ToastManager.showToast("正在后台下载新版本");
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说",
				(DialogInterface.OnClickListener) null);
		dialog.show();
	}

	/**
	 * 本机版本号（AndroidManifest 的 versionCode）
	 */
	private static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
