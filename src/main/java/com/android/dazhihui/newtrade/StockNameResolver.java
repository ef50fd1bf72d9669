package com.android.dazhihui.newtrade;

import com.android.dazhihui.silver.SilverConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the codes of the configured symbols (the SilverConfig tables) whose name holds a spoken
 * or typed name.
 */
public class StockNameResolver {

	/**
	 * Returns the matching codes in table order, or an empty array.
	 */
	public static String[] resolve(String name) {
		List<String> codes = new ArrayList<String>();
		for (String[] row : configuredRows()) {
			if (row[0].contains(name) && !codes.contains(row[1])) {
				codes.add(row[1]);
			}
		}
		return codes.toArray(new String[codes.size()]);
	}

	/**
	 * The rows {name, code, oldname} of the loaded SilverConfig tables, in table order.
	 */
	public static List<String[]> configuredRows() {
		List<String[]> all = new ArrayList<String[]>();
		String[][][] tables = { SilverConfig.dbfkRows, SilverConfig.fsqkRows, SilverConfig.tjgjsRows,
				SilverConfig.gnjsRows, SilverConfig.qtpzRows };
		for (String[][] rows : tables) {
			if (rows != null) {
				for (String[] row : rows) {
					all.add(row);
				}
			}
		}
		return all;
	}
}
