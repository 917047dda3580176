package com.code.xulyanh;

import java.util.LinkedList;
import java.util.Queue;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

public class HaarWealet {
	/**
	 * Fills row "row" of f. Column 0 is always 0. Then, for each region taken from the queue in
	 * breadth-first order, it writes that region's zero-pixel count, and, if the region is split,
	 * three sums from its four quarters.
	 */
	public static void addImage(Mat src, int row, Mat f) {
		// f.put (row,i,Value); ghep...
		int i = 0;// i chua lon dua vao mang
		int S = 0; // S la tong de tinh Fi
		Queue<Mat> queue = new LinkedList<Mat>();
		Mat img = src;
		queue.add(img);
		// F = S

		double F1 = S;
		f.put(row, i, F1);
		i++;
		while (!queue.isEmpty()) {
			img = queue.poll();
			S = tong(img);
			F1 = S;
			f.put(row, i, F1);
			i++;
			// Regions with one row are not split, so the queue empties once the quarters shrink to
			// a single row.
			if (img.rows() > 1) {
				// cat thanh 4 anh theo thu tu:
				// A1 A2
				// A3 A4
				Rect r1 = new Rect(new Point(0, img.rows() / 2), new Point(img.cols() / 2, img.rows()));
				Mat A1 = new Mat(img, r1);

				r1 = new Rect(new Point(0, 0), new Point(img.cols() / 2, img.rows() / 2));
				Mat A2 = new Mat(img, r1);
				// A3 A4
				r1 = new Rect(new Point(img.cols() / 2, 0), new Point(img.cols(), img.rows() / 2));
				Mat A3 = new Mat(img, r1);

				r1 = new Rect(new Point(img.cols() / 2, img.rows() / 2), new Point(img.cols(), img.rows()));
				Mat A4 = new Mat(img, r1);

				queue.add(A1);
				queue.add(A2);
				queue.add(A3);
				queue.add(A4);

				// Tinh Fi roi add vao mang

				// GetS tinh tong
				int S1 = tong(A1);
				int S2 = tong(A2);
				int S3 = tong(A3);
				int S4 = tong(A4);

				// F2 F3 F4
				int F2 = S1 + S2;
				int F3 = S2 + S3;
				int F4 = S4;

				f.put(row, i, F2);
				i++;
				f.put(row, i, F3);
				i++;
				f.put(row, i, F4);
				i++;
			}

		}

	}

	/**
	 * Counts pixels whose first channel is exactly 0.0.
	 */
	public static int tong(Mat img) {
		int dem = 0;
		for (int i = 0; i < img.rows(); i++) {
			for (int j = 0; j < img.cols(); j++) {
				if (img.get(i, j)[0] == 0.0) {
					dem++;
				}

			}
		}
		return dem;
	}
}
