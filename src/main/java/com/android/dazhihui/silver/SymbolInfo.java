/*
 * Quote record with a static table, all. lookupMetrics returns the first row matching the code,
 * name or alias as [last price, last minus open, digits, open], for example last 1050 and open
 * 1000 giving [1050, 50, digits, 1000]. If nothing matches and the code starts with FXX, it
 * retries by code with the first FXX changed to FEX and fills only the first three slots. With no
 * match at all, every slot stays 0. all must be set, and every row needs a non-null code and name.
 */
package com.android.dazhihui.silver;

public class SymbolInfo {
	
	public int category;
	public int marketCode;
	public String code;
	public String name;
	public int rank;
	public int openPrice;
	public int lastPrice;
	public int volume;
	public int preClose;
	public int digits;
	
	public static SymbolInfo[] all;
	
	public static int[] lookupMetrics(String marketCode, String code, String name, String aliasName) {
		int[] ret = new int[4];
		boolean found = false;
		for (int i=0; i < SymbolInfo.all.length; i++) {
			if (SymbolInfo.all[i].code.equals(code)
					|| SymbolInfo.all[i].name.equals(name)
					|| (aliasName != null && SymbolInfo.all[i].name.equals(aliasName))) {
				found = true;
				ret[0] = SymbolInfo.all[i].lastPrice;
				ret[1] = SymbolInfo.all[i].lastPrice - SymbolInfo.all[i].openPrice;
				ret[2] = SymbolInfo.all[i].digits;
				ret[3] = SymbolInfo.all[i].openPrice;
				break;
			}
		}
		if (!found && code.startsWith("FXX")) {
			String fexCode = code.replaceFirst("FXX", "FEX");
			for (int i=0; i < SymbolInfo.all.length; i++) {
				if (SymbolInfo.all[i].code.equals(fexCode)) {
					found = true;
					ret[0] = SymbolInfo.all[i].lastPrice;
					ret[1] = SymbolInfo.all[i].lastPrice - SymbolInfo.all[i].openPrice;
					ret[2] = SymbolInfo.all[i].digits;
					break;
				}
			}
		}
		return ret;
	}
}
