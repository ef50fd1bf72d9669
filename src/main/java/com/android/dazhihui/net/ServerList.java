package com.android.dazhihui.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The default quote servers: the "servers" setting ("host:port", comma separated) of
 * servers.properties, which ships beside this class.
 */
public class ServerList {
	public static String[] addresses = load();

	private static String[] load() {
		Properties settings = new Properties();
		try {
			InputStream in = ServerList.class.getResourceAsStream("servers.properties");
			settings.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return settings.getProperty("servers").split(",");
	}
}
