/*
 * Among the entries whose "plat" list contains 1, picks the one whose "pi" size best matches the
 * screen's aspect ratio, using the summed width and height pixel gaps as a tie-breaker. The chosen
 * url replaces the static bestUrl only when it sorts lexicographically after the current one, and
 * found records that replacement. Any exception is printed and leaves both fields as they were.
 */
package com.android.dazhihui.silver;

import com.android.dazhihui.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class BestUrlPicker {
	public static String bestUrl;
	public static boolean found = false;

	
	public static void chooseBestUrl(String response) {
		try {
			JSONArray jsArray = new JSONArray(response);
			JSONArray types = jsArray.getJSONObject(0).getJSONArray("data").getJSONObject(0).getJSONArray("dzhby");
			// Screen sizes are taken in portrait order, so a landscape device is compared the same
			// way.
			int targetWd = Math.min(AppConfig.screenWidth, AppConfig.screenHeight);
			int targetHt = Math.max(AppConfig.screenWidth, AppConfig.screenHeight);
			int minDiff = Integer.MAX_VALUE;
			float diffr = Float.MAX_VALUE;
			float ratio = targetHt * 1f / targetWd;
			// If no entry is on platform 1, index 0 stays chosen.
			int bestIdx = 0;
			for (int i = 0; i < types.length(); ++i) {
				JSONObject page = types.getJSONObject(i);
				JSONArray plat = page.getJSONArray("plat");
				// only entries for platform 1 are considered
				boolean onPlatform1 = false;
				for (int j = 0; j < plat.length(); j++) {
					if (plat.getInt(j) == 1) {
						onPlatform1 = true;
						break;
					}
				}
				if (onPlatform1) {
					String size = page.getString("pi");
					String[] parts = size.split("\\*");
					int a = Integer.parseInt(parts[0]);
					// For a 720x1280 screen, ratio is 1.778; "720*1280" gives d = |1280/720 - 1.778| = 0.
					float d = Math.abs(Integer.parseInt(parts[1]) * 1f / a - ratio);
					int dWd = Math.abs(targetWd - a);
					int b = Integer.parseInt(parts[1]);
					int dHt = Math.abs(targetHt - b);
					// Example on 720x1280: "1080*1920" and "720*1280" both give d = 0, but their
					// pixel gaps are 1000 and 0, so "720*1280" wins; on a full tie the earlier
					// entry stays.
					if (d < diffr || (d == diffr && (dWd + dHt) < minDiff)) {
						bestIdx = i;
						diffr = d;
						minDiff = (dWd + dHt);
					}
				}
			}
			String url = types.getJSONObject(bestIdx).getString("url");
			if (url != null && url.compareTo(BestUrlPicker.bestUrl) > 0) {
				BestUrlPicker.bestUrl = url;
				BestUrlPicker.found = true;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
