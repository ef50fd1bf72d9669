/*
 * Keeps the app's shared state in public static fields that are read and written directly, with no
 * accessors or locking. Fields with initializers are set once, in declaration order, when the
 * class is first used. A field copied from one declared above it takes that field's value at that
 * moment and does not follow later changes. Many fields stay null or 0 until other code assigns
 * them. The collections created here, and the alias activityStack, are shared objects, so a change
 * made through any reference is seen through all of them.
 */
package com.android.dazhihui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import com.android.dazhihui.ctrl.QuoteItem;
import com.android.dazhihui.model.AdvInfo;
import com.android.dazhihui.model.NewsItem;
import com.android.dazhihui.news.NewsList;
import com.android.mintai.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The app-wide state: screen metrics and sizes, shared layout rects and bitmaps, the user's
 * settings and session, the menus and lists loaded at start, and the static defaults.
 */
public class AppConfig {
	/**
	 * System display metrics, read once at class load; every size below derived from DISPLAY is
	 * computed then and is not recomputed by this class.
	 */
	private static final DisplayMetrics DISPLAY = Resources.getSystem().getDisplayMetrics();

	// Screen metrics; InitScreen.measureScreen sets them against a 320x480 screen.
	public static int screenWidth;
	public static int screenHeight;
	public static int contentTop;
	public static int titleBarHeight;
	public static int bottomInset;
	/**
	 * Pixels per dip; a density of 1.5 turns the 40 dip title height below into 60 px.
	 */
	public static float density = DISPLAY.density;
	public static float scaleX = 1.0F;
	public static float scaleY = 1.0F;
	public static float layoutScale = 1.0F;
	public static float textScale = 1.0F;
	/**
	 * Each starts at 0, Java's default, until assigned; the same holds for the sizes, flags and
	 * counters below that have no initializer.
	 */
	public static int widthPercent;
	public static int heightPercent;
	public static int layoutPercent;
	public static int titleFontSize;
	public static int mediumFontSize;
	public static int smallFontSize;
	public static int listFontSize;
	public static int largeFontSize;
	public static int hugeFontSize;
	public static int tableFontSize;
	public static int buttonFontSize;
	public static int tinyFontSize;
	public static int bigFontSize;
	public static int headerFontSize;
	public static int bottomBarHeight;
	public static int topBarHeight;
	public static int buttonHeight;
	public static int smallButtonHeight;
	/**
	 * Read by lineHeight and menuRowHeight below, and by AppState.menuItemHeight, when those are
	 * initialized; changing it afterwards leaves their copies as they were.
	 */
	public static int menuItemHeight = 79;

	// Sizes the charts and screens read; they start from the display, in the same scale as above
	// (a unit is 1/100 of 320 px across or 480 px down).
	public static int displayWidth = DISPLAY.widthPixels;
	public static int displayHeight = DISPLAY.heightPixels;
	public static int statusBarHeight;
	public static int statusOffset;
	public static int bottomMargin;
	public static int gap = 2;
	/**
	 * Width per 320 px in hundredths, multiplied before the integer division to keep precision:
	 * 720 px gives 72000 / 320 = 225, and 1080 px gives 337 with the .5 truncated.
	 */
	public static int widthUnit = DISPLAY.widthPixels * 100 / 320;
	/**
	 * These three copy widthUnit's value at load and then change independently of it.
	 */
	public static int unitWidth = widthUnit;
	public static int tabUnit = widthUnit;
	public static int buttonBaseWidth = widthUnit;
	/**
	 * Height per 480 px in hundredths: 1280 px gives 128000 / 480 = 266, truncated from 266.67.
	 */
	public static int heightUnit = DISPLAY.heightPixels * 100 / 480;
	public static int titleBaseHeight = heightUnit;
	/**
	 * The cast truncates, so density 1.33 gives 53.2, kept as 53; titleBar below is built from
	 * this value, so a later change here does not resize it.
	 */
	public static int titleHeight = (int) (40 * DISPLAY.density);
	public static int titleTextHeight;
	public static int headerHeight;
	// row heights in dip
	public static int lineHeight = menuItemHeight;
	/**
	 * WindowsManager.openMarket sizes the market panel as two rows of this height in dip plus 1
	 * px: at density 2, 2 * 79 * 2.0 + 1 gives 317 px.
	 */
	public static int menuRowHeight = menuItemHeight;
	public static float textSize = 16 * DISPLAY.density;
	/**
	 * The int sizes truncate the scaled value: at density 1.33, 16 becomes 21 and 12
	 * (changeTextSize) becomes 15, while the float textSize keeps 21.28.
	 */
	public static int nameTextSize = (int) (16 * DISPLAY.density);
	public static int priceTextSize = nameTextSize;
	public static int changeTextSize = (int) (12 * DISPLAY.density);
	/**
	 * The Paint inside keeps the size given here, so getLineHeight measures text of this size even
	 * if textSize is changed later.
	 */
	public static TextMetrics textMetrics = new TextMetrics(textSize);
	public static TitleBarMetrics titleBar = new TitleBarMetrics(titleHeight);
	// Icon sizes in px; 0 keeps a bitmap at its own size. The divisors scale the base sizes.
	public static float iconSize;
	public static float smallIconSize;
	public static float barIconWidth;
	public static float buyIconSize;
	public static int iconBaseSize;
	/**
	 * The divisors start at 1 so that a base size divided before they are set keeps its value.
	 */
	public static int iconScale = 1;
	public static int tipBaseSize;
	public static int tipScale = 1;
	public static float tipSizeBase;
	public static float tipSizeDivisor = 1.0F;
	public static String tenThousandText;
	public static String hundredMillionText;
	public static String tenThousandUnit = "万";
	/**
	 * Copies the reference to the same string; assigning tenThousandUnit later does not change
	 * unitTenThousand, and the same holds for the hundred-million pair.
	 */
	public static String unitTenThousand = tenThousandUnit;
	public static String hundredMillionUnit = "亿";
	public static String unitHundredMillion = hundredMillionUnit;

