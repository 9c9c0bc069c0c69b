package com.ZaldaNia.livestreetview.livemap.util;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

public final class SpeechHelper {
    private SpeechHelper() {
    }

    /**
     * Opens the system speech recognizer with the prompt. The spoken matches, at most maxResults,
     * come back to the activity's onActivityResult under requestCode in
     * RecognizerIntent.EXTRA_RESULTS. Throws ActivityNotFoundException when no recognizer exists.
     */
    public static void startSpeechRecognition(Activity activity, String prompt, int maxResults, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        activity.startActivityForResult(intent, requestCode);
    }
}
