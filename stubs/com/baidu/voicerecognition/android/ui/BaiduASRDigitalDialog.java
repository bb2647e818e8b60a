// Stand-in for the Baidu voice recognition dialog SDK: instead of recording speech, the dialog
// takes the phrase typed into its text field, and OK hands it to the listener as the result.
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class BaiduASRDigitalDialog extends Dialog {

	private final Bundle mParams;
	private DialogRecognitionListener mListener;
	private final EditText mText;

	public BaiduASRDigitalDialog(Context context, Bundle params) {
		super(context);
		mParams = params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mText = new EditText(context);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mText.getText().toString().trim();
				dismiss();
				if (mListener != null && text.length() > 0) {
					ArrayList<String> results = new ArrayList<String>();
					results.add(text);
					Bundle b = new Bundle();
					b.putStringArrayList(DialogRecognitionListener.RESULTS_RECOGNITION, results);
					mListener.onResults(b);
				}
			}
		});
		layout.addView(mText);
		layout.addView(ok);
		setContentView(layout);
	}

	public void setDialogRecognitionListener(DialogRecognitionListener listener) {
		mListener = listener;
	}

	// The options the caller set (keys, language, tones); the typed input ignores them.
	public Bundle getParams() {
		return mParams;
	}
}
