/*
 * Runs the startup screen of the app. It loads saved settings, device details and screen metrics
 * into the shared static config, chooses a quote server and network proxy, then drives a progress
 * bar through three stages. The idle stage counts up and sends either an init request or, when a
 * saved server is reused, the login batch directly. The loading stage waits for the init reply and
 * an optional bind; the done stage waits for the login reply, may show an opening image, and then
 * switches to the next screen. handleResponse parses replies by request id and moves the shared
 * progress value past the points where updateProgress holds; a network failure or a 40 second
 * stall records a failed connection and shows a dialog.
 */
package com.android.dazhihui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppContext;
import com.android.dazhihui.HitRect;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.ctrl.InitProgressView;
import com.android.dazhihui.ctrl.QuoteItem;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetConnection;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.net.ServerList;
import com.android.dazhihui.net.UserConfig;
import com.android.dazhihui.news.NewsList;
import com.android.dazhihui.notice.NoticeParser;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.dazhihui.service.FileCache;
import com.android.dazhihui.service.WarningService;
import com.android.dazhihui.silver.BestUrlPicker;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.dazhihui.silver.SilverRefreshSetScreen;
import com.android.dazhihui.trade.TradeDatabase;
import com.android.dazhihui.util.ConfigStore;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.ErrorLog;
import com.android.dazhihui.util.GraphicsConfig;
import com.android.dazhihui.util.RequestEncoder;
import com.android.dazhihui.util.StringUtil;
import com.android.mintai.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * Overrides hooks of the app's screen base class: updateProgress is the step function of the
 * startup sequence, handleResponse receives replies by request id, and onNetError receives
 * failures.
 */
public class InitScreen extends WindowsManager {
  
    /**
     * Shared key-value store for saved settings; this class closes it after each get or put, and
     * onNetError creates one if it is null.
     */
    public static RmsAdapter rmsAdapter =null;
                              
    /**
     * Progress bar value, restarted at 0 on each stage change; updateProgress advances it once per
     * call, and handleResponse jumps it to 62 and 92 to release holds.
     */
    private int progress;
    boolean started;
    private String serverDip;
    /**
     * Value stored under CONNCET_SUCCESS: 1 after a network error or stall, 0 after a successful
     * login. A stored 1 at startup rules out reusing the saved server.
     */
    private int connectSuccess;
    /**
     * Stored CONN_FLAG; 1 means serverDip is used as the server address in default mode. A stall
     * or an unparsable address clears it to 0.
     */
    private int connFlag;
    private String mineUrl;
    /**
     * Opening ad decoded from saved bytes in loadSettings; it is handed to the progress view at
     * progress 1 of loading and at 11 of done.
     */
    private Drawable adDrawable;
    private TelephonyManager telephonyManager;
    private String phoneNumber;
    /**
     * Time of the last sign of progress; updateProgress treats 40 seconds without an update as a
     * network failure. Zero means not started yet, which turns that check off.
     */
    private long lastActiveTime;
    /**
     * Set while the activity is paused; a paused screen neither times out nor navigates away.
     */
    private boolean paused;
    /**
     * Title taken from the 2954 notice reply and passed to the bullet screen.
     */
    private String bulletTitle=null;
    /**
     * Holds the connection opened by sendInitRequest so that onNetError can stop it.
     */
    private NetConnection connection = null;
    /**
     * 0 (modeDefault) sends an init request first; 1 (modeAlt) puts the init request into the
     * login batch and skips the loading stage.
     */
    private int connectMode = 0;// 1: a saved server address is used
    private InitProgressView progressView;
    /**
     * Startup stages run in the order idle, loading, done; alternate mode goes from idle straight
     * to done.
     */
    private final int stateIdle=0;
    private final int stateLoading=1;
    private final int stateDone=2;
    private final int modeDefault=0;
    private final int modeAlt=1;
    private int stage=stateIdle;
    /**
     * Kind of bind request sent: 0 none, 1 phone number, 2 random user id. With 0, the loading
     * stage jumps to 95.
     */
    private int bindType;
    /**
     * Version type byte from the init reply; type 1 carries update text.
     */
    private int newVersionType=0;
	FrameLayout rootLayout;
	
	 /**
	  * Ten rows of five menu ids, copied into AppConfig.menuScreens by initMenuData.
	  * handleResponse may append a row built from quote groups after them.
	  */
	 private int[][] menuGroups = new int[][] {
			 {11, 13, 12, 14, 15},
			{11, 13, 12, 14, 15},
			{3, 25, 10, 9, 4},
			{11, 13, 16, 14, 15},
			{11, 13, 16, 14, 15},
			{19, 18, 14, 4, 9},
			{15, 18, 14, 4, 9},
			{6, 7, 8, 9, 10},
			{19, 18, 12, 14, 15},
			{20, 18, 12, 14, 15}};
			
