/*
 * Static lists of line, word and character images, plus the ketQua result string, shared
 * program-wide.
 */
package com.code.xulyanh;

import java.util.ArrayList;

import org.opencv.core.Mat;

public class Var {
	public static ArrayList<Mat> listLineMat = new ArrayList<Mat>();
	public static ArrayList<Mat> listWordMat = new ArrayList<Mat>();
	public static String ketQua = "";
	public static ArrayList<Mat> listCharacterMat = new ArrayList<Mat>();
}
