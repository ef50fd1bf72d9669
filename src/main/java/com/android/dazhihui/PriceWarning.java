package com.android.dazhihui;

import android.content.Context;

import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.rms.RmsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One price alert of the user: its id, the symbol, the price limits and the change ratios that
 * trigger it. A negative value means the condition is not set. The alerts the user has set are
 * kept with the stored settings (WARN_LIST).
 */
public class PriceWarning {
	private final int id;
	private final String code;
	private final String name;
	private final float upperPrice;
	private final float lowerPrice;
	private final float riseRatio;
	private final float fallRatio;
	private final float extraRatio;
	private final int decimalCount;

	public PriceWarning(int id, String code, String name, float upperPrice, float lowerPrice, float riseRatio,
			float fallRatio, float extraRatio, int decimalCount) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.upperPrice = upperPrice;
		this.lowerPrice = lowerPrice;
		this.riseRatio = riseRatio;
		this.fallRatio = fallRatio;
		this.extraRatio = extraRatio;
		this.decimalCount = decimalCount;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public float getUpperPrice() {
		return upperPrice;
	}

	public float getLowerPrice() {
		return lowerPrice;
	}

	public float getRiseRatio() {
		return riseRatio;
	}

	public float getFallRatio() {
		return fallRatio;
	}

	public float getExtraRatio() {
		return extraRatio;
	}

	public int getDecimalCount() {
		return decimalCount;
	}

	/** The alerts kept, in the order they were set. */
	public static List<PriceWarning> loadAll(Context context) {
		List<PriceWarning> list = new ArrayList<PriceWarning>();
		byte[] data = new RmsAdapter(context).getBytes("WARN_LIST");
		if (data != null) {
			ByteReader reader = new ByteReader(data);
			for (int n = reader.readShort(); n > 0; n--) {
				list.add(new PriceWarning(reader.readInt(), reader.readString(), reader.readString(),
						Float.intBitsToFloat(reader.readInt()), Float.intBitsToFloat(reader.readInt()),
						Float.intBitsToFloat(reader.readInt()), Float.intBitsToFloat(reader.readInt()),
						Float.intBitsToFloat(reader.readInt()), reader.readByte()));
			}
		}
		return list;
	}

	/** Keeps the alert, in place of the one kept with its id. */
	public static void keep(Context context, PriceWarning warning) {
		List<PriceWarning> list = loadAll(context);
		int at = list.size();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == warning.id) {
				at = i;
			}
		}
		if (at < list.size()) {
			list.set(at, warning);
		} else {
			list.add(warning);
		}
		DataRequest data = new DataRequest(0);
		data.writeShort(list.size());
		for (PriceWarning w : list) {
			data.writeInt(w.id);
			data.writeString(w.code);
			data.writeString(w.name);
			data.writeFloat(w.upperPrice);
			data.writeFloat(w.lowerPrice);
			data.writeFloat(w.riseRatio);
			data.writeFloat(w.fallRatio);
			data.writeFloat(w.extraRatio);
			data.writeByte(w.decimalCount);
		}
		RmsAdapter rms = new RmsAdapter(context);
		rms.put("WARN_LIST", data.getBytes());
		rms.close();
	}
}