	/**
	 * Default hotkey titles loaded from resources in initScreen. loadSettings copies them when
	 * nothing is saved, so it must run after initScreen sets this field.
	 */
	private String[] hotkeyTitles = null;
		/**
		 * Defaults for the three saved hotkey sets: all 15 entries checked, with ids 1 to 15.
		 */
		private boolean[] hotkeyChecks = new boolean[] {true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true};
			private byte[] hotkeyIds = new byte[] {
					1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
	 /**
	  * Makes onNetError report and show its dialog only once; onStart reruns the startup when it
	  * is set.
	  */
	 private boolean httpErrorShown = false;
	/**
	 * Set when the final screen switch happens, so the done stage navigates only once.
	 */
	private boolean navigated = false;
	/**
	 * Values for the update-tip flag.
	 */
	private final byte flagOff = 0;
	private final byte flagOn = 1;
	private boolean dataReady = true;
	private boolean loadingDone = false;
	/**
	 * Filled by getNetworkApn.
	 */
	private String networkApn = "";
	private String networkType = "";
	/**
	 * Launch extras that make the end of startup open a stock minute screen or the message screen
	 * instead of the main screen.
	 */
	private boolean fromNotification = false;
	private boolean fromMineNotification = false;
	private boolean fromWarning = false;
	private String logTag = "InitScreen";
	private String appName = "";
	/**
	 * Progress value at which the done stage navigates: 96 normally, 115 when an opening image is
	 * shown, so the image stays up longer.
	 */
	int progressTarget=96;
	/**
	 * When non-null, no notice is fetched at navigation, so rawData stays null and the main screen
	 * opens.
	 */
	String cachedNews=null;

	// IMEI, or the wifi MAC address when there is none
	private String readDeviceId()
    {
        // Falls back from the IMEI to the wifi MAC address and then to the saved system id, so the
        // result is null only if that id is null too.
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        if(telephonyManager != null)
            id = telephonyManager.getDeviceId();
        if(id == null)
            id = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        if(id == null)
            return AppConfig.systemId;
        else
            return id;
    }

	/**
	 * Copies saved settings into AppConfig and related statics after resetting sync state. For
	 * several values getInt's zero counts as unset and gets a default: refresh type 1, rank and
	 * K-line times 15, minute time 5, server choice 2, sms box 1, message flag 2. Missing byte
	 * arrays get fixed defaults. Needs rmsAdapter and hotkeyTitles from initScreen.
	 */
	private void loadSettings() {
		AppConfig.mineStockSynced = false;
		AppConfig.warnSynced = false;
		AppConfig.newsSynced = false;
		AppConfig.syncedItems = new HashMap<>();
		AppConfig.syncQueue = new ArrayList<>();
		AppConfig.refreshPending = true;
		AppConfig.reloadPending = true;
		// Each read is followed by close, the pattern this class uses with the store.
		AppConfig.needTipUpdate = rmsAdapter.getInt("NEEDTIPUPDATE");
		rmsAdapter.close();
		SilverRefreshSetScreen.refreshType = rmsAdapter.getInt("silver_refresh_set_refresh_type");
		rmsAdapter.close();
		if(SilverRefreshSetScreen.refreshType == 0){
			SilverRefreshSetScreen.refreshType = 1;
		}
		
		BestUrlPicker.bestUrl = rmsAdapter.getString("local_adv_img_name");
		rmsAdapter.close();
		if (BestUrlPicker.bestUrl == null) {
			BestUrlPicker.bestUrl = "";
		}
		AppConfig.lastWarnId = rmsAdapter.getInt("LastWarnId");
		rmsAdapter.close();
		AppConfig.lastMineStockWarnId = rmsAdapter.getInt("LastMineStockWarnId");
		rmsAdapter.close();
		AppConfig.lastPublicWarnId = rmsAdapter.getInt("LastPublicWarnId");
		rmsAdapter.close();
		AppConfig.newVersion = rmsAdapter.getString("NEWVERSION");
		rmsAdapter.close();

		AppConfig.tableStretch = rmsAdapter.getInt("TABLE_STRETCH");
		rmsAdapter.close();

		AppConfig.systemId = rmsAdapter.getString("SYSTEM_ID");
		rmsAdapter.close();

		AppConfig.deviceId = rmsAdapter.getString("DEVICE_ID");
		rmsAdapter.close();
		AppConfig.warningId = rmsAdapter.getInt("WARNING_ID");
		rmsAdapter.close();
		AppConfig.stockPondId = rmsAdapter.getInt("STOCKPOND_ID");
		rmsAdapter.close();
		AppConfig.isVip = rmsAdapter.getInt("IS_VIP");
		rmsAdapter.close();
		AppConfig.tableF10 = rmsAdapter.getInt("TABLE_F10");
		rmsAdapter.close();
		AppConfig.firstView = rmsAdapter.getInt("FIRST_VIEW");
		rmsAdapter.close();
		AppConfig.infoAutoShow = rmsAdapter.getInt("INFO_AUTO_SHOW");
		rmsAdapter.close();
		AppConfig.companyId = rmsAdapter.getInt("COMPANY_ID");
		rmsAdapter.close();
		AppConfig.synchroAuto = rmsAdapter.getInt("SYNCHRO_AUTO");
		rmsAdapter.close();
		AppConfig.timeRank = rmsAdapter.getInt("TIME_RANK");
		if (AppConfig.timeRank==0) {
			AppConfig.timeRank = 15;
		}
		rmsAdapter.close();
		AppConfig.timeKline = rmsAdapter.getInt("TIME_KLINE");
		if (AppConfig.timeKline==0) {
			AppConfig.timeKline = 15;
		}
		rmsAdapter.close();
		AppConfig.timeMinute = rmsAdapter.getInt("TIME_MINUTE");
		if (AppConfig.timeMinute==0) {
			AppConfig.timeMinute = 5;
		}
		rmsAdapter.close();
		
		UserConfig.serverChoice = rmsAdapter.getInt("SERVER_CHOICE");
		rmsAdapter.close();
		if(UserConfig.serverChoice == 0){
			UserConfig.serverChoice=2;
		}

		AppConfig.shortcutChoice = rmsAdapter.getBytes("SHORTCUT_CHOICE");
		rmsAdapter.close();
		if(AppConfig.shortcutChoice == null){
			AppConfig.shortcutChoice=new byte[] { 1,3,6,8};
		}
		AppConfig.messageBoxChoice = rmsAdapter.getBytes("MESSAGEBOX_CHOICE");
		if (AppConfig.messageBoxChoice == null) {
			AppConfig.messageBoxChoice = new byte[3];
		}
		rmsAdapter.close();
		
		AppConfig.smsMessageBoxChoice = rmsAdapter.getInt("SMSMESSAGEBOX_CHOICE");
		if (AppConfig.smsMessageBoxChoice==0) {
			AppConfig.smsMessageBoxChoice = 1;
		}
		rmsAdapter.close();
	
		// With no saved free stocks, the defaults are added, saved and registered; a saved list
		// that is empty registers nothing.
		byte[] freeStockData = rmsAdapter.getBytes("STOCK_FREE");
		rmsAdapter.close();
		if (freeStockData == null) {
			for (int i = 0; i < AppConfig.defaultFreeStocks.length; i++) {
				DebugLog.addFreeStock(AppConfig.defaultFreeStocks[i]);
			}
			DebugLog.saveFreeStocks();
			registerStocks(2, AppConfig.freeStocks);
		} else {
			ByteReader reader = new ByteReader(freeStockData);
			AppConfig.freeStocks = reader.readStringVector();
			if (AppConfig.freeStocks.size() > 0) {
				registerStocks(2, AppConfig.freeStocks);
			}
		}
		AppConfig.markNameFlag = rmsAdapter.getInt("MARK_NAME");
		rmsAdapter.close();

		AppConfig.autoLoginFlag = rmsAdapter.getInt("AUTO_LOGIN");
		rmsAdapter.close();

		// With no saved list of recent stocks, two index codes become the default.
		byte[] result = rmsAdapter.getBytes("STOCK_LATER");
		rmsAdapter.close();
		if (result != null) {
			AppConfig.laterStocks = new ByteReader(result).readStringVector();
		}else {
			AppConfig.laterStocks.removeAllElements();
			AppConfig.laterStocks.addElement("SZ399001");
			AppConfig.laterStocks.addElement("SH000001");
		}
		// A missing shortcut menu defaults to items 0 to 3 and is saved at once.
		result = rmsAdapter.getBytes("SHORTCUT_MENU");
		rmsAdapter.close();
		if (result == null) {
    		AppConfig.shortcutMenu= new int[]{0, 1, 2, 3 };
    		DebugLog.saveShortcutMenu();
		} else {
			AppConfig.shortcutMenu = new ByteReader(result).readIntArray();
		}
		AppConfig.phoneNumber = rmsAdapter.getString("PHONE_NUMBER");
		rmsAdapter.close();
		if(AppConfig.phoneNumber == null)
			AppConfig.phoneNumber = "";

		AppConfig.userId = rmsAdapter.getString("USER_ID");
		rmsAdapter.close();
		if(AppConfig.userId == null)
			AppConfig.userId = "";

		AppConfig.userName = rmsAdapter.getString("USER_NAME");
		rmsAdapter.close();
		if(AppConfig.userName == null)
			AppConfig.userName = "";

		AppConfig.userPassword = rmsAdapter.getString("USER_PASSWORD");
		rmsAdapter.close();
		if(AppConfig.userPassword == null)
			AppConfig.userPassword = "";

		AppConfig.userRanId = rmsAdapter.getString("USER_RANID");
		rmsAdapter.close();
		if(AppConfig.userRanId == null)
			AppConfig.userRanId = "";
		AppConfig.mineMsgFlag = rmsAdapter.getInt("MINE_MSG_FLAG");
		if (AppConfig.mineMsgFlag == 0) {
			AppConfig.mineMsgFlag = 2;
		}
		// A saved opening ad picture is decoded here; a decode failure is ignored and leaves
		// adDrawable null.
		byte[] adPicture = rmsAdapter.getBytes("OPEN_ADS_PICTURE");
		rmsAdapter.close();
		if (adPicture != null) {
			try {
				Bitmap adsBitmap = BitmapFactory.decodeByteArray(adPicture, 0,
						adPicture.length);
				adDrawable = new BitmapDrawable(adsBitmap);
			} catch (Exception e) {
			}

		}
		AppConfig.firstWarn = rmsAdapter.getInt("FIRST_WARN");
		rmsAdapter.close();
		AppConfig.stockPondWarn = rmsAdapter.getInt("STOCKPOND_WARN");
		rmsAdapter.close();
		AppConfig.mineStockSum = rmsAdapter.getInt("MINESTOCK_SUM");
		rmsAdapter.close();

		// hot key settings, falling back to the defaults of this screen
		 AppConfig.hotkeyTitles = rmsAdapter.getStringArray("HOTKEY_TITLE");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyTitles == null) {
		    // A new array is made, so later edits to the AppConfig array do not change this
		    // screen's defaults.
		    AppConfig.hotkeyTitles = new String[hotkeyTitles.length];
		    System.arraycopy(hotkeyTitles, 0, AppConfig.hotkeyTitles, 0,
		    hotkeyTitles.length);
		    }
		 AppConfig.hotkeyChecks = rmsAdapter.getBooleanArray("HOTKEY_CHECK");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyChecks == null) {
		    AppConfig.hotkeyChecks = new boolean[hotkeyChecks.length];
		    System.arraycopy(hotkeyChecks, 0, AppConfig.hotkeyChecks, 0,
		    AppConfig.hotkeyChecks.length);
		    }
		 AppConfig.hotkeyIds = rmsAdapter.getBytes("HOTKEY_ID");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyIds == null) {
		    AppConfig.hotkeyIds = new byte[hotkeyIds.length];
		    System.arraycopy(hotkeyIds, 0, AppConfig.hotkeyIds, 0,
		    hotkeyIds.length);
		    }

		    // The second and third hotkey sets fall back to the same defaults as the first.
		    AppConfig.hotkeyTitles2 = rmsAdapter.getStringArray("HOTKEY_TITLE_2");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyTitles2 == null) {
		    AppConfig.hotkeyTitles2 = new String[hotkeyTitles.length];
		    System.arraycopy(hotkeyTitles, 0, AppConfig.hotkeyTitles2, 0,
		    hotkeyTitles.length);
		    }
		 AppConfig.hotkeyChecks2 = rmsAdapter.getBooleanArray("HOTKEY_CHECK_2");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyChecks2 == null) {
		    AppConfig.hotkeyChecks2 = new boolean[hotkeyChecks.length];
		    System.arraycopy(hotkeyChecks, 0, AppConfig.hotkeyChecks2, 0,
		    hotkeyChecks.length);
		    }
		 AppConfig.hotkeyIds2 = rmsAdapter.getBytes("HOTKEY_ID_2");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyIds2 == null) {
		    AppConfig.hotkeyIds2 = new byte[hotkeyIds.length];
		    System.arraycopy(hotkeyIds, 0, AppConfig.hotkeyIds2, 0,
		    hotkeyIds.length);
		    }
		    AppConfig.hotkeyTitles3 = rmsAdapter.getStringArray("HOTKEY_TITLE_3");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyTitles3 == null) {
		    AppConfig.hotkeyTitles3 = new String[hotkeyTitles.length];
		    System.arraycopy(hotkeyTitles, 0, AppConfig.hotkeyTitles3, 0,
		    hotkeyTitles.length);
		    }
		 AppConfig.hotkeyChecks3 = rmsAdapter.getBooleanArray("HOTKEY_CHECK_3");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyChecks3 == null) {
		    AppConfig.hotkeyChecks3 = new boolean[hotkeyChecks.length];
		    System.arraycopy(hotkeyChecks, 0, AppConfig.hotkeyChecks3, 0,
		    hotkeyChecks.length);
		    }
		 AppConfig.hotkeyIds3 = rmsAdapter.getBytes("HOTKEY_ID_3");
		    rmsAdapter.close();
		    if (AppConfig.hotkeyIds3 == null) {
		    AppConfig.hotkeyIds3 = new byte[hotkeyIds.length];
		    System.arraycopy(hotkeyIds, 0, AppConfig.hotkeyIds3, 0,
		    hotkeyIds.length);
		    }	    
		// A missing config map becomes an empty one, so AppConfig.configMap is non-null after this
		// method.
		AppConfig.configMap = ConfigStore.getInstance().load(this);
		if (AppConfig.configMap == null) {
			AppConfig.configMap = new HashMap<>();
		}
		// Cached news JSON, when present, is parsed into AppConfig.newsData; otherwise newsData
		// keeps its current value.
		String newsJson = FileCache.getInstance().read(this, "newsjson");
		if (newsJson != null) {
			AppConfig.newsData = new NewsList();
			AppConfig.newsData.parse(newsJson, true);
		}

	}

	private Bitmap decodeBitmap(byte[] data) {
		// Returns null for empty data; otherwise it returns what BitmapFactory decodes, which is
		// null for bytes it cannot read.
		if (data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Builds a system id from the company id and the IMEI, or 16 random
	 * digits when there is no IMEI.
	 */
	public static String generateUserId(TelephonyManager telephony) {
		// The company id comes first. With an IMEI the string is padded with zeros to 19
		// characters: company 0 plus a 15-digit IMEI gives 16 characters, then three zeros.
		// Without an IMEI, 16 random digits follow. The trailing R is dropped when the init reply
		// is handled and cut off in the login packet.
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		sb.append(AppConfig.companyId);
		String imei;
		if (telephony != null && (imei = telephony.getDeviceId()) != null && imei.length() > 0) {
			sb.append(imei);
			while (sb.length() < 19) {
				sb.append("0");
			}
		} else {
			for (int i = 0; i < 16; i++) {
				sb.append(Math.abs(random.nextInt()) % 10);
			}
		}
		sb.append("R");
		return sb.toString();
	}

	/**
	 * Compares two dot separated numeric strings part by part.
	 */
	@SuppressWarnings("unchecked")
	private boolean isSameAddress(String address, String other) {
		if (address != null && other != null) {
			ArrayList<String> ally = StringUtil.split(address, ".");
			ArrayList<String> allx = StringUtil.split(other, ".");
			int i = 0;
			if (ally.size() != allx.size()) {
				return false;
			}
			String sy;
			String sx;
			int ix = 0;
			int iy = 0;
			try {
				while (i < ally.size()) {
					sy = ally.get(i);
					sx = allx.get(i);
					if (sy.length() > 3 || sx.length() > 3) {
						return false;
					}

					ix = Integer.parseInt(sy);
					iy = Integer.parseInt(sx);
					if (ix != iy) {
						return false;
					}
					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		} else {
			return false;
		}
		return true;
	}

	
	
	private byte[] bitmapToBytes(Bitmap drawable) {
		// Encodes as PNG, which is lossless, so the quality argument has no effect. A null bitmap
		// throws, and the caller catches it.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		drawable.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] bytes = byteArrayOutputStream.toByteArray();
		return bytes;
	}


	/**
	 * Fetches the given url and returns the body as UTF-8 text, or null on
	 * an IO error.
	 */
	public static String httpGet(String urlString) {
		// Reads the body one byte at a time until end of stream, blocking the caller while it
		// connects and reads; each of the two is limited to 3 seconds.
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setRequestProperty("accept", "*/*");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setDoInput(true);
				conn.connect();
				System.out.println("conn:" + conn);
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				int i = in.read();
				while (i != -1) {
					byteArrayOutputStream.write(i);
					i = in.read();
				}
				in.close();
				conn.disconnect();
				byteArrayOutputStream.toByteArray();
				byte[] data = byteArrayOutputStream.toByteArray();
				return new String(data, "utf-8");
			
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.log("test", "httpGet Exception " +e.toString());
		}
		return null;
	}

	
	private Bitmap downloadBitmap(String url) {

		// Returns null when the URL is malformed, the stream fails or the data is not an image. It
		// uses the connection's default timeouts and blocks the caller.
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(url).openConnection().getInputStream();
			BufferedInputStream bis = new BufferedInputStream(in);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	@Override
	public void onShow() {
		// Restarts the stall timer from the current app time when the screen comes back.
		lastActiveTime = AppConfig.currentTime;
		paused = false;
		super.onShow();
	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onNetError(Exception e) {
		DebugLog.log("test","init_httpException "+e.getMessage());
		e.printStackTrace();
		// Only the first failure is handled until initScreen clears httpErrorShown. Storing 1
		// under CONNCET_SUCCESS makes the next initScreen choose a server in default mode instead
		// of the saved one.
		if (!httpErrorShown) {
			if(connection!=null){
			connection.stop();
			}
			httpErrorShown = true;
			AppConfig.contentTop = 0;
			AppConfig.titleBarHeight=0;
			connectSuccess = 1;
			if (rmsAdapter == null) {
				rmsAdapter = new RmsAdapter(this);
			}
			rmsAdapter.put("CONNCET_SUCCESS", connectSuccess);
			rmsAdapter.close();
			ErrorLog.report("InitScreen:httpException" + e.toString(), e);
			// A failure carrying the send-data marker message is recorded but shows no dialog.
			if ("EXCEPTION_SOCKET_SENDDATA_EXCEPTION".equals(e.getMessage())) {
				return;
			}
			showDialog(5001);
		}
	}

	@Override
	public void measureScreen() {
		// Computes screen size and scale factors from the window and display. It calls
		// progressView.resize, so it must run after initScreen has created the view.
		getWindow().findViewById(android.R.id.content);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		AppConfig.contentTop = getWindow().findViewById(android.R.id.content).getTop();
		// A content top of zero means the content view reports no offset, so the visible frame top
		// becomes the offset and the title bar counts as zero.
		if (AppConfig.contentTop == 0) {
			AppConfig.contentTop = top;
			AppConfig.titleBarHeight = 0;
		} else {
			AppConfig.titleBarHeight = AppConfig.contentTop - top;
		}
		// on Flyme builds the space below the visible frame is left out
		if (Build.VERSION.INCREMENTAL.contains("Flyme")) {
			// The space between the visible frame's bottom and the display height is taken off the
			// usable height.
			AppConfig.bottomInset = ((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight() - rect.bottom;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppConfig.screenWidth = metrics.widthPixels;
		// Usable height below contentTop: an 800 pixel tall portrait display with contentTop 38
		// gives 762.
		AppConfig.screenHeight = metrics.heightPixels - AppConfig.contentTop - AppConfig.bottomInset;
		// Portrait when the usable height is at least the width.
		if (AppConfig.screenHeight >= AppConfig.screenWidth) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		AppConfig.scaleX = 1.0F;
		AppConfig.scaleY = 1.0F;
		AppConfig.density = getResources().getDisplayMetrics().density;
		// sizes are scaled against a 320x480 screen
		if (orientation == 0) {
			// Portrait scales by width against 320: a 480 pixel wide screen gives widthPercent 150
			// and titleFontSize 150 * 20 / 100 = 30, so textGap is 4.
			AppConfig.widthPercent = AppConfig.screenWidth * 100 / 320;
			AppConfig.heightPercent = (AppConfig.screenHeight + AppConfig.contentTop) * 100 / 480;
			AppConfig.layoutPercent = AppConfig.heightPercent;
			AppConfig.scaleX = AppConfig.screenWidth / 320.0F;
			AppConfig.scaleY = (AppConfig.screenHeight + AppConfig.contentTop) / 480.0F;
			AppConfig.layoutScale = AppConfig.scaleY;
			AppConfig.textScale = 1.0F;
			AppConfig.titleFontSize = AppConfig.widthPercent * 20 / 100;
			AppConfig.mediumFontSize = AppConfig.widthPercent * 16 / 100;
			AppConfig.smallFontSize = AppConfig.widthPercent * 12 / 100;
			AppConfig.listFontSize = AppConfig.widthPercent * 12 / 100;
			AppConfig.largeFontSize = AppConfig.widthPercent * 18 / 100;
			AppConfig.hugeFontSize = AppConfig.widthPercent * 24 / 100;
			AppConfig.tableFontSize = AppConfig.widthPercent * 15 / 100;
			AppConfig.buttonFontSize = AppConfig.widthPercent * 15 / 100;
			AppConfig.tinyFontSize = AppConfig.widthPercent * 10 / 100;
			AppConfig.bigFontSize = AppConfig.widthPercent * 54 / 100;
			if (AppConfig.titleFontSize < 16) {
				GraphicsConfig.textGap = 2;
			} else {
				GraphicsConfig.textGap = 4;
			}
		} else {
			AppConfig.widthPercent = AppConfig.screenWidth * 100 / 320;
			AppConfig.heightPercent = (AppConfig.screenHeight + AppConfig.contentTop) * 100 / 480;
			// Landscape scales fonts by the full height against 320: a height of 442 plus
			// contentTop 38 gives layoutPercent 150.
			AppConfig.layoutPercent = (AppConfig.screenHeight + AppConfig.contentTop) * 100 / 320;
			AppConfig.scaleX = AppConfig.screenWidth / 320.0F;
			AppConfig.scaleY = (AppConfig.screenHeight + AppConfig.contentTop) / 480.0F;
			AppConfig.layoutScale = (AppConfig.screenHeight + AppConfig.contentTop) / 320.0F;
			AppConfig.textScale = 1.0F;
			AppConfig.titleFontSize = AppConfig.layoutPercent * 20 / 100;
			AppConfig.mediumFontSize = AppConfig.layoutPercent * 16 / 100;
			AppConfig.smallFontSize = AppConfig.layoutPercent * 12 / 100;
			AppConfig.listFontSize = AppConfig.layoutPercent * 13 / 100;
			AppConfig.largeFontSize = AppConfig.layoutPercent * 18 / 100;
			AppConfig.hugeFontSize = AppConfig.layoutPercent * 24 / 100;
			AppConfig.tableFontSize = AppConfig.layoutPercent * 18 / 100;
			AppConfig.buttonFontSize = AppConfig.layoutPercent * 15 / 100;
			AppConfig.tinyFontSize = AppConfig.layoutPercent * 10 / 100;
			AppConfig.bigFontSize = AppConfig.layoutPercent * 54 / 100;
			if (AppConfig.titleFontSize < 16) {
				GraphicsConfig.textGap = 2;
			} else {
				GraphicsConfig.textGap = 4;
			}
		}
		// Bar heights follow the display density rather than the percentages.
		AppConfig.bottomBarHeight = (int) (42.0F * AppConfig.density);
		AppConfig.topBarHeight = (int) (40.0F * AppConfig.density);
		AppConfig.headerFontSize = AppConfig.layoutPercent * 48 / 100;
		// Button height follows the button font: with buttonFontSize 22 it is 22 * 2 + 10 = 54,
		// and the small button gets 54 * 80 / 100 = 43.
		AppConfig.buttonHeight = AppConfig.buttonFontSize * 2 + 10;
		AppConfig.smallButtonHeight = AppConfig.buttonHeight * 80 / 100;
		AppConfig.menuItemHeight = 79;
		progressView.resize();
	}

	@Override
	public void setProgressValue(int value) {
		progress = value;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		DebugLog.log(toString(), "onCreateDialog");
		switch (id) {
		case 5001:
			// Network error dialog shown by onNetError: the positive button goes to network
			// settings and the negative button quits.
			return new AlertDialog.Builder(this)
					.setTitle(R.string.wlztts)
					.setMessage(R.string.wlztsummery)
					.setPositiveButton(R.string.szwl,
							new NetworkSettingClickListener(this))
					.setNegativeButton(R.string.quit,
							new QuitClickListener(this)).create();

		}
		return super.onCreateDialog(id);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back removes this screen from the app's screen stack and closes it; the method returns
		// false for every key.
		case KeyEvent.KEYCODE_BACK:
			AppConfig.screenStack.removeElement(this);
			finish();
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		DebugLog.log(toString(), "start windowsmannager");
		// After an error dialog the whole startup runs again: the app context is reset and
		// initScreen starts over from the idle stage.
		if (httpErrorShown) {
			AppContext.getInstance().reset();
			initScreen();
		}
	}
    
	@Override
	public ComponentName startService(Intent service){
		// Marks the warning service as started by the app before starting it; initScreen starts
		// the service through this override.
		WarningService.startedByApp = true;
		return super.startService(service);
	}

	@Override
	public void initScreen() {
		// Hotkey titles are loaded first because loadSettings copies them as defaults.
		hotkeyTitles = getResources().getStringArray(R.array.hotkey_init_array);
		started = false;
		httpErrorShown = false;
		paused = false;
		lastActiveTime = 0;
		progress = 0;
		AppConfig.sessionKey = 0;
		stage = stateIdle;
		Bundle extras = getIntent().getExtras();
		appName = getResources().getString(R.string.app_name);
		if (extras != null) {
			fromNotification = extras.getBoolean("isNotification");
			stockCode = extras.getString("code");
			stockName = extras.getString("name");
			fromMineNotification = extras.getBoolean("isMineNotification");
			// With extras present but no names key, appName becomes null; a launch without extras
			// keeps the name from resources.
			appName = extras.getString("names");
			mineUrl = extras.getString("MineUrl");
		}
		try {
			Intent service = new Intent(InitScreen.this,
					WarningService.class);
			startService(service);
		} catch (Exception e) {
		}
		// Resets the app clock and the stall timer so the 40 second check starts over.
		AppConfig.currentTime = 0;
		lastActiveTime = 0;
		if (!AppContext.getInstance().initialized) {
			AppContext.getInstance().init();
		}
		super.timeoutMs = 100;
		setContentView(R.layout.init_layout);
		setProgressBarVisibility(true);
		// A new store for this launch, placed in the static field that other code shares.
		rmsAdapter = new RmsAdapter(this);
		rootLayout = (FrameLayout) findViewById(R.id.init_layout);
		progressView = new InitProgressView(this);
		rootLayout.addView(progressView);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A null number becomes an empty string, which keeps the length checks in sendBindRequest
		// working.
		phoneNumber = telephonyManager.getLine1Number();
		if (phoneNumber == null)
			phoneNumber = "";
		UserConfig.serverAddress = rmsAdapter.getString("SERIP");
		rmsAdapter.close();
		connectSuccess = rmsAdapter.getInt("CONNCET_SUCCESS");
		rmsAdapter.close();
		connFlag = rmsAdapter.getInt("CONN_FLAG");
		rmsAdapter.close();
		serverDip = rmsAdapter.getString("SER_DIP");
		rmsAdapter.close();
		// The saved server is reused (alternate mode) only when the last attempt did not fail and
		// an address was saved; a stored CONNCET_SUCCESS of 1 from an earlier error forces default
		// mode.
		if (connectSuccess != 1 && UserConfig.serverAddress != null
				&& !UserConfig.serverAddress.equals("")) {
			connectMode = modeAlt;
			String[] parts = DebugLog.splitAddress(UserConfig.serverAddress);
			UserConfig.serverHost= parts[0];
			UserConfig.serverPort = Integer.parseInt(parts[1]);
		} else {
			connectMode = modeDefault;
			// Default mode uses the stored SER_DIP address when CONN_FLAG is 1; otherwise it picks
			// a random server from ServerList.
			if (connFlag==1&&serverDip!=null) {
				UserConfig.serverAddress=serverDip;
				AppConfig.usingDipServer = true;
			} else {
				UserConfig.serverAddress = pickServerIp();
			}
			
			try {
				String[] temp = DebugLog.splitAddress(UserConfig.serverAddress);
				UserConfig.serverHost = temp[0].trim();
				UserConfig.serverPort = Integer.parseInt(temp[1].trim());
			} catch (Exception e) {
				rmsAdapter.put("CONN_FLAG", 0);
				rmsAdapter.close();
				UserConfig.serverAddress = pickServerIp();
				String[] temp = DebugLog.splitAddress(UserConfig.serverAddress);
				UserConfig.serverHost = temp[0].trim();
				UserConfig.serverPort = Integer.parseInt(temp[1].trim());
			}
		}
		AppConfig.limits = rmsAdapter.getLong("LIMITS");
		rmsAdapter.close();
		// the title shown depends on the permission bits
		String[] nList = this.getResources().getStringArray(
				R.array.app_name_array);
		// The tests run in order, so the highest matching bit wins: bit 13 gives title 0, then bit
		// 11, bit 10, and bit 8 or 7; none of these gives title 4.
		if ((int) (((AppConfig.limits) >>> 13) & 1) == 1) {
			progressView.setTitle(nList[0]);
		} else if ((int) (((AppConfig.limits) >>> 11) & 1) == 1) {
			progressView.setTitle(nList[1]);
		} else if ((int) (((AppConfig.limits) >>> 10) & 1) == 1) {
			progressView.setTitle(nList[2]);
		} else if ((int) (((AppConfig.limits) >>> 8) & 1) == 1
				|| (int) (((AppConfig.limits) >>> 7) & 1) == 1) {
			progressView.setTitle(nList[3]);
		} else {
			progressView.setTitle(nList[4]);
		}

		new TradeDatabase(this).close();

		// Settings are loaded before the first progress tick, which sends requests built from
		// AppConfig values such as systemId and isVip.
		loadSettings();

		checkProxy();
		rootLayout.getViewTreeObserver().addOnPreDrawListener(new InitPreDrawListener(this));
	
	}

	@Override
	public void updateProgress() {
		// Advances the startup state machine by one step per call. The blocks are tested in the
		// order done, loading, idle, so a stage entered during a call runs its own block on the
		// next call.
		progressView.postInvalidate();
		// no response for 40 seconds: treat it as a network failure
		if (AppConfig.currentTime - lastActiveTime >= 40 * 1000 && !requesting
				&& !paused && lastActiveTime != 0) {
			// The stall also clears CONN_FLAG, so the next launch stops using the SER_DIP address;
			// the return ends this tick.
			lastActiveTime = AppConfig.currentTime;
			onNetError(new Exception("socketException!"));

			rmsAdapter.put("CONNCET_SUCCESS", 1);
			rmsAdapter.put("CONN_FLAG", 0);
			rmsAdapter.close();

			return;
		}
		// The first call starts the stall timer.
		if (lastActiveTime == 0) {
			lastActiveTime = System.currentTimeMillis();
		}

		if (stage == stateDone) {
			// The done stage holds at 85 until the login reply sets progress to 92, then counts on
			// to progressTarget, where it is capped.
			if (progress < 85 || progress > 90) {
				progress++;
			}
			if (progress>=progressTarget) {
				progress = progressTarget;
			}
			if (progress == 11) {
				if (adDrawable != null) {
					progressView.setAdDrawable(adDrawable);
				}
			}
			// At 95 the opening image and list requests are sent without waiting, and the stored
			// open-image JSON decides whether an image is shown.
			if (progress == 95) {
				sendHttpRequest("http://news.example/wap/data/mobile/openimg.json", 915, timeoutMs, "1".getBytes(),false);
				sendHttpRequest("http://news.example/wap/news/intro/code/gjslist.json", 913, timeoutMs, "1".getBytes(),false);
				String rawData = rmsAdapter.getString("silver_baiyin_openimg");
				Log.d("test", "openimg rawData " + rawData);
				if (rawData == null) {
					progressTarget=96;
					return;
				}
				// The text counts as JSON only if it contains both braces.
				boolean isRight = (rawData.indexOf("{") == -1) ? false : true;
				isRight = (rawData.indexOf("}") == -1) ? false : isRight;
				if (isRight) {
					// show the opening advertisement image
					rootLayout.removeAllViews();
					BestUrlPicker.chooseBestUrl(rawData);
					Bitmap bm = null;
					if (BestUrlPicker.found) {
						rmsAdapter.put("local_adv_img_name", BestUrlPicker.bestUrl);
						rmsAdapter.close();
						try {
							// When the download fails, compressing the null bitmap throws; the
							// catch leaves bm null and the target stays at 96.
							bm = downloadBitmap(BestUrlPicker.bestUrl);
							rmsAdapter.put("local_adv_img_data", bitmapToBytes(bm));
							rmsAdapter.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Without a usable URL, the image bytes saved from an earlier download are
						// used.
						byte[] data = rmsAdapter.getBytes("local_adv_img_data");
						if (data != null) {
							bm = decodeBitmap(data);
						}

					}

					if (bm != null) {
						// A shown image raises the target to 115, so the done stage runs 20 more
						// ticks before it leaves.
						progressTarget=115;
						ImageView iv = new ImageView(this);
						iv.setImageBitmap(bm);
						rootLayout.addView(iv);
					} else {
						progressTarget=96;
					}
				}else {
					progressTarget=96;
				}
				
			}
			// Navigation happens once, when progress reaches the target and the screen is not
			// paused; a paused screen waits at the capped target.
			if (progress == progressTarget && navigated == false && paused == false) {
				navigated = true;
				lastActiveTime = AppConfig.currentTime;
				// Launch extras come first: a stock notification opens its minute screen as a
				// warning, and a message notification opens the message screen with type 2.
				if (fromNotification) {
					Bundle bundle = new Bundle();
					bundle.putString("code", stockCode);
					bundle.putString("name", stockName);
					bundle.putBoolean("isWarn", true);
					switchScreen(SilverMinuteScreen.class, bundle);
					exitScreen();
					return;
				} else if (fromMineNotification) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 2);
					switchScreen(MessageWarnScreen.class, bundle);
					exitScreen();
					return;
				} else {
					if (fromWarning) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 2);
						switchScreen(MessageWarnScreen.class, bundle);
					}else {
						// With firstWarn 0 the notice is fetched synchronously and shown on the
						// bullet screen. Any other value requests 914 and opens the main screen
						// without closing this one.
						if (AppConfig.firstWarn == 0) {
							String rawData = null;
							 if (cachedNews == null) {
							rawData = httpGet("http://news.example/wap/news/intro/app/fxts.json");
							 }
							Log.d("test", "fxts rawData " + rawData);
							// No reply, or a skipped fetch, goes straight to the main screen.
							if (rawData == null) {
								switchScreen(MainScreen.class);
								exitScreen();
								return;
							}
							boolean isRight = (rawData.indexOf("{") == -1) ? false
									: true;
							isRight = (rawData.indexOf("}") == -1) ? false : isRight;
							// Text without braces still opens the bullet screen, with the notice
							// already set by the init or 2954 reply.
							if (!isRight) {
								Bundle bundle = new Bundle();
								bundle.putInt("screenId", 10);
								bundle.putString("title", bulletTitle);
								switchScreen(BulletScreen.class, bundle);
								exitScreen();
								return;
							}

							// Keeps the text from the first opening brace to the last closing
							// brace, so a wrapper is dropped: cb({...}) becomes {...}.
							String tmp = rawData.substring(
									rawData.indexOf("{"),
									rawData.lastIndexOf("}") + 1);
							try {
								JSONObject json = new JSONObject(tmp);
								tmp = json.getJSONObject("data").getString(
										"content");
							} catch (Exception e) {
								e.printStackTrace();
								// without its content the notice keeps the init reply's text
								tmp = AppConfig.noticeText;
							}
							AppConfig.noticeText = tmp;
							Bundle bundle = new Bundle();
							bundle.putInt("screenId", 10);
							bundle.putString("title", bulletTitle);
							switchScreen(BulletScreen.class, bundle);
							exitScreen();
							return;
						} else {
							sendHttpRequest("http://news.example/wap/news/intro/app/kjgg.json", 914, timeoutMs, "1".getBytes(), false);
							switchScreen(MainScreen.class);
						}						
					}
					
				}
			}
		}
		
		if (stage == stateLoading) {
			// The loading stage holds at 60 until the init reply sets progress to 62, then counts
			// up.
			if (progress < 60
					|| progress > 60) {
				progress++;
			}
			// Capped at 95, the point where the stage ends.
			if (progress>=95) {
				progress = 95;
			}
			// At 65 a bind is sent if one applies. Without a bind, progress jumps to 95, but the
			// stage ends on the next call because this branch excludes the 95 test: there 95
			// becomes 96, is capped back to 95 and ends the stage.
			if (progress == 65) {
				sendBindRequest();
				if (bindType == 0) {
					progress = 95;
				}
			} else if (progress == 95) {
				// The login request starts the done stage from 0.
				lastActiveTime = AppConfig.currentTime;
				stage = stateDone;
				progress = 0;
				sendLoginRequest();
			} 
			if(progress == 1){
				if (adDrawable != null) {
					progressView.setAdDrawable(adDrawable);
				}
			}
			
		}
		if (stage == stateIdle) {
			// Idle counts 0, 10, up to 90. At 90 it reads the company id if needed and either
			// sends the init request or, in alternate mode, skips loading and sends the login
			// batch. The += 10 still runs after the reset, so the next stage starts at 10.
			if (progress == 90) {
				lastActiveTime = AppConfig.currentTime;
				// A company id of 0 means none was saved.
				if (AppConfig.companyId == 0) {
					readCompanyId();
				}
				if (connectMode == modeDefault) {
					stage = stateLoading;
					progress = 0;
					sendInitRequest();
				} else {
					stage = stateDone;
					progress = 0;
					sendLoginRequest();
				}
			}
			progress += 10;
		}
		progressView.setProgress(progress);
	}

	@Override
	public void releaseResources() {
		// Releases the progress view and drops the ad image and the connection reference.
		progressView.release();
		adDrawable = null;
		connection = null;
	}

	public void exitScreen() {
		// Removes this screen from the app's screen stack before closing it.
		AppConfig.screenStack.removeElement(this);
		onDestroy();
		finish();
	}

	// reads the company id from assets/compId.txt
	public void readCompanyId(){
		// Reads the whole asset in one read sized by available() and parses it as an integer, then
		// saves it as COMPANY_ID. An asset that cannot be read leaves the result empty and the id
		// 0.
		String result = "";
		try {
		InputStream in = getResources().getAssets().open("compId.txt");
		        int length = in.available();
		        byte[] buffer = new byte[length];
		        in.read(buffer);
		        result = EncodingUtils.getString(buffer, "UTF-8");
		        in.close();
		} catch (Exception e) {
		        e.printStackTrace();
		}
		if (!"".equals(result)) {
			AppConfig.companyId = Integer.parseInt(result);
			if (rmsAdapter != null) {
				rmsAdapter = new RmsAdapter(this);
			}
			rmsAdapter.put("COMPANY_ID", AppConfig.companyId);
			rmsAdapter.close();
		}else {
			AppConfig.companyId=0;
		}
		
	}
	
	/**
	 * Sends request 1000 on its own connection and keeps that connection for onNetError. An unset
	 * connection choice becomes 1 (direct), and a missing system id or device id is generated
	 * first, so handleResponse can save them.
	 */
	public void sendInitRequest() {
		if(UserConfig.gprsChoice == 0){
			UserConfig.gprsChoice=1;
		}
		DebugLog.log("test", "sendInit");
		DataRequest request = new DataRequest(1000);
		request.writeString(AppConfig.versionName);
		if (AppConfig.systemId == null || AppConfig.systemId.length() == 0) {
			AppConfig.systemId = generateUserId(telephonyManager);
		}
		if (AppConfig.deviceId == null || AppConfig.deviceId.length() == 0) {
			AppConfig.deviceId=readDeviceId();
		}
		request.writeString(AppConfig.systemId);
		request.writeString(AppConfig.platformCode);
		request.writeByte(AppConfig.isVip);
		NetRequest packet = new NetRequest(request, 100);
		connection = new NetConnection(this, packet);
		connection.start();
	}
	
	/**
	 * Picks a server from ServerList.addresses at random; callers split the result into host and
	 * port with splitAddress.
	 */
	public String pickServerIp() {
		DebugLog.debug("search new ip");
		int serverIndex = Math.abs(new Random().nextInt())
				% ServerList.addresses.length;
		return ServerList.addresses[serverIndex];
	}

	/**
	 * Binds only when no user id of two or more characters is saved. An 11-character phone number
	 * comes first, then a 33-character random id. The bind goes out as request 2948 with the type
	 * byte and the id, and bindType tells updateProgress whether to wait.
	 */
	public void sendBindRequest() {
		bindType = 0;
		String userId = "";
		if (AppConfig.userId.length() < 2) {
			if (phoneNumber.length() == 11) {
				bindType = 1;
				userId = phoneNumber;
			} else if (AppConfig.userRanId.length() == 33) {
				bindType = 2;
				userId = AppConfig.userRanId;
			}
		}
		if (bindType == 1 || bindType == 2) {
			DataRequest request = new DataRequest(2948);
			request.writeByte(bindType);
			request.writeString(userId);
			sendRequest(new NetRequest(request, 100), false);
		}
	}

	
	
	
	/**
	 * Builds one batch that is sent together: 2936 login, 2947 info titles, 2949 quote groups and
	 * 3000 wrapping an encoded 104 request. Alternate mode puts 1000 in front, and firstWarn 0
	 * adds 2954 at the end: alternate mode with firstWarn 0 sends six requests, default mode with
	 * firstWarn 1 sends four.
	 */
	public void sendLoginRequest() {
		int initSize=4;
		if (connectMode == modeAlt) {
			initSize++;
		}
		DataRequest[] requests = new DataRequest[AppConfig.firstWarn == 0 ? initSize + 1
				: initSize];
		int req_len = 0;
		if (connectMode == modeAlt) {
			requests[req_len] = new DataRequest(1000);
			requests[req_len].writeString(AppConfig.versionName);
			if (AppConfig.systemId == null || AppConfig.systemId.length() == 0) {
				AppConfig.systemId = generateUserId(telephonyManager);
			}
			if (AppConfig.deviceId == null || AppConfig.deviceId.length() == 0) {
				AppConfig.deviceId=readDeviceId();
			}
			requests[req_len].writeString(AppConfig.systemId);
			requests[req_len].writeString(AppConfig.platformCode);
			// The VIP flag is sent as 0 or 1 here.
			int isVip = AppConfig.isVip == 1 ? 1 : 0;
			requests[req_len].writeByte(isVip);
			++req_len;
		}
		requests[req_len] = new DataRequest(2936);
		// A user id shorter than two characters is sent as the placeholder 100000; any longer id
		// must parse as an int.
		if (AppConfig.userId.length() < 2) {
			requests[req_len].writeInt(100000);
		} else {
			requests[req_len].writeInt(Integer.parseInt(AppConfig.userId));
		}
		if (AppConfig.phoneNumber.length() < 11) {
			requests[req_len].writeString("");
		} else {
			requests[req_len].writeString(AppConfig.phoneNumber);
		}
		// With auto-login flag 1, the saved name and password are sent as empty strings.
		if (AppConfig.autoLoginFlag != 1 && AppConfig.userName.length() != 0) {
			requests[req_len].writeString(AppConfig.userName);
		} else {
			requests[req_len].writeString("");
		}
		if (AppConfig.autoLoginFlag != 1 && AppConfig.userPassword.length() != 0) {
			requests[req_len].writeString(AppConfig.userPassword);
		} else {
			requests[req_len].writeString("");
		}

		++req_len;
		requests[req_len] = new DataRequest(2947);
		++req_len;
		requests[req_len] = new DataRequest(2949);
		++req_len;
		requests[req_len] = new DataRequest(3000);
		requests[req_len].writeByte(0);
		// Request 104 is built separately, and its encoded bytes become the body of 3000.
		DataRequest dn = new DataRequest(104);
		dn.writeInt(0);
		if (AppConfig.userName.length() == 0) {
			dn.writeString("");
		} else {
			dn.writeString(AppConfig.userName);
		}
		if (AppConfig.phoneNumber.length() < 11) {
			dn.writeString("");
		} else {
			dn.writeString(AppConfig.phoneNumber);
		}
		// system id without its trailing "R" or "A" marker
		String sid = AppConfig.systemId;
		if (sid.endsWith("R")) {
			sid = AppConfig.systemId.substring(0, AppConfig.systemId.length() - 1);
		}
		if (AppConfig.systemId.endsWith("A")) {
			sid = AppConfig.systemId.substring(0, AppConfig.systemId.length() - 1);
		}
		dn.writeString(sid);
		dn.writeString(AppConfig.platformCode);
		dn.writeString(AppConfig.deviceModel);
		dn.writeString(AppConfig.versionName);
		// Maps the connection choice to the type sent: 1 (direct) and 3 give 0, 2 gives 1, 4
		// (wifi) gives 2, and any other value gives 0.
		int gType = 1;
		if (UserConfig.gprsChoice == 1) {
			gType = 0;
		} else if (UserConfig.gprsChoice != 2) {
			gType = UserConfig.gprsChoice == 4 ? 2 : 0;
		}
		dn.writeInt(gType);
		RequestEncoder dr = new RequestEncoder(dn);
		byte[] data = dr.encode();
		requests[req_len].writeBytes(data);
		++req_len;
		if (AppConfig.firstWarn == 0) {
			requests[req_len] = new DataRequest(2954);
			// 2954 is sent with two zero shorts.
			requests[req_len].writeShort(0);
			requests[req_len].writeShort(0);
		}
		sendRequest(new NetRequest(requests, 100), false);
	}

	/**
	 * Returns "wifi", the APN of the active mobile network, or "".
	 */
	public String getNetworkApn() {
		// Also stores the lower-cased network type name; any exception yields an empty APN.
		try {
			ConnectivityManager connMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMan.getActiveNetworkInfo();
			if (info != null) {
				networkType = info.getTypeName().toLowerCase();
				if (networkType.equals("wifi")) {
					networkApn = "wifi";
				} else {
					networkApn = info.getExtraInfo();
					if (networkApn == null) {
						networkApn = "";
					}
				}
			} else {
				networkApn = "";
			}
		} catch (Exception e) {
			networkApn = "";
		}
		return networkApn;
	}

	/**
	 * Chooses the connection type: 1 direct, 2 and 3 carrier WAP proxies,
	 * 4 wifi.
	 */
	public void checkProxy() {
		// On wifi, a saved empty proxy means none, while a proxy that was never saved leaves the
		// host null with the saved port. Off wifi the system proxy decides: none gives 1, each of
		// two known carrier proxy addresses gives 2 or 3, and any other proxy is dropped and gives
		// 1.
		getNetworkApn();
		DebugLog.debug("GprsGhoice" + UserConfig.gprsChoice);
		DebugLog.log("NetworkInfo APN", networkApn);
		if (networkApn.equals("wifi")) {
			UserConfig.gprsChoice = 4;
			String wifiProxy = rmsAdapter.getString("WIFI_PROXY");
			rmsAdapter.close();
			int wifiPort = rmsAdapter.getInt("WIFI_PORT");
			rmsAdapter.close();
			if (wifiProxy != null && wifiProxy.length() == 0) {
				UserConfig.proxyHost = null;
				UserConfig.proxyPort = 0;
			} else {
				UserConfig.proxyHost = wifiProxy;
				UserConfig.proxyPort = wifiPort;
			}
		}
		DebugLog.debug("GprsGhoice+WIFI:" + UserConfig.gprsChoice);
		if (UserConfig.gprsChoice != 4) {
			UserConfig.proxyHost = Proxy.getDefaultHost();
			UserConfig.proxyPort = Proxy.getDefaultPort();
			if (UserConfig.proxyHost == null) {
				UserConfig.gprsChoice = 1;
				UserConfig.proxyPort = 0;
			} else if (isSameAddress(UserConfig.proxyHost, "10.0.0.172")) {
				UserConfig.gprsChoice = 2;
			} else if (isSameAddress(UserConfig.proxyHost, "10.0.0.200")) {
				UserConfig.gprsChoice = 3;
			} else {
				UserConfig.gprsChoice = 1;
				UserConfig.proxyHost = null;
				UserConfig.proxyPort = 0;
			}
		}
		AppConfig.requestTimeout = 30;
	}
	
	public void initDeviceInfo() {
		String modalName = Build.MODEL;
		String sysVer = Build.VERSION.RELEASE;
		// Model and OS release are joined by a plus sign and cut to 20 characters: a 15-character
		// model with release 4.4.2 gives 21 characters, trimmed to 20.
		AppConfig.deviceModel = modalName + "+" + sysVer;
		DebugLog.debug("APP>>>>>>>>>" + AppConfig.deviceModel);
		if (AppConfig.deviceModel.length() > 20) {
			AppConfig.deviceModel = AppConfig.deviceModel.substring(0, 20);
		}
		// initRects reads the sizes written by measureScreen, so that must run first.
		initRects();
		initBitmaps();
		AppConfig.tenThousandText = getString(R.string.tenthousand);
		AppConfig.hundredMillionText = getString(R.string.hundredmillion);
		AppConfig.dataCache.clear();
	}

	public void initMenuData() {
		// Fills menuScreens with the ten fixed rows and menuItems with five string arrays at
		// indexes 0 to 4. handleResponse stores quote group menus from index 5 onward, so this
		// must run before the 2949 reply arrives.
		AppConfig.menuScreens = new Vector<>();
		for (int i = 0; i < menuGroups.length; i++) {
			AppConfig.menuScreens.add(menuGroups[i]);
		}
		String[] strArrays = getResources().getStringArray(
				R.array.minutekline_menu_name);
		AppConfig.menuItems = new Vector<>();
		AppConfig.menuNames = new Vector<>();
		for (int i = 0; i < strArrays.length; i++) {
			AppConfig.menuNames.add(strArrays[i]);
		}
		AppConfig.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_1));
		AppConfig.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_2));
		AppConfig.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_3));
		AppConfig.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_4));
		AppConfig.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_5));
	}

	@Override
	public void handleResponse(DataResponse response) {
		// 1000: init data (server address, notice, version info)
		byte[] buffer = response.getData(1000);
		// The init reply is read in order: server address array, a skipped array, notice text,
		// version string, download URL and version type. The rest sits in a try, so a short reply
		// still allows access.
		if (buffer != null) {
			ByteReader reader = new ByteReader(buffer);
			String[] addresses = reader.readStringArray();
			DebugLog.log("test", "init_data " + addresses[0]);
			reader.readStringArray();
			String aboutStr = reader.readString();
			AppConfig.noticeText = DebugLog.convertText(aboutStr);
			DebugLog.debug("\u516c\u544a\u4fe1\u606f = " + aboutStr);
			String buVerStr = reader.readString();
			String buVerStr2 = buVerStr.trim();
			DebugLog.debug("\u65b0\u7248\u672c\u53f7 = " + buVerStr);
			String dUrl = reader.readString();
			AppConfig.downloadUrl = dUrl.trim();
			DebugLog.debug("\u4e0b\u8f7d\u5730\u5740 = " + dUrl);
			int denyId = reader.readByte();
			newVersionType = denyId;
			try {
				// Skips a byte, reads the deny flag, then skips a byte and a short; a deny flag of
				// 0 allows access.
				reader.readByte();
				denyId = reader.readByte();
				reader.readByte();
				reader.readShort();
				// Type 1 saves the update text and, when the version differs from the saved one,
				// resets the tip flag and saves the new version; other types only fill an empty
				// version.
				switch (newVersionType) {
				case 1:
					AppConfig.updateInfo = DebugLog.convertText(reader.readString());
					if (AppConfig.newVersion == null) {			
						AppConfig.newVersion = buVerStr2;
						AppConfig.needTipUpdate = flagOff;
						rmsAdapter.put("NEWVERSION", buVerStr2);
						rmsAdapter.close();
					} else if (!AppConfig.newVersion.equals(buVerStr2)) {
						AppConfig.newVersion = buVerStr2;
						AppConfig.needTipUpdate = flagOff;
						rmsAdapter.put("NEEDTIPUPDATE", AppConfig.needTipUpdate);
						rmsAdapter.close();
						rmsAdapter.put("NEWVERSION", buVerStr2);
						rmsAdapter.close();
					}
					break;
				default:
					if (AppConfig.newVersion == null) {
						AppConfig.newVersion = buVerStr2;
					}
					break;
				}
				if (denyId == 0) {
					AppConfig.accessAllowed = true;
				} else {
					AppConfig.accessAllowed = false;
				}
			} catch (Exception e) {
				AppConfig.accessAllowed = true;
			}
			// The first address is host and port. Only default mode switches to it, but both modes
			// save it as SERIP, so the next launch reuses it unless the attempt fails.
			String connectStr = addresses[0];
			String[] addressParts = DebugLog.splitAddress(connectStr);
			String connectIp = addressParts[0];
			int connectPort = Integer.parseInt(addressParts[1]);
			if (connectMode == modeDefault) {
				UserConfig.serverAddress = connectStr;
				UserConfig.serverHost = connectIp;
				UserConfig.serverPort = connectPort;
			}
			rmsAdapter.put("SERIP", connectStr);
			rmsAdapter.close();
			// The generated id's trailing R is dropped before the id is saved.
			if (AppConfig.systemId.endsWith("R")) {
				AppConfig.systemId = AppConfig.systemId.substring(0,
						AppConfig.systemId.length() - 1);
			}
			rmsAdapter.put("SYSTEM_ID", AppConfig.systemId);
			rmsAdapter.close();
			if (AppConfig.deviceId != null) {
				rmsAdapter.put("DEVICE_ID", AppConfig.deviceId);
				rmsAdapter.close();
			}
			AppConfig.sessionKey = 0;
			// In default mode the shared connector connects to the new server, and progress 62
			// releases the loading stage's hold at 60.
			if (connectMode == modeDefault) {
				AppContext.getInstance().getConnector().connect();
				progress = 62;
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}

		}

		
		buffer = response.getData(2947);
		if (buffer != null) {
			ByteReader reader = new ByteReader(buffer);
			// A count, then for each entry a 1-based index and a name. Entries whose index falls
			// outside the count are skipped and leave null slots: count 3 with indexes 1, 2 and 5
			// fills slots 0 and 1 only.
			int size = Math.max(0, reader.readShort());

			AppConfig.infoTitles = new String[size];

			for (int i = 0; i < size; i++) {
				int idx = reader.readByte() - 1;
				String name = reader.readString();
				if (idx < AppConfig.infoTitles.length && idx >= 0) {
					name = DebugLog.convertText(name);
					AppConfig.infoTitles[idx] = name;
				}
			}
		}
		// 2936: login result
		buffer = response.getData(2936);
		if (buffer != null) {
			
			 // Any login reply saves the current connection choice.
			 rmsAdapter.put("GPRS_CHOICE",UserConfig.gprsChoice);
			 rmsAdapter.close();

			ByteReader reader = new ByteReader(buffer);
			int sign = reader.readByte();
			DebugLog.debug("LOGIN sign = " + sign);
			// Signs 0, 7 and 10 carry a session key and may start auto-sync, while 6 and 9 carry a
			// key only. Signs 0 and 7 also mark the user as VIP, and every other sign clears that
			// mark.
			if (sign == 0 || sign == 7 || sign == 10) {
				AppConfig.sessionKey = reader.readLong();
				DebugLog.debug("key received");
				if (AppConfig.synchroAuto == 1) {
					autoSync();
				}
			} else if (sign == 6) {
				AppConfig.sessionKey = reader.readLong();
				DebugLog.debug("key received");
			} else if (sign == 9) {
				AppConfig.sessionKey = reader.readLong();
			}
			if (sign == 0 || sign == 7) {
				AppConfig.isVip = 1;
				rmsAdapter.put("IS_VIP", AppConfig.isVip);
				rmsAdapter.close();
			} else {
				AppConfig.isVip = 0;
				rmsAdapter.put("IS_VIP", AppConfig.isVip);
				rmsAdapter.close();
			}
			// Next come the limits, whose bits choose the title on the next launch, and the limit
			// values.
			AppConfig.limits = reader.readLong();
			DebugLog.debug("Globe.limits = " + AppConfig.limits);
			rmsAdapter.put("LIMITS", AppConfig.limits);
			rmsAdapter.close();
			AppConfig.limitValues = reader.readIntArray();
			// 92 releases the done stage's hold at 85; CONNCET_SUCCESS 0 lets the next launch
			// reuse the saved server.
			progress = 92;
			rmsAdapter.put("CONNCET_SUCCESS", 0);
			rmsAdapter.close();
		}

		// 2949: quote groups, at most three are used
		buffer = response.getData(2949);
		if (buffer != null) {
			if (buffer.length == 0) {
				AppConfig.hasQuoteGroups = false;
			}
			ByteReader reader = new ByteReader(buffer);
			// quoteItems is sized by the full count, but at most three groups are read; with fewer
			// than three, all are read and hasQuoteGroups is false.
			int num = Math.max(0, reader.readShort());
			 int[] screens = new int[5];
			AppConfig.quoteItems = new QuoteItem[num];
			int index = 5;
			if (num >= 3) {
				AppConfig.hasQuoteGroups = true;
				num = 3;
			} else {
				AppConfig.hasQuoteGroups = false;
			}
			 for (int i = 0; i <  num; i++) {			
				String text = reader.readString();
				String str = reader.readString();
				int style = reader.readShort();
				AppConfig.quoteItems[i] = new QuoteItem(text, str, style, -1);
                    // Styles 1 to 4 map to screen ids 2 to 5; any other style leaves 0.
                    if ( style== 1) {
                    	screens[i] = 2;
					} else if ( style == 2) {
						screens[i] = 3;
					} else if (style == 3) {
						screens[i] = 4;
					}else if (style == 4) {
						screens[i] = 5;
					}
				int size = reader.readShort();
				String[] strArrays = null;
				if (size > 0) {
					// Child names become a menu item array stored from index 5 onward, after the
					// five fixed arrays from initMenuData; a group without children takes no
					// index.
					AppConfig.quoteItems[i].initChildren(size, index);
					strArrays = new String[size];					
				}
				for (int j = 0; j < size; j++) {
					String code = reader.readString();
					String name = reader.readString();
					int type = reader.readShort();
					int groupType = reader.readByte();
					// A trailing int per child is skipped.
					reader.readInt();
					strArrays[j] = name;
					AppConfig.quoteItems[i].children[j] = new QuoteItem(code, name, type, groupType);
				}
				if (size > 0) {
					if (AppConfig.menuItems.size() <= index) {
						AppConfig.menuItems.add(strArrays);
					} else {
						AppConfig.menuItems.set(index, strArrays);
					}
					index++;
				}
			}
			// With three groups read, the row gets ids 0 and 1 in its last two slots and is
			// appended after the fixed rows: styles 1, 3 and 2 give {2, 4, 3, 0, 1}.
			if (num==3) {
				screens[3] = 0;
				screens[4] = 1;
				AppConfig.menuScreens.add(screens);
			}
			
		}
		// 2954: notice shown on the bullet screen
		buffer = response.getData(2954);
		if (buffer != null) {
			ByteReader reader = new ByteReader(buffer);
			// Skips a short, then parses the bytes of the notice string into a title and content;
			// the title goes to the bullet screen.
			reader.readShort();
			String noticeData = reader.readString();
			
			NoticeParser parser = new NoticeParser(this);
			parser.parse(noticeData.getBytes());
			String content = parser.getContent();
			String title = parser.getTitle();
			bulletTitle = title;
			AppConfig.noticeText = content;
		}		
		// Any reply restarts the stall timer.
		lastActiveTime = System.currentTimeMillis();
	}

	@Override
	public void initRects() {
		
		// The content rect is given screenHeight minus heightPercent * 70 / 100 as its last
		// argument: 762 minus 166 * 70 / 100 = 116 gives 646.
		AppConfig.titleRect = new HitRect(AppConfig.screenWidth / 2+25, 0,AppConfig.screenWidth / 2-25, 32);
		AppConfig.contentRect = new HitRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight
				- AppConfig.heightPercent * 70 / 100);
		// pageSize is the number of rows of height titleFontSize + 18 that fit, minus one: 646 /
		// 48 = 13 with titleFontSize 30, so 12.
		AppConfig.pageSize = AppConfig.contentRect.getHeight()/(AppConfig.titleFontSize+18);
		AppConfig.pageSize--;
		
	}

	@Override
	public void initBitmaps() {
		// Allocates 21 icon slots and 11 small icon slots, all null here.
		AppConfig.iconBitmaps = new Bitmap[21];
		AppConfig.smallIconBitmaps = new Bitmap[11];
	}

	@Override
	public void onTabChanged(int tabIndex) {

	}

}
