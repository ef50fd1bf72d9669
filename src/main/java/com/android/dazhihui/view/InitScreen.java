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
import com.android.dazhihui.AppConfig2;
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

public class InitScreen extends WindowsManager {
  
    public static RmsAdapter rmsAdapter =null;
                              
    private int progress;
    boolean started;
    private String serverDip;
    private int connectSuccess;
    private int connFlag;
    private String mineUrl;
    private Drawable adDrawable;
    private TelephonyManager telephonyManager;
    private String phoneNumber;
    private long lastActiveTime;
    private boolean paused;
    private String bulletTitle=null;
    private NetConnection connection = null;
    private int connectMode = 0;// 1: a saved server address is used
    private InitProgressView progressView;
    private final int stateIdle=0;
    private final int stateLoading=1;
    private final int stateDone=2;
    private final int modeDefault=0;
    private final int modeAlt=1;
    private int stage=stateIdle;
    private int bindType;
    private int newVersionType=0;
	FrameLayout rootLayout;
	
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
			
	private String[] hotkeyTitles = null;
		private boolean[] hotkeyChecks = new boolean[] {true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true};
			private byte[] hotkeyIds = new byte[] {
					1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
	 private boolean httpErrorShown = false;
	private boolean navigated = false;
	private final byte flagOff = 0;
	private final byte flagOn = 1;
	private boolean dataReady = true;
	private boolean loadingDone = false;
	private String networkApn = "";
	private String networkType = "";
	private boolean fromNotification = false;
	private boolean fromMineNotification = false;
	private boolean fromWarning = false;
	private String logTag = "InitScreen";
	private String appName = "";
	int progressTarget=96;
	String cachedNews=null;

	// IMEI, or the wifi MAC address when there is none
	private String readDeviceId()
    {
        android.telephony.TelephonyManager telephonyManager = (android.telephony.TelephonyManager)getSystemService("phone");
        String s = null;
        if(telephonyManager != null)
            s = telephonyManager.getDeviceId();
        if(s == null)
            s = ((WifiManager)getSystemService("wifi")).getConnectionInfo().getMacAddress();
        if(s == null)
            return AppConfig2.systemId;
        else
            return s;
    }

	private void loadSettings() {
		AppConfig2.mineStockSynced = false;
		AppConfig2.warnSynced = false;
		AppConfig2.newsSynced = false;
		AppConfig2.syncedItems = new HashMap<>();
		AppConfig2.syncQueue = new ArrayList<>();
		AppConfig2.refreshPending = true;
		AppConfig2.reloadPending = true;
		AppConfig2.needTipUpdate = rmsAdapter.getInt("NEEDTIPUPDATE");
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
		AppConfig2.lastWarnId = rmsAdapter.getInt("LastWarnId");
		rmsAdapter.close();
		AppConfig2.lastMineStockWarnId = rmsAdapter.getInt("LastMineStockWarnId");
		rmsAdapter.close();
		AppConfig2.lastPublicWarnId = rmsAdapter.getInt("LastPublicWarnId");
		rmsAdapter.close();
		AppConfig2.newVersion = rmsAdapter.getString("NEWVERSION");
		rmsAdapter.close();

		AppConfig2.tableStretch = rmsAdapter.getInt("TABLE_STRETCH");
		rmsAdapter.close();

		AppConfig2.systemId = rmsAdapter.getString("SYSTEM_ID");
		rmsAdapter.close();

		AppConfig2.deviceId = rmsAdapter.getString("DEVICE_ID");
		rmsAdapter.close();
		AppConfig2.warningId = rmsAdapter.getInt("WARNING_ID");
		rmsAdapter.close();
		AppConfig2.stockPondId = rmsAdapter.getInt("STOCKPOND_ID");
		rmsAdapter.close();
		AppConfig2.isVip = rmsAdapter.getInt("IS_VIP");
		rmsAdapter.close();
		AppConfig2.tableF10 = rmsAdapter.getInt("TABLE_F10");
		rmsAdapter.close();
		AppConfig2.firstView = rmsAdapter.getInt("FIRST_VIEW");
		rmsAdapter.close();
		AppConfig2.infoAutoShow = rmsAdapter.getInt("INFO_AUTO_SHOW");
		rmsAdapter.close();
		AppConfig2.companyId = rmsAdapter.getInt("COMPANY_ID");
		rmsAdapter.close();
		AppConfig2.synchroAuto = rmsAdapter.getInt("SYNCHRO_AUTO");
		rmsAdapter.close();
		AppConfig2.timeRank = rmsAdapter.getInt("TIME_RANK");
		if (AppConfig2.timeRank==0) {
			AppConfig2.timeRank = 15;
		}
		rmsAdapter.close();
		AppConfig2.timeKline = rmsAdapter.getInt("TIME_KLINE");
		if (AppConfig2.timeKline==0) {
			AppConfig2.timeKline = 15;
		}
		rmsAdapter.close();
		AppConfig2.timeMinute = rmsAdapter.getInt("TIME_MINUTE");
		if (AppConfig2.timeMinute==0) {
			AppConfig2.timeMinute = 5;
		}
		rmsAdapter.close();
		
		UserConfig.serverChoice = rmsAdapter.getInt("SERVER_CHOICE");
		rmsAdapter.close();
		if(UserConfig.serverChoice == 0){
			UserConfig.serverChoice=2;
		}

		AppConfig2.shortcutChoice = rmsAdapter.getBytes("SHORTCUT_CHOICE");
		rmsAdapter.close();
		if(AppConfig2.shortcutChoice == null){
			AppConfig2.shortcutChoice=new byte[] { 1,3,6,8};
		}
		AppConfig2.messageBoxChoice = rmsAdapter.getBytes("MESSAGEBOX_CHOICE");
		if (AppConfig2.messageBoxChoice == null) {
			AppConfig2.messageBoxChoice = new byte[3];
		}
		rmsAdapter.close();
		
		AppConfig2.smsMessageBoxChoice = rmsAdapter.getInt("SMSMESSAGEBOX_CHOICE");
		if (AppConfig2.smsMessageBoxChoice==0) {
			AppConfig2.smsMessageBoxChoice = 1;
		}
		rmsAdapter.close();
	
		byte[] f = rmsAdapter.getBytes("STOCK_FREE");
		rmsAdapter.close();
		if (f == null) {
			for (int i = 0; i < AppConfig.defaultFreeStocks.length; i++) {
				DebugLog.addFreeStock(AppConfig.defaultFreeStocks[i]);
			}
			DebugLog.saveFreeStocks();
			registerStocks(2, AppConfig2.freeStocks);
		} else {
			ByteReader br = new ByteReader(f);
			AppConfig2.freeStocks = br.readStringVector();
			if (AppConfig2.freeStocks.size() > 0) {
				registerStocks(2, AppConfig2.freeStocks);
			}
		}
		AppConfig2.markNameFlag = rmsAdapter.getInt("MARK_NAME");
		rmsAdapter.close();

		AppConfig2.autoLoginFlag = rmsAdapter.getInt("AUTO_LOGIN");
		rmsAdapter.close();

		byte[] result = rmsAdapter.getBytes("STOCK_LATER");
		rmsAdapter.close();
		if (result != null) {
			AppConfig2.laterStocks = new ByteReader(result).readStringVector();
		}else {
			AppConfig2.laterStocks.removeAllElements();
			AppConfig2.laterStocks.addElement("SZ399001");
			AppConfig2.laterStocks.addElement("SH000001");
		}
		result = rmsAdapter.getBytes("SHORTCUT_MENU");
		rmsAdapter.close();
		if (result == null) {
    		AppConfig2.shortcutMenu= new int[]{0, 1, 2, 3 };
    		DebugLog.saveShortcutMenu();
		} else {
			AppConfig2.shortcutMenu = new ByteReader(result).readIntArray();
		}
		AppConfig2.phoneNumber = rmsAdapter.getString("PHONE_NUMBER");
		rmsAdapter.close();
		if(AppConfig2.phoneNumber == null)
			AppConfig2.phoneNumber = "";

		AppConfig2.userId = rmsAdapter.getString("USER_ID");
		rmsAdapter.close();
		if(AppConfig2.userId == null)
			AppConfig2.userId = "";

		AppConfig2.userName = rmsAdapter.getString("USER_NAME");
		rmsAdapter.close();
		if(AppConfig2.userName == null)
			AppConfig2.userName = "";

		AppConfig2.userPassword = rmsAdapter.getString("USER_PASSWORD");
		rmsAdapter.close();
		if(AppConfig2.userPassword == null)
			AppConfig2.userPassword = "";

		AppConfig2.userRanId = rmsAdapter.getString("USER_RANID");
		rmsAdapter.close();
		if(AppConfig2.userRanId == null)
			AppConfig2.userRanId = "";
		AppConfig2.mineMsgFlag = rmsAdapter.getInt("MINE_MSG_FLAG");
		if (AppConfig2.mineMsgFlag == 0) {
			AppConfig2.mineMsgFlag = 2;
		}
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
		AppConfig2.firstWarn = rmsAdapter.getInt("FIRST_WARN");
		rmsAdapter.close();
		AppConfig2.stockPondWarn = rmsAdapter.getInt("STOCKPOND_WARN");
		rmsAdapter.close();
		AppConfig2.mineStockSum = rmsAdapter.getInt("MINESTOCK_SUM");
		rmsAdapter.close();

		// hot key settings, falling back to the defaults of this screen
		 AppConfig2.hotkeyTitles = rmsAdapter.getStringArray("HOTKEY_TITLE");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyTitles == null) {
		    AppConfig2.hotkeyTitles = new String[hotkeyTitles.length];
		    System.arraycopy(hotkeyTitles, 0, AppConfig2.hotkeyTitles, 0,
		    hotkeyTitles.length);
		    }
		 AppConfig2.hotkeyChecks = rmsAdapter.getBooleanArray("HOTKEY_CHECK");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyChecks == null) {
		    AppConfig2.hotkeyChecks = new boolean[hotkeyChecks.length];
		    System.arraycopy(hotkeyChecks, 0, AppConfig2.hotkeyChecks, 0,
		    AppConfig2.hotkeyChecks.length);
		    }
		 AppConfig2.hotkeyIds = rmsAdapter.getBytes("HOTKEY_ID");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyIds == null) {
		    AppConfig2.hotkeyIds = new byte[hotkeyIds.length];
		    System.arraycopy(hotkeyIds, 0, AppConfig2.hotkeyIds, 0,
		    hotkeyIds.length);
		    }

		    AppConfig2.hotkeyTitles2 = rmsAdapter.getStringArray("HOTKEY_TITLE_2");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyTitles2 == null) {
		    AppConfig2.hotkeyTitles2 = new String[hotkeyTitles.length];
		    System.arraycopy(hotkeyTitles, 0, AppConfig2.hotkeyTitles2, 0,
		    hotkeyTitles.length);
		    }
		 AppConfig2.hotkeyChecks2 = rmsAdapter.getBooleanArray("HOTKEY_CHECK_2");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyChecks2 == null) {
		    AppConfig2.hotkeyChecks2 = new boolean[hotkeyChecks.length];
		    System.arraycopy(hotkeyChecks, 0, AppConfig2.hotkeyChecks2, 0,
		    hotkeyChecks.length);
		    }
		 AppConfig2.hotkeyIds2 = rmsAdapter.getBytes("HOTKEY_ID_2");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyIds2 == null) {
		    AppConfig2.hotkeyIds2 = new byte[hotkeyIds.length];
		    System.arraycopy(hotkeyIds, 0, AppConfig2.hotkeyIds2, 0,
		    hotkeyIds.length);
		    }
		    AppConfig2.hotkeyTitles3 = rmsAdapter.getStringArray("HOTKEY_TITLE_3");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyTitles3 == null) {
		    AppConfig2.hotkeyTitles3 = new String[hotkeyTitles.length];
		    System.arraycopy(hotkeyTitles, 0, AppConfig2.hotkeyTitles3, 0,
		    hotkeyTitles.length);
		    }
		 AppConfig2.hotkeyChecks3 = rmsAdapter.getBooleanArray("HOTKEY_CHECK_3");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyChecks3 == null) {
		    AppConfig2.hotkeyChecks3 = new boolean[hotkeyChecks.length];
		    System.arraycopy(hotkeyChecks, 0, AppConfig2.hotkeyChecks3, 0,
		    hotkeyChecks.length);
		    }
		 AppConfig2.hotkeyIds3 = rmsAdapter.getBytes("HOTKEY_ID_3");
		    rmsAdapter.close();
		    if (AppConfig2.hotkeyIds3 == null) {
		    AppConfig2.hotkeyIds3 = new byte[hotkeyIds.length];
		    System.arraycopy(hotkeyIds, 0, AppConfig2.hotkeyIds3, 0,
		    hotkeyIds.length);
		    }	    
		AppConfig2.configMap = ConfigStore.getInstance().load(this);
		if (AppConfig2.configMap == null) {
			AppConfig2.configMap = new HashMap<>();
		}
		String r = FileCache.getInstance().read(this, "newsjson");
		if (r != null) {
			AppConfig2.newsData = new NewsList();
			AppConfig2.newsData.parse(r, true);
		}

	}

	private Bitmap decodeBitmap(byte[] a) {
		if (a.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(a, 0, a.length);
	}

	/**
	 * Builds a system id from the company id and the IMEI, or 16 random
	 * digits when there is no IMEI.
	 */
	public static String generateUserId(TelephonyManager p) {
		Random rdm = new Random();
		StringBuffer sb = new StringBuffer();
		sb.append(AppConfig2.companyId);
		String imei;
		if (p != null && (imei = p.getDeviceId()) != null && imei.length() > 0) {
			sb.append(imei);
			while (sb.length() < 19) {
				sb.append("0");
			}
		} else {
			for (int i = 0; i < 16; i++) {
				sb.append(Math.abs(rdm.nextInt()) % 10);
			}
		}
		sb.append("R");
		return sb.toString();
	}

	/**
	 * Compares two dot separated numeric strings part by part.
	 */
	@SuppressWarnings("unchecked")
	private boolean isSameVersion(String str, String br) {
		if (str != null && br != null) {
			ArrayList<String> ally = StringUtil.split(str, ".");
			ArrayList<String> allx = StringUtil.split(br, ".");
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
		lastActiveTime = AppConfig2.currentTime;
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
		if (!httpErrorShown) {
			if(connection!=null){
			connection.stop();
			}
			httpErrorShown = true;
			AppConfig2.contentTop = 0;
			AppConfig2.titleBarHeight=0;
			connectSuccess = 1;
			if (rmsAdapter == null) {
				rmsAdapter = new RmsAdapter(this);
			}
			rmsAdapter.put("CONNCET_SUCCESS", connectSuccess);
			rmsAdapter.close();
			ErrorLog.report("InitScreen:httpException" + e.toString(), e);
			if ("EXCEPTION_SOCKET_SENDDATA_EXCEPTION".equals(e.getMessage())) {
				return;
			}
			showDialog(5001);
		}
	}

	@Override
	public void measureScreen() {
		getWindow().findViewById(android.R.id.content);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		AppConfig2.contentTop = getWindow().findViewById(android.R.id.content).getTop();
		if (AppConfig2.contentTop == 0) {
			AppConfig2.contentTop = top;
			AppConfig2.titleBarHeight = 0;
		} else {
			AppConfig2.titleBarHeight = AppConfig2.contentTop - top;
		}
		// on Flyme builds the space below the visible frame is left out
		if (Build.VERSION.INCREMENTAL.contains("Flyme")) {
			AppConfig2.bottomInset = ((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight() - rect.bottom;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppConfig2.screenWidth = metrics.widthPixels;
		AppConfig2.screenHeight = metrics.heightPixels - AppConfig2.contentTop - AppConfig2.bottomInset;
		if (AppConfig2.screenHeight >= AppConfig2.screenWidth) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		AppConfig2.scaleX = 1.0F;
		AppConfig2.scaleY = 1.0F;
		AppConfig2.density = getResources().getDisplayMetrics().density;
		// sizes are scaled against a 320x480 screen
		if (orientation == 0) {
			AppConfig2.widthPercent = AppConfig2.screenWidth * 100 / 320;
			AppConfig2.heightPercent = (AppConfig2.screenHeight + AppConfig2.contentTop) * 100 / 480;
			AppConfig2.layoutPercent = AppConfig2.heightPercent;
			AppConfig2.scaleX = AppConfig2.screenWidth / 320.0F;
			AppConfig2.scaleY = (AppConfig2.screenHeight + AppConfig2.contentTop) / 480.0F;
			AppConfig2.layoutScale = AppConfig2.scaleY;
			AppConfig2.textScale = 1.0F;
			AppConfig2.titleFontSize = AppConfig2.widthPercent * 20 / 100;
			AppConfig2.mediumFontSize = AppConfig2.widthPercent * 16 / 100;
			AppConfig2.smallFontSize = AppConfig2.widthPercent * 12 / 100;
			AppConfig2.listFontSize = AppConfig2.widthPercent * 12 / 100;
			AppConfig2.largeFontSize = AppConfig2.widthPercent * 18 / 100;
			AppConfig2.hugeFontSize = AppConfig2.widthPercent * 24 / 100;
			AppConfig2.tableFontSize = AppConfig2.widthPercent * 15 / 100;
			AppConfig2.buttonFontSize = AppConfig2.widthPercent * 15 / 100;
			AppConfig2.tinyFontSize = AppConfig2.widthPercent * 10 / 100;
			AppConfig2.bigFontSize = AppConfig2.widthPercent * 54 / 100;
			if (AppConfig2.titleFontSize < 16) {
				GraphicsConfig.textGap = 2;
			} else {
				GraphicsConfig.textGap = 4;
			}
		} else {
			AppConfig2.widthPercent = AppConfig2.screenWidth * 100 / 320;
			AppConfig2.heightPercent = (AppConfig2.screenHeight + AppConfig2.contentTop) * 100 / 480;
			AppConfig2.layoutPercent = (AppConfig2.screenHeight + AppConfig2.contentTop) * 100 / 320;
			AppConfig2.scaleX = AppConfig2.screenWidth / 320.0F;
			AppConfig2.scaleY = (AppConfig2.screenHeight + AppConfig2.contentTop) / 480.0F;
			AppConfig2.layoutScale = (AppConfig2.screenHeight + AppConfig2.contentTop) / 320.0F;
			AppConfig2.textScale = 1.0F;
			AppConfig2.titleFontSize = AppConfig2.layoutPercent * 20 / 100;
			AppConfig2.mediumFontSize = AppConfig2.layoutPercent * 16 / 100;
			AppConfig2.smallFontSize = AppConfig2.layoutPercent * 12 / 100;
			AppConfig2.listFontSize = AppConfig2.layoutPercent * 13 / 100;
			AppConfig2.largeFontSize = AppConfig2.layoutPercent * 18 / 100;
			AppConfig2.hugeFontSize = AppConfig2.layoutPercent * 24 / 100;
			AppConfig2.tableFontSize = AppConfig2.layoutPercent * 18 / 100;
			AppConfig2.buttonFontSize = AppConfig2.layoutPercent * 15 / 100;
			AppConfig2.tinyFontSize = AppConfig2.layoutPercent * 10 / 100;
			AppConfig2.bigFontSize = AppConfig2.layoutPercent * 54 / 100;
			if (AppConfig2.titleFontSize < 16) {
				GraphicsConfig.textGap = 2;
			} else {
				GraphicsConfig.textGap = 4;
			}
		}
		AppConfig2.bottomBarHeight = (int) (42.0F * AppConfig2.density);
		AppConfig2.topBarHeight = (int) (40.0F * AppConfig2.density);
		AppConfig2.headerFontSize = AppConfig2.layoutPercent * 48 / 100;
		AppConfig2.buttonHeight = AppConfig2.buttonFontSize * 2 + 10;
		AppConfig2.smallButtonHeight = AppConfig2.buttonHeight * 80 / 100;
		AppConfig2.menuItemHeight = 79;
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

		case KeyEvent.KEYCODE_BACK:
			AppConfig2.screenStack.removeElement(this);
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
		if (httpErrorShown) {
			AppContext.getInstance().reset();
			initScreen();
		}
	}
    
	@Override
	public ComponentName startService(Intent service){
		WarningService.startedByApp = true;
		return super.startService(service);
	}

	@Override
	public void initScreen() {
		hotkeyTitles = getResources().getStringArray(R.array.hotkey_init_array);
		started = false;
		httpErrorShown = false;
		paused = false;
		lastActiveTime = 0;
		progress = 0;
		AppConfig2.sessionKey = 0;
		stage = stateIdle;
		Bundle extras = getIntent().getExtras();
		appName = getResources().getString(R.string.app_name);
		if (extras != null) {
			fromNotification = extras.getBoolean("isNotification");
			stockCode = extras.getString("code");
			stockName = extras.getString("name");
			fromMineNotification = extras.getBoolean("isMineNotification");
			appName = extras.getString("names");
			mineUrl = extras.getString("MineUrl");
		}
		try {
			Intent service = new Intent(InitScreen.this,
					WarningService.class);
			startService(service);
		} catch (Exception e) {
		}
		AppConfig2.currentTime = 0;
		lastActiveTime = 0;
		if (!AppContext.getInstance().initialized) {
			AppContext.getInstance().init();
		}
		super.timeoutMs = 100;
		setContentView(R.layout.init_layout);
		setProgressBarVisibility(true);
		rmsAdapter = new RmsAdapter(this);
		rootLayout = (FrameLayout) findViewById(R.id.init_layout);
		progressView = new InitProgressView(this);
		rootLayout.addView(progressView);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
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
		if (connectSuccess != 1 && UserConfig.serverAddress != null
				&& !UserConfig.serverAddress.equals("")) {
			connectMode = modeAlt;
			String[] ss = DebugLog.splitAddress(UserConfig.serverAddress);
			UserConfig.serverHost= ss[0];
			UserConfig.serverPort = Integer.parseInt(ss[1]);
		} else {
			connectMode = modeDefault;
			if (connFlag==1&&serverDip!=null) {
				UserConfig.serverAddress=serverDip;
				AppConfig2.usingDipServer = true;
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
		AppConfig2.limits = rmsAdapter.getLong("LIMITS");
		rmsAdapter.close();
		// the title shown depends on the permission bits
		String[] nList = this.getResources().getStringArray(
				R.array.app_name_array);
		if ((int) (((AppConfig2.limits) >>> 13) & 1) == 1) {
			progressView.setTitle(nList[0]);
		} else if ((int) (((AppConfig2.limits) >>> 11) & 1) == 1) {
			progressView.setTitle(nList[1]);
		} else if ((int) (((AppConfig2.limits) >>> 10) & 1) == 1) {
			progressView.setTitle(nList[2]);
		} else if ((int) (((AppConfig2.limits) >>> 8) & 1) == 1
				|| (int) (((AppConfig2.limits) >>> 7) & 1) == 1) {
			progressView.setTitle(nList[3]);
		} else {
			progressView.setTitle(nList[4]);
		}

		new TradeDatabase(this).close();

		loadSettings();

		checkProxy();
		rootLayout.getViewTreeObserver().addOnPreDrawListener(new InitPreDrawListener(this));
	
	}

	@Override
	public void updateProgress() {
		progressView.postInvalidate();
		// no response for 40 seconds: treat it as a network failure
		if (AppConfig2.currentTime - lastActiveTime >= 40 * 1000 && !requesting
				&& !paused && lastActiveTime != 0) {
			lastActiveTime = AppConfig2.currentTime;
			onNetError(new Exception("socketException!"));

			rmsAdapter.put("CONNCET_SUCCESS", 1);
			rmsAdapter.put("CONN_FLAG", 0);
			rmsAdapter.close();

			return;
		}
		if (lastActiveTime == 0) {
			lastActiveTime = System.currentTimeMillis();
		}

		if (stage == stateDone) {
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
			if (progress == 95) {
				sendHttpRequest("http://news.example/wap/data/mobile/openimg.json", 915, timeoutMs, "1".getBytes(),false);
				sendHttpRequest("http://news.example/wap/news/intro/code/gjslist.json", 913, timeoutMs, "1".getBytes(),false);
				String rawData = rmsAdapter.getString("silver_baiyin_openimg");
				Log.d("test", "openimg rawData " + rawData);
				if (rawData == null) {
					progressTarget=96;
					return;
				}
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
							bm = downloadBitmap(BestUrlPicker.bestUrl);
							rmsAdapter.put("local_adv_img_data", bitmapToBytes(bm));
							rmsAdapter.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						byte[] data = rmsAdapter.getBytes("local_adv_img_data");
						if (data != null) {
							bm = decodeBitmap(data);
						}

					}

					if (bm != null) {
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
			if (progress == progressTarget && navigated == false && paused == false) {
				navigated = true;
				lastActiveTime = AppConfig2.currentTime;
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
						if (AppConfig2.firstWarn == 0) {
							String rawData = null;
							 if (cachedNews == null) {
							rawData = httpGet("http://news.example/wap/news/intro/app/fxts.json");
							 }
							Log.d("test", "fxts rawData " + rawData);
							if (rawData == null) {
								switchScreen(MainScreen.class);
								exitScreen();
								return;
							}
							boolean isRight = (rawData.indexOf("{") == -1) ? false
									: true;
							isRight = (rawData.indexOf("}") == -1) ? false : isRight;
							if (!isRight) {
								Bundle bundle = new Bundle();
								bundle.putInt("screenId", 10);
								bundle.putString("title", bulletTitle);
								switchScreen(BulletScreen.class, bundle);
								exitScreen();
								return;
							}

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
								tmp = AppConfig2.noticeText;
							}
							AppConfig2.noticeText = tmp;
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
			if (progress < 60
					|| progress > 60) {
				progress++;
			}
			if (progress>=95) {
				progress = 95;
			}
			if (progress == 65) {
				sendBindRequest();
				if (bindType == 0) {
					progress = 95;
				}
			} else if (progress == 95) {
				lastActiveTime = AppConfig2.currentTime;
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
			if (progress == 90) {
				lastActiveTime = AppConfig2.currentTime;
				if (AppConfig2.companyId == 0) {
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
		progressView.release();
		adDrawable = null;
		connection = null;
	}

	public void exitScreen() {
		AppConfig2.screenStack.removeElement(this);
		onDestroy();
		finish();
	}

	// reads the company id from assets/compId.txt
	public void readCompanyId(){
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
			AppConfig2.companyId = Integer.parseInt(result);
			if (rmsAdapter != null) {
				rmsAdapter = new RmsAdapter(this);
			}
			rmsAdapter.put("COMPANY_ID", AppConfig2.companyId);
			rmsAdapter.close();
		}else {
			AppConfig2.companyId=0;
		}
		
	}
	
	public void sendInitRequest() {
		if(UserConfig.gprsChoice == 0){
			UserConfig.gprsChoice=1;
		}
		DebugLog.log("test", "sendInit");
		DataRequest request = new DataRequest(1000);
		request.writeString(AppConfig2.versionName);
		if (AppConfig2.systemId == null || AppConfig2.systemId.length() == 0) {
			AppConfig2.systemId = generateUserId(telephonyManager);
		}
		if (AppConfig2.deviceId == null || AppConfig2.deviceId.length() == 0) {
			AppConfig2.deviceId=readDeviceId();
		}
		request.writeString(AppConfig2.systemId);
		request.writeString(AppConfig2.platformCode);
		request.writeByte(AppConfig2.isVip);
		NetRequest packet = new NetRequest(request, 100);
		connection = new NetConnection(this, packet);
		connection.start();
	}
	
	public String pickServerIp() {
		DebugLog.debug("search new ip");
		int serverIndex = Math.abs(new Random().nextInt())
				% ServerList.addresses.length;
		return ServerList.addresses[serverIndex];
	}

	public void sendBindRequest() {
		bindType = 0;
		String userId = "";
		if (AppConfig2.userId.length() < 2) {
			if (phoneNumber.length() == 11) {
				bindType = 1;
				userId = phoneNumber;
			} else if (AppConfig2.userRanId.length() == 33) {
				bindType = 2;
				userId = AppConfig2.userRanId;
			}
		}
		if (bindType == 1 || bindType == 2) {
			DataRequest request = new DataRequest(2948);
			request.writeByte(bindType);
			request.writeString(userId);
			sendRequest(new NetRequest(request, 100), false);
		}
	}

	
	
	
	public void sendLoginRequest() {
		int initSize=4;
		if (connectMode == modeAlt) {
			initSize++;
		}
		DataRequest[] requests = new DataRequest[AppConfig2.firstWarn == 0 ? initSize + 1
				: initSize];
		int req_len = 0;
		if (connectMode == modeAlt) {
			requests[req_len] = new DataRequest(1000);
			requests[req_len].writeString(AppConfig2.versionName);
			if (AppConfig2.systemId == null || AppConfig2.systemId.length() == 0) {
				AppConfig2.systemId = generateUserId(telephonyManager);
			}
			if (AppConfig2.deviceId == null || AppConfig2.deviceId.length() == 0) {
				AppConfig2.deviceId=readDeviceId();
			}
			requests[req_len].writeString(AppConfig2.systemId);
			requests[req_len].writeString(AppConfig2.platformCode);
			int isVip = AppConfig2.isVip == 1 ? 1 : 0;
			requests[req_len].writeByte(isVip);
			++req_len;
		}
		requests[req_len] = new DataRequest(2936);
		if (AppConfig2.userId.length() < 2) {
			requests[req_len].writeInt(100000);
		} else {
			requests[req_len].writeInt(Integer.parseInt(AppConfig2.userId));
		}
		if (AppConfig2.phoneNumber.length() < 11) {
			requests[req_len].writeString("");
		} else {
			requests[req_len].writeString(AppConfig2.phoneNumber);
		}
		if (AppConfig2.autoLoginFlag != 1 && AppConfig2.userName.length() != 0) {
			requests[req_len].writeString(AppConfig2.userName);
		} else {
			requests[req_len].writeString("");
		}
		if (AppConfig2.autoLoginFlag != 1 && AppConfig2.userPassword.length() != 0) {
			requests[req_len].writeString(AppConfig2.userPassword);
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
		DataRequest dn = new DataRequest(104);
		dn.writeInt(0);
		if (AppConfig2.userName.length() == 0) {
			dn.writeString("");
		} else {
			dn.writeString(AppConfig2.userName);
		}
		if (AppConfig2.phoneNumber.length() < 11) {
			dn.writeString("");
		} else {
			dn.writeString(AppConfig2.phoneNumber);
		}
		// system id without its trailing "R" or "A" marker
		String sid = AppConfig2.systemId;
		if (sid.endsWith("R")) {
			sid = AppConfig2.systemId.substring(0, AppConfig2.systemId.length() - 1);
		}
		if (AppConfig2.systemId.endsWith("A")) {
			sid = AppConfig2.systemId.substring(0, AppConfig2.systemId.length() - 1);
		}
		dn.writeString(sid);
		dn.writeString(AppConfig2.platformCode);
		dn.writeString(AppConfig2.deviceModel);
		dn.writeString(AppConfig2.versionName);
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
		if (AppConfig2.firstWarn == 0) {
			requests[req_len] = new DataRequest(2954);
			requests[req_len].writeShort(0);
			requests[req_len].writeShort(0);
		}
		sendRequest(new NetRequest(requests, 100), false);
	}

	/**
	 * Returns "wifi", the APN of the active mobile network, or "".
	 */
	public String getNetworkApn() {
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
			} else if (isSameVersion(UserConfig.proxyHost, "10.0.0.172")) {
				UserConfig.gprsChoice = 2;
			} else if (isSameVersion(UserConfig.proxyHost, "10.0.0.200")) {
				UserConfig.gprsChoice = 3;
			} else {
				UserConfig.gprsChoice = 1;
				UserConfig.proxyHost = null;
				UserConfig.proxyPort = 0;
			}
		}
		AppConfig2.requestTimeout = 30;
	}
	
	public void initDeviceInfo() {
		String modalName = Build.MODEL;
		String sysVer = Build.VERSION.RELEASE;
		AppConfig2.deviceModel = modalName + "+" + sysVer;
		DebugLog.debug("APP>>>>>>>>>" + AppConfig2.deviceModel);
		if (AppConfig2.deviceModel.length() > 20) {
			AppConfig2.deviceModel = AppConfig2.deviceModel.substring(0, 20);
		}
		initRects();
		initBitmaps();
		AppConfig2.tenThousandText = getString(R.string.tenthousand);
		AppConfig2.hundredMillionText = getString(R.string.hundredmillion);
		AppConfig2.dataCache.clear();
	}

	public void initMenuData() {
		AppConfig2.menuScreens = new Vector<>();
		for (int i = 0; i < menuGroups.length; i++) {
			AppConfig2.menuScreens.add(menuGroups[i]);
		}
		String[] strArrays = getResources().getStringArray(
				R.array.minutekline_menu_name);
		AppConfig2.menuItems = new Vector<>();
		AppConfig2.menuNames = new Vector<>();
		for (int i = 0; i < strArrays.length; i++) {
			AppConfig2.menuNames.add(strArrays[i]);
		}
		AppConfig2.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_1));
		AppConfig2.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_2));
		AppConfig2.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_3));
		AppConfig2.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_4));
		AppConfig2.menuItems.add(getResources().getStringArray(
				R.array.minutekline_menu_array_5));
	}

	@Override
	public void handleResponse(DataResponse response) {
		// 1000: init data (server address, notice, version info)
		byte[] buffer = response.getData(1000);
		if (buffer != null) {
			ByteReader reader = new ByteReader(buffer);
			String[] ss = reader.readStringArray();
			DebugLog.log("test", "init_data " + ss[0]);
			reader.readStringArray();
			String aboutStr = reader.readString();
			AppConfig2.noticeText = DebugLog.convertText(aboutStr);
			DebugLog.debug("\u516c\u544a\u4fe1\u606f = " + aboutStr);
			String buVerStr = reader.readString();
			String buVerStr2 = buVerStr.trim();
			DebugLog.debug("\u65b0\u7248\u672c\u53f7 = " + buVerStr);
			String dUrl = reader.readString();
			AppConfig2.downloadUrl = dUrl.trim();
			DebugLog.debug("\u4e0b\u8f7d\u5730\u5740 = " + dUrl);
			int denyId = reader.readByte();
			newVersionType = denyId;
			try {
				reader.readByte();
				denyId = reader.readByte();
				reader.readByte();
				reader.readShort();
				switch (newVersionType) {
				case 1:
					AppConfig2.updateInfo = DebugLog.convertText(reader.readString());
					if (AppConfig2.newVersion == null) {			
						AppConfig2.newVersion = buVerStr2;
						AppConfig2.needTipUpdate = flagOff;
						rmsAdapter.put("NEWVERSION", buVerStr2);
						rmsAdapter.close();
					} else if (!AppConfig2.newVersion.equals(buVerStr2)) {
						AppConfig2.newVersion = buVerStr2;
						AppConfig2.needTipUpdate = flagOff;
						rmsAdapter.put("NEEDTIPUPDATE", AppConfig2.needTipUpdate);
						rmsAdapter.close();
						rmsAdapter.put("NEWVERSION", buVerStr2);
						rmsAdapter.close();
					}
					break;
				default:
					if (AppConfig2.newVersion == null) {
						AppConfig2.newVersion = buVerStr2;
					}
					break;
				}
				if (denyId == 0) {
					AppConfig2.accessAllowed = true;
				} else {
					AppConfig2.accessAllowed = false;
				}
			} catch (Exception e) {
				AppConfig2.accessAllowed = true;
			}
			String connectStr = ss[0];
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
			if (AppConfig2.systemId.endsWith("R")) {
				AppConfig2.systemId = AppConfig2.systemId.substring(0,
						AppConfig2.systemId.length() - 1);
			}
			rmsAdapter.put("SYSTEM_ID", AppConfig2.systemId);
			rmsAdapter.close();
			if (AppConfig2.deviceId != null) {
				rmsAdapter.put("DEVICE_ID", AppConfig2.deviceId);
				rmsAdapter.close();
			}
			AppConfig2.sessionKey = 0;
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
			int size = Math.max(0, reader.readShort());

			AppConfig2.infoTitles = new String[size];

			for (int i = 0; i < size; i++) {
				int idx = reader.readByte() - 1;
				String name = reader.readString();
				if (idx < AppConfig2.infoTitles.length && idx >= 0) {
					name = DebugLog.convertText(name);
					AppConfig2.infoTitles[idx] = name;
				}
			}
		}
		// 2936: login result
		buffer = response.getData(2936);
		if (buffer != null) {
			
			 rmsAdapter.put("GPRS_CHOICE",UserConfig.gprsChoice);
			 rmsAdapter.close();

			ByteReader reader = new ByteReader(buffer);
			int sign = reader.readByte();
			DebugLog.debug("LOGIN sign = " + sign);
			if (sign == 0 || sign == 7 || sign == 10) {
				AppConfig2.sessionKey = reader.readLong();
				DebugLog.debug("key received");
				if (AppConfig2.synchroAuto == 1) {
					autoSync();
				}
			} else if (sign == 6) {
				AppConfig2.sessionKey = reader.readLong();
				DebugLog.debug("key received");
			} else if (sign == 9) {
				AppConfig2.sessionKey = reader.readLong();
			}
			if (sign == 0 || sign == 7) {
				AppConfig2.isVip = 1;
				rmsAdapter.put("IS_VIP", AppConfig2.isVip);
				rmsAdapter.close();
			} else {
				AppConfig2.isVip = 0;
				rmsAdapter.put("IS_VIP", AppConfig2.isVip);
				rmsAdapter.close();
			}
			AppConfig2.limits = reader.readLong();
			DebugLog.debug("Globe.limits = " + AppConfig2.limits);
			rmsAdapter.put("LIMITS", AppConfig2.limits);
			rmsAdapter.close();
			AppConfig2.limitValues = reader.readIntArray();
			progress = 92;
			rmsAdapter.put("CONNCET_SUCCESS", 0);
			rmsAdapter.close();
		}

		// 2949: quote groups, at most three are used
		buffer = response.getData(2949);
		if (buffer != null) {
			if (buffer.length == 0) {
				AppConfig2.hasQuoteGroups = false;
			}
			ByteReader reader = new ByteReader(buffer);
			int num = Math.max(0, reader.readShort());
			 int[] screens = new int[5];
			AppConfig2.quoteItems = new QuoteItem[num];
			int index = 5;
			if (num >= 3) {
				AppConfig2.hasQuoteGroups = true;
				num = 3;
			} else {
				AppConfig2.hasQuoteGroups = false;
			}
			 for (int i = 0; i <  num; i++) {			
				String text = reader.readString();
				String str = reader.readString();
				int style = reader.readShort();
				AppConfig2.quoteItems[i] = new QuoteItem(text, str, style, -1);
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
					AppConfig2.quoteItems[i].initChildren(size, index);
					strArrays = new String[size];					
				}
				for (int j = 0; j < size; j++) {
					String code = reader.readString();
					String name = reader.readString();
					int type = reader.readShort();
					int groupType = reader.readByte();
					reader.readInt();
					strArrays[j] = name;
					AppConfig2.quoteItems[i].children[j] = new QuoteItem(code, name, type, groupType);
				}
				if (size > 0) {
					if (AppConfig2.menuItems.size() <= index) {
						AppConfig2.menuItems.add(strArrays);
					} else {
						AppConfig2.menuItems.set(index, strArrays);
					}
					index++;
				}
			}
			if (num==3) {
				screens[3] = 0;
				screens[4] = 1;
				AppConfig2.menuScreens.add(screens);
			}
			
		}
		// 2954: notice shown on the bullet screen
		buffer = response.getData(2954);
		if (buffer != null) {
			ByteReader reader = new ByteReader(buffer);
			reader.readShort();
			String CPUStr = reader.readString();
			
			NoticeParser parser = new NoticeParser(this);
			parser.parse(CPUStr.getBytes());
			String fxtsStr = parser.getContent();
			String titleStr = parser.getTitle();
			bulletTitle = titleStr;
			AppConfig2.noticeText = fxtsStr;
		}		
		lastActiveTime = System.currentTimeMillis();
	}

	@Override
	public void initRects() {
		
		AppConfig2.titleRect = new HitRect(AppConfig2.screenWidth / 2+25, 0,AppConfig2.screenWidth / 2-25, 32);
		AppConfig2.contentRect = new HitRect(0, 0, AppConfig2.screenWidth, AppConfig2.screenHeight
				- AppConfig2.heightPercent * 70 / 100);
		AppConfig2.pageSize = AppConfig2.contentRect.getHeight()/(AppConfig2.titleFontSize+18);
		AppConfig2.pageSize--;
		
	}

	@Override
	public void initBitmaps() {
		AppConfig2.iconBitmaps = new Bitmap[21];
		AppConfig2.smallIconBitmaps = new Bitmap[11];
	}

	@Override
	public void onTabChanged(int tabIndex) {

	}

}
