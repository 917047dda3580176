/*
 * Fits an image into a w-row by h-column white canvas of 32-bit floats. resize scales the input so
 * one side fills the canvas, centres it along the other side and writes every pixel below 255 as
 * 0. Both methods resize the passed Mat in place.
 */
package com.code.xulyanh;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class Resize {
	/**
	 * The new width is cols*height/rows in integer arithmetic, so 200 columns by 100 rows at
	 * height 50 becomes 100 columns by 50 rows.
	 */
	public static Mat resizeAnhNhoTheoHeight(Mat img, int height) {
		Imgproc.resize(img, img, new Size(img.cols() * height / img.rows(), height), 0, 0, Imgproc.INTER_AREA);
		return img;
	}

	public static Mat resize(Mat img, int w, int h) {
		// kích thuoc w= dong, h = cot
		// resize va thêm nên
		Mat m = new Mat(w, h, CvType.CV_32FC1);
		// tao 1 mang trang
		for (int i = 0; i < m.rows(); i++)
			for (int j = 0; j < m.cols(); j++) {
				m.put(i, j, 255);
			}
		// xu ly

		int vt = 0;

		if (img.rows() < w && img.cols() < h) {

			Imgproc.resize(img, img, new Size(w * 3, h * 3), 0, 0, Imgproc.INTER_AREA);
		}

		if (img.rows() > img.cols()) {
			// cao hon rong
			double a = Math.ceil(((double) (img.cols() * h) / img.rows()));

			Imgproc.resize(img, img, new Size(a, w), 0, 0, Imgproc.INTER_AREA);
			// Example with w=h=20 and an image of 40 rows by 20 columns: a=ceil(20*20/40)=10, the
			// image becomes 20 rows by 10 columns, vt=(20-10)/2=5, and it lands in canvas columns
			// 5 to 14.
			vt = (h - img.cols()) / 2;
			for (int i = 0; i < img.rows(); i++) {
				for (int j = 0; j < img.cols(); j++) {
					if (img.get(i, j)[0] < 255.0) {
						m.put(i, j + vt, 0);
					}
				}
			}
		} else {
			double a = Math.ceil((double) (img.rows() * w) / img.cols());

			Imgproc.resize(img, img, new Size(h, a), 0, 0, Imgproc.INTER_AREA);

			vt = (w - img.rows()) / 2;
			for (int i = 0; i < img.rows(); i++) {
				for (int j = 0; j < img.cols(); j++) {
					if (img.get(i, j)[0] < 255.0) {
						m.put(i + vt, j, 0);
					}
				}
			}
		}

		return m;
	}

}