	// Layout areas
	public static HitRect titleRect;
	/**
	 * Null until assigned. HitRect.contains includes the left and top edges but not the right and
	 * bottom ones: a rect at (0, 0) of 100 by 50 holds (99, 49) but not (100, 49).
	 */
	public static HitRect contentRect;
	public static int pageSize;
	public static HitRect mainRect;
	public static HitRect volumeRect;
	public static HitRect detailRect;
	public static HitRect priceRect;
	public static HitRect fullRect;
	public static HitRect timeRect;
	public static HitRect leftBottomRect;
	public static HitRect rightTopRect;
	public static HitRect rightBottomRect;
	public static HitRect tipRect;
	public static HitRect bottomRect;
	public static HitRect splitRect;
	public static HitRect lowerRect;
	public static HitRect overlayRect;

	// Bitmaps and drawables shared by the screens and charts
	public static Bitmap[] iconBitmaps;
	/**
	 * Null until assigned, like every bitmap and drawable below.
	 */
	public static Bitmap[] smallIconBitmaps;
	public static Bitmap[] smallBitmaps;
	public static Bitmap minuteArrow;
	public static Bitmap minuteArrowFlipped;
	public static Bitmap titleBarImage;
	public static Bitmap menuDown;
	public static Bitmap zjlxBg;
	public static Bitmap zjlxBgDown;
	public static Bitmap pxmBg;
	public static Drawable shapeBitmap03Alt;
	public static Bitmap tipIcon;
	public static Bitmap prevIcon;
	public static Bitmap nextIcon;
	public static Bitmap prevStockIcon;
	public static Bitmap nextStockIcon;
	public static Bitmap prevStockBitmap;
	public static Bitmap nextStockBitmap;
	public static Bitmap prevPageBitmap;
	public static Bitmap nextPageBitmap;
	public static Bitmap buyMarkBitmap;
	public static Bitmap sellMarkBitmap;
	public static Drawable titleBackground;
	public static Drawable titleBg;
	public static Drawable headerBackground;
	public static Drawable tabBackground;
	public static Drawable tabBackground1;
	public static Drawable tabBackground2;
	public static Drawable tabBackground3;
	public static Drawable tabSelectedBackground;
	public static Drawable tabPressedBackground;
	public static Drawable tabFocusedBg;
	public static Drawable tabNormalBg;
	public static Drawable tabPressedBg;

	// The app and the device
	public static String versionName = "1.0";
	public static String platformCode = "android";
	public static String channelId = "";
	public static int companyId;
	public static int sourceId;
	public static String systemId;
	public static String deviceId;
	public static String deviceModel;
	/**
	 * Each tick of a shown WindowsManager adds its timeoutMs, which is 1000 by default, so five
	 * ticks advance it by 5000; one int shared by all screens.
	 */
	public static int currentTime;
	public static int requestTimeout;
	public static boolean usingDipServer;
	public static boolean h5Enabled;
	public static boolean accessAllowed;
	public static String noticeText;
	public static String newVersion;
	public static String updateInfo;
	public static String downloadUrl;
	public static int needTipUpdate;

	// The user and the session; the server grants the permission bits at login (2936)
	public static String userId;
	public static String userName;
	public static String userPassword;
	public static String userRanId;
	public static String phoneNumber;
	public static int autoLoginFlag;
	public static int markNameFlag;
	/**
	 * Milliseconds as from System.currentTimeMillis; WarnActivity.prepare turns it into minutes
	 * left: a code asked for 2 minutes ago leaves 180000 ms, shown as 180000 / 60000 + 1 = 4.
	 */
	public static long lastVerifyCodeTime;
	public static long sessionKey;
	public static int isVip;
	/**
	 * Bit 13 is tested by WindowsManager.onButtonClick for the decision system: 0x3000 has it set
	 * and 0x1000 does not.
	 */
	public static long limits;
	public static int[] limitValues;
	public static boolean decisionMode;
	public static boolean decisionPermitted;
	public static boolean hasDecisionAccount;
	public static boolean hasDecisionRight;

