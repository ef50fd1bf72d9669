/*
 * Finds a symbol among the rows that StockNameResolver.configuredRows gives by matching typed or
 * spoken text against its code or name, and opens the minute screen of the one picked. onTimer
 * starts a search only once needSearch is set and at least SEARCH_DELAY ms have passed since
 * lastSearchTime, so it runs once per pause rather than on every tick. search fills results and
 * resultAdapter together and in the same order, so a list position indexes both, and selectResult
 * relies on that. Spoken input returns through onActivityResult, which passes only the first
 * phrase heard to VoiceRecognitionResultListener.
 */
package com.android.dazhihui.view;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.newtrade.StockNameResolver;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.mintai.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds a symbol among the configured ones (the SilverConfig tables) by code or name, typed or
 * spoken, and opens the one picked. A search runs once typing has paused for SEARCH_DELAY ms; it
 * looks through those tables only and asks no server.
 */
public class SearchStockScreen extends WindowsManager {
	private static final long SEARCH_DELAY = 500;
	private static final int VOICE_REQUEST = 1;
	public String tag = "SearchStockScreen";
	public SearchEditText searchEdit;
	public CharSequence searchText = "";
	public boolean needSearch;
	public long lastSearchTime;
	public boolean resultsReady;
	private final List<String[]> results = new ArrayList<String[]>();
	private ArrayAdapter<String> resultAdapter;

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_search);
		LinearLayout root = (LinearLayout) findViewById(R.id.screen_root);
		searchEdit = new SearchEditText(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		root.addView(searchEdit);
		Button clear = new Button(this);
		clear.setText(R.string.search_clear);
		clear.setOnClickListener(new ClearSearchClickListener(this));
		root.addView(clear);
		Button voice = new Button(this);
		voice.setText(R.string.search_voice);
		voice.setOnClickListener(new VoiceSearchClickListener(this));
		root.addView(voice);
		ListView resultList = new ListView(this);
		resultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
		resultList.setOnTouchListener(new SearchListTouchListener(this));
		root.addView(resultList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onTimer() {
		// With lastSearchTime at 10000 ms, a tick at 10300 waits because 300 < 500, and the first
		// tick at or after 10500 searches; clearing needSearch first keeps later ticks from
		// searching again with the same text.
		if (needSearch && System.currentTimeMillis() - lastSearchTime >= SEARCH_DELAY) {
			needSearch = false;
			search(searchText.toString().trim().toUpperCase());
		}
	}

	private void search(String key) {
		// resultsReady stays false while both lists are rebuilt and turns true afterwards, even
		// when an empty key leaves them empty.
		resultsReady = false;
		results.clear();
		resultAdapter.clear();
		if (key.length() > 0) {
			// a symbol shows once, though several tables may hold it
			Set<String> codes = new HashSet<String>();
			for (String[] row : StockNameResolver.configuredRows()) {
				// The code in row[1] is upper-cased before matching while the name in row[0] is
				// compared as it is, because the key is already upper-cased. codes.add runs only
				// after a match, so the first matching row of a code is kept and later rows with
				// that code are skipped.
				if ((row[1].toUpperCase().contains(key) || row[0].contains(key)) && codes.add(row[1])) {
					results.add(row);
					resultAdapter.add(row[0] + "  " + row[1]);
				}
			}
		}
		resultsReady = true;
	}

	/**
	 * Opens the minute screen of the result at position.
	 */
	public void selectResult(int position) {
		// The position indexes results directly because each result row was added alongside its
		// adapter entry in search.
		String[] row = results.get(position);
		Bundle bundle = new Bundle();
		bundle.putBoolean("check", true);
		bundle.putString("code", row[1]);
		bundle.putString("name", row[0]);
		switchScreen(SilverMinuteScreen.class, bundle);
	}

	/**
	 * Asks the system's speech recognizer for a name or code; it throws when there is none.
	 */
	public void startVoiceSearch() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		startActivityForResult(intent, VOICE_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the answer to this screen's VOICE_REQUEST with RESULT_OK and data is used; a
		// cancelled or empty recognition changes nothing.
		if (requestCode == VOICE_REQUEST && resultCode == RESULT_OK && data != null) {
			ArrayList<String> heard = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (heard != null && !heard.isEmpty()) {
				new VoiceRecognitionResultListener(this).onResult(resultCode, heard.get(0));
			}
		}
	}
}
