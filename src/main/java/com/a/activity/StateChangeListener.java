package com.a.activity;

import android.content.Intent;

import com.a.data.AdItem;
import com.a.listener.AdStateListener;

class StateChangeListener implements AdStateListener {
    final RalteTiaDialog dialog;

    StateChangeListener(RalteTiaDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Copies only the state onto the item with the same url and keeps the rest of the shown item.
     */
    @Override
    public void onStateChanged(Intent intent) {
        AdItem info = (AdItem) intent.getSerializableExtra("adwallstateinfo");
        if (info != null) {
            int size = dialog.items.size();
            for (int i = 0; i < size; i++) {
                if (((AdItem) dialog.items.get(i)).url.equals(info.url)) {
                    ((AdItem) dialog.items.get(i)).state = info.state;
                    break;
                }
            }
            dialog.adapter.notifyDataSetChanged();
        }
         // State 4 can change the balance, so the coin text is reloaded from prefs.
         if (info != null && info.state == 4) {
            dialog.pointsText.setText("当前积分：" + dialog.prefs.get("coins", 0));
        }
    }
}
