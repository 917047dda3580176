// Stand-in for OpenCV Manager's callback interface (org.opencv.android): told when OpenCV is ready.
package org.opencv.android;

public interface LoaderCallbackInterface {
	/**
	 * The only status code, unlike OpenCV's interface.
	 */
	int SUCCESS = 0;

	void onManagerConnected(int status);
}
