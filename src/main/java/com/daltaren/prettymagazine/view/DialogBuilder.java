/*
 * Fluent builder for a themed dialog. Setters store a title, message, button labels and listeners
 * (texts looked up by resource id) or a custom content view. create() inflates R.layout.dialog
 * into a StyledDialog and fills it in. Each button gets a PositiveClickListener or
 * NegativeClickListener that reads the stored listener from this builder at click time and then
 * dismisses the dialog. So a listener set after create() still applies, while texts are fixed when
 * create() runs.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zzapp.lengxiaohua.R;

public class DialogBuilder {
	
	private Context context;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	/**
	 * Package-visible so the click listener classes can read them when a button is clicked.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	private View contentView;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public StyledDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final StyledDialog dialog = new StyledDialog(context, R.style.text_dialog);
		View layout = inflater.inflate(R.layout.dialog, null);
		
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.title)).setText(title);
        
		Button positBtn = (Button) layout.findViewById(R.id.positiveButton);
		positBtn.setOnClickListener(new PositiveClickListener(this, dialog));
		// A button with no label has its whole surrounding layout hidden, so a dialog with neither
		// label shows no buttons.
		if (positiveText != null) {
			positBtn.setText(positiveText);
		} else {
			layout.findViewById(R.id.ok_layout).setVisibility(View.GONE);
		}
        
		Button cancelBtn = (Button) layout.findViewById(R.id.negativeButton);
		cancelBtn.setOnClickListener(new NegativeClickListener(this, dialog));
		if (negativeText != null) {
			cancelBtn.setText(negativeText);
		} else {
			layout.findViewById(R.id.cancel_layout).setVisibility(View.GONE);
		}
		
		// A message takes precedence over a custom view. The content container is emptied and
		// refilled only when no message is set and a view is.
		if (message != null) {
			((TextView) layout.findViewById(R.id.message)).setText(message);
		} else if (contentView != null) {
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		
		dialog.setContentView(layout);
		return dialog;
	}
	
	/**
	 * message is a string resource id, resolved at once through the context.
	 */
	public DialogBuilder setMessage(int message) {
		this.message = context.getText(message).toString();
		return this;
	}

	public DialogBuilder setPositiveButton(int textLineId, DialogInterface.OnClickListener listener) {
		positiveText = context.getText(textLineId).toString();
		positiveListener = listener;
		return this;
	}

	public DialogBuilder setContentView(View v) {
		contentView = v;
		return this;
	}

	public DialogBuilder setTitle(int strId) {
		title = context.getText(strId).toString();
		return this;
	}

	public DialogBuilder setNegativeButton(int textLineId, DialogInterface.OnClickListener listener) {
		negativeText = context.getText(textLineId).toString();
		negativeListener = listener;
		return this;
	}
}
