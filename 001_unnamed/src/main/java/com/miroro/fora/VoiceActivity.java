/*
 * Launches the platform speech recognizer each time the activity resumes and hands any recognized
 * phrases to the application's active dictionary. The RecognizerIntent action and extra names are
 * looked up by reflection. In onCreate the activity registers itself on the shared application
 * object, and finish clears that reference. A failed launch or an empty match list shows a toast.
 */
package com.miroro.fora;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.LayoutIds;

public class VoiceActivity extends Activity
{
	private ForaApplication app;
	/**
	 * Loaded on the first constant lookup and then reused for later lookups.
	 */
	private Class recognizerClass;
	
	// Reads a String constant of android.speech.RecognizerIntent through reflection.
	// Returns "Reflection Error" if the lookup fails.
	private String getRecognizerIntentConstant(String fieldName)
	{
		String result = "Reflection Error";
		try
		{
			if(recognizerClass == null)
				recognizerClass = Class.forName("android.speech.RecognizerIntent");
			Field field = recognizerClass.getField(fieldName);
			result = (String)field.get(null);
		}
		catch(Exception e)
		{
			// keep the fallback value
		}
		return result;
	}
	
	@Override
	public void finish()
	{
		super.finish();
		
		app.voiceActivity = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Closing comes first, so a cancelled or failed recognition simply ends the activity.
		// app.voiceActivity is already null when the dictionary handles the matches.
		finish();
		
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			ArrayList<String> matches = data.getStringArrayListExtra(getRecognizerIntentConstant("EXTRA_RESULTS"));
			if(matches == null || matches.size() == 0)
				app.showToast("No matches.", false);
			else
			{
				ForaDictionary dictionary = app.getActiveDictionary();
				if(dictionary != null)
					dictionary.handleVoiceMatches(matches);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		app = (ForaApplication)getApplication();
		app.voiceActivity = this;
		
		setContentView(LayoutIds.voice);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		try
		{
	        // If a lookup failed, the action is the fallback text, which no activity handles, so
	        // the start throws and the catch runs.
	        Intent intent = new Intent(getRecognizerIntentConstant("ACTION_RECOGNIZE_SPEECH"));
	        intent.putExtra(getRecognizerIntentConstant("EXTRA_LANGUAGE_MODEL"), getRecognizerIntentConstant("LANGUAGE_MODEL_FREE_FORM"));
	        // Request code 0 is the value onActivityResult checks for.
	        startActivityForResult(intent, 0);
		}
		catch(Exception e)
		{
			app.showToast("Failed to start speech recognition.", false);
			finish();
		}
	}
}
