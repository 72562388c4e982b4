/*
 * Settings screen: it toggles the Wi-Fi and join flags, changes a sample text size, clears the
 * cache, checks for updates, shares the app and sends feedback. createContentView must run first,
 * because it wires every click target, loads the saved flags and font size, and builds the shared
 * progress dialog used by the cache and feedback actions. The checkboxes save their flags through
 * onCheckedChanged as soon as they change. The font size is only written back to the preferences
 * in finish.
 */
package com.daltaren.prettymagazine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daltaren.prettymagazine.app.MyActivity;
import com.daltaren.prettymagazine.util.HttpRequest;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.daltaren.prettymagazine.util.UpdateChecker;
import com.daltaren.prettymagazine.view.DialogBuilder;
import com.zzapp.lengxiaohua.R;

import java.net.URLEncoder;

public class PreferenceActivity extends MyActivity implements OnClickListener,
		OnCheckedChangeListener {

	ProgressDialog progressDialog;
	private CheckBox wifiCheckBox;
	private CheckBox joinCheckBox;

	private TextView sampleText;
	private SharedPreferences preferences;
	private float textSize;

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		View view = View.inflate(this, R.layout.preference_layout, null);
		setContentView(view);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.idea_feedback_item).setOnClickListener(this);
		findViewById(R.id.wifi_item).setOnClickListener(this);

		findViewById(R.id.btn_down).setOnClickListener(this);
		findViewById(R.id.btn_up).setOnClickListener(this);
		findViewById(R.id.cache_item).setOnClickListener(this);
		findViewById(R.id.check_version_item).setOnClickListener(this);
		findViewById(R.id.share_item).setOnClickListener(this);
		findViewById(R.id.join_item).setOnClickListener(this);

		wifiCheckBox = (CheckBox) findViewById(R.id.cbo_wifi);
		wifiCheckBox.setChecked(MagazineUtils.getWifiFlag(this));
		wifiCheckBox.setOnCheckedChangeListener(this);

		joinCheckBox = (CheckBox) findViewById(R.id.cbo_join);
		joinCheckBox.setChecked(MagazineUtils.getJoinFlag(this));
		joinCheckBox.setOnCheckedChangeListener(this);

		// The "font" preferences hold the sample size in sp under "size_sp", and it defaults to 18
		// when none was saved.
		preferences = getSharedPreferences("font", Context.MODE_PRIVATE);
		sampleText = (TextView) findViewById(R.id.tv_sample);
		textSize = preferences.getFloat("size_sp", 18);
		sampleText.setTextSize(textSize);
		// The float is shown as-is, so 18 displays as "18.0".
		sampleText.setText(textSize + "");

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setCanceledOnTouchOutside(false);

		return view;
	}

	public void sendFeedback(String content) {
		// The progress dialog is shared with cache clearing, so it is only shown when not already
		// up.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		Bundle params = new Bundle();
		// If any encoding throws, the parameters after it are left out and the request is still
		// sent.
		try {
			params.putString("pa", URLEncoder.encode(getPackageName(), "UTF-8"));
			params.putString("content", URLEncoder.encode(content, "UTF-8"));
			params.putString("star", "5");
			params.putString("nick",
					URLEncoder.encode(getString(R.string.nick_name), "UTF-8"));
			params.putString(
					"version",
					URLEncoder.encode(
							MagazineUtils.getVersionCode(this) + "", "UTF-8"));
			params.putString("model", URLEncoder.encode(Build.MODEL, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reply goes to FeedbackResultCallback.
		new HttpRequest(params, com.daltaren.prettymagazine.util.MagazineUtils
				.empty_mixed_skip_alt(), 6)
				.execute(new FeedbackResultCallback(this));
	}

	@Override
	public void finish() {
		// The font size survives only through this write; leaving the screen some other way than
		// finish does not save it. commit writes synchronously before the activity closes.
		preferences.edit().putFloat("size_sp", textSize).commit();
		super.finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cbo_wifi:
			MagazineUtils.saveWifiFlag(this, isChecked);
			break;

		case R.id.cbo_join:
			MagazineUtils.saveJoinFlag(this, isChecked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.wifi_item:
			// Tapping the row flips the checkbox, and that fires onCheckedChanged, which saves the
			// flag.
			wifiCheckBox.setChecked(!wifiCheckBox.isChecked());
			break;

		case R.id.btn_down:
			textSize--;
			// The size is clamped to at least 8: at 8.0 a tap gives 7.0, then max restores 8.0.
			textSize = Math.max(textSize, 8);
			sampleText.setTextSize(textSize);
			sampleText.setText(textSize + "");
			break;

		case R.id.btn_up:
			textSize++;
			// The upper limit is 33: at 33.0 a tap gives 34.0, and min brings it back to 33.0.
			textSize = Math.min(textSize, 33);
			sampleText.setTextSize(textSize);
			sampleText.setText(textSize + "");
			break;

		case R.id.cache_item:
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

			// Clearing runs on CacheClearThread while the progress dialog stays shown.
			CacheClearThread clearThread = new CacheClearThread(this);
			clearThread.start();
			break;

		case R.id.check_version_item:
			// A separate dialog for the update check, handed to UpdateCheckTask along with this
			// activity.
			final ProgressDialog checkProDialog = new ProgressDialog(this);
			checkProDialog.setMessage(getString(R.string.check_update_msg));
			checkProDialog.show();

			UpdateChecker.checkForUpdate(this, new UpdateCheckTask(this,
					checkProDialog));
			break;

		case R.id.idea_feedback_item:
			// The feedback box is 168 dp tall with 3 dp padding and text anchored top-left,
			// wrapped in a ScrollView. FeedbackClickListener gets the EditText so OK can read what
			// was typed.
			EditText editText = new EditText(this);
			editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					MagazineUtils.dpToPx(this, 168)));
			editText.setHeight(MagazineUtils.dpToPx(this, 168));
			editText.setGravity(Gravity.TOP | Gravity.LEFT);
			editText.setHint(R.string.hint_input_advice);
			editText.setBackgroundResource(R.drawable.et_input_box);
			int padding = MagazineUtils.dpToPx(this, 3);
			editText.setPadding(padding, padding, padding, padding);
			ScrollView scrollView = new ScrollView(this);
			scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			scrollView.addView(editText);
			new DialogBuilder(this)
					.setTitle(R.string.idea_feedback)
					.setContentView(scrollView)
					.setPositiveButton(android.R.string.ok,
							new FeedbackClickListener(this, editText))
					.setNegativeButton(android.R.string.cancel, null).create()
					.show();
			break;

		case R.id.share_item:
			MagazineUtils.shareText(
					this,
					getString(R.string.setting_share_content,
							getString(R.string.magazine_name),
							getString(R.string.share_url)));
			break;

		case R.id.join_item:
			joinCheckBox.setChecked(!joinCheckBox.isChecked());
			break;

		}
	}
}