	// Stored settings
	public static int firstView;
	public static int firstWarn;
	public static int infoAutoShow;
	public static int synchroAuto;
	public static int tableStretch;
	public static int tableF10;
	public static int timeRank;
	public static int timeKline;
	public static int timeMinute;
	public static int warningId;
	public static int lastWarnId;
	public static int lastMineStockWarnId;
	public static int lastPublicWarnId;
	public static int stockPondId;
	public static int stockPondWarn;
	public static int mineStockSum;
	public static int mineMsgFlag;
	public static int smsMessageBoxChoice;
	public static byte[] messageBoxChoice;
	public static byte[] shortcutChoice;
	public static int[] shortcutMenu;
	/**
	 * Null until assigned, as are the hot key arrays below.
	 */
	public static HashMap<String, String> configMap;
	public static String[] hotkeyTitles;
	public static boolean[] hotkeyChecks;
	public static byte[] hotkeyIds;
	public static String[] hotkeyTitles2;
	public static boolean[] hotkeyChecks2;
	public static byte[] hotkeyIds2;
	public static String[] hotkeyTitles3;
	public static boolean[] hotkeyChecks3;
	public static byte[] hotkeyIds3;
	// hot keys handed to the hot key setting screen by the list screens
	public static String[] cashRankingHotKeys;
	public static boolean[] cashRankingHotKeyChecked;
	public static byte[] cashRankingHotKeyIds;
	public static String[] stockListHotKeys;
	public static boolean[] stockListHotKeyChecked;
	public static byte[] stockListHotKeyIds;
	public static String[] mineListHotKeys;
	public static boolean[] mineListHotKeyChecked;
	public static byte[] mineListHotKeyIds;

	// Stocks, menus, news and the running state
	public static Vector<String> freeStocks = new Vector<>();
	public static Vector<String> laterStocks = new Vector<>();
	public static String[] infoTitles;
	public static QuoteItem[] quoteItems;
	public static boolean hasQuoteGroups;
	public static QuoteItem[] navItems;
	/**
	 * Created empty at load so they can be iterated before the menus are read in; menuNames, by
	 * contrast, stays null until assigned.
	 */
	public static Vector<String[]> navSubCodes = new Vector<>();
	public static Vector<int[]> navDefaults = new Vector<>();
	public static Vector<int[]> menuScreens = new Vector<>();
	public static Vector<String[]> menuItems = new Vector<>();
	public static Vector<String> menuNames;
	public static ArrayList<NewsItem> newsCategories;
	public static NewsList newsData;
	/**
	 * Hashtable rejects null keys and values with NullPointerException, as does dataCache below;
	 * the static block fills type 4 right after this field is created.
	 */
	public static Hashtable<Integer, AdvInfo> advInfos = new Hashtable<>();
	static {
		// the ad list of each ad type and the version of that list; type 4 is the news banner
		advInfos.put(4, new AdvInfo("http://news.example/wap/news/adv/adv4.json", 1));
	}
	public static boolean advClosed;
	/**
	 * Set by WarnActivity when a listed alert is tapped, just before it opens AddWarningScreen
	 * with screen id 8002 and the alert's code and name.
	 */
	public static PriceWarning currentWarning;
	public static Hashtable<Object, Object> dataCache = new Hashtable<>();
	public static HashMap<Object, Object> syncedItems;
	public static ArrayList<Object> syncQueue;
	public static boolean mineStockSynced;
	public static boolean warnSynced;
	public static boolean newsSynced;
	public static boolean refreshPending;
	public static boolean reloadPending;
	public static int dataMode;
	public static int currentDayTotal;
	public static int entryMode;
	public static int selectedRegionId;
	// the open screens, oldest first
	public static Vector<WindowsManager> screenStack = new Vector<>();
	/**
	 * The same Vector as screenStack, not a copy. WindowsManager.onCreate adds each screen,
	 * onDestroy removes it, and getInstance returns the last element, or null when the Vector is
	 * empty.
	 */
	public static Vector<WindowsManager> activityStack = screenStack;

	// Static defaults: the market menu panel, its colours, and the free stocks of a first start.
	// gold and silver of COMEX and Shanghai gold
	public static String[] defaultFreeStocks = { "CXSIY0", "CXGCY0", "SCau0001" };

	// the market menu, in the order the screens' menu handlers number it
	public static String[] panelTexts = { "涨跌排行", "决策系统", "五分钟涨速", "期货", "基金",
			"全球市场", "港股", "债券" };

	/**
	 * Matched by index with panelTexts, both eight entries long, and onButtonClick's cases 0 to 7
	 * follow the same order, so an entry moved in one must move in the others.
	 */
	public static int[] panelIcons = { R.drawable.icon_zdph, R.drawable.jcxt, R.drawable.dpzs,
			R.drawable.gnsc, R.drawable.bkjc, R.drawable.qqsc, R.drawable.qqsc, R.drawable.bkjc };

	/**
	 * ARGB: opaque white.
	 */
	public static int primaryColor = 0xFFFFFFFF;

	/**
	 * ARGB: opaque grey, 0x67 in each of red, green and blue.
	 */
	public static int secondaryColor = 0xFF676767;

	/**
	 * Returns versionName as it is now, whereas AppState.version holds the value copied when
	 * AppState was loaded.
	 */
	public static String getVersionString() {
		return versionName;
	}
}
