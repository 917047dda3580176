/*
 * Thresholds, crops, resizes, thins and despeckles images in which black (0) pixels are ink and
 * 255 is background. processImage chains Thinning's skeleton, Filter's threshold and bounding-box
 * crop, and Resize. locNhieuDom erases small specks through xuLylocNhieu and the recursive dequy
 * fill, which share the static counter dem. skeleton is a separate morphological thinning.
 */
package com.code.xulyanh;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class UtilsImage {
	public static double With = 16;
	public static double Height = 16;
	public static int with = (int) With;
	public static int height = (int) Height;
	
	public static Mat processImage(Mat image, Size kich_thuoc) {
		Mat matSkeleton = null;
		
			// An image already at the target size is only thinned, with no cropping or resizing.
			if(image.height() == kich_thuoc.height && image.width() == kich_thuoc.width){
				matSkeleton = new Thinning().skeleton(image);
			}
			else {
				// Otherwise the image is thinned, cropped to its ink, scaled to height then width
				// of kich_thuoc, and thinned again.
				matSkeleton = new Resize().resize(UtilsImage.Filter(new Thinning().skeleton(image)), (int)kich_thuoc.height, (int)kich_thuoc.width);
				matSkeleton = new Thinning().skeleton(matSkeleton);
			}
		
		return matSkeleton;
	}

	/**
	 * Holds the size of the component being filled: reset by xuLylocNhieu, then raised by dequy
	 * for each pixel it paints.
	 */
	static int dem = 0;
	public static Mat xuLylocNhieu(Mat m, int i, int j) {
		Mat m_copy = new Mat();
		m.copyTo(m_copy);

		dem = 1;
		dequy(m_copy, i, j);

		// A component of at most 4 pixels counts as noise and the painted copy is returned; for
		// example, a 3-pixel speck gives dem = 3 and vanishes.
		if(dem<=8/2){
			return m_copy;
		} else {
			return m;
		}

	}

	/**
	 * Recursive 8-connected fill that paints (i,j) white and then recurses into each black
	 * neighbour. Each pixel is painted before its own neighbours are checked, so each is counted
	 * once; exceptions from get or put are swallowed.
	 */
	public static Mat dequy(Mat m, int i, int j) {

		try{
			m.put(i, j, new double[] { 255});
		} catch (Exception e) {

		}

		try{
			if(i+1<m.rows() && j-1>=0){
				if(m.get(i+1, j-1)[0] == 0){
					dem++;
					m = dequy(m, i+1, j-1);
				}
			}
		} catch (Exception e) {
		}

		try{
			if(i+1<m.rows()){
				if(m.get(i+1, j)[0] == 0){
					dem++;
					m = dequy(m, i+1, j);
				}
			}
		} catch (Exception e) {
		}

		try{
			if(i+1<m.rows() && j+1<m.cols()){
				if(m.get(i+1, j+1)[0] == 0){
					dem++;
					m = dequy(m, i+1, j+1);
				}
			}
		} catch (Exception e) {
		}
		try{
			if(j+1<m.cols()){
				if(m.get(i, j+1)[0] == 0){
					dem++;
					m = dequy(m, i, j+1);
				}
			}
		} catch (Exception e) {

		}

		try{
			if(i-1>=0 && j+1<m.cols()){
				if(m.get(i-1, j+1)[0] == 0){
					dem++;
					m = dequy(m, i-1, j+1);
				}
			}
		} catch (Exception e) {
		}

		try{
			if(i-1>=0){
				if(m.get(i-1, j)[0] == 0){
					dem++;
					m = dequy(m, i-1, j);
				}
			}
		} catch (Exception e) {
		}
		try{
			if(i-1>=0 && j-1>=0){
				if(m.get(i-1, j-1)[0] == 0){
					dem++;
					m = dequy(m, i-1, j-1);
				}
			}
		} catch (Exception e) {
		}

		try{
			if(j-1>=0){
				if(m.get(i, j-1)[0] == 0){
					dem++;
					m = dequy(m, i, j-1);
				}
			}
		} catch (Exception e) {
		}
		return m;
	}

	public static Mat locNhieuDom(Mat m) {
		// Components that xuLylocNhieu keeps stay black, so a fill is started again from each of
		// their pixels.
		for (int i = 0; i < m.rows(); i++) {
			for (int j = 0; j < m.cols(); j++) {
				if (m.get(i, j)[0] == 0) {
					m = xuLylocNhieu(m, i, j);
				}
			}
		}
		
		return m;
	}
	
	public static Mat Filter(Mat m){
		// Thresholds m in place, then returns a view of m cropped to the ink's bounding box.
		Imgproc.threshold(m, m, 127, 255, Imgproc.THRESH_BINARY);
		Mat cropMat = new Mat(m, new Rect(findPointFist(m), findPointLast(m)));
		return cropMat;
	}
	
	public static Point findPointFist(Mat mat) {
		Point point = new Point();
		boolean flag = false;
		for (int i = 0; i < mat.height(); i++) {
			flag = false;
			for (int j = 0; j < mat.width(); j++) {
				if ((int)mat.get(i, j)[0] == 0) {
					point.y = i;
					flag = true;
					break;
				}
			}
			if(flag) break;
		}
		
		for (int i = 0; i < mat.width(); i++) {
			flag = false;
			for (int j = 0; j < mat.height(); j++) {
				if ((int)mat.get(j, i)[0] == 0) {
					point.x = i;
					flag = true;
					break;
				}
			}
			if(flag) break;
		}

		
		return point;
	}
	
	/**
	 * Gives the exclusive corner: last ink row and column plus one. Ink in rows 2..5 and columns
	 * 3..7 gives (8,6), so the Rect is 5 wide and 4 high.
	 */
	public static Point findPointLast(Mat mat) {
		Point point = new Point();
		boolean flag = false;
		for (int i = mat.height()-1; i >=0; i--) {
			flag = false;
			for (int j = mat.width()-1; j >=0; j--) {
				if ((int)mat.get(i, j)[0] == 0) {
					point.y = i+1;
					flag = true;
					break;
				}
			}
			if(flag) break;
		}

		for (int i = mat.width()-1; i >= 0; i--) {
			flag = false;
			for (int j = mat.height()-1; j >=0; j--) {
				if ((int)mat.get(j, i)[0] == 0) {
					point.x = i+1;
					flag = true;
					break;
				}
			}
			if(flag) break;
		}

		return point;
	}
	
	public static Mat skeleton(Mat a) {
		// Inverts the image so ink becomes 255, overwriting a.
		Imgproc.threshold(a, a, 127, 255, Imgproc.THRESH_BINARY_INV);
		
		Mat img = new Mat(a.size(), CvType.CV_8UC1, new Scalar(0));
		Mat temp = new Mat(a.size(), CvType.CV_8UC1);

		Mat eroded = new Mat();

		Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_CROSS, new Size(3,3));
		boolean done;
		// Each pass ORs into img the pixels that an opening (erode, then dilate) removes, keeps
		// the erosion, and stops when no pixel is left.
		do{
			try{
				Imgproc.erode(a, eroded, element);
				Imgproc.dilate(eroded, temp, element);
				Core.subtract(a, temp, temp);
				Core.bitwise_or(img, temp, img);
			
				eroded.copyTo(a);

				done = Core.countNonZero(a) == 0;
				
			}catch (Exception e) {

				a.copyTo(img);
				done = true;
			}
			
		} while(!done);

		// Inverts back so skeleton pixels are 0 on a 255 background.
		for (int i = 0; i < img.height(); i++) {
			for (int j = 0; j < img.width(); j++) {
				if(img.get(i, j)[0] == 255){
					img.put(i, j, new double[] { 0 });
				} else {
					img.put(i, j, new double[] { 255 });
				}
			}
		}
		return img;
	}
}
