package com.android.dazhihui;

/**
 * One price alert of the user: its id, the price limits and the change ratios that trigger it.
 * A negative value means the condition is not set.
 */
public class PriceWarning {
	private final int id;
	private final float upperPrice;
	private final float lowerPrice;
	private final float riseRatio;
	private final float fallRatio;
	private final float extraRatio;
	private final int decimalCount;

	public PriceWarning(int id, float upperPrice, float lowerPrice, float riseRatio, float fallRatio,
			float extraRatio, int decimalCount) {
		this.id = id;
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
}
