// Stand-in for the Baidu voice recognition dialog SDK: the listener that gets the recognised text.
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface DialogRecognitionListener {

	// Key of the ArrayList<String> of results (best first) in the Bundle given to onResults.
	String RESULTS_RECOGNITION = "results_recognition";

	void onResults(Bundle results);
}
