/*
 * Runs a quote screen for one instrument. It builds batches of numbered DataRequest blocks and
 * sends them. handleResponse then decodes each returned block with ByteReader into text views and
 * three chart controls: a MinuteTrendView, a KLineView and a MinuteChartView. The 2939 block fills
 * stockInfo, decimalDigits and marketCategory, which the later decoders read, so it must come
 * before or together with any quote block. marketCategory picks which of three packet decoders
 * updates the price panels. Menu items call showTab and change the K-line panel or rights mode,
 * and onTouchEvent passes touches to the control that chartMode selects.
 */
package com.android.dazhihui.silver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SubMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppContext;
import com.android.dazhihui.HitRect;
import com.android.dazhihui.ctrl.KLineView;
import com.android.dazhihui.ctrl.MinuteChartView;
import com.android.dazhihui.ctrl.MinuteTrendView;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.util.AppNotice;
import com.android.dazhihui.util.ChartDraw;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.FormatUtil;
import com.android.dazhihui.view.AddWarningScreen;
import com.android.dazhihui.view.MainScreen;
import com.android.dazhihui.view.MinuteScreen;
import com.android.dazhihui.view.SearchStockScreen;
import com.android.dazhihui.widget.TitleView;
import com.android.mintai.R;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Minute chart screen of a silver quote.
 */
