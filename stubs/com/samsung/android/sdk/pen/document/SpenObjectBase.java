// Stand-in for the S Pen SDK's page object: here always a stroke, a polyline drawn with a round pen.
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class SpenObjectBase {
	private float size;
	private int color;
	private ArrayList<PointF> points = new ArrayList<PointF>();

	public SpenObjectBase(float size, int color) {
		this.size = size;
		this.color = color;
	}

	public void addPoint(float x, float y) {
		points.add(new PointF(x, y));
	}

	/** Bounds of the points widened by half the pen size; a new RectF on each call. */
	public RectF getRect() {
		float r = size / 2;
		RectF rect = new RectF(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
		for (PointF p : points) {
			rect.union(p.x, p.y);
		}
		rect.inset(-r, -r);
		return rect;
	}

	/** Paints the stroke into px (w x h ARGB pixels, row by row): every pixel within size/2 of a segment. */
	public void draw(int[] px, int w, int h) {
		float r = size / 2;
		for (int k = 0; k < points.size(); k++) {
			PointF a = points.get(k);
			PointF b = points.get(Math.min(k + 1, points.size() - 1));
			int x0 = Math.max(0, (int) Math.floor(Math.min(a.x, b.x) - r));
			int x1 = Math.min(w - 1, (int) Math.ceil(Math.max(a.x, b.x) + r));
			int y0 = Math.max(0, (int) Math.floor(Math.min(a.y, b.y) - r));
			int y1 = Math.min(h - 1, (int) Math.ceil(Math.max(a.y, b.y) + r));
			float dx = b.x - a.x, dy = b.y - a.y, len2 = dx * dx + dy * dy;
			for (int y = y0; y <= y1; y++) {
				for (int x = x0; x <= x1; x++) {
					// distance from the pixel centre to the nearest point of segment a-b
					float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x + 0.5f - a.x) * dx + (y + 0.5f - a.y) * dy) / len2));
					float ex = a.x + t * dx - x - 0.5f, ey = a.y + t * dy - y - 0.5f;
					if (ex * ex + ey * ey <= r * r) {
						px[y * w + x] = color;
					}
				}
			}
		}
	}
}
