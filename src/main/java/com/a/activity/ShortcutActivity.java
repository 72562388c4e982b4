package com.a.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ads.banner.AdHelper;
import com.a.receiver.TReceiver;
import com.daltaren.shortcut.ShortcutHelper;

/**
 * Dialog-themed entry point. The launching intent's extras choose a coin prompt, or otherwise the
 * id is handed to ShortcutHelper.
 */
public class ShortcutActivity extends Activity {
    Runnable finishAction = new FinishRunnable(this);
    public void finish() {
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(android.R.style.Theme_Dialog);

        setContentView(new TextView(this));


        // The action is set only once, from the package name, so the broadcast action is specific
        // to this package.
        if (TReceiver.action == null) {
            TReceiver.action = getPackageName() + ".action.SonOfABitch";
        }
        Intent starter = getIntent();
        if (starter.hasExtra("showDialog")) {
            // Only the "showDialog" path starts the service after the prompt closes. "showBuy"
            // sets no dismiss listener.
            AdHelper.setDismissListener(new ShowServiceOnDismiss(this));
            AdHelper.showCoinPrompt(this, 1);
        }
        else if(starter.hasExtra("showBuy")) {
            AdHelper.showCoinPrompt(this, 4);
        }
        else {
            Intent intent = new Intent(TReceiver.action);
            intent.putExtra("id", starter.getStringExtra("id"));
            ShortcutHelper.handleIntent(this, intent, finishAction);
        }
    }

    protected void onResume() {
        super.onResume();
    }
}
