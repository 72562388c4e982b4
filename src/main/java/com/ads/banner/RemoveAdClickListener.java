/*
 * Handles the button of an ad dialog, which is always dismissed first. For type 2 it clears the
 * not-enough-coins flag. Otherwise, if ads are not already removed, it removes them by paying
 * coinnumremove from the stored coins, or opens the coin dialog when the coins fall short. The
 * shared AdBannerController.dismissListener is notified in each branch except the shortfall, where
 * it is passed on to the coin dialog.
 */
package com.ads.banner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import base.common.MessageUtil;
import lib.util.Prefs;

class RemoveAdClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final int type;
	private final Prefs prefs;
	private final Context context;
	
	RemoveAdClickListener(Dialog dialog, int type, Prefs prefs, Context context) {
		this.dialog = dialog;
		this.type = type;
		this.prefs = prefs;
		this.context = context;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		if (type == 2) {
			prefs.put("shownotenoughdialog", false);
			if (AdBannerController.dismissListener != null)
				AdBannerController.dismissListener.onDismiss(dialog);
		} else {
			if (AdHelper.hasAdRemoved(context)) {
				MessageUtil.showToast(context, "已去除广告，请稍等或重新打开！");
				if (AdBannerController.dismissListener != null)
					AdBannerController.dismissListener.onDismiss(dialog);
			} else {
				int coinNum = prefs.get("coinnumremove", 0);
				int myCoinNum = prefs.get("coins", 0);
				// Example: with 30 coins and a price of 20, 10 coins are left.
				if (myCoinNum >= coinNum) {
					AdBannerController.removeAd(context);
					prefs.put("coins", myCoinNum - coinNum);
					Toast.makeText(context, "去广告成功，广告稍后自动消失.", Toast.LENGTH_LONG).show();
					if (AdBannerController.dismissListener != null)
						AdBannerController.dismissListener.onDismiss(dialog);
				} else {
					AdHelper.showCoinDialogWithListener(context,AdBannerController.dismissListener);
					MessageUtil.showToast(context, "积分不足！免费安装应用获取积分！");
				}
			}
		}
	}
}
