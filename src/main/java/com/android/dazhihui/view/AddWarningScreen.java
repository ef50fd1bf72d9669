/*
 * Lets the user create a price alert for one stock, or edit an existing alert when the screen is
 * opened with screen id 8002. initScreen reads the stock code and name from the intent extras,
 * binds three info texts and four input fields, and asks the server for a quote and for the
 * stock's alert data. When editing, it also prefills the fields from AppConfig.currentWarning.
 * Message 8 calls submitWarn, which sends either an add request or a modify request inside a 3001
 * request encoded with the session key. handleResponse fills the price line from the quote. When
 * the 3001 reply arrives, it stores a PriceWarning built from the returned id, the values kept in
 * submitted and the decimals kept from the quote.
 */
package com.android.dazhihui.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.PriceWarning;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.ui.PopupPanel;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.FormatUtil;
import com.android.dazhihui.util.RequestEncoder;
import com.android.dazhihui.widget.BottomButton;
import com.android.mintai.R;

public class AddWarningScreen extends WindowsManager
{
    String stockCode;
    /**
     * Sent as the second short of the quote request; the constructor sets it to 16 and nothing
     * here changes it.
     */
    private int requestKind;
    private TextView[] infoViews;
    /**
     * Filled from the byte that follows the two leading strings of the 2939 reply.
     */
    int warnCount;
    /**
     * Index 0 is the upper price, 1 the lower price, 2 the rise ratio and 3 the fall ratio. This
     * matches the prefill in initScreen and the order in which both submit methods send the
     * values.
     */
    EditText[] editFields;
    private final int enabledFlag = 1;
    private final int disabledFlag;
    private PopupPanel keyboard;
    // the symbol's decimals and the values last submitted, kept with the alert's id when the reply comes
    private int decimals;
    private float[] submitted;
    
    public AddWarningScreen() {
        this.disabledFlag = 0;
        this.requestKind = 16;
        this.keyboard = null;
    }
    
    /**
     * The modify request 308 matches the add request 300 field for field, with two differences: it
     * sends the current warning's id before the stock code, and it ends with -1.0f, -1, -1 instead
     * of 100.0f, 1, 0. AppConfig.currentWarning must therefore be set.
     */
    private void submitModify() {
        final DataRequest wrapper = new DataRequest(3001);
        wrapper.writeByte(2);
        final DataRequest dataRequest = new DataRequest(308);
        // Both credentials are sent blank unless the user name and the password are both
        // non-empty; a phone number shorter than 11 characters is likewise sent blank.
        if (AppConfig.userName.length() == 0 || AppConfig.userPassword.length() == 0) {
            dataRequest.writeString("");
            dataRequest.writeString("");
        }
        else {
            dataRequest.writeString(AppConfig.userName);
            dataRequest.writeString(AppConfig.userPassword);
        }
        if (AppConfig.phoneNumber.length() < 11) {
            dataRequest.writeString("");
        }
        else {
            dataRequest.writeString(AppConfig.phoneNumber);
        }
        dataRequest.writeString(AppConfig.deviceId);
        dataRequest.writeString(AppConfig.getVersionString());
        dataRequest.writeByte(15);
        dataRequest.writeString(AppConfig.channelId);
        dataRequest.writeInt(AppConfig.currentWarning.getId());
        dataRequest.writeString(this.stockCode);
        // There are five slots for four fields: slot 4 keeps Java's default 0.0f and is never
        // sent.
        final float[] array = new float[5];
        boolean hasValue = false;
        for (int i = 0; i < this.editFields.length; ++i) {
            final String text = this.editFields[i].getText().toString().trim();
            // A blank or unparsable field becomes -1.0f, a negative value that initScreen's
            // prefill leaves empty. For inputs "12.5", "", "abc" and "3", the array is 12.5, -1,
            // -1, 3, 0 and hasValue is true.
            try {
                array[i] = Float.parseFloat(text);
                hasValue = true;
            }
            catch (Exception ex) {
                array[i] = -1.0f;
            }
        }
        // When no field parses, the only effect is the message; no request is sent and submitted
        // keeps its earlier value.
        if (!hasValue) {
            this.showMessage(this.getString(R.string.no_warn_set));
        }
        else {
            // Kept so that handleResponse can build the stored alert from exactly what was sent,
            // once the id arrives.
            this.submitted = array;
            dataRequest.writeFloat(array[0]);
            dataRequest.writeFloat(array[1]);
            dataRequest.writeFloat(array[2]);
            dataRequest.writeByte(1);
            dataRequest.writeFloat(array[3]);
            dataRequest.writeByte(1);
            dataRequest.writeFloat(-1.0f);
            dataRequest.writeByte(-1);
            dataRequest.writeByte(-1);
            // The inner request is encoded with the session key and appended as bytes after the
            // wrapper's leading byte 2.
            wrapper.writeBytes(new RequestEncoder(dataRequest, AppConfig.sessionKey).encode());
            this.sendDirectRequest(new NetRequest(wrapper), false);
        }
    }
    
