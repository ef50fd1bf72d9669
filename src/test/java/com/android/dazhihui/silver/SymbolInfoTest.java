/*
 * Checks SymbolInfo.lookupMetrics over a two-symbol table that fill puts in the static
 * SymbolInfo.all before each test. A match returns last price, last minus open, digits and open,
 * so AG gives 1050, 1050 - 1000 = 50, 2, 1000.
 */
package com.android.dazhihui.silver;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Before;
import org.junit.Test;

public class SymbolInfoTest {

	private static SymbolInfo symbol(String code, String name, int open, int last, int digits) {
		SymbolInfo s = new SymbolInfo();
		s.code = code;
		s.name = name;
		s.openPrice = open;
		s.lastPrice = last;
		s.digits = digits;
		return s;
	}

	@Before
	public void fill() {
		SymbolInfo.all = new SymbolInfo[] {symbol("AG", "白银", 1000, 1050, 2), symbol("FEXEUR", "欧元", 200, 190, 4)};
	}

	@Test
	public void matchesByCodeNameOrAlias() {
		assertArrayEquals(new int[] {1050, 50, 2, 1000}, SymbolInfo.lookupMetrics("", "AG", "", null));
		assertArrayEquals(new int[] {1050, 50, 2, 1000}, SymbolInfo.lookupMetrics("", "X", "白银", null));
		assertArrayEquals(new int[] {190, -10, 4, 200}, SymbolInfo.lookupMetrics("", "X", "Y", "欧元"));
	}

	@Test
	public void fxxCodeFallsBackToFexAndUnknownGivesZeros() {
		// FXXEUR finds FEXEUR's last price, change and digits, but the fourth value comes back 0
		// rather than its open of 200; an unmatched code gives four zeros.
		assertArrayEquals(new int[] {190, -10, 4, 0}, SymbolInfo.lookupMetrics("", "FXXEUR", "", null));
		assertArrayEquals(new int[4], SymbolInfo.lookupMetrics("", "CU", "", null));
	}
}
