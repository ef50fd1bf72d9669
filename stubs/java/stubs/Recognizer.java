package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Stands in for the phone's speech recogniser, the activity that answers
 * RecognizerIntent.ACTION_RECOGNIZE_SPEECH, under Robolectric: install() puts it on the phone, and
 * hear(screen, text) answers the screen's request with text as the first result, as the
 * recogniser does once the user has spoken.
 */
public class Recognizer {
	public static void install() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "stubs";
		info.activityInfo.name = "stubs.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
	}

	public static void hear(Activity screen, String text) {
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(text)));
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
	}
}