    /**
     * Builds the add request 300 with the same credential, device, channel and value handling as
     * submitModify, but with no alert id.
     */
    private void submitAdd() {
        final DataRequest wrapper = new DataRequest(3001);
        wrapper.writeByte(2);
        final DataRequest dataRequest = new DataRequest(300);
        if (AppConfig.userName.length() == 0 || AppConfig.userPassword.length() == 0) {
            dataRequest.writeString("");
            dataRequest.writeString("");
        }
        else {
            dataRequest.writeString(AppConfig.userName);
            dataRequest.writeString(AppConfig.userPassword);
        }
        if (AppConfig.phoneNumber.length() < 11) {
            dataRequest.writeString("");
        }
        else {
            dataRequest.writeString(AppConfig.phoneNumber);
        }
        dataRequest.writeString(AppConfig.deviceId);
        dataRequest.writeString(AppConfig.getVersionString());
        dataRequest.writeByte(15);
        dataRequest.writeString(AppConfig.channelId);
        dataRequest.writeString(this.stockCode);
        final float[] array = new float[5];
        boolean hasValue = false;
        for (int i = 0; i < this.editFields.length; ++i) {
            final String text = this.editFields[i].getText().toString().trim();
            try {
                array[i] = Float.parseFloat(text);
                hasValue = true;
            }
            catch (Exception ex) {
                array[i] = -1.0f;
            }
        }
        if (!hasValue) {
            this.showMessage(this.getString(R.string.no_warn_set));
        }
        else {
            this.submitted = array;
            dataRequest.writeFloat(array[0]);
            dataRequest.writeFloat(array[1]);
            dataRequest.writeFloat(array[2]);
            dataRequest.writeByte(1);
            dataRequest.writeFloat(array[3]);
            dataRequest.writeByte(1);
            dataRequest.writeFloat(100.0f);
            dataRequest.writeByte(1);
            dataRequest.writeByte(0);
            wrapper.writeBytes(new RequestEncoder(dataRequest, AppConfig.sessionKey).encode());
            this.sendDirectRequest(new NetRequest(wrapper), false);
        }
    }
    
    private void requestWarnInfo() {
        // 2955 carries subtype 106 and the request kind for a list holding one code;
        // handleResponse parses its reply into the price line.
        final DataRequest quoteRequest = new DataRequest(2955);
        quoteRequest.writeShort(106);
        quoteRequest.writeShort(this.requestKind);
        quoteRequest.writeStringArray(new String[] { this.stockCode });
        final DataRequest dataRequest = new DataRequest(2939);
        dataRequest.writeString(this.stockCode);
        // Both requests go out together in one NetRequest tagged with this screen's id.
        this.sendRequest(new NetRequest(new DataRequest[] { quoteRequest, dataRequest }, this.screenId), false);
    }
    
