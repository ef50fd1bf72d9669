package com.android.dazhihui.net;

/**
 * Connection settings of this run, filled by InitScreen from the stored settings and the 1000
 * reply, and by the server address screen.
 */
public class UserConfig {
	// the h5 address typed on the server address screen
	public static String h5Url;

	// 1 direct, 2 and 3 carrier WAP proxies, 4 wifi
	public static int gprsChoice;

	public static String proxyHost;

	public static int proxyPort;

	// the quote server as "host:port", and its two parts
	public static String serverAddress;

	public static String serverHost;

	public static int serverPort;

	public static int serverChoice;
}
