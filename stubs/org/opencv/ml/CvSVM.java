// Stand-in for OpenCV 2.4's CvSVM: hands on to the served org.opencv.ml.SVM.
package org.opencv.ml;

import org.opencv.core.Mat;

public class CvSVM {
	private SVM svm;

	public void load(String filename) {
		svm = SVM.load(filename);
	}

	public float predict(Mat samples) {
		return svm.predict(samples);
	}
}
