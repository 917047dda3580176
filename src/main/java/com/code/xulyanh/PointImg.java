package com.code.xulyanh;

/** A pixel position: x is the row, y the column, as Thinning uses it. */
public class PointImg {
	private int x;
	private int y;

	public PointImg(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
