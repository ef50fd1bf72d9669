/*
 * Checks SilverConfig.loadFromJson, which fills the static headers map and dbfkRows table and sets
 * loaded. It takes effect only once, and input without data is ignored so that a later call can
 * retry.
 */
package com.android.dazhihui.silver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SilverConfigTest {

	/**
	 * These statics live for the whole JVM. Without this reset, the order in which the cases run
	 * would change their results.
	 */
	@Before
	public void reset() {
		SilverConfig.loaded = false;
		SilverConfig.dbfkRows = null;
		SilverConfig.headers.clear();
	}

	@Test
	public void loadFromJsonFillsTablesInHeaderOrderAndOnlyOnce() {
		SilverConfig.loadFromJson("{\"header\":{\"dbfk\":\"D\",\"fsqk\":\"F\",\"qtpz\":\"Q\"},"
				+ "\"data\":{\"dbfk\":[{\"name\":\"白银\",\"code\":\"AG\",\"oldname\":\"银\"},7,{\"code\":\"AU\"}]}}");
		assertTrue(SilverConfig.loaded);
		// The keys follow a fixed order of five tables, not the order in the JSON. Any table the
		// header leaves out maps to "".
		assertEquals("[dbfk, fsqk, tjgjs, gnjs, qtpz]", SilverConfig.headers.keySet().toString());
		assertEquals("", SilverConfig.headers.get("tjgjs"));
		// Each row holds name, code and oldname in that order.
		assertArrayEquals(new String[] {"白银", "AG", "银"}, SilverConfig.dbfkRows[0]);
		// The 7 in the data array is not an object, so its row has null for its first entry.
		assertNull(SilverConfig.dbfkRows[1][0]);
		// Fields missing from an object become "".
		assertArrayEquals(new String[] {"", "AU", ""}, SilverConfig.dbfkRows[2]);
		// loaded is already true, so this call changes nothing and the three rows stay.
		SilverConfig.loadFromJson("{\"header\":{},\"data\":{\"dbfk\":[]}}");
		assertEquals(3, SilverConfig.dbfkRows.length);
	}

	@Test
	public void brokenJsonLeavesItUnloadedForARetry() {
		// Without a data part, loaded stays false, and the next call loads as normal.
		SilverConfig.loadFromJson("{\"header\":{\"dbfk\":\"D\"}}");
		assertFalse(SilverConfig.loaded);
		SilverConfig.loadFromJson("{\"header\":{},\"data\":{\"dbfk\":[{\"code\":\"AG\"}]}}");
		assertTrue(SilverConfig.loaded);
		assertEquals("AG", SilverConfig.dbfkRows[0][1]);
	}
}