    @Override
    public void initScreen() {
        setContentView(R.layout.add_warn_layout);
        this.setMainView(this.findViewById(R.id.add_warn_layout_rl));
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.screenId = extras.getInt("screenId");
            this.stockCode = extras.getString("code");
            this.stockName = extras.getString("name");
            this.displayCode = DebugLog.getDisplayCode(this.stockCode);
        }
        this.infoViews = new TextView[3];
        this.editFields = new EditText[4];
        for (int i = 1; i <= this.infoViews.length; ++i) {
            // Views are looked up by name, add_warn_text01 to add_warn_text03, so the layout must
            // define those ids; getIdentifier returns 0 for a name it cannot find, and that slot
            // would then be null.
            final int identifier = this.getResources().getIdentifier("add_warn_text0" + i, "id", "com.android.mintai");
            this.infoViews[i - 1] = (TextView)this.findViewById(identifier);
        }
        ((BottomButton)this.findViewById(R.id.add_warn_button)).setStyle(2);
        this.infoViews[0].setText(new StringBuilder(String.valueOf(this.stockName)).append(" (").append(this.displayCode).append(")").toString());
        for (int j = 1; j <= this.editFields.length; ++j) {
            // In the same way, add_warn_edit01 to add_warn_edit04 fill editFields in order.
            final int identifier2 = this.getResources().getIdentifier("add_warn_edit0" + j, "id", "com.android.mintai");
            this.editFields[j - 1] = (EditText)this.findViewById(identifier2);
            // The first two fields hold prices, the rest percentages
            if (j - 1 <= 1) {
                this.editFields[j - 1].addTextChangedListener(new WarnTextWatcher(this, 1, j - 1));
            }
            else {
                this.editFields[j - 1].addTextChangedListener(new WarnTextWatcher(this, 0, j - 1));
            }
        }
        // The requests go out before the prefill; the fields are filled locally and do not wait
        // for the replies.
        this.requestWarnInfo();
        // The fields are prefilled only in edit mode with a current alert. Prices use the alert's
        // own decimal count, ratios always use two decimals, and a negative stored value leaves
        // its field empty.
        if (this.screenId == 8002 && AppConfig.currentWarning != null) {
            final float upper = AppConfig.currentWarning.getUpperPrice();
            final int decimals = AppConfig.currentWarning.getDecimalCount();
            if (upper >= 0.0f) {
                this.editFields[0].setText(DebugLog.formatFloat(upper, decimals));
            }
            final float lower = AppConfig.currentWarning.getLowerPrice();
            if (lower >= 0.0f) {
                this.editFields[1].setText(DebugLog.formatFloat(lower, decimals));
            }
            final float rise = AppConfig.currentWarning.getRiseRatio();
            if (rise >= 0.0f) {
                this.editFields[2].setText(DebugLog.formatFloat(rise, 2));
            }
            final float fall = AppConfig.currentWarning.getFallRatio();
            if (fall >= 0.0f) {
                this.editFields[3].setText(DebugLog.formatFloat(fall, 2));
            }
            final float extra = AppConfig.currentWarning.getExtraRatio();
            if (extra >= 0.0f && this.editFields.length > 4) {
                this.editFields[4].setText(DebugLog.formatFloat(extra, 2));
            }
        }
        // The panel is built last and is shown by openMenu.
        this.keyboard = new PopupPanel(this, 2, AppConfig.panelIcons, AppConfig.panelTexts);
    }
    
    @Override
    public void onShow() {
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public void onCreateMenu(final Menu menu) {
    }
    
    @Override
    public void onNetError(final Exception ex) {
    }
    
    /**
     * Screen id 8002 means editing, so the existing alert is modified; any other id adds a new
     * alert.
     */
    public void submitWarn() {
        if (this.screenId == 8002) {
            this.submitModify();
            return;
        }
        this.submitAdd();
    }
    
    @Override
    public void onButtonClick(final int index) {
        // Each index opens another market screen after prepareSwitch(1000); indexes outside 0 to 7
        // do nothing.
        switch (index) {
            case 0: {
                this.prepareSwitch(1000);
                final Bundle bundle = new Bundle();
                bundle.putInt("screenId", 1110);
                this.startScreen(StockListScreen.class, bundle);
                break;
            }
            case 1: {
                AppConfig.hasDecisionRight = false;
                // Bit 13 of the limits mask grants the decision right; for example, limits 0x2000
                // sets it and 0x1FFF does not.
                if ((int)(AppConfig.limits >>> 13 & 1L) == 1) {
                    AppConfig.hasDecisionRight = true;
                }
                final Bundle bundle2 = new Bundle();
                if (AppConfig.hasDecisionAccount && AppConfig.hasDecisionRight) {
                    bundle2.putInt("screenId", 1001);
                }
                else if (!AppConfig.hasDecisionAccount && AppConfig.hasDecisionRight) {
                    bundle2.putInt("screenId", 1003);
                }
                else if (AppConfig.hasDecisionAccount && !AppConfig.hasDecisionRight) {
                    bundle2.putInt("screenId", 1004);
                }
                else {
                    bundle2.putInt("screenId", 1002);
                }
                this.prepareSwitch(1000);
                this.startScreen(DecisionSystem.class, bundle2);
                break;
            }
            case 2: {
                this.prepareSwitch(1000);
                final Bundle bundle3 = new Bundle();
                bundle3.putInt("screenId", 4052);
                this.startScreen(FiveMinuteListScreen.class, bundle3);
                break;
            }
            case 3: {
                this.prepareSwitch(1000);
                final Bundle bundle4 = new Bundle();
                bundle4.putInt("screenId", 4100);
                bundle4.putInt("datakey", 3001);
                this.startScreen(MyFutruesScreen.class, bundle4);
                break;
            }
            case 4: {
                this.prepareSwitch(1000);
                final Bundle bundle5 = new Bundle();
                bundle5.putInt("screenId", 2601);
                bundle5.putBoolean("isStock", true);
                this.startScreen(FundListScreen.class, bundle5);
                break;
            }
            case 5: {
                // The world market screen opens only when checkRight(1, this) passes; otherwise
                // the click is ignored.
                if (DebugLog.checkRight(1, this)) {
                    this.prepareSwitch(1000);
                    final Bundle bundle6 = new Bundle();
                    bundle6.putInt("screenId", 20109);
                    this.startScreen(WorldMarketScreen.class, bundle6);
                    break;
                }
                break;
            }
            case 6: {
                this.prepareSwitch(1000);
                this.startScreen(HKMarketScreen.class);
                break;
            }
            case 7: {
                this.prepareSwitch(1000);
                final Bundle bundle7 = new Bundle();
                bundle7.putInt("screenId", 20013);
                this.startScreen(BondScreen.class, bundle7);
                break;
            }
        }
    }
    
    /**
     * One reply can carry any mix of the 2939, 2955 and 3001 sections, and each section present is
     * handled on its own.
     */
    @Override
    public void handleResponse(final DataResponse response) {
        final byte[] warnData = response.getData(2939);
        if (warnData != null && warnData.length > 0) {
            final ByteReader reader = new ByteReader(warnData);
            // The two leading strings are skipped, only the byte after them is kept, and the
            // fields read after it are discarded.
            reader.readString();
            reader.readString();
            this.warnCount = reader.readByte();
            reader.readByte();
            reader.readShort();
            reader.readInt();
            reader.readInt();
            reader.readInt();
        }
        final byte[] quoteData = response.getData(2955);
        if (quoteData != null) {
            final ByteReader reader2 = new ByteReader(quoteData);
            final int type = reader2.readShort();
            reader2.readShort();
            // Only subtype 106 replies with a count of exactly 1 update the price line.
            if (type == 106) {
                reader2.readShort();
                if (reader2.readShort() == 1) {
                    reader2.readString();
                    reader2.readString();
                    final int decimals = reader2.readByte();
                    // Kept for the PriceWarning stored when the submit reply arrives; it stays 0
                    // until a quote has been read.
                    this.decimals = decimals;
                    reader2.readByte();
                    final int closePrice = reader2.readInt();
                    reader2.readInt();
                    final int latestPrice = reader2.readInt();
                    reader2.readInt();
                    reader2.readInt();
                    reader2.readInt();
                    reader2.readShort();
                    final String priceText = FormatUtil.formatPrice(latestPrice, decimals);
                    // Prices arrive as scaled ints, and the change shown is latestPrice minus
                    // closePrice, formatted with the same decimals; for example, close 1000 and
                    // latest 1050 give a raw change of 50.
                    final String percentText = FormatUtil.formatPercent(latestPrice, closePrice);
                    this.infoViews[1].setText(priceText);
                    // Falling prices are shown in green
                    if (percentText.startsWith("-")) {
                        this.infoViews[1].setTextColor(Color.GREEN);
                        this.infoViews[2].setTextColor(Color.GREEN);
                        this.infoViews[2].setText(FormatUtil.formatPrice(latestPrice - closePrice, decimals) + " (" + percentText + "%)");
                    }
                    else if (latestPrice - closePrice == 0) {
                        this.infoViews[2].setText("0 (+" + percentText + "%)");
                    }
                    else {
                        this.infoViews[2].setText("+" + FormatUtil.formatPrice(latestPrice - closePrice, decimals) + " (+" + percentText + "%)");
                    }
                }
            }
        }
        // the reply to an add or a modify: the alert's id
        final byte[] idData = response.getData(3001);
        // Reads the alert id from the reply. submitted must already hold the values of the
        // matching submit, and the alert's fifth value is stored as -1.0f.
        if (idData != null && idData.length > 0) {
            PriceWarning.keep(this, new PriceWarning(new ByteReader(idData).readInt(), this.stockCode, this.stockName,
                    this.submitted[0], this.submitted[1], this.submitted[2], this.submitted[3], -1.0f, this.decimals));
        }
    }
    
    @Override
    public void onMessage(final int message) {
        // The base class sees every message first; 8 and 9 are the only ones handled here.
        super.onMessage(message);
        if (message == 8) {
            this.submitWarn();
            return;
        }
        if (message == 9) {
            this.finish();
        }
    }
    
    @Override
    public void onTimer() {
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // When at most one screen is on the stack, the main screen is started before this
                // one is removed and finished.
                if (AppConfig.screenStack.size() <= 1) {
                    this.startScreen(MainScreen.class);
                }
                AppConfig.screenStack.removeElement(this);
                this.finish();
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                this.openMenu();
                break;
            }
        }
        // The base handler still runs for every key, including Back after finish.
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, and puts the caret at the end of the first
        // field's text.
        this.editFields[0].requestFocus();
        this.editFields[0].setSelection(this.editFields[0].getText().toString().length());
    }
    
    @Override
    public void openMenu() {
        // The height is two menu rows scaled by density, plus one; with a row height of 40 and a
        // density of 1.5, that gives 121.
        this.showPanel(AppConfig.screenHeight, (int)(2 * AppConfig.menuRowHeight * AppConfig.density) + 1, this.keyboard);
        super.openMenu();
    }
}