public class SilverMinuteScreen extends MinuteScreen implements
		AdapterView.OnItemClickListener {
	/**
	 * Kind code from DebugLog.stockTypeOf. In requestKlineInfo and requestMinuteData, 0 and 1 get
	 * the longest batch, values above 1 other than 6 get the short batch, and any other value gets
	 * the middle one.
	 */
	int stockKind;
	/**
	 * Copied from the first byte of the 2939 block. 0 sends quote packets to applyMinutePacket,
	 * and 7, 8 and 17 send them to applyDayPacket. Those three categories also prefer stockInfo[7]
	 * as base price when it is nonzero. Any other value sends packets to applyKlinePacket.
	 */
	int marketCategory = 0;
	int lastRequestType = 0;
	int lastSubType = 0;
	/**
	 * Day count last asked for. requestMinuteData stores its argument here and requestKlineInfo
	 * stores minuteCtrl.getDayTotal(). handleResponse passes the value back to loadMinuteData
	 * together with the 2942 block.
	 */
	int dataCount;
	/**
	 * Eight values from the 2939 block, null until that block is decoded. As used here, index 0 is
	 * the market category and index 1 the decimal count. Index 3 is the base price for colors and
	 * the fallback close. Index 6 is subtracted from open interest to get the daily increase.
	 * Index 7 is the settle price, which is preferred over index 3 when positive.
	 */
	int[] stockInfo;
	// 当前选中的k线周期
	private int klineType = 7;
	int selectedPosition = 0;

	/**
	 * Reused buffer for the minute stub's window location. onTouchEvent subtracts it, so every
	 * control receives coordinates relative to the stub rather than to the window.
	 */
	int[] locationInWindow = new int[2];

	protected String stockCode;
	protected String stockName;

	// 分时图面板
	protected MinuteTrendView minuteCtrl;
	// K线面板
	KLineView klineCtrl;

	/**
	 * Int read from the 2957 block. It goes to minuteCtrl.setHighlightIndex and is sent back as
	 * the argument of the 2957 request in the next requestKlineInfo batch.
	 */
	private int rightsFlag;

	/**
	 * Receives the 2985 block in handleResponse, and receives touches while chartMode is 1.
	 */
	MinuteChartView tradeCtrl;

	/**
	 * Six tab buttons wired in bindButtons, all sharing one TabClickListener. The sixth one also
	 * anchors the K-line period popup.
	 */
	Button tabButton1;
	Button tabButton2;
	Button tabButton3;
	Button tabButton4;
	Button tabButton5;

	Button tabButton6;
	// 当前选中菜单
	ImageView buttonIndicator;

	int displayMode = 0;

	/**
	 * Read from the isWarn extra. When it is true and AppNotice.content is set, initScreen opens
	 * dialog 101.
	 */
	private boolean fromWarning = false;
	// k线周期弹出菜单
	PopupWindow popupWindow;
	/**
	 * These three views are built anew on each showKlinePopup call. klinePopupGrid is assigned
	 * only there, and onMenuItem clicks it for ids 60 to 64.
	 */
	private View popupRoot;
	private View klinePopupView;
	private GridView klinePopupGrid;

	/**
	 * Becomes true once a 2939 block has been decoded. From then on, onResume sends
	 * requestDetailData again after onPause has sent cancelDetailRequest.
	 */
	boolean needsRefresh = false;

	/**
	 * At most one LoadTask is kept: showLatestPrice cancels the stored task before starting and
	 * storing a new one.
	 */
	private LoadTask loadTask;
	/**
	 * Keeps onWindowFocusChanged from applying the stub's measured size more than once.
	 */
	boolean layoutDone = false;
	/**
	 * Digits after the point passed to formatValue. It starts at 2 and is replaced by stockInfo[1]
	 * when the 2939 block arrives.
	 */
	int decimalDigits = 2;
	/**
	 * Rights mode 0, 1 or 2, set by menu ids 40 to 42. It is passed to klineCtrl.setData with each
	 * 2944 block.
	 */
	private int sortModeIndex = 0;

	/**
	 * Copies of the header texts and their color as last written by showTopPrices, read back from
	 * the views so they match what is on screen.
	 */
	String latestPriceText = "";
	String changeText = "";
	String changePctText = "";
	int latestPriceColor = 0;
	// 当前请求成交明细的位置
	int tradeIndex = 0;
	/**
	 * Type given to the last requestTradeList call. handleResponse loads the 2985 rows into
	 * tradeCtrl only while this is 1.
	 */
	int tradeMode = 0;
	/**
	 * Replaced on each showTimeAxis call. The bottom panel is emptied first, so it only ever holds
	 * the newest one.
	 */
	LabelView timeAxis;

	/**
	 * 屏幕宽度
	 */
	int screenWidth = 0;

	/**
	 * Sends one 2978 request for stockCode alone, with value 2, the same int twice and a code list
	 * from offset 0 with room for 50. It is tagged 1002, the same tag cancelDetailRequest uses.
	 * The 2978 branch of handleResponse decodes the reply.
	 */
	private void requestDetailData() {
		Vector<String> stocks = new Vector<String>();
		stocks.add(stockCode);
		DataRequest[] requests = new DataRequest[1];
		requests[0] = new DataRequest(2978);
		requests[0].putValue(2);
		requests[0].putInt(1342882);
		requests[0].putInt(1342882);
		requests[0].putCodeList(stocks, 0, 50);
		NetRequest r = new NetRequest(requests, requestTimeout);
		r.setTag(1002);
		sendRequest(r, false);
	}

	/**
	 * Fills the four summary views with previous close, high, low and amplitude. Amplitude is
	 * (high - low) / preclose * 100, rounded half up to two places. For example, preclose 500000,
	 * high 510000 and low 495000 give 15000 / 500000 * 100 = 3.00%. A zero preclose returns before
	 * any view changes, which also keeps the division from running on zero.
	 */
	private void showPriceSummary(int preclose, int high, int low, int decLen) {
		if (preclose == 0) {
			return;
		}
		TextView textView1 = (TextView) findViewById(R.id.middleTextView1);
		TextView textView2 = (TextView) findViewById(R.id.middleTextView2);
		TextView textView3 = (TextView) findViewById(R.id.middleTextView3);
		TextView textView4 = (TextView) findViewById(R.id.middleTextView4);

		textView1.setText("昨收 " + FormatUtil.formatValue(preclose, decLen));
		textView2.setText("最高 " + FormatUtil.formatValue(high, decLen));
		textView3.setText("最低 " + FormatUtil.formatValue(low, decLen));
		// The cast to float comes before the division. Without it, int division would turn any
		// range smaller than preclose into 0 before the multiply by 100.
		float stp = (float) (high - low) / preclose * 100.0F;
		BigDecimal zf = new BigDecimal(stp);
		textView4.setText("振幅 " + zf.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%");
	}

	/**
	 * Writes the latest price, its change and change percent against cp, then ask, bid, open and
	 * average. Nothing is written unless both lp and cp are positive, so an empty quote leaves the
	 * old text in place. A rise gets a leading +, and a flat price shows plain 0 and 0.00%. For
	 * example, lp 5050 and cp 5000 give a change of 50 units and +1.00%.
	 */
	private void showTopPrices(int lp, int cp, int askPrice, int bidPrice, int openPrice,
			int averagePrice, int decLen) {
		if (lp <= 0) {
			return;
		}
		if (cp <= 0) {
			return;
		}
		TextView zx = (TextView) findViewById(R.id.topLeftTextView1);
		TextView tvZd = (TextView) findViewById(R.id.topLeftTextView2);
		TextView tvStp = (TextView) findViewById(R.id.topLeftTextView3);
		TextView askView = (TextView) findViewById(R.id.topRightTextView1);
		TextView openView = (TextView) findViewById(R.id.topRightTextView2);
		TextView bidView = (TextView) findViewById(R.id.topRightTextView3);
		TextView averageView = (TextView) findViewById(R.id.topRightTextView4);
		zx.setText(FormatUtil.formatValue(lp, decLen));

		// The text is read back from the view, so latestPriceText holds exactly the string shown
		// rather than a second formatting of lp.
		latestPriceText = zx.getText().toString();
		int fzd = lp - cp;
		BigDecimal zf = new BigDecimal((float) fzd / cp * 100.0F);
		if (fzd == 0) {
			tvZd.setText("0");
			tvStp.setText("0.00%");
		} else if (fzd > 0) {
			tvZd.setText("+" + FormatUtil.formatValue(fzd, decLen));
			tvStp.setText("+" + zf.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%");
		} else {
			tvZd.setText(FormatUtil.formatValue(fzd, decLen));
			tvStp.setText(zf.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%");
		}

		changeText = tvZd.getText().toString();
		changePctText = tvStp.getText().toString();

		// One color from MainScreen.priceColor for the sign of the change is applied to all three
		// header views and kept in latestPriceColor.
		int color = MainScreen.priceColor(fzd);
		latestPriceColor = color;
		zx.setTextColor(color);
		tvZd.setTextColor(color);
		tvStp.setTextColor(color);

		// Ask and bid turn red above cp, grey at cp and green below it. A zero price keeps its
		// previous color, but its text is still set below.
		if (askPrice != 0) {
			if (askPrice > cp) {
				askView.setTextColor(0xFFFF0000);
			} else {
				if (askPrice == cp) {
					askView.setTextColor(0xFF888888);
				} else {
					askView.setTextColor(0xFF00FF00);
				}
			}
		}
		if (bidPrice != 0) {
			if (bidPrice > cp) {
				bidView.setTextColor(0xFFFF0000);
			} else {
				if (bidPrice == cp) {
					bidView.setTextColor(0xFF888888);
				} else {
					bidView.setTextColor(0xFF00FF00);
				}
			}
		}

		askView.setText(FormatUtil.formatValue(askPrice, decLen));
		bidView.setText(FormatUtil.formatValue(bidPrice, decLen));
		openView.setText(FormatUtil.formatValue(openPrice, decLen));
		averageView.setText(FormatUtil.formatValue(averagePrice, decLen));
	}

	/**
	 * Requests K-line bars of period type starting at position, with
	 * klineCtrl.getPreferredHeight() as the count field, plus the 2939 and 2940 blocks in the same
	 * batch. Command 2100 goes to the session first. When the 2944 reply arrives, handleResponse
	 * follows it with requestKlineSeries.
	 */
	void requestKlineTrend(int type, int position, boolean reissuing) {
		// The period is stored before sending, because the reply handler reads klineType.
		this.klineType = type;
		DebugLog.logDebug("position = " + position);
		AppContext.getInstance().getSession().sendCommand(2100);
		klineCtrl.setPeriod(type);
		DataRequest[] requests = new DataRequest[3];
		requests[0] = new DataRequest(2944);
		requests[0].putCode(stockCode);
		requests[0].putValue(type);
		requests[0].putInt(position);
		requests[0].putCount(klineCtrl.getPreferredHeight());
		requests[1] = new DataRequest(2939);
		requests[1].putCode(stockCode);
		requests[2] = new DataRequest(2940);
		requests[2].putCode(stockCode);
		// Here reissuing is only passed on as the second argument of sendRequest. In
		// requestKlineSeries it instead picks between two send paths.
		sendRequest(new NetRequest(requests, requestTimeout), reissuing);
	}

	/**
	 * Fills volume, open interest, daily increase and previous settle. Volume, open interest and
	 * daily increase print as raw numbers. Previous settle is formatted with the decimalDigits
	 * field, not with a digit count passed by the caller.
	 */
	private void showVolumeInfo(long volume, int openInterest, int dailyIncrease, int preSettle) {
		TextView volumeView = (TextView) findViewById(R.id.middleTextView5);
		TextView openInterestView = (TextView) findViewById(R.id.middleTextView6);
		TextView dailyIncreaseView = (TextView) findViewById(R.id.middleTextView7);
		TextView preSettleView = (TextView) findViewById(R.id.middleTextView8);

		// A zero value leaves the previous text in place. For openInterest and preSettle, -1 is
		// treated the same way.
		if (volume != 0) {
			volumeView.setText("成交 " + volume);
		}
		if (openInterest != 0 && openInterest != -1) {
			openInterestView.setText("持仓 " + openInterest);
		}
		if (dailyIncrease != 0) {
			dailyIncreaseView.setText("日增 " + dailyIncrease);
		}
		if (preSettle != 0 && preSettle != -1) {
			preSettleView.setText("昨结 " + FormatUtil.formatValue(preSettle, decimalDigits));
		}
	}

	/**
	 * Decoder for market categories other than 0, 7, 8 and 17. It reads the 2940 quote block into
	 * the header views, minuteCtrl and klineCtrl. It then walks the 2204, 2915, 2941 and 2916
	 * blocks, and finally passes the raw 2923, 2922 and 2924 blocks to minuteCtrl. Each block is
	 * optional. stockInfo must already be set whenever 2940 is present, because its base and
	 * settle prices are read there.
	 */
	private void applyKlinePacket(DataResponse rpk, int decLen) {
		int baseUint = 0;
		byte[] rpks = rpk.getBytes(2940);
		if (rpks != null) {
			String[] fiveSellBuyText = new String[13];
			for (int i = 0; i < fiveSellBuyText.length; i++) {
				fiveSellBuyText[i] = "";
			}
			int[] fiveSellBuyColor = new int[13];

			ByteReader br = new ByteReader(rpks);
			// The flag byte decides whether three extra ints follow the fixed fields. Reading them
			// only when it is 1 keeps the reader aligned with the counts and rows that come next.
			int isExpand = br.readByte();
			int lp = br.readInt(); // 最新价
			int openPrice = br.readInt();
			int zg = br.readInt(); // 最高价
			int zd = br.readInt(); // 最低价
			int volume = br.readInt();
			// Read and dropped so that the next readInt lands on the following field.
			FormatUtil.unsignedValue(br.readInt());
			int innerVolume = br.readInt();
			int amount = br.readInt();
			int avgPrice = br.readInt();
			int preSettle = 0;
			int openInterest = 0;
			int dailyIncrease = 0;
			if (isExpand == 1) {
				preSettle = br.readInt();
				openInterest = br.readInt();
				dailyIncrease = br.readInt();
			}

			// Settle falls back to close when it is not positive. The summary base takes close
			// unless close is not positive. For example, close 5000 with settle 5100 gives change
			// against 5100 and amplitude over 5000, while close 5000 with settle 0 uses 5000 for
			// both.
			int closePrice = stockInfo[3];
			int settlePrice = stockInfo[7];
			if (settlePrice <= 0) {
				settlePrice = closePrice;
			}
			int standardCp = closePrice <= 0 ? settlePrice : closePrice;
			showVolumeInfo(volume, openInterest, dailyIncrease, preSettle);

			// The first count is shown as summary text 7, and the second is the number of int
			// pairs that follow. showTopPrices takes the first int of the middle two pairs as ask
			// and bid, so the list needs at least two pairs. With 10 pairs, for example, pairs 4
			// and 5 are used.
			int wrc = br.readCount();
			int ric = br.readCount();
			int[] minuteRealTimeBar = new int[ric];
			int[] aprtz = new int[ric];
			for (int i = 0; i < ric; i++) {
				minuteRealTimeBar[i] = br.readInt();
				aprtz[i] = br.readInt();
			}
			// baseUint starts as stockInfo[3]. All colorOf calls in this block compare against it.
			baseUint = stockInfo[3];
			showTopPrices(lp, settlePrice, minuteRealTimeBar[ric / 2 - 1], minuteRealTimeBar[ric / 2],
					openPrice, avgPrice, decLen);
			showPriceSummary(standardCp, zg, zd, decLen);

			fiveSellBuyText[0] = FormatUtil.formatValue(openPrice, decLen);
			fiveSellBuyColor[0] = FormatUtil.colorOf(openPrice, baseUint);

			int unit = (int) Math.pow(10, decLen);

			fiveSellBuyText[1] = FormatUtil.formatValue(avgPrice, decLen);
			fiveSellBuyColor[1] = FormatUtil.colorOf(avgPrice, baseUint);

			fiveSellBuyText[2] = FormatUtil.formatPriceChange(lp, baseUint,
					decLen);
			fiveSellBuyColor[2] = FormatUtil.colorOf(lp, baseUint);

			fiveSellBuyText[3] = FormatUtil.formatChange(lp, baseUint);
			fiveSellBuyColor[3] = FormatUtil.colorOf(lp, baseUint);

			fiveSellBuyText[4] = FormatUtil.formatBigValue(volume);
			fiveSellBuyColor[4] = 0xFF52FFFF;

			fiveSellBuyText[5] = FormatUtil.formatBigValue(amount);
			fiveSellBuyColor[5] = 0xFF52FFFF;

			// formatChange against 0 adds a sign, and the leading + is removed so the volume shows
			// unsigned.
			fiveSellBuyText[6] = FormatUtil.formatChange(volume + 0, 0);
			if (fiveSellBuyText[6].startsWith("+")) {
				fiveSellBuyText[6] = fiveSellBuyText[6].substring(1);
			}
			fiveSellBuyColor[6] = 0xFFFFFF00;

			fiveSellBuyText[7] = FormatUtil.formatValue(wrc, 2);
			fiveSellBuyColor[7] = 0xFFFFFF00;

			fiveSellBuyText[8] = FormatUtil.formatBigValue(innerVolume);
			fiveSellBuyColor[8] = 0xFF00FF00;

			// Outer volume is derived as total volume minus the inner volume read earlier. For
			// example, 1200 - 450 gives 750.
			fiveSellBuyText[9] = FormatUtil.formatBigValue(volume - innerVolume);
			fiveSellBuyColor[9] = 0xFFFF0000;

			fiveSellBuyText[10] = FormatUtil.formatValue(zg, decLen);
			fiveSellBuyColor[10] = FormatUtil.colorOf(zg, baseUint);

			fiveSellBuyText[11] = FormatUtil.formatValue(zd, decLen);
			fiveSellBuyColor[11] = FormatUtil.colorOf(zd, baseUint);

			fiveSellBuyText[12] = FormatUtil.formatValue(baseUint, decLen);
			fiveSellBuyColor[12] = 0xFFFFFFFF;

			String[] askSellText = new String[3];
			int[] askSellPriceColor = new int[3];
			askSellText[0] = fiveSellBuyText[0];
			askSellPriceColor[0] = fiveSellBuyColor[0];

			askSellText[1] = fiveSellBuyText[3];
			askSellPriceColor[1] = fiveSellBuyColor[3];

			askSellText[2] = fiveSellBuyText[4];

			String zpText = FormatUtil.formatValue(openPrice, decLen);
			int zpColor = FormatUtil.colorOf(openPrice, baseUint);

			// minuteCtrl gets the high/low range, four labels with their colors, the latest price
			// and the volume. klineCtrl gets latest, high, low, volume and amount, so both charts
			// follow every quote packet.
			minuteCtrl.setPriceRange(zg, zd);
			minuteCtrl.setLabels(fiveSellBuyText[5], fiveSellBuyText[4], zpText,
					fiveSellBuyText[12]);

			minuteCtrl.setRange(fiveSellBuyColor[5], fiveSellBuyColor[4],
					zpColor, fiveSellBuyColor[12]);

			minuteCtrl.setPeriod(lp);
			minuteCtrl.setTradingMinutes(volume);

			Log.e("KlineCtrl", "最新价:" + lp + "最高价:" + zg + "最低价:" + zd);
			klineCtrl.setLatestPrice(lp);
			klineCtrl.setLastTouch(zg, zd);
			klineCtrl.setInfo(FormatUtil.formatBigValue(volume),
					FormatUtil.formatBigValue(amount));
		}

		byte[] rp = rpk.getBytes(2204);
		if (rp != null) {
			String[] sellBuyRight = new String[20];
			String[] sellBuyLeft = new String[20];
			int[] left = new int[10];
			int[] right = new int[10];
			ByteReader sReader = new ByteReader(rp);
			// The 2204 block starts with its own base price. It replaces baseUint for coloring
			// every price read after this point, including the 2941 and 2916 rows. Without a 2204
			// block, baseUint stays stockInfo[3], or 0 when no 2940 block came.
			baseUint = sReader.readInt();
			int bc = sReader.readCount();
			// Each row is a price and a size, stored at 2i and 2i+1. The loop below reads entries
			// up to 19, so the block must carry at least ten rows.
			String[] buySell = new String[bc * 2];
			for (int i = 0; i < buySell.length; i++) {
				buySell[i] = "";
			}
			int[] color = new int[bc];
			for (int i = 0; i < bc; i++) {
				int pre = sReader.readInt();
				buySell[i * 2] = FormatUtil.formatValue(pre, decLen);
				buySell[i * 2 + 1] = FormatUtil
						.formatBigValue(sReader.readInt());
				color[i] = FormatUtil.colorOf(pre, baseUint);
			}

			// Rows 0 to 4 fill the second half of the left arrays, and rows 5 to 9 fill the first
			// half of the right arrays. The 2915 rows then fill the halves left open.
			for (int i = 0; i < 5; i++) {
				sellBuyLeft[i * 2 + 10] = buySell[i * 2];
				sellBuyLeft[i * 2 + 1 + 10] = buySell[i * 2 + 1];
				sellBuyRight[i * 2] = buySell[i * 2 + 10];
				sellBuyRight[i * 2 + 1] = buySell[i * 2 + 1 + 10];
				right[i + 5] = color[i];
				left[i] = color[i + 5];
			}

			byte[] b5 = rpk.getBytes(2915);
			if (b5 != null) {
				// Four leading ints are skipped to reach the row count. As with every block here,
				// the reads must follow the wire order exactly.
				ByteReader reader = new ByteReader(b5);
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				int fiveIntadayCount = reader.readCount();
				for (int i = 0; i < fiveIntadayCount; i++) {
					int fiveSellPrice = reader.readInt();
					if (i < 5) {
						sellBuyLeft[i * 2] = FormatUtil.formatValue(
								fiveSellPrice, decLen);
						right[i] = FormatUtil.colorOf(fiveSellPrice, baseUint);
					} else {
						sellBuyRight[i * 2] = FormatUtil.formatValue(
								fiveSellPrice, decLen);
						left[i] = FormatUtil.colorOf(fiveSellPrice, baseUint);
					}
					int fiveSellCount = reader.readInt();
					if (i < 5) {
						sellBuyLeft[i * 2 + 1] = FormatUtil
								.formatBigValue(fiveSellCount);
					} else {
						sellBuyRight[i * 2 + 1] = FormatUtil
								.formatBigValue(fiveSellCount);
					}
				}
			}
		}

		byte[] rpt = rpk.getBytes(2941);
		if (rpt != null) {
			// 成交明细
			ByteReader reader = new ByteReader(rpt);
			// When this flag byte is 1, every row carries a fourth int, which is read and dropped
			// to keep the rows aligned.
			int isExtended = reader.readByte();
			reader.readInt();
			int ricx = reader.readCount();
			int[][] rectReal = new int[ricx][3];
			int[] rectColor = new int[ricx];
			int[] sideColor = new int[ricx];
			String[][] text = new String[ricx][3];
			for (int i = 0; i < ricx; i++) {
				int time = reader.readInt();
				int fp = reader.readInt();
				// 最高位是买卖方向
				int btx = fp >> 31;
				// The arithmetic shift gives -1 when the top bit is set and 0 otherwise, and the
				// mask clears that bit to leave the price. For example, fp 0x80001388 gives side
				// -1 and price 5000. Side 0 takes green and side -1 takes red.
				int price = fp & 0x7FFFFFFF;
				int jjx = reader.readInt();
				if (isExtended == 1) {
					reader.readInt();
				}
				rectReal[i][0] = time;
				rectReal[i][1] = price;
				rectReal[i][2] = jjx;
				rectColor[i] = FormatUtil.colorOf(price, baseUint);
				if (btx == 0) {
					sideColor[i] = 0xFF00FF00;
				} else {
					sideColor[i] = 0xFFFF0000;
				}
				text[i][0] = FormatUtil.formatTime(rectReal[i][0]);
				text[i][1] = FormatUtil.formatValue(rectReal[i][1], decLen);
				text[i][2] = FormatUtil.formatBigValue(rectReal[i][2]);
			}
		}

		byte[] rpt2 = rpk.getBytes(2916);
		if (rpt2 != null) {
			// Each row holds time, price and a size. The size is divided by 100 with a floor of 1,
			// so 250 becomes 2 and 50 becomes 1.
			ByteReader reader = new ByteReader(rpt2);
			reader.readInt();
			int count = reader.readCount();
			int[][] trades = new int[count][3];
			for (int i = 0; i < count; i++) {
				trades[i][0] = reader.readInt();
				trades[i][1] = reader.readInt();
				trades[i][2] = reader.readInt() / 100;
				if (trades[i][2] == 0) {
					trades[i][2] = 1;
				}
			}
			int[] priceColor = new int[trades.length];
			if (trades.length > 0) {
				for (int i = 0; i < trades.length; i++) {
					priceColor[i] = FormatUtil.colorOf(trades[i][1], baseUint);
				}
			}
			// The first tick is colored against baseUint. After that, each price change is colored
			// against the previous price, and a repeated price reuses the last color.
			int[] tickColor = new int[count];
			if (count > 0) {
				int bupx = FormatUtil.colorOf(trades[0][1], baseUint);
				tickColor[0] = bupx;
				if (trades.length > 0) {
					for (int i = 1; i < trades.length; i++) {
						if (trades[i][1] != trades[i - 1][1]) {
							bupx = FormatUtil.colorOf(trades[i][1], trades[i - 1][1]);
						}
						tickColor[i] = bupx;
					}
				}
			}

			String[][] text = new String[count][3];
			// Rows sharing a time show a running number instead of the time. For example, times
			// 930, 930, 930, 931 give the formatted time, 2, 3 and then the formatted time again,
			// because dupi resets whenever the time changes.
			int dupi = 0;
			for (int i = 0; i < count; i++) {
				// 同一时间的多笔成交只显示序号
				if (i > 0 && trades[i - 1][0] == trades[i][0]) {
					if (dupi == 0) {
						dupi = 2;
					} else {
						dupi++;
					}
					text[i][0] = String.valueOf(dupi);
				} else {
					dupi = 0;
					text[i][0] = FormatUtil.formatTime(trades[i][0]);
				}
				text[i][1] = FormatUtil.formatValue(trades[i][1], decLen);
				text[i][2] = FormatUtil.formatBigValue(trades[i][2]);
			}
		}

		// These three blocks go to minuteCtrl as raw bytes. Their layout is parsed there, not
		// here.
		byte[] rpt4 = rpk.getBytes(2923);
		if (rpt4 != null) {
			minuteCtrl.setVolumeData(rpt4);
		}
		byte[] rpt3 = rpk.getBytes(2922);
		if (rpt3 != null) {
			minuteCtrl.setRatioData(rpt3);
		}
		byte[] rpt5 = rpk.getBytes(2924);
		if (rpt5 != null) {
			minuteCtrl.setOrderData(rpt5);
		}
	}

	/**
	 * Stores type in tradeMode before the null check, so the mode changes even when no request
	 * goes out. The 2985 request carries the code, type, 0, 15, scrIndex and 0.
	 */
	void requestTradeList(short type, int scrIndex) {
		this.tradeMode = type;
		if (stockCode == null) {
			return;
		}

		DataRequest[] requests = new DataRequest[1];
		requests[0] = new DataRequest(2985);
		requests[0].putCode(stockCode);
		requests[0].putValue(type);
		requests[0].putValue(0);
		requests[0].putValue(15);
		requests[0].putCount(scrIndex);
		requests[0].putCount(0);
		sendRequest(new NetRequest(requests, requestTimeout), false);
	}

	/**
	 * Builds the batch that keeps filling the minute chart. Every branch asks for 2940, for 2942
	 * with dataCount and for 2957 with the last rightsFlag. The rest depends on stockKind.
	 * handleResponse calls this with reissuing true while minuteCtrl has fewer points than
	 * totalSlots.
	 */
	private void requestKlineInfo(boolean reissuing) {
		dataCount = minuteCtrl.getDayTotal();
		DataRequest[] requests;
		if (stockKind == 1 || stockKind == 0) {
			// The length counts the blocks after the leading 2939, so the array is one longer.
			// Codes that DebugLog.isExtendedCode accepts add a 2965 block carrying dataCount.
			int length = 9;
			if (DebugLog.isExtendedCode(stockCode)) {
				length = 10;
			}
			requests = new DataRequest[length + 1];
			requests[0] = new DataRequest(2939);
			requests[0].putCode(stockCode);
			requests[1] = new DataRequest(2940);
			requests[1].putCode(stockCode);
			requests[2] = new DataRequest(2942);
			requests[2].putCode(stockCode);
			requests[2].putCount(dataCount);
			requests[3] = new DataRequest(2204);
			requests[3].putCode(stockCode);
			requests[4] = new DataRequest(2206);
			requests[4].putCode(stockCode);
			requests[5] = new DataRequest(2941);
			requests[5].putCode(stockCode);
			requests[5].putInt(0);
			requests[5].putCount(30);

			requests[6] = new DataRequest(2915);
			requests[6].putCode(stockCode);

			requests[7] = new DataRequest(2917);
			requests[7].putCode(stockCode);
			requests[7].putInt(0);

			requests[8] = new DataRequest(2923);
			requests[8].putCode(stockCode);
			requests[8].putInt(dataCount);

			requests[9] = new DataRequest(2957);
			requests[9].putCode(stockCode);
			requests[9].putInt(rightsFlag);
			if (DebugLog.isExtendedCode(stockCode)) {
				requests[10] = new DataRequest(2965);
				requests[10].putCode(stockCode);
				requests[10].putCount(dataCount);
			}
		} else if (stockKind > 1 && stockKind != 6) {
			// 指数
			if (stockInfo == null) {
				// 2939 is added only while stockInfo is still null. Once the basic block has been
				// decoded, this batch shrinks to three blocks.
				requests = new DataRequest[4];
			} else {
				requests = new DataRequest[3];
			}

			requests[0] = new DataRequest(2942);
			requests[0].putCode(stockCode);
			requests[0].putCount(dataCount);

			requests[1] = new DataRequest(2940);
			requests[1].putCode(stockCode);

			requests[2] = new DataRequest(2957);
			requests[2].putCode(stockCode);
			requests[2].putInt(rightsFlag);
			if (stockInfo == null) {
				requests[3] = new DataRequest(2939);
				requests[3].putCode(stockCode);
			}

		} else {
			int length = 6;
			if (DebugLog.isExtendedCode(stockCode)) {
				length = 7;
			}
			// Here too the 2939 block leads only while stockInfo is null, and index shifts by one
			// to make room. For example, a null stockInfo with an extended code gives eight blocks
			// ending with 2965.
			requests = new DataRequest[stockInfo == null ? length + 1 : length];
			int index = 0;
			if (stockInfo == null) {
				requests[index] = new DataRequest(2939);
				requests[index].putCode(stockCode);
				index++;
			}
			requests[index] = new DataRequest(2940);
			requests[index].putCode(stockCode);

			requests[++index] = new DataRequest(2942);
			requests[index].putCode(stockCode);
			requests[index].putCount(dataCount);

			requests[++index] = new DataRequest(2204);
			requests[index].putCode(stockCode);
			requests[++index] = new DataRequest(2206);
			requests[index].putCode(stockCode);

			requests[++index] = new DataRequest(2941);
			requests[index].putCode(stockCode);
			requests[index].putInt(0);
			requests[index].putCount(30);

			requests[++index] = new DataRequest(2957);
			requests[index].putCode(stockCode);
			requests[index].putInt(rightsFlag);

			if (DebugLog.isExtendedCode(stockCode)) {
				requests[++index] = new DataRequest(2965);
				requests[index].putCode(stockCode);
				requests[index].putCount(dataCount);
			}
		}
		NetRequest req = new NetRequest(requests, requestTimeout);
		// A reissued request is stored as lastRequest for the timed refresh. HK codes send command
		// 2000 instead.
		if (reissuing) {
			if (stockCode.startsWith("HK")) {
				AppContext.getInstance().getSession().sendCommand(2000);
			} else {
				sendRequest(req);
				lastRequest = req;
			}
		} else {
			sendRequest(req, false);
		}
	}

	/**
	 * Decoder for market category 0. It reads the 2940 block much like applyKlinePacket, but keeps
	 * volume and amount as long values from FormatUtil.unsignedValue. It fills fewer header texts
	 * and then passes the 2965 block, one byte per entry, to minuteCtrl.setMoneyFlow.
	 */
	private void applyMinutePacket(DataResponse rpk, int decimalDigits2) {
		byte[] rpk2 = rpk.getBytes(2940);
		if (rpk2 != null) {
			String[] fiveSellBuyText = new String[13];
			for (int i = 0; i < fiveSellBuyText.length; i++) {
				fiveSellBuyText[i] = "";
			}
			int[] fiveSellBuyColor = new int[13];
			ByteReader br = new ByteReader(rpk2);
			int expand = br.readByte();
			int lastPrice = br.readInt();
			int openPrice = br.readInt();
			int max = br.readInt();
			int min = br.readInt();
			long volume = FormatUtil.unsignedValue(br.readInt());
			long amount = FormatUtil.unsignedValue(br.readInt());
			br.readInt();
			br.readInt();
			int avgPrice = br.readInt();
			int preSettle = 0;
			int openInterest = 0;
			if (expand == 1) {
				preSettle = br.readInt();
				openInterest = br.readInt();
				br.readInt();
			}

			int closePrice = stockInfo[3];
			int settlePrice = stockInfo[7];
			if (settlePrice <= 0) {
				settlePrice = closePrice;
			}
			int standardPrc = closePrice <= 0 ? settlePrice : closePrice;
			// The daily increase comes from stockInfo[6], not from the packet. For example, open
			// interest 12000 with stockInfo[6] at 11500 shows 500.
			showVolumeInfo(volume, openInterest, openInterest - stockInfo[6], preSettle);

			// The first count is dropped, and the second is the number of int pairs. The first int
			// of the middle two pairs becomes ask and bid, so at least two pairs are needed.
			br.readCount();
			int wrc = br.readCount();
			int[] bidPrices = new int[wrc];
			int[] askPrices = new int[wrc];
			for (int i = 0; i < wrc; i++) {
				bidPrices[i] = br.readInt();
				askPrices[i] = br.readInt();
			}
			showTopPrices(lastPrice, settlePrice, bidPrices[wrc / 2 - 1],
					bidPrices[wrc / 2], openPrice, avgPrice,
					decimalDigits2);
			showPriceSummary(standardPrc, max, min, decimalDigits2);

			fiveSellBuyText[3] = FormatUtil.formatBigValue(amount);
			fiveSellBuyColor[3] = 0xFF00FFFF;

			int baseUint = stockInfo[3];

			fiveSellBuyText[1] = FormatUtil.formatPriceChange(lastPrice,
					baseUint, decimalDigits2);
			fiveSellBuyColor[1] = FormatUtil.colorOf(lastPrice, baseUint);

			fiveSellBuyText[2] = FormatUtil.formatChange(lastPrice, baseUint);
			fiveSellBuyColor[2] = FormatUtil.colorOf(lastPrice, baseUint);

			fiveSellBuyText[4] = FormatUtil.formatValue(max, decimalDigits2);
			fiveSellBuyColor[4] = FormatUtil.colorOf(max, baseUint);

			fiveSellBuyText[5] = FormatUtil.formatValue(min, decimalDigits2);
			fiveSellBuyColor[5] = FormatUtil.colorOf(min, baseUint);

			String openText = FormatUtil.formatValue(openPrice, decimalDigits2);
			int openColor = FormatUtil.colorOf(openPrice, baseUint);
			fiveSellBuyText[0] = openText;
			fiveSellBuyColor[0] = openColor;
			String baseText = FormatUtil.formatValue(baseUint, decimalDigits2);

			minuteCtrl.setPriceRange(max, min);
			minuteCtrl.setLabels(fiveSellBuyText[4], fiveSellBuyText[5], openText,
					baseText);
			minuteCtrl.setRange(fiveSellBuyColor[4], fiveSellBuyColor[5],
					openColor, 0xFFFFFFFF);
			minuteCtrl.setPeriod(lastPrice);
			// setTradingMinutes takes an int, so the long volume is narrowed by the cast here.
			minuteCtrl.setTradingMinutes((int) volume);
		}

		rpk.getBytes(2977);
		byte[] rpk1 = rpk.getBytes(2965);
		if (rpk1 != null) {
			ByteReader br = new ByteReader(rpk1);
			int ric = br.readCount();
			int[] rectReal = new int[ric];
			for (int i = 0; i < ric; i++) {
				rectReal[i] = br.readByte();
			}
			minuteCtrl.setMoneyFlow(rectReal);
		}
	}

	/**
	 * Builds the first batch for the screen, with fetchDays as the count of the 2942 block. Here
	 * 2957, and 2923 where present, carry 0 rather than rightsFlag and dataCount. Only the three
	 * index codes named in the checks add 2965. The batch is sent with the flag true. For codes
	 * not starting with HK it is sent again through the one-argument sendRequest and kept as
	 * lastRequest; HK codes send command 2000 instead.
	 */
	void requestMinuteData(int fetchDays) {
		dataCount = fetchDays;
		if (stockCode == null) {
			return;
		}

		DataRequest[] requests;
		if (stockKind == 1 || stockKind == 0) {
			if (DebugLog.isExtendedCode(stockCode)) {
				requests = new DataRequest[11];
			} else {
				requests = new DataRequest[10];
			}

			requests[0] = new DataRequest(2939);
			requests[0].putCode(stockCode);

			requests[1] = new DataRequest(2940);
			requests[1].putCode(stockCode);

			requests[2] = new DataRequest(2942);
			requests[2].putCode(stockCode);
			requests[2].putCount(fetchDays);

			requests[3] = new DataRequest(2204);
			requests[3].putCode(stockCode);
			requests[4] = new DataRequest(2206);
			requests[4].putCode(stockCode);
			requests[5] = new DataRequest(2941);
			requests[5].putCode(stockCode);
			requests[5].putInt(0);
			requests[5].putCount(30);

			requests[6] = new DataRequest(2915);
			requests[6].putCode(stockCode);

			requests[7] = new DataRequest(2917);
			requests[7].putCode(stockCode);
			requests[7].putInt(0);

			requests[8] = new DataRequest(2923);
			requests[8].putCode(stockCode);
			requests[8].putInt(0);

			requests[9] = new DataRequest(2957);
			requests[9].putCode(stockCode);
			requests[9].putInt(0);

			if (stockCode.equals("SH000001") || stockCode.equals("SZ399001") || stockCode.equals("399001")) {
				requests[10] = new DataRequest(2965);
				requests[10].putCode(stockCode);
				requests[10].putCount(fetchDays);
			}
		} else if (stockKind > 1 && stockKind != 6) {
			// 指数
			requests = new DataRequest[4];

			requests[0] = new DataRequest(2942);
			requests[0].putCode(stockCode);
			requests[0].putCount(fetchDays);

			requests[1] = new DataRequest(2939);
			requests[1].putCode(stockCode);

			requests[2] = new DataRequest(2940);
			requests[2].putCode(stockCode);

			requests[3] = new DataRequest(2957);
			requests[3].putCode(stockCode);
			requests[3].putInt(0);

		} else {
			if (!stockCode.equals("SH000001") && !stockCode.equals("SZ399001") && !stockCode.equals("399001")) {
				requests = new DataRequest[7];
			} else {
				requests = new DataRequest[8];
			}
			requests[0] = new DataRequest(2939);
			requests[0].putCode(stockCode);

			requests[1] = new DataRequest(2940);
			requests[1].putCode(stockCode);

			requests[2] = new DataRequest(2942);
			requests[2].putCode(stockCode);
			requests[2].putCount(fetchDays);

			requests[3] = new DataRequest(2204);
			requests[3].putCode(stockCode);
			requests[4] = new DataRequest(2206);
			requests[4].putCode(stockCode);
			requests[5] = new DataRequest(2941);
			requests[5].putCode(stockCode);
			requests[5].putInt(0);
			requests[5].putCount(30);

			requests[6] = new DataRequest(2957);
			requests[6].putCode(stockCode);
			requests[6].putInt(0);

			if (stockCode.equals("SH000001") || stockCode.equals("SZ399001") || stockCode.equals("399001")) {
				requests[7] = new DataRequest(2965);
				requests[7].putCode(stockCode);
				requests[7].putCount(fetchDays);
			}
		}
		NetRequest r = new NetRequest(requests, requestTimeout);
		sendRequest(r, true);

		if (stockCode.startsWith("HK")) {
			AppContext.getInstance().getSession().sendCommand(2000);
		} else {
			sendRequest(r);
			lastRequest = r;
		}
	}

	/**
	 * Expects the intent extras to carry code, name and isWarn. The minute stub is fixed at 400
	 * pixels high, and minuteCtrl gets the display width and that height until
	 * onWindowFocusChanged supplies the measured size. An existing klineCtrl is reused unless it
	 * has no data. The first minute batch goes out before the tab buttons are bound.
	 */
	@Override
	public void initScreen() {
		Bundle bundle = getIntent().getExtras();
		stockCode = bundle.getString("code");
		stockName = bundle.getString("name");

		this.stockKind = DebugLog.stockTypeOf(stockCode);
		this.fromWarning = bundle.getBoolean("isWarn");
		requestTimeout = 2000;

		setContentView(R.layout.silver_minute_layout);

		TitleView tlv = (TitleView) findViewById(R.id.table_upbar);
		tlv.setStockName(stockName);

		minuteCtrl = new MinuteTrendView(this);
		minuteCtrl.allocateData(241);
		tradeCtrl = new MinuteChartView(this);
		FrameLayout minuteStub = (FrameLayout) findViewById(R.id.silver_minuteCtrlStub);
		HitRect bd = new HitRect();
		Display display = getWindowManager().getDefaultDisplay();
		bd.width = display.getWidth();
		bd.height = 400;
		minuteStub.getLayoutParams().height = 400;
		minuteCtrl.setBounds(bd);
		if (klineCtrl == null || klineCtrl.isDataEmpty()) {
			klineCtrl = new KLineView(this);
			klineCtrl.setStockInfo(stockCode, stockName);
		}

		klineCtrl.touchActive = true;

		FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(-1, -1);
		minuteStub.addView(minuteCtrl, blp);

		minuteStub.requestFocus();

		minuteStub.setFocusable(true);
		requestMinuteData(minuteCtrl.getDayTotal());
		bindButtons();
		if (fromWarning && AppNotice.content != null) {
			showDialog(101);
		}
	}

	/**
	 * Uses postInvalidate, which may be called off the UI thread. tradeCtrl is redrawn only while
	 * chartMode is 1.
	 */
	@Override
	public void refreshAll() {
		if (minuteCtrl != null) {
			minuteCtrl.postInvalidate();
		}
		if (klineCtrl != null) {
			klineCtrl.postInvalidate();
		}
		if (chartMode == 1 && tradeCtrl != null) {
			tradeCtrl.postInvalidate();
		}
	}

	@Override
	public void onHide() {
		if (minuteCtrl != null) {
			minuteCtrl.releaseTip();
		}
	}

	/**
	 * Sizes the tab indicator to the display width less 6, divided by 6. A 480-pixel display gives
	 * (480 - 6) / 6 = 79. The display width is also kept in screenWidth. The sixth button gets a
	 * trailing drawable.
	 */
	public void bindButtons() {
		buttonIndicator = (ImageView) findViewById(R.id.selectButtonIndicator);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		buttonIndicator.getLayoutParams().width = (display.getWidth() - 6) / 6;
		tabButton1 = (Button) findViewById(R.id.silver_button1);
		tabButton2 = (Button) findViewById(R.id.silver_button2);
		tabButton3 = (Button) findViewById(R.id.silver_button3);
		tabButton4 = (Button) findViewById(R.id.silver_button4);
		tabButton5 = (Button) findViewById(R.id.silver_button5);
		tabButton6 = (Button) findViewById(R.id.silver_button6);
		tabButton6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.silver_miniute_button_tip, 0);

		TabClickListener tabButtonListener = new TabClickListener(this);
		tabButton1.setOnClickListener(tabButtonListener);
		tabButton2.setOnClickListener(tabButtonListener);
		tabButton3.setOnClickListener(tabButtonListener);
		tabButton4.setOnClickListener(tabButtonListener);
		tabButton5.setOnClickListener(tabButtonListener);
		tabButton6.setOnClickListener(tabButtonListener);
	}

	/**
	 * Builds a new PopupWindow on each call. Its content is a four-column grid of the
	 * silver_minutekline_menu_array_5 strings, and clicks go to a MenuItemClickListener. The
	 * height is 3.5 times dip30. The width is four times dip65 plus 3% of AppConfig.unitWidth. It
	 * opens below tabButton6 and, being focusable with a background drawable, closes on a touch
	 * outside it.
	 */
	public void showKlinePopup() {
		popupRoot = LayoutInflater.from(this).inflate(R.layout.sub_poplayout,
				null);

		popupWindow = new PopupWindow(popupRoot);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		int windowsWidth;
		int windowsHeight;
		klinePopupView = LayoutInflater.from(this).inflate(
				R.layout.ui_popup_kline, null);

		klinePopupGrid = (GridView) klinePopupView
				.findViewById(R.id.kline_popup);
		klinePopupGrid.setNumColumns(4);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.pup_item_ui, R.id.pupLsttv,
				getResources().getStringArray(R.array.silver_minutekline_menu_array_5));
		klinePopupGrid.setAdapter(adapter);
		klinePopupGrid.setOnItemClickListener(new MenuItemClickListener(this));
		windowsHeight = (int) (getResources().getDimension(R.dimen.dip30) * 3.5);
		windowsWidth = (int) getResources().getDimension(R.dimen.dip65) * 4
				+ AppConfig.unitWidth * 3 / 100;
		popupWindow.setWidth(windowsWidth);
		popupWindow.setHeight(windowsHeight);
		popupWindow.setFocusable(true);
		klinePopupView.requestLayout();
		popupWindow.setContentView(klinePopupView);
		popupWindow.showAsDropDown(tabButton6);
		popupWindow.update();
	}

	/**
	 * Sends 2978 with value 0 and no code list, under the same tag 1002 that requestDetailData
	 * uses. onPause calls this.
	 */
	public void cancelDetailRequest() {
		DataRequest[] requests = new DataRequest[1];
		requests[0] = new DataRequest(2978);
		requests[0].putValue(0);
		NetRequest r = new NetRequest(requests, requestTimeout);
		r.setTag(1002);
		sendRequest(r, false);
	}

	/**
	 * A lighter header update covering only the latest price, the change and the percent against
	 * cp, all colored by MainScreen.priceColor. Unlike showTopPrices it adds no + sign and returns
	 * only when cp is 0. For example, lp 4980 with cp 5000 gives a change of -20 units and -0.40%.
	 * Each call cancels the stored LoadTask, if any, and starts a new one.
	 */
	public void showLatestPrice(final int lp, final int cp, final int decLen) {
		DebugLog.logTag("test", "lp=" + lp + " cp=" + cp + " decLen=" + decLen);
		if (cp == 0) {
			return;
		}
		TextView zx = (TextView) findViewById(R.id.topLeftTextView1);
		TextView tvZd = (TextView) findViewById(R.id.topLeftTextView2);
		TextView tvStp = (TextView) findViewById(R.id.topLeftTextView3);
		zx.setText(FormatUtil.formatValue(lp, decLen));

		int fzd = lp - cp;
		tvZd.setText(FormatUtil.formatValue(fzd, decLen));

		BigDecimal zf = new BigDecimal((float) fzd / cp * 100.0F);
		tvStp.setText(zf.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%");

		int color = MainScreen.priceColor(fzd);
		zx.setTextColor(color);
		tvZd.setTextColor(color);
		tvStp.setTextColor(color);

		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new LoadTask(this);
		loadTask.execute("");
	}

	/**
	 * Requests one bar of the given period from position 0, together with the 2940 block. With
	 * reissuing true the batch becomes lastRequest, so a later resend of lastRequest refreshes the
	 * newest bar. With false it is sent once and lastRequest is left alone.
	 */
	public void requestKlineSeries(int type, boolean reissuing) {
		DataRequest[] requests = new DataRequest[2];
		klineCtrl.setPeriod(type);
		requests[0] = new DataRequest(2944);
		requests[0].putCode(stockCode);
		requests[0].putValue(type);
		requests[0].putInt(0);
		requests[0].putCount(1);

		requests[1] = new DataRequest(2940);
		requests[1].putCode(stockCode);

		NetRequest r = new NetRequest(requests, requestTimeout);
		if (reissuing) {
			sendRequest(r);
			lastRequest = r;
		} else {
			sendRequest(r, false);
		}
	}

	// the menu of AppConfig.menuNames and menuItems: the onMenuItem id of each item, 0 leaves it out
	private static final int[][] MENU_IDS = { { 20, 22, 21, 0 }, { 30, 31, 32, 33, 37 }, { 40, 41, 42 },
			{ 6, 50, 51 }, { 60, 61, 62, 63, 64, 22, 23, 24 } };

	/**
	 * Adds one submenu per AppConfig.menuNames entry and one item per string in the matching
	 * menuItems row. MENU_IDS supplies the id, and the item index sets the order. An id of 0 skips
	 * that string, so the fourth string of the first group is left out. Each menuItems row must be
	 * no longer than its MENU_IDS row, and there may be at most five groups.
	 */
	@Override
	public void onCreateMenu(Menu menu) {
		for (int i = 0; i < AppConfig.menuNames.size(); i++) {
			SubMenu group = menu.addSubMenu(AppConfig.menuNames.get(i));
			String[] items = AppConfig.menuItems.get(i);
			for (int j = 0; j < items.length; j++) {
				if (MENU_IDS[i][j] != 0) {
					group.add(0, MENU_IDS[i][j], j, items[j]);
				}
			}
		}
	}

	@Override
	public void onNetError(Exception e) {
	}

	/**
	 * Picks label positions from the rows' times and fills the bottom panel with a new LabelView.
	 * Row 0 is labeled whenever data is non-empty. A later row is labeled once its time differs
	 * from the last labeled time by at least 400. Null or empty data leaves the panel untouched,
	 * and null or empty rows are skipped.
	 */
	public void showTimeAxis(int[][] data, int chartWidth, int chartX) {
		if (data == null || data.length == 0) {
			return;
		}

		Vector xVector = new Vector();
		int lastLabelTime = data[0][0];
		xVector.add(0);
		boolean isMorning = true; // 上午
		for (int j = 1; j < data.length; j++) {
			if (data[j] == null) {
				continue;
			} else if (data[j].length < 1) {
				continue;
			}
			if (data[j][0] < data[j - 1][0]) {
				isMorning = false;
			}
			// After the first drop in time, every later time gets 2400 added, so a session
			// crossing midnight keeps rising. For example, with the last label at 2100, a time of
			// 2330 differs by 230 and gets no label, while 0100 becomes 2500, differs by 400 and
			// is labeled.
			int currentTime = isMorning ? data[j][0] : data[j][0] + 2400;
			if (Math.abs(currentTime - lastLabelTime) >= 400) {
				xVector.add(j);
				lastLabelTime = currentTime;
			}
		}
		// xVector always starts with row 0, so size is at least 1 here.
		int size = xVector.size() == 0 ? 1 : xVector.size();
		String[] timeStrings = new String[size];
		int[] timeX = new int[size];

		for (int i = 0; i < size; i++) {
			int j = (Integer) xVector.elementAt(i);
			// A zero time prints as 0:00 directly instead of going through formatTime.
			if (data[j][0] == 0) {
				timeStrings[i] = "0:00";
			} else {
				timeStrings[i] = FormatUtil.formatTime(data[j][0]);
			}
			// For j 60, chartWidth 480, chartX 0 and 240 rows, x is 120.
			timeX[i] = j * chartWidth / data.length + chartX;
		}

		timeAxis = new LabelView(this);
		timeAxis.setLabelData(timeStrings, timeX);
		Display display = getWindowManager().getDefaultDisplay();
		timeAxis.setDisplay(display);
		timeAxis.invalidate();
		LinearLayout bottomTimePanel = (LinearLayout) findViewById(R.id.bottomTimePanel);
		bottomTimePanel.removeAllViews();
		bottomTimePanel.addView(timeAxis);
	}

	/**
	 * A packet may hold any mix of blocks, and the branches run in a fixed order. Basic info comes
	 * first so that stockInfo, decimalDigits and marketCategory are ready for what follows. Then
	 * come the 2978 detail, 2957, the 2942 minute history, the 2944 K-line bars, the category
	 * decoder and finally the 2985 trades. An empty 2939 block stops the whole packet.
	 */
	@Override
	public void handleResponse(DataResponse rpk) {
		DebugLog.logTag("test", "httpCompleted");
		byte[] rp0 = rpk.getBytes(2939);
		if (rp0 != null) {
			if (rp0.length == 0)
				return;
			// 商品基本信息
			ByteReader reader = new ByteReader(rp0);
			// The code and name from the packet replace those from the intent, and stockKind is
			// recomputed from the returned code.
			String stock = reader.readString();
			String name = reader.readString();
			this.stockCode = stock;
			this.stockName = name;
			stockInfo = new int[8];
			stockInfo[0] = reader.readByte();
			stockInfo[1] = reader.readByte();
			stockInfo[2] = reader.readCount();
			stockInfo[3] = reader.readInt();
			stockInfo[4] = reader.readInt();
			stockInfo[5] = reader.readInt();
			// The same value goes to klineCtrl.setLastTick and stays in stockInfo[6]. The minute
			// and day decoders subtract it from open interest.
			long lastTick = stockInfo[6] = reader.readInt();
			stockInfo[7] = reader.readInt();
			decimalDigits = stockInfo[1];
			marketCategory = stockInfo[0];
			this.stockKind = DebugLog.stockTypeOf(stock);
			minuteCtrl.setMarkers(stockInfo);
			minuteCtrl.setLabels(stockCode, stockName);
			minuteCtrl.setAxisMode(marketCategory);

			klineCtrl.setStockInfo(stockCode, stockName);
			// Categories 7, 8 and 17 take the settle price stockInfo[7] as previous close when it
			// is nonzero. Other categories, and a zero settle, use stockInfo[3]. The same rule
			// later picks the base price for minuteCtrl and tradeCtrl.
			if (marketCategory == 7 || marketCategory == 8
					|| marketCategory == 17) {
				if (stockInfo[7] == 0) {
					klineCtrl.setPreviousClose(stockInfo[3]);
				} else {
					klineCtrl.setPreviousClose(stockInfo[7]);
				}
			} else {
				klineCtrl.setPreviousClose(stockInfo[3]);
			}

			klineCtrl.setLastTick(lastTick);
			klineCtrl.setDisplayMode(marketCategory);
			// The first decoded basic block turns needsRefresh on, and the detail request goes out
			// at once.
			needsRefresh = true;
			requestDetailData();
		}

		byte[] rp0l = rpk.getBytes(2978);
		if (rp0l != null) {
			// A count other than 1 returns from handleResponse and skips every later block in the
			// packet. A code that differs from stockCode skips only this block.
			ByteReader intergerbyter = new ByteReader(rp0l);
			intergerbyter.readInt();
			if (intergerbyter.readCount() != 1)
				return;
			intergerbyter.readCount();
			if (intergerbyter.readString().equals(stockCode)) {
				intergerbyter.readByte();
				int decLen = intergerbyter.readByte();
				int preClose = intergerbyter.readInt();
				int preSettle = intergerbyter.readInt();
				int preOpenInterest = intergerbyter.readInt();
				int open = intergerbyter.readInt();
				int high = intergerbyter.readInt();
				int low = intergerbyter.readInt();
				int last = intergerbyter.readInt();
				int average = intergerbyter.readInt();
				int vol = intergerbyter.readInt();
				int openInterest = intergerbyter.readInt();
				int askPrice = intergerbyter.readInt();
				int bidPrice = intergerbyter.readInt();

				// Change is measured against previous settle when it is positive, otherwise
				// against previous close. The summary base is previous close unless that is not
				// positive. For example, preClose 5000 and preSettle 5100 give change against 5100
				// and amplitude over 5000, and open interest 12000 with 11500 before gives a daily
				// increase of 500.
				int dailyIncrease = openInterest - preOpenInterest;
				int ref = preSettle <= 0 ? preClose : preSettle;
				int summaryRef = preClose <= 0 ? ref : preClose;
				showTopPrices(last, ref, askPrice, bidPrice, open, average, decLen);
				showPriceSummary(summaryRef, high, low, decLen);
				showVolumeInfo(vol, openInterest, dailyIncrease, preSettle);
			}
		}
		byte[] trkp = rpk.getBytes(2957);
		if (trkp != null && trkp.length > 0) {
			rightsFlag = new ByteReader(trkp).readInt();
			minuteCtrl.setHighlightIndex(rightsFlag);
		}

		byte[] rpHistoryPrice = rpk.getBytes(2942);
		if (rpHistoryPrice != null) {
			if (marketCategory == 7 || marketCategory == 8
					|| marketCategory == 17) {
				// stockInfo must already be set when a 2942 block arrives, from this packet or an
				// earlier one, because the base price is read from it.
				if (stockInfo[7] == 0) {
					minuteCtrl.setPreClose(stockInfo[3]);
				} else {
					minuteCtrl.setPreClose(stockInfo[7]);
				}
			} else {
				minuteCtrl.setPreClose(stockInfo[3]);
			}
			minuteCtrl.loadMinuteData(dataCount,
					rpHistoryPrice, (byte) decimalDigits);
			// 数据未取全时继续请求
			if (minuteCtrl.getPointCount() < minuteCtrl.totalSlots
					&& !stockCode.startsWith("HK")) {
				AppContext.getInstance().getSession().sendCommand(2000);
				requestKlineInfo(true);
			} else {
				// Once the chart is full, or for HK codes, the request held in lastRequest is sent
				// again instead of a new batch.
				sendRequest(lastRequest);
				AppContext.getInstance().getSession().sendCommand(2000);
			}
		}

		byte[] rpk1 = rpk.getBytes(2944);
		if (rpk1 != null) {
			// setPriceUnit gets the period last set by requestKlineTrend. setData gets the decimal
			// count and the rights mode chosen through menu ids 40 to 42.
			klineCtrl.setPriceUnit(klineType);
			klineCtrl.setData(rpk1, decimalDigits, sortModeIndex);
			// After the history, a one-bar request at position 0 follows. It is stored as the last
			// request, so later resends refresh the newest bar; the refresh that requestKlineTrend
			// stopped runs again.
			requestKlineSeries(klineType, true);
			AppContext.getInstance().getSession().sendCommand(2000);
		}

		// This runs for every packet. Each decoder checks for its own blocks and skips those that
		// are absent. applyDayPacket returns at once without 2940, and the others read stockInfo
		// only inside their 2940 branch.
		if (marketCategory == 0) {
			applyMinutePacket(rpk, decimalDigits);
		} else if (marketCategory == 7 || marketCategory == 8
				|| marketCategory == 17) {
			applyDayPacket(rpk);
		} else {
			applyKlinePacket(rpk, decimalDigits);
		}

		byte[] detailBytes = rpk.getBytes(2985);
		// tradeCtrl gets base price, code, name and unit on every 2985 block. The rows and the
		// minute price data are loaded only when tradeMode is 1.
		if (detailBytes != null) {
			if (marketCategory == 7 || marketCategory == 8
					|| marketCategory == 17) {
				if (stockInfo[7] == 0) {
					tradeCtrl.setBasePrice(stockInfo[3]);
				} else {
					tradeCtrl.setBasePrice(stockInfo[7]);
				}
			} else {
				tradeCtrl.setBasePrice(stockInfo[3]);
			}

			tradeCtrl.setStockInfo(stockCode, stockName);
			tradeCtrl.setUnit(marketCategory);
			if (tradeMode == 1) {
				tradeCtrl.setData(tradeIndex, detailBytes,
						(byte) decimalDigits, tradeMode);
				tradeCtrl.setSubData(minuteCtrl.getPriceData());
			}
		}
	}

	/**
	 * Computes shared HitRects in AppConfig from the display size, the title bar bitmap and the
	 * title text height. initBitmaps must have loaded titleBarImage before this runs. The chart
	 * height is display height plus status bar, less title bar, title text and bottom margin: 800
	 * + 25 - 50 - 30 - 20 gives 725. The two layout modes differ in panel widths and in whether
	 * heights derive from chartHeight or the full content height.
	 */
	@Override
	public void initRects() {
		// titleTextHeight is computed once, as the line height times textScale plus 4
		// density-scaled pixels, and kept for later calls.
		if (AppConfig.titleTextHeight == 0)
			AppConfig.titleTextHeight = (int) (AppConfig.textMetrics.getLineHeight()
					* AppConfig.textScale + 4.0F * AppConfig.density);

		int contentHeight = AppConfig.displayHeight
				+ AppConfig.statusBarHeight;
		int chartHeight = contentHeight
				- AppConfig.titleBarImage.getHeight() - AppConfig.titleTextHeight
				- AppConfig.bottomMargin;
		AppConfig.mainRect = new HitRect(0, 0, AppConfig.displayWidth,
				chartHeight);
		AppConfig.volumeRect = new HitRect(0, AppConfig.titleBarImage
				.getHeight() + 1 + AppConfig.gap, AppConfig.displayWidth,
				AppConfig.screenHeight * 38 / 100);
		AppConfig.detailRect = new HitRect(0, AppConfig.titleBarImage
				.getHeight() + 1 + AppConfig.gap, AppConfig.displayWidth,
				chartHeight - AppConfig.gap);
		if (layoutMode == 0) {
			AppConfig.priceRect = new HitRect(0,
					AppConfig.titleBarImage.getHeight() + 1,
					AppConfig.unitWidth * 190 / 100, chartHeight - 2);
			AppConfig.fullRect = new HitRect(0,
					AppConfig.titleBarImage.getHeight() + 1,
					AppConfig.displayWidth, chartHeight - 2);
			AppConfig.timeRect = new HitRect(0, AppConfig.titleBarImage
					.getHeight() + 1 + AppConfig.gap, AppConfig.displayWidth,
					chartHeight - AppConfig.gap);
			AppConfig.leftBottomRect = new HitRect(0, AppConfig.titleBarImage
					.getHeight() + AppConfig.volumeRect.getHeight() + 1,
					AppConfig.unitWidth * 190 / 100, chartHeight
							- AppConfig.volumeRect.getHeight() - 2);
			AppConfig.rightTopRect = new HitRect(
					AppConfig.unitWidth * 192 / 100, AppConfig.titleBarImage
							.getHeight() + AppConfig.gap + 1,
					AppConfig.unitWidth * 128 / 100, chartHeight
							- AppConfig.gap - 2);
			AppConfig.rightBottomRect = new HitRect(
					AppConfig.unitWidth * 192 / 100, AppConfig.titleBarImage
							.getHeight() + AppConfig.gap + AppConfig.volumeRect.getHeight() + 2,
					AppConfig.unitWidth * 128 / 100, chartHeight
							- AppConfig.gap - AppConfig.volumeRect.getHeight() - 3);
			AppConfig.tipRect = AppConfig.fullRect;
			AppConfig.bottomRect = new HitRect(0, AppConfig.titleBarImage
					.getHeight() + AppConfig.gap + AppConfig.volumeRect.getHeight() + 2,
					AppConfig.displayWidth, chartHeight - AppConfig.gap
							- AppConfig.volumeRect.getHeight() - 2);
			AppConfig.splitRect = new HitRect(0, AppConfig.titleBarImage
					.getHeight()
					+ AppConfig.gap
					+ (FormatUtil.lineHeight + 4) * 5 + AppConfig.volumeRect
							.getHeight(),
					AppConfig.displayWidth, chartHeight
							- AppConfig.titleBarImage.getHeight()
							- AppConfig.gap - (FormatUtil.lineHeight + 4) * 5
							- AppConfig.volumeRect.getHeight());
			int scaledWidth = (int) (AppConfig.screenWidth / 480.0F * 192.0F);
			int rowHeight = FormatUtil.lineHeight + 4;
		} else {
			AppConfig.priceRect = new HitRect(0,
					AppConfig.titleBarImage.getHeight(), AppConfig.unitWidth * 182 / 100,
					contentHeight - AppConfig.titleBarImage.getHeight());
			AppConfig.fullRect = new HitRect(0, 0, AppConfig.displayWidth,
					contentHeight);
			AppConfig.timeRect = new HitRect(0, 0, AppConfig.displayWidth,
					contentHeight);
			AppConfig.leftBottomRect = new HitRect(0,
					AppConfig.titleBarImage.getHeight(), AppConfig.unitWidth * 182 / 100,
					contentHeight - AppConfig.titleBarImage.getHeight());
			AppConfig.rightTopRect = new HitRect(AppConfig.unitWidth * 182 / 100,
					AppConfig.titleBarImage.getHeight() + AppConfig.screenHeight * 36 / 100,
					AppConfig.unitWidth * 138 / 100, contentHeight
							- AppConfig.titleBarImage.getHeight()
							- AppConfig.gap);
			AppConfig.rightBottomRect = new HitRect(
					AppConfig.unitWidth * 182 / 100,
					AppConfig.titleBarImage.getHeight() + AppConfig.screenHeight * 36 / 100,
					AppConfig.unitWidth * 138 / 100, contentHeight
							- AppConfig.titleBarImage.getHeight()
							- AppConfig.gap);
			AppConfig.bottomRect = new HitRect(0, AppConfig.screenHeight * 36 / 100,
					AppConfig.displayWidth, contentHeight
							- AppConfig.gap);
			AppConfig.tipRect = new HitRect(0, AppConfig.titleBarImage.getHeight(),
					AppConfig.displayWidth, contentHeight
							- AppConfig.titleBarImage.getHeight());
			AppConfig.splitRect = new HitRect(AppConfig.displayWidth >> 1,
					AppConfig.titleBarImage.getHeight() + AppConfig.gap,
					AppConfig.displayWidth >> 1, contentHeight
							- AppConfig.titleBarImage.getHeight()
							- AppConfig.gap);
		}
		// lowerRect and overlayRect are set the same way in both layout modes: lowerRect starts
		// below volumeRect and overlayRect below the title bar.
		AppConfig.lowerRect = new HitRect(0,
				AppConfig.titleBarImage.getHeight() + AppConfig.gap + AppConfig.volumeRect
						.getHeight(), AppConfig.displayWidth,
				chartHeight - AppConfig.gap - AppConfig.volumeRect.getHeight());
		AppConfig.overlayRect = new HitRect(0, AppConfig.titleBarImage.getHeight()
				+ AppConfig.gap, AppConfig.displayWidth, chartHeight - AppConfig.gap);
	}

	/**
	 * Updates the quote panels from the real-time packet.
	 * @param rpk
	 */
	public void applyDayPacket(DataResponse rpk) {
		// Used for market categories 7, 8 and 17. The fixed fields land in data[0] to data[8] and
		// the three optional ones in data[9] to data[11]. As used below, data[0] is the latest
		// price, data[1] open, data[2] high, data[3] low, data[4] volume, data[8] average, data[9]
		// previous settle and data[10] open interest.
		byte[] rp = rpk.getBytes(2940);
		if (rp == null)
			return;
		int[] data = new int[13];
		ByteReader reader = new ByteReader(rp);
		int expand = reader.readByte();
		data[0] = reader.readInt();
		data[1] = reader.readInt();
		data[2] = reader.readInt();
		data[3] = reader.readInt();
		data[4] = reader.readInt();
		data[5] = reader.readInt();
		data[6] = reader.readInt();
		data[7] = reader.readInt();
		data[8] = reader.readInt();
		if (expand == 1) {
			data[9] = reader.readInt();
			data[10] = reader.readInt();
			data[11] = reader.readInt();
		}
		int closePrice = stockInfo[3];
		int settlePrice = stockInfo[7];
		if (settlePrice <= 0) {
			settlePrice = closePrice;
		}
		int summaryBase = closePrice <= 0 ? settlePrice : closePrice;

		// When the flag byte is not 1, data[9] to data[11] stay 0, so dailyIncrease is just minus
		// stockInfo[6].
		int dailyIncrease = data[10] - stockInfo[6];
		showVolumeInfo(data[4], data[10], dailyIncrease, data[9]);

		// data[12] keeps the first count, and the second is the number of int pairs. The first int
		// of the middle two pairs becomes ask and bid, so at least two pairs must be present.
		data[12] = reader.readCount();
		int count = reader.readCount();
		int[] bs1 = new int[count];
		int[] bs2 = new int[count];
		for (int i = 0; i < count; i++) {
			bs1[i] = reader.readInt();
			bs2[i] = reader.readInt();
		}
		showTopPrices(data[0], settlePrice, bs1[count / 2 - 1], bs1[count / 2], data[1], data[8], decimalDigits);

		showPriceSummary(summaryBase, data[2], data[3], decimalDigits);
		minuteCtrl.setTradingMinutes(data[4]);
		minuteCtrl.setPeriod(data[0]);
		minuteCtrl.setPriceRange(data[2], data[3]);
	}

	/**
	 * Loads bitmaps into static AppConfig fields, scaled by density or by 1.5. Slots 11 to 20 of a
	 * new 21-entry iconBitmaps array are filled, and smallBitmaps is replaced by an empty 11-entry
	 * array. Each shape bitmap is loaded only while its field is null, so one that already exists
	 * is kept.
	 */
	@Override
	public void initBitmaps() {
		AppConfig.minuteArrow = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.minute_arrow, AppConfig.iconSize / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.minuteArrowFlipped = ChartDraw
				.rotateBitmap(AppConfig.minuteArrow, 180);
		AppConfig.tipIcon = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.landmine, AppConfig.smallIconSize / 1.5F,
				AppConfig.smallIconSize / 1.5F);
		AppConfig.titleBarImage = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.upermenubar, AppConfig.barIconWidth / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.menuDown = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.upmenu_down, AppConfig.barIconWidth / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.zjlxBg = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.zjlx_bg, AppConfig.barIconWidth / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.zjlxBgDown = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.zjlx_bg_down, AppConfig.barIconWidth / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.prevPageBitmap = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.larrow, AppConfig.iconSize / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.nextPageBitmap = ChartDraw.rotateBitmap(AppConfig.prevPageBitmap,
				180);
		AppConfig.pxmBg = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.pxm_bg, AppConfig.iconSize / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.iconBitmaps = new Bitmap[21];
		AppConfig.smallBitmaps = new Bitmap[11];
		AppConfig.iconBitmaps[11] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.fs, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[12] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.zjlx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[13] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.kline, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[14] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.zx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[15] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.cx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[16] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.jl, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[17] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.fx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[18] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.yj, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[19] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.icon_new_fs, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[20] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.icon_new_kx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);

		if (AppConfig.headerBackground == null) {
			// One load fills three fields with the same bitmap object.
			AppConfig.headerBackground = AppConfig.titleBackground = AppConfig.titleBg = ChartDraw.loadShapeBitmap(getResources(), R.drawable.shape03);
		}

		if (AppConfig.tabBackground == null) {
			AppConfig.tabBackground = AppConfig.tabBackground1 = AppConfig.tabNormalBg = ChartDraw.loadShapeBitmap(getResources(), R.drawable.shape04);
		}

		if (AppConfig.tabSelectedBackground == null) {
			AppConfig.tabSelectedBackground = AppConfig.tabBackground2 = AppConfig.tabFocusedBg = ChartDraw.loadShapeBitmap(getResources(), R.drawable.shape05);
		}

		if (AppConfig.tabPressedBackground == null) {
			AppConfig.tabPressedBackground = AppConfig.tabBackground3 = AppConfig.tabPressedBg = ChartDraw.loadShapeBitmap(getResources(), R.drawable.shape06);
		}

		AppConfig.minuteArrow = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.minute_arrow, AppConfig.iconSize / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.minuteArrowFlipped = ChartDraw
				.rotateBitmap(AppConfig.minuteArrow, 180);
		AppConfig.prevPageBitmap = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.larrow, AppConfig.iconSize / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.nextPageBitmap = ChartDraw.rotateBitmap(AppConfig.prevPageBitmap,
				180);
		AppConfig.buyMarkBitmap = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.b, AppConfig.buyIconSize / AppConfig.density, AppConfig.buyIconSize / AppConfig.density);
		AppConfig.sellMarkBitmap = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.s, AppConfig.buyIconSize / AppConfig.density, AppConfig.buyIconSize / AppConfig.density);
		AppConfig.prevStockIcon = AppConfig.prevIcon = AppConfig.prevStockBitmap = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.leftarrow, AppConfig.iconSize / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.nextStockIcon = AppConfig.nextIcon = AppConfig.nextStockBitmap = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.rightarrow, AppConfig.iconSize / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.iconBitmaps[11] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.fs, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[12] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.zjlx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[13] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.kline, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[14] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.zx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[15] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.cx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[16] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.jl, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[17] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.fx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[18] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.yj, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[19] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.icon_new_fs, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.iconBitmaps[20] = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.icon_new_kx, AppConfig.smallIconSize / 1.5F, AppConfig.smallIconSize / 1.5F);
		AppConfig.titleBarImage = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.upermenubar, AppConfig.barIconWidth / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		AppConfig.menuDown = ChartDraw.loadScaledBitmap(getResources(),
				R.drawable.upmenu_down, AppConfig.barIconWidth / AppConfig.density,
				AppConfig.iconSize / AppConfig.density);
		if (AppConfig.shapeBitmap03Alt == null) {
			AppConfig.shapeBitmap03Alt = ChartDraw.loadShapeBitmap(getResources(), R.drawable.shape03);
		}

		if (AppConfig.tabBackground == null) {
			AppConfig.tabBackground = AppConfig.tabBackground1 = AppConfig.tabNormalBg = ChartDraw.loadShapeBitmap(getResources(), R.drawable.shape04);
		}

		if (AppConfig.tabSelectedBackground == null) {
			AppConfig.tabSelectedBackground = AppConfig.tabBackground2 = AppConfig.tabFocusedBg = ChartDraw.loadShapeBitmap(getResources(), R.drawable.shape05);
		}

		if (AppConfig.tabPressedBackground == null) {
			AppConfig.tabPressedBackground = AppConfig.tabBackground3 = AppConfig.tabPressedBg = ChartDraw.loadShapeBitmap(getResources(), R.drawable.shape06);
		}
	}

	/**
	 * The base class handles the id first, then ranges map to actions. Ids 20 to 24 select tabs 0
	 * to 4, and 30 to 39 set the K-line lower panel. Ids 40 to 42 set the rights mode and reload
	 * tab 2. Ids 60 to 64 open tab 5 and click that position in the period grid, so 62 opens tab 5
	 * and clicks grid item 2. Ids 50, 51 and 6 then open other screens through the switch.
	 */
	@Override
	public void onMenuItem(int itemId) {
		super.onMenuItem(itemId);
		if (itemId >= 20 && itemId <= 24) {
			// 分时, 成交明细, 日线, 周线, 月线
			showTab(itemId - 20);
		} else if (itemId >= 30 && itemId < 40) {
			// the K-line's lower panel: 0 VOL, 1 MACD, 2 KDJ, 3 RSI, 7 BOLL
			klineCtrl.setDisplayMode(itemId - 30);
			klineCtrl.postInvalidate();
		} else if (itemId >= 40 && itemId <= 42) {
			// 不复权, 前复权, 后复权: the day bars load again with these rights
			sortModeIndex = itemId - 40;
			showTab(2);
		} else if (itemId >= 60 && itemId <= 64) {
			// a minute period, picked in the tab-6 popup
			showTab(5);
			// klinePopupGrid is assigned only in showKlinePopup, so the popup must have been built
			// before these ids arrive.
			klinePopupGrid.performItemClick(null, itemId - 60, 0);
		}
		switch (itemId) {
		case 50:
			startScreen(SilverRefreshSetScreen.class);
			break;
		case 51:
			startScreen(SearchStockScreen.class);
			break;
		case 18:
			break;
		case 6:
			// 预警
			Bundle bundle = new Bundle();
			// AddWarningScreen gets the name and code under the same keys that initScreen reads
			// from its own extras.
			bundle.putString("name", stockName);
			bundle.putString("code", stockCode);
			startScreen(AddWarningScreen.class, bundle);
			break;
		}
	}

	@Override
	public void onMenuDismiss(int menuId) {
	}

	/**
	 * Only position 5 acts. When klineCtrl has pending dates, it requests bars of the current
	 * period starting at the first date id, selects index 0 and clears forceFull. Position 4 and
	 * any other position do nothing.
	 */
	public void onPopupSelected(int position) {
		if (klineCtrl == null)
			return;
		Vector dates = klineCtrl.getPendingDates();
		int count = dates.size();

		switch (position) {
		case 4:
			break;
		case 5:
			if (count > 0) {
				int firstDateId = (Integer) dates.elementAt(0);
				requestKlineTrend(klineType, firstDateId, true);
				klineCtrl.selectIndex(0);
				klineCtrl.forceFull = false;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 101 shows AppNotice.content under the xxyj title string, with a more button, a
		// cancel button and a cancel listener, each built around this screen. Other ids go to the
		// base class.
		if (id == 101) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog alert;
			alert = builder
					.setTitle(getString(R.string.xxyj))
					.setMessage(AppNotice.content)
					.setPositiveButton(R.string.more,
							new HistoryDialogListener(this))
					.setNegativeButton(R.string.cancel,
							new DismissDialogListener(this)).setOnCancelListener(
							new CancelDialogListener(this)).create();
			return alert;
		} else {
			return super.onCreateDialog(id);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the only screen in AppConfig.screenStack opens MainScreen and consumes the key.
		// Any other case goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppConfig.screenStack.size() == 1) {
				startScreen(MainScreen.class);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelDetailRequest();
	}

	@Override
	public void onResume() {
		super.onResume();

		// needsRefresh stays false until the first basic block, so a resume before that sends
		// nothing here.
		if (needsRefresh) {
			requestDetailData();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Sends the event to the control chosen by chartMode: 0 for minuteCtrl, 1 for tradeCtrl, 2
		// to 5 for klineCtrl. It does so only when the point lies in that control's touchArea. y
		// loses AppConfig.statusOffset and both coordinates lose the stub's window location. For
		// example, a tap at (100, 300) with offset 40 and the stub at (0, 160) arrives as (100,
		// 100). The method always returns true.
		int x = (int) event.getX();
		int y = (int) event.getY() - AppConfig.statusOffset;

		DebugLog.logDebug("x = " + x);

		DebugLog.logTag("test", "onTouchEvent x=" + x + " y=" + y + " event=" + event.getAction());
		HitRect bd = minuteCtrl.touchArea;

		FrameLayout minuteStub = (FrameLayout) findViewById(R.id.silver_minuteCtrlStub);
		minuteStub.getLocationInWindow(locationInWindow);

		int dx = x - locationInWindow[0];
		int dy = y - locationInWindow[1];
		// 按下依次经过按下、移动、抬起的处理，移动经过移动、抬起，抬起只做抬起
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (chartMode == 0
					&& (minuteCtrl.touchArea.contains(dx, dy))) {
				minuteCtrl.touchActive = true;
				minuteCtrl.pointerPressed(dx, dy);
			}

			if (chartMode == 1
					&& tradeCtrl.touchArea.contains(dx, dy)) {
				tradeCtrl.touchActive = true;
				tradeCtrl.pointerPressed(dx, dy);
			}

			if (((chartMode == 2 || chartMode == 3 || chartMode == 4 || chartMode == 5) && klineCtrl.touchArea
					.contains(dx, dy))) {
				DebugLog.logDebug("kline on touch");
				klineCtrl.touchActive = true;
				// On the K-line a down calls handleTouch, a move calls onTouchClick and an up
				// calls onTouchMove. Through the fall-through, a down runs all three in that
				// order.
				klineCtrl.handleTouch(dx, dy);
			}
		case MotionEvent.ACTION_MOVE:
			if (chartMode == 0
					&& (minuteCtrl.touchArea.contains(dx, dy))) {
				minuteCtrl.touchActive = true;
				minuteCtrl.pointerClicked(dx, dy);
			}

			if (chartMode == 1
					&& tradeCtrl.touchArea.contains(dx, dy)) {
				tradeCtrl.touchActive = true;
				tradeCtrl.pointerClicked(dx, dy);
			}

			if (((chartMode == 2 || chartMode == 3 || chartMode == 4 || chartMode == 5) && klineCtrl.touchArea
					.contains(dx, dy))) {
				DebugLog.logDebug("kline on touch");
				klineCtrl.touchActive = true;
				klineCtrl.onTouchClick(dx, dy);
			}
		case MotionEvent.ACTION_UP:
			if (chartMode == 0
					&& (minuteCtrl.touchArea.contains(dx, dy))) {
				minuteCtrl.touchActive = true;
				minuteCtrl.pointerReleased(dx, dy);
			}

			if (chartMode == 1
					&& tradeCtrl.touchArea.contains(dx, dy)) {
				tradeCtrl.touchActive = true;
				tradeCtrl.pointerReleased(dx, dy);
			}

			if (((chartMode == 2 || chartMode == 3 || chartMode == 4 || chartMode == 5) && klineCtrl.touchArea
					.contains(dx, dy))) {
				DebugLog.logDebug("kline on touch");
				klineCtrl.touchActive = true;
				klineCtrl.onTouchMove(dx, dy);
			}
			break;
		}

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// By the first focus change the stub has been laid out. Its measured width and height
		// replace the fixed 400-pixel bounds from initScreen for minuteCtrl, tradeCtrl and
		// klineCtrl, and minuteCtrl also gets chart type 1.
		if (!layoutDone) {
			FrameLayout minuteStub = (FrameLayout) findViewById(R.id.silver_minuteCtrlStub);
			minuteStub.getLocationInWindow(locationInWindow);

			HitRect bd = new HitRect();
			bd.width = minuteStub.getWidth(); // 分时图布局宽度
			bd.height = minuteStub.getHeight(); // 分时图布局高度
			minuteCtrl.setBounds(bd);
			minuteCtrl.setChartType(1);
			tradeCtrl.onRectChanged(bd);

			LinearLayout bottomTimePanel = (LinearLayout) findViewById(R.id.bottomTimePanel);
			klineCtrl.onLayout(bd);
			layoutDone = true;
		}
	}

}
