/*
 * Thins a grayscale image to a skeleton, drawn black on white. skeleton inverts and binarises the
 * image so dark strokes become foreground, then copies it into an int grid. processImage pads that
 * grid with three background cells per side into a boolean grid. skeletonizing repeats passes in
 * which applyRule decides, from fixed neighbourhood patterns, whether each foreground cell is
 * deleted, until a pass deletes nothing. The padded grid, result array and deletion list are
 * fields, so calls on one instance share them.
 */
package com.code.xulyanh;

import java.util.ArrayList;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Thinning {
	/**
	 * Padded foreground grid with three false cells on every side, so pattern reads up to two
	 * cells from any real pixel stay in bounds. It is reused when the next image has the same
	 * size.
	 */
	private boolean[][] boolArray;
	/**
	 * Cropped output holding 255 for kept cells and 0 otherwise. It is reused for same-sized
	 * images, so each call overwrites the array an earlier call returned.
	 */
	private int[][] resultMatrix;
	/**
	 * Cells marked for deletion in the current pass; created on first use and cleared at the start
	 * of each later pass.
	 */
	private ArrayList<PointImg> del = null;

	/**
	 * Works in place: the inverted threshold turns pixels at or below 127 into 255, which is
	 * foreground, and brighter ones into 0. After thinning, skeleton cells are written as 0 and
	 * everything else as 255, and the same Mat is returned. Only channel 0 is read.
	 */
	public Mat skeleton(Mat img) {
		// binary, inverted
		Imgproc.threshold(img, img, 127, 255, Imgproc.THRESH_BINARY_INV);
		// Rows become the first index (x in later methods) and columns the second (y), so "width"
		// below counts rows and "height" counts columns.
		int[][] matrix = new int[img.rows()][];
		for (int i = 0; i < img.rows(); i++) {
			matrix[i] = new int[img.cols()];
			for (int j = 0; j < img.cols(); j++) {
				matrix[i][j] = (int) img.get(i, j)[0];
			}
		}
		matrix = processImage(matrix);

		for (int i = 0; i < img.rows(); i++) {
			for (int j = 0; j < img.cols(); j++) {
				// Zero marks background or a deleted cell and becomes white. Each cell still set
				// becomes black.
				if (matrix[i][j] == 0) {
					img.put(i, j, 255);
				} else {
					img.put(i, j, 0);
				}
			}
		}
		return img;
	}

	/**
	 * An image with no rows makes grayScaleMatrix[0] throw. A 10-by-8 input yields a 16-by-14 grid
	 * whose real pixels sit at indices 3..12 and 3..10.
	 */
	private int[][] processImage(int[][] grayScaleMatrix) {

		int width = grayScaleMatrix.length;
		int height = grayScaleMatrix[0].length;

		// A new array is allocated only when the padded size differs from the cached one.
		if (boolArray == null || boolArray.length != width + 6
				|| boolArray[0].length != height + 6) {

			boolArray = new boolean[width + 6][height + 6];
		}

		// Every cell, padding included, is rewritten, so values left from an earlier image never
		// carry over into a reused array. Only values of exactly 255 become true.
		for (int x = -3; x <= width - 1 + 3; x++) {

			for (int y = -3; y <= height - 1 + 3; y++) {

				if (x >= 0 && x <= width - 1 && y >= 0 && y <= height - 1) {

					boolArray[x + 3][y + 3] = grayScaleMatrix[x][y] == 255;
				} else {

					boolArray[x + 3][y + 3] = false;
				}
			}
		}
		return skeletonizing(boolArray);
	}

	/**
	 * The matrix argument is modified in place. Each pass that continues deletes at least one true
	 * cell, so the number of passes is at most the foreground count plus one.
	 */
	private int[][] skeletonizing(boolean[][] matrix) {

		boolean b = true;
		int width = matrix.length;
		int height = matrix[0].length;

		// The first pass scans from index 3 to the last index, trailing padding included.
		// applyRule returns false at once for a false cell, so padding cells never read their
		// neighbours.
		int minx = 3;
		int maxx = width - 1;
		int miny = 3;
		int maxy = height - 1;

		while (b) {

			b = false;

			int _minx = minx;
			int _maxx = maxx;
			int _miny = miny;
			int _maxy = maxy;

			// These now collect the bounding box of this pass's deletions; -1 means none has been
			// found yet.
			minx = -1;
			maxx = -1;
			miny = -1;
			maxy = -1;

			if (del != null) {

				del.clear();
			} else {

				del = new ArrayList<PointImg>();

			}

			// Each later pass scans the bounding box of the pixels deleted in the pass before,
			// widened by two cells on each side (below).
			for (int x = _minx; x <= _maxx; x++) {

				for (int y = _miny; y <= _maxy; y++) {

					boolean lb = applyRule(matrix, x, y);
					// b stays true if any cell in the pass is deleted, which forces another pass.
					b |= lb;

					if (lb) {

						del.add(new PointImg(x, y));

						if (minx == -1) {

							minx = x;
							maxx = x;
							miny = y;
							maxy = y;
						} else {

							if (x < minx)
								minx = x;

							if (x > maxx)
								maxx = x;

							if (y < miny)
								miny = y;

							if (y > maxy)
								maxy = y;
						}
					}
				}
			}

			// Deletions are applied only after the whole scan, so every test in a pass sees the
			// grid as it was when the pass began. Clearing cells during the scan would change what
			// later cells match.
			for (int i = 0; i <= del.size() - 1; i++) {
				matrix[del.get(i).getX()][del.get(i).getY()] = false;

			}

			// The rules read up to two cells away, so a deletion can change the outcome for pixels
			// two cells outside the box. Deleted pixels are real cells: the box stays in the grid.
			minx -= 2;
			// When nothing was deleted the box becomes -3..1, but that box is never used because b
			// is false and the loop ends.
			maxx += 2;
			miny -= 2;
			maxy += 2;
		}

		// Removing the six padding cells gives back the input's row and column counts.
		if (resultMatrix == null
				|| resultMatrix.length != width - 6
				|| resultMatrix[0].length != height - 6) {
			resultMatrix = new int[width - 6][height - 6];
		}

		for (int x = 0; x <= width - 1 - 6; x++) {

			for (int y = 0; y <= height - 1 - 6; y++) {

				resultMatrix[x][y] = matrix[x + 3][y + 3] ? 255 : 0;
			}
		}

		return resultMatrix;
	}

	/**
	 * Returns true when the cell should be deleted, and false cells are never deleted. Example: a
	 * run one cell thick along x, with x-1 and x+1 set and every y-1 and y+1 neighbour clear.
	 * 2vert fails. 2horiz holds, but no 3case or 5case pattern matches, so c stays true. Each of
	 * the 20 rules needs a set cell at y-1 or y+1 or a clear x+1 cell, so none matches and the
	 * cell is kept. An isolated cell is also kept, because every rule requires at least one set
	 * neighbour.
	 */
	private boolean applyRule(boolean[][] boolArray, int x, int y) {

		boolean result = false;
		if (boolArray[x][y]) {

			boolean c = true;

			// With a set neighbour at y-1 or y+1, the two-thick-band patterns along y are tried in
			// order, and the first match decides. 2case2 deletes the cell, the other three keep
			// it, and any match skips the 20 rules.
			if (belongs_to_2vert(boolArray, x, y)) {

				if (belongs_to_2case1(boolArray, x, y)) {

					c = false;
				} else if (belongs_to_2case2(boolArray, x, y)) {

					result = true;
					c = false;
				} else if (belongs_to_4case1(boolArray, x, y)) {

					c = false;
				} else if (belongs_to_4case2(boolArray, x, y)) {

					c = false;
				}
			}

			// Same test along x. This block runs even when the y block has already decided, so a
			// 3case2 match deletes a cell that the y block chose to keep.
			if (belongs_to_2horiz(boolArray, x, y)) {

				if (belongs_to_3case1(boolArray, x, y)) {

					c = false;
				} else if (belongs_to_3case2(boolArray, x, y)) {

					c = false;
					result = true;
				} else if (belongs_to_5case1(boolArray, x, y)) {

					c = false;
				} else if (belongs_to_5case2(boolArray, x, y)) {

					c = false;
				}
			}

			// Reached only when no pattern above matched. The results are ORed, so all 20 rules
			// are evaluated and any single match deletes the cell.
			if (c) {
				for (int i = 1; i <= 20; i++) {
					result |= apply_index_rule(boolArray, x, y, i);
				}

			}
		}
		return result;
	}

	/**
	 * True when the cell and its x-1 or x+1 neighbour are both set.
	 */
	private boolean belongs_to_2horiz(boolean[][] boolArray, int x, int y) {

		return boolArray[x][y] && boolArray[x + 1][y] || /*
														 * two
														 * horizontally
														 * adjacent
														 * foreground
														 */
		boolArray[x - 1][y] && boolArray[x][y]; // two
												// horizontally
												// adjacent
												// foreground
	}

	/**
	 * True when the cell and its y-1 or y+1 neighbour are both set.
	 */
	private boolean belongs_to_2vert(boolean[][] boolArray, int x, int y) {

		return boolArray[x][y + 1] && boolArray[x][y] || /*
														 * two
														 * vertically
														 * adjacent
														 * foreground
														 */
		boolArray[x][y] && boolArray[x][y - 1]; // two
												// vertically
												// adjacent
												// foreground
	}

	/**
	 * The cell is the low-y half of a band exactly two cells thick along y: y-1 and y+2 are clear,
	 * x-1 and x+1 are set at y, and x-1..x+1 are set at y+1. A match keeps the cell.
	 */
	private boolean belongs_to_2case1(boolean[][] boolArray, int x, int y) {

		return !boolArray[x][y - 1] && /* not 2 */
		boolArray[x - 1][y] && boolArray[x + 1][y] // case 1
				&& boolArray[x - 1][y + 1] && boolArray[x][y + 1]
				&& boolArray[x + 1][y + 1] && !boolArray[x][y + 2]; /*
																	 * and
																	 * not
																	 * 3
																	 */
	}

	/**
	 * Mirror case: the cell is the high-y half, with y-2 and y+1 clear, x-1..x+1 set at y-1 and
	 * x-1 and x+1 set at y. A match deletes the cell.
	 */
	private boolean belongs_to_2case2(boolean[][] boolArray, int x, int y) {

		return !boolArray[x][y - 2] && /* not 2 */
		boolArray[x - 1][y - 1] && boolArray[x][y - 1] // case 2
				&& boolArray[x + 1][y - 1] && boolArray[x - 1][y]
				&& boolArray[x + 1][y] && !boolArray[x][y + 1]; /*
																 * and
																 * not
																 * 3
																 */
	}

	/**
	 * The cell is the low-x half of a band two cells thick along x: x-1 and x+2 are clear, x+1 is
	 * set, and x and x+1 are set at both y-1 and y+1. A match keeps the cell.
	 */
	private boolean belongs_to_3case1(boolean[][] boolArray, int x, int y) {

		return boolArray[x][y - 1] && boolArray[x + 1][y - 1] && // case
																	// 1
		!boolArray[x - 1][y] && boolArray[x + 1][y]
				&& !boolArray[x + 2][y] && boolArray[x][y + 1]
				&& boolArray[x + 1][y + 1];
	}

	/**
	 * The cell is the high-x half: x-2 and x+1 are clear, x-1 is set, and x-1 and x are set at y-1
	 * and y+1. A match deletes the cell.
	 */
	private boolean belongs_to_3case2(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && boolArray[x][y - 1] && // case
																	// 2
		!boolArray[x - 2][y] && boolArray[x - 1][y]
				&& !boolArray[x + 1][y] && boolArray[x - 1][y + 1]
				&& boolArray[x][y + 1];
	}

	/**
	 * Two exact windows over x-1..x+1 and y-1..y+2 that fix every cell except the centre, the
	 * second being the first mirrored in x. Matching either keeps the cell.
	 */
	private boolean belongs_to_4case1(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 1][y - 1] && !boolArray[x][y - 1]
				&& !boolArray[x + 1][y - 1] && // case 1,
												// first pattern
				!boolArray[x - 1][y] && !boolArray[x + 1][y]
				&& boolArray[x - 1][y + 1] && boolArray[x][y + 1]
				&& !boolArray[x + 1][y + 1] && boolArray[x - 1][y + 2]
				&& !boolArray[x][y + 2] && !boolArray[x + 1][y + 2] || /*
																		 * case
																		 * 1
																		 * ,
																		 * second
																		 * pattern
																		 */!boolArray[x - 1][y - 1]
				&& !boolArray[x][y - 1] && !boolArray[x + 1][y - 1]
				&& !boolArray[x - 1][y] && !boolArray[x + 1][y]
				&& !boolArray[x - 1][y + 1] && boolArray[x][y + 1]
				&& boolArray[x + 1][y + 1] && !boolArray[x - 1][y + 2]
				&& !boolArray[x][y + 2] && boolArray[x + 1][y + 2];

	}

	/**
	 * The 4case1 windows flipped in y, covering y-2..y+1. Matching either keeps the cell.
	 */
	private boolean belongs_to_4case2(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 2] && !boolArray[x][y - 2]
				&& !boolArray[x + 1][y - 2] && // case 2 ,
												// first pattern
				boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& !boolArray[x + 1][y - 1] && !boolArray[x - 1][y]
				&& !boolArray[x + 1][y] && !boolArray[x - 1][y + 1]
				&& !boolArray[x][y + 1] && !boolArray[x + 1][y + 1] || /*
																		 * case
																		 * 2
																		 * ,
																		 * second
																		 * pattern
																		 */!boolArray[x - 1][y - 2]
				&& !boolArray[x][y - 2] && boolArray[x + 1][y - 2]
				&& !boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& boolArray[x + 1][y - 1] && !boolArray[x - 1][y]
				&& !boolArray[x + 1][y] && !boolArray[x - 1][y + 1]
				&& !boolArray[x][y + 1] && !boolArray[x + 1][y + 1];
	}

	/**
	 * Two exact windows over x-1..x+2 and y-1..y+1, the second being the first mirrored in y.
	 * Matching either keeps the cell.
	 */
	private boolean belongs_to_5case1(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 1][y - 1] && !boolArray[x][y - 1]
				&& !boolArray[x + 1][y - 1] && // case 1 ,
												// first pattern
				!boolArray[x + 2][y - 1] && !boolArray[x - 1][y]
				&& boolArray[x + 1][y] && !boolArray[x + 2][y]
				&& !boolArray[x - 1][y + 1] && !boolArray[x][y + 1]
				&& boolArray[x + 1][y + 1] && boolArray[x + 2][y + 1] || /*
																		 * case
																		 * 1
																		 * ,
																		 * second
																		 * pattern
																		 */!boolArray[x - 1][y - 1]
				&& !boolArray[x][y - 1] && boolArray[x + 1][y - 1]
				&& boolArray[x + 2][y - 1] && !boolArray[x - 1][y]
				&& boolArray[x + 1][y] && !boolArray[x + 2][y]
				&& !boolArray[x - 1][y + 1] && !boolArray[x][y + 1]
				&& !boolArray[x + 1][y + 1] && !boolArray[x + 2][y + 1];
	}

	/**
	 * The 5case1 windows flipped in x, covering x-2..x+1. Matching either keeps the cell.
	 */
	private boolean belongs_to_5case2(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 2][y - 1] && !boolArray[x - 1][y - 1]
				&& !boolArray[x][y - 1] && // case 1,
				// first pattern
				!boolArray[x + 1][y - 1] && !boolArray[x - 2][y]
				&& boolArray[x - 1][y] && !boolArray[x + 1][y]
				&& boolArray[x - 2][y + 1] && boolArray[x - 1][y + 1]
				&& !boolArray[x][y + 1] && !boolArray[x + 1][y + 1] || /*
																		 * case
																		 * 1
																		 * ,
																		 * second
																		 * pattern
																		 */boolArray[x - 2][y - 1]
				&& boolArray[x - 1][y - 1] && !boolArray[x][y - 1]
				&& !boolArray[x + 1][y - 1] && !boolArray[x - 2][y]
				&& boolArray[x - 1][y] && !boolArray[x + 1][y]
				&& !boolArray[x - 2][y + 1] && !boolArray[x - 1][y + 1]
				&& !boolArray[x][y + 1] && !boolArray[x + 1][y + 1];
	}

	/**
	 * Maps indices 1..20 to the rules, and any other index yields false. applyRule passes only
	 * 1..20.
	 */
	private boolean apply_index_rule(boolean[][] boolArray, int x, int y, int i) {

		switch (i) {
		case 1:
			return apply_rule1(boolArray, x, y);
		case 2:
			return apply_rule2(boolArray, x, y);
		case 3:
			return apply_rule3(boolArray, x, y);
		case 4:
			return apply_rule4(boolArray, x, y);
		case 5:
			return apply_rule5(boolArray, x, y);
		case 6:
			return apply_rule6(boolArray, x, y);
		case 7:
			return apply_rule7(boolArray, x, y);
		case 8:
			return apply_rule8(boolArray, x, y);
		case 9:
			return apply_rule9(boolArray, x, y);
		case 10:
			return apply_rule10(boolArray, x, y);
		case 11:
			return apply_rule11(boolArray, x, y);
		case 12:
			return apply_rule12(boolArray, x, y);
		case 13:
			return apply_rule13(boolArray, x, y);
		case 14:
			return apply_rule14(boolArray, x, y);

		case 15:
			return apply_rule15(boolArray, x, y);
		case 16:
			return apply_rule16(boolArray, x, y);
		case 17:
			return apply_rule17(boolArray, x, y);
		case 18:
			return apply_rule18(boolArray, x, y);
		case 19:
			return apply_rule19(boolArray, x, y);
		case 20:
			return apply_rule20(boolArray, x, y);
		}
		return false;
	}

	/**
	 * Each numbered rule reads only the 3-by-3 neighbourhood, requiring some cells set and some
	 * clear and ignoring the rest, and a match deletes the cell. Rule 1 needs x-1 set at y-1, y
	 * and y+1, x set at y+1, and x+1 clear at y-1 and y.
	 */
	private boolean apply_rule1(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && !boolArray[x + 1][y - 1]
				&& !boolArray[x + 1][y] && boolArray[x][y + 1]
				&& boolArray[x - 1][y + 1] && boolArray[x - 1][y];
	}

	private boolean apply_rule2(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& !boolArray[x + 1][y] && !boolArray[x + 1][y + 1]
				&& boolArray[x - 1][y + 1] && boolArray[x - 1][y];
	}

	private boolean apply_rule3(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& boolArray[x + 1][y - 1] && boolArray[x + 1][y]
				&& !boolArray[x][y + 1] && !boolArray[x - 1][y + 1];
	}

	private boolean apply_rule4(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& boolArray[x + 1][y - 1] && !boolArray[x + 1][y + 1]
				&& !boolArray[x][y + 1] && boolArray[x - 1][y];
	}

	private boolean apply_rule5(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && !boolArray[x + 1][y - 1]
				&& !boolArray[x + 1][y] && !boolArray[x + 1][y + 1]
				&& !boolArray[x][y + 1] && boolArray[x - 1][y];
	}

	private boolean apply_rule6(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& !boolArray[x + 1][y] && !boolArray[x + 1][y + 1]
				&& !boolArray[x][y + 1] && !boolArray[x - 1][y + 1];
	}

	/**
	 * Rules 7, 8, 15 and 16 need all eight neighbours set except one edge neighbour: x+1, y+1, x-1
	 * and y-1 respectively. A cell whose only gap is that single side cell is removed.
	 */
	private boolean apply_rule7(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& boolArray[x + 1][y - 1] && !boolArray[x + 1][y]
				&& boolArray[x + 1][y + 1] && boolArray[x][y + 1]
				&& boolArray[x - 1][y + 1] && boolArray[x - 1][y];
	}

	private boolean apply_rule8(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& boolArray[x + 1][y - 1] && boolArray[x + 1][y]
				&& boolArray[x + 1][y + 1] && !boolArray[x][y + 1]
				&& boolArray[x - 1][y + 1] && boolArray[x - 1][y];
	}

	private boolean apply_rule9(boolean[][] boolArray, int x, int y) {

		return !boolArray[x][y - 1] && !boolArray[x + 1][y - 1]
				&& !boolArray[x + 1][y] && !boolArray[x + 1][y + 1]
				&& boolArray[x - 1][y + 1] && boolArray[x - 1][y];
	}

	private boolean apply_rule10(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 1][y - 1] && !boolArray[x][y - 1]
				&& !boolArray[x + 1][y - 1] && !boolArray[x + 1][y]
				&& boolArray[x][y + 1] && boolArray[x - 1][y + 1];
	}

	private boolean apply_rule11(boolean[][] boolArray, int x, int y) {

		return boolArray[x][y - 1] && boolArray[x + 1][y - 1]
				&& !boolArray[x + 1][y + 1] && !boolArray[x][y + 1]
				&& !boolArray[x - 1][y + 1] && !boolArray[x - 1][y];
	}

	private boolean apply_rule12(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 1][y - 1]
				&& boolArray[x + 1][y - 1] && boolArray[x + 1][y]
				&& !boolArray[x][y + 1] && !boolArray[x - 1][y + 1]
				&& !boolArray[x - 1][y];
	}

	private boolean apply_rule13(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 1][y - 1] && !boolArray[x][y - 1]
				&& !boolArray[x + 1][y - 1] && boolArray[x + 1][y + 1]
				&& boolArray[x][y + 1] && !boolArray[x - 1][y];
	}

	private boolean apply_rule14(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 1][y - 1]
				&& !boolArray[x][y - 1] && boolArray[x + 1][y]
				&& boolArray[x + 1][y + 1] && !boolArray[x - 1][y + 1]
				&& !boolArray[x - 1][y];
	}

	private boolean apply_rule15(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && boolArray[x][y - 1]
				&& boolArray[x + 1][y - 1] && boolArray[x + 1][y]
				&& boolArray[x + 1][y + 1] && boolArray[x][y + 1]
				&& boolArray[x - 1][y + 1] && !boolArray[x - 1][y];
	}

	private boolean apply_rule16(boolean[][] boolArray, int x, int y) {

		return boolArray[x - 1][y - 1] && !boolArray[x][y - 1]
				&& boolArray[x + 1][y - 1] && boolArray[x + 1][y]
				&& boolArray[x + 1][y + 1] && boolArray[x][y + 1]
				&& boolArray[x - 1][y + 1] && boolArray[x - 1][y];
	}

	private boolean apply_rule17(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 1][y - 1]
				&& boolArray[x + 1][y - 1] && boolArray[x + 1][y]
				&& boolArray[x + 1][y + 1] && boolArray[x][y + 1]
				&& !boolArray[x - 1][y];
	}

	private boolean apply_rule18(boolean[][] boolArray, int x, int y) {

		return boolArray[x][y - 1]
				&& boolArray[x + 1][y - 1] && boolArray[x + 1][y]
				&& boolArray[x + 1][y + 1] && !boolArray[x - 1][y + 1]
				&& !boolArray[x - 1][y];
	}

	private boolean apply_rule19(boolean[][] boolArray, int x, int y) {

		return !boolArray[x - 1][y - 1] && !boolArray[x][y - 1]
				&& boolArray[x + 1][y] && boolArray[x + 1][y + 1]
				&& boolArray[x][y + 1] && boolArray[x - 1][y + 1];
	}

	/**
	 * Rule 20 leaves x-1 at y-1 and x+1 at y untested.
	 */
	private boolean apply_rule20(boolean[][] boolArray, int x, int y) {

		return !boolArray[x][y - 1] && !boolArray[x + 1][y - 1]
				&& boolArray[x + 1][y + 1] && boolArray[x][y + 1]
				&& boolArray[x - 1][y + 1] && boolArray[x - 1][y];
	}
}
