package com.android.dazhihui.trade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's trade database file. Opening it once at start (InitScreen) makes sure it exists; it
 * holds no tables yet.
 */
public class TradeDatabase extends SQLiteOpenHelper {
	private static final String NAME = "trade.db";
	private static final int VERSION = 1;

	public TradeDatabase(Context context) {
		super(context, NAME, null, VERSION);
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
