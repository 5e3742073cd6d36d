package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.miroro.fora.ForaDictionary;

import java.util.ArrayList;

/**
 * Result of an activity started by the main screen. Kind 3: voice input; the recognized texts
 * are handed to the screen.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final ForaDictionary dictionary;

    public ResultCallback(int kind, ForaDictionary dictionary) {
        this.kind = kind;
        this.dictionary = dictionary;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        this.dictionary.handleVoiceMatches(matches);
    }
}
