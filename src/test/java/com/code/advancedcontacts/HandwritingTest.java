/*
 * Drives the main screen under Robolectric to open the pen dialog, feeds it synthetic touch
 * strokes, waits for the recognised text, and hands the dialog's result back to the main screen to
 * check the dialer number or the contact search query. The helpers must run in order: open sets
 * main, asked and spenDialog, write dispatches the strokes onto the pen canvas, read polls until
 * the result text changes or the dialog finishes, and back replays the activity result. The
 * remaining tests load OpenCV locally and check the image steps on their own: the column
 * histogram, thinning, cropping to the ink, resizing with centring, and the region sums.
 */
package com.code.advancedcontacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.Var;
import com.code.advancedcontacts.view.ViewMainAcitivity;
import com.code.samsungspen.ViewSpenActivity;
import com.code.xulyanh.HaarWealet;
import com.code.xulyanh.Resize;
import com.code.xulyanh.Thinning;
import com.code.xulyanh.UtilsImage;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Handwriting on the pen dialog back to the dialer or the contact search, and the image rules under it. */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
	// strokes as x,y pairs in canvas pixels (the canvas is the 320x470 display)
	private static final int[] SEVEN = { 90, 120, 230, 120, 150, 340 };
	/**
	 * A single vertical stroke at x=70, well left of TWO, so the columns between them hold no ink.
	 */
	private static final int[] ONE = { 70, 120, 70, 330 };
	/**
	 * Starts at x=130, so between ONE's x=70 and this glyph there is a run of empty columns for
	 * the histogram to find.
	 */
	private static final int[] TWO = { 130, 170, 160, 125, 210, 120, 240, 160, 230, 210, 135, 330, 250, 330 };
	/**
	 * Together with A_BAR this draws one glyph in two strokes, with the bar crossing both legs at
	 * y=250.
	 */
	private static final int[] A_LEFT = { 100, 330, 160, 120, 220, 330 };
	private static final int[] A_BAR = { 125, 250, 195, 250 };

	/**
	 * Set by open() and read by back(), so every test calls open before back.
	 */
	private ViewMainAcitivity main;
	private Intent asked;
	private ActivityController<ViewSpenActivity> spenDialog;

	@Before
	public void setUp() {
		Device.setUp();
	}

	@Test
	public void aSevenOnTheDialerPageComesBackAsTheNumberAndTheEraserClearsStrokes() throws Exception {
		ViewSpenActivity spen = open(0);
		// The stray stroke is there only so the eraser has something to remove; each stroke
		// becomes one object on the page.
		write(spen, new int[] { 40, 440, 280, 440 }); // a stray line under the glyph
		assertEquals(1, spen.mSpenPageDoc.getObjectList().size());
		spen.findViewById(R.id.eraserBtn).performClick();
		assertEquals(0, spen.mSpenPageDoc.getObjectList().size());
		write(spen, SEVEN);
		assertEquals("7", read(spen));
		// Recognition empties the page, so the next glyph starts on a blank canvas.
		assertEquals(0, spen.mSpenPageDoc.getObjectList().size());
		spen.findViewById(R.id.vietXong).performClick();
		back(spen);
		assertEquals("7", ((TextView) main.findViewById(R.id.fragment_phone_call_txtnumbercall)).getText().toString());
	}

	@Test
	public void oneThenTwoSideBySideComeBackAsTwelveAndSaveRemovesTheLastCharacter() throws Exception {
		ViewSpenActivity spen = open(0);
		write(spen, ONE, TWO);
		assertEquals("12", read(spen));
		// The button removes the last character ("12" becomes "1"), and writing TWO again appends
		// to what is left rather than replacing it.
		spen.findViewById(R.id.saveFileBtn).performClick();
		assertEquals("1", text(spen));
		write(spen, TWO);
		assertEquals("12", read(spen));
		spen.findViewById(R.id.vietXong).performClick();
		back(spen);
		assertEquals("12", ((TextView) main.findViewById(R.id.fragment_phone_call_txtnumbercall)).getText().toString());

		// the column histogram that splits them counts the ink (0) of each column
		Mat m = mat(3, new double[] { 0, 255, 255, 0, 0, 0, 255, 255, 0, 255, 0, 255, 255, 255, 255 });
		assertArrayEquals(new int[] { 3, 0, 0, 2, 1 }, spen.HistogramTheoChieuDoc(m));
	}

	@Test
	public void aCapitalLetterOnTheContactPageLandsInTheSearch() throws Exception {
		ViewSpenActivity spen = open(1);
		write(spen, A_LEFT, A_BAR);
		assertEquals("A", read(spen));
		spen.findViewById(R.id.vietXong).performClick();
		back(spen);
		assertEquals("A", ((SearchView) main.findViewById(R.id.fragment_listcontact_searchView)).getQuery().toString());
	}

	@Test
	public void withAutoOffForNumbersTheDialogReturnsByItself() throws Exception {
		// With this preference on, the number page finishes the dialog by itself once recognition
		// is done, so read returns on isFinishing.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoOffDialogNumber", true).commit();
		ViewSpenActivity spen = open(0);
		write(spen, SEVEN);
		read(spen);
		back(spen); // no vietXong: the recognition closed it
		assertEquals("7", ((TextView) main.findViewById(R.id.fragment_phone_call_txtnumbercall)).getText().toString());
	}

	@Test
	public void aOneWrittenAtTheEdgeIsRead() throws Exception {
		ViewSpenActivity spen = open(0);
		// The stroke sits 8 px from the left border, so the drawn line is cut by the canvas edge
		// and must still be read.
		write(spen, new int[] { 8, 120, 8, 330 }); // the pen's width reaches past the canvas
		assertEquals("1", read(spen));
		assertEquals(0, spen.mSpenPageDoc.getObjectList().size());
	}

	@Test
	public void aStrokeWithThePenPanelOpenIsReadAndDoneRightAfterAStrokeLeavesNoTimerBehind() throws Exception {
		ViewSpenActivity spen = open(0);
		// The pen settings panel is the second child of the container.
		View penPanel = ((ViewGroup) spen.findViewById(R.id.spenViewContainer)).getChildAt(1);
		assertTrue(penPanel instanceof SpenSettingPenLayout);
		spen.findViewById(R.id.penBtn).performClick();
		idle();
		assertEquals(View.VISIBLE, penPanel.getVisibility());
		write(spen, SEVEN);
		assertEquals("7", read(spen));
		// Writing hides the panel that penBtn opened.
		assertEquals(View.GONE, penPanel.getVisibility());

		// The second stroke is followed at once by vietXong and destroy; whatever its timer
		// scheduled runs in the idle after the wait, and the test passes only if that throws
		// nothing against the destroyed dialog.
		write(spen, SEVEN);
		spen.findViewById(R.id.vietXong).performClick();
		spenDialog.destroy();
		Thread.sleep(700); // past the timer of the last stroke
		idle();
	}

	@Test
	public void skeletonThinsAThickBarToALineOfInk() {
		nu.pattern.OpenCV.loadLocally();
		// A white 21x20 image; submat takes rows 8 to 12 and columns 3 to 16, since its ends are
		// exclusive.
		Mat m = new Mat(21, 20, CvType.CV_8UC1, new Scalar(255));
		m.submat(8, 13, 3, 17).setTo(new Scalar(0));
		m = new Thinning().skeleton(m);
		StringBuilder ink = new StringBuilder();
		for (int r = 0; r < m.rows(); r++) {
			for (int c = 0; c < m.cols(); c++) {
				double v = m.get(r, c)[0];
				assertTrue(v == 0 || v == 255);
				if (v == 0) {
					ink.append(r).append(',').append(c).append(' ');
				}
			}
		}
		// the 5-row bar (rows 8 to 12, columns 3 to 16) leaves its middle row, two pixels short at each end
		assertEquals("10,5 10,6 10,7 10,8 10,9 10,10 10,11 10,12 10,13 10,14 ", ink.toString());
	}

	@Test
	public void skeletonKeepsAStepThatIsAlreadyThin() {
		nu.pattern.OpenCV.loadLocally();
		// .## over ##. (ink is 0): the lower left pixel fits the first "4 case 1" pattern, which keeps it
		double[] step = { 255, 0, 0, 0, 0, 255 };
		// Core.norm of the two images is the norm of their difference, so 0 means they match pixel
		// for pixel.
		assertEquals(0, Core.norm(mat(2, step), new Thinning().skeleton(mat(2, step))), 0);
	}

	@Test
	public void skeletonLooksAgainAtPixelsTwoCellsFromADeletion() {
		nu.pattern.OpenCV.loadLocally();
		// .## ##. .## (ink is 0): the first pass deletes only the left end of the middle row, which
		// frees the two right ends, two columns away, for the second pass; a straight column is left
		Mat m = new Thinning().skeleton(mat(3, new double[] { 255, 0, 0, 0, 0, 255, 255, 0, 0 }));
		assertEquals(0, Core.norm(mat(3, new double[] { 255, 0, 255, 255, 0, 255, 255, 0, 255 }), m), 0);
	}

	@Test
	public void filterCropsToTheInkWithAnExclusiveLastCorner() {
		nu.pattern.OpenCV.loadLocally();
		// Ten rows by twelve columns; Mat.put takes row then column, while the Point results below
		// are x (column) then y (row).
		Mat m = new Mat(10, 12, CvType.CV_8UC1, new Scalar(255));
		m.put(2, 7, 100); // dark enough: ink after the threshold
		m.put(5, 3, 100);
		m.put(8, 10, 200); // too light: background
		Mat crop = UtilsImage.Filter(m);
		// The first corner is the smallest inked column and row: column 3 from (5,3) and row 2
		// from (2,7).
		assertEquals(new Point(3, 2), UtilsImage.findPointFist(m));
		// The last corner is one past the largest inked column (7+1) and row (5+1), so the crop is
		// 6-2=4 rows by 8-3=5 columns.
		assertEquals(new Point(8, 6), UtilsImage.findPointLast(m));
		assertEquals(4, crop.rows());
		assertEquals(5, crop.cols());
		// Crop (0,4) is the original (2,7), and crop (3,0) below is the original (5,3).
		assertEquals(0, crop.get(0, 4)[0], 0);
		assertEquals(0, crop.get(3, 0)[0], 0);
		// The light pixel now reads 255, so Filter thresholds the image passed in, and the corner
		// finders above see that thresholded image.
		assertEquals(255, m.get(8, 10)[0], 0);
	}

	@Test
	public void resizeFitsTheLongerSideAndCentresTheOther() {
		nu.pattern.OpenCV.loadLocally();
		// 200x100 into 40x40: the scale is 40/200, so the width becomes 20, padded with 10 white
		// columns on each side (ink in columns 10 to 29).
		Mat tall = Resize.resize(new Mat(200, 100, CvType.CV_8UC1, new Scalar(0)), 40, 40);
		assertEquals(40, tall.rows());
		assertEquals(40, tall.cols());
		for (int r = 0; r < 40; r++) {
			for (int c = 0; c < 40; c++) {
				assertEquals(c >= 10 && c < 30 ? 0 : 255, tall.get(r, c)[0], 0);
			}
		}
		// 5x20 into 16x16: the scale is 16/20, so the height becomes 4, centred in rows 6 to 9.
		Mat wide = Resize.resize(new Mat(5, 20, CvType.CV_8UC1, new Scalar(0)), 16, 16);
		for (int r = 0; r < 16; r++) {
			for (int c = 0; c < 16; c++) {
				assertEquals(r >= 6 && r < 10 ? 0 : 255, wide.get(r, c)[0], 0);
			}
		}
	}

	@Test
	public void haarWaveletCountsZerosAndWritesTheRegionTree() {
		nu.pattern.OpenCV.loadLocally();
		Mat m = mat(2, new double[] { 0, 0, 1, 0 }); // three zeros; the 1 is not counted
		assertEquals(3, HaarWealet.tong(m));
		// A 1x256 float row; only the first nine entries receive values, and the full-length
		// comparison proves the rest stay 0.
		Mat f = new Mat(1, 256, CvType.CV_32FC1, new Scalar(0));
		HaarWealet.addImage(m, 0, f);
		float[] row = new float[256];
		f.get(0, 0, row);
		float[] want = new float[256];
		// 0, the total, then S1+S2, S2+S3, S4 of the quarters, then each quarter's own total
		System.arraycopy(new float[] { 0, 3, 1, 2, 1, 0, 1, 1, 1 }, 0, want, 0, 9);
		assertArrayEquals(want, row, 0);

		// a wide image (2x4) splits at its own half row and half column: quarters of 1x2, in the same places
		HaarWealet.addImage(mat(2, new double[] { 0, 0, 1, 1, 0, 1, 0, 0 }), 0, f);
		f.get(0, 0, row);
		System.arraycopy(new float[] { 0, 5, 3, 2, 2, 1, 2, 0, 2 }, 0, want, 0, 9);
		assertArrayEquals(want, row, 0);
	}

	/** Main screen on the tab, the model files in place, the circle button opens the pen dialog. */
	private ViewSpenActivity open(int tab) throws Exception {
		// The static tab must be set before the main activity is built, because it chooses the
		// page shown and the request code sent.
		Var.tabShowDefault = tab;
		main = Robolectric.buildActivity(ViewMainAcitivity.class).setup().get();
		idle();
		// Puts the model files in place before the dialog is opened.
		Controller.getInstance().checkFile();
		main.findViewById(R.id.fragment_listcontact_circlebutton).performClick();
		// The circle button starts the dialog for a result whose request code is the tab, which
		// back() relies on to route the text.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(tab, started.requestCode);
		asked = started.intent;
		spenDialog = Robolectric.buildActivity(ViewSpenActivity.class, asked).setup();
		idle(); // OpenCV's SUCCESS: the model loads
		return spenDialog.get();
	}

	/** Each stroke: down, held a moment (so the previous stroke's timer sees it), moves every 5 px, up. */
	private static void write(ViewSpenActivity spen, int[]... strokes) throws Exception {
		// Uses the last SpenSurfaceView child of the layout; the loop leaves canvas null if there
		// is none.
		ViewGroup layout = (ViewGroup) spen.findViewById(R.id.spenViewLayout);
		View canvas = null;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof SpenSurfaceView) {
				canvas = layout.getChildAt(i);
			}
		}
		for (int[] s : strokes) {
			// One down time for the whole stroke, so every event of the stroke belongs to the same
			// gesture.
			long down = SystemClock.uptimeMillis();
			touch(canvas, down, MotionEvent.ACTION_DOWN, s[0], s[1]);
			Thread.sleep(20);
			for (int k = 2; k < s.length; k += 2) {
				float dx = s[k] - s[k - 2], dy = s[k + 1] - s[k - 1];
				// Each segment becomes about one move per 5 px, and at least one: SEVEN's first
				// segment is 140 px long, so it gets 28 moves.
				int n = (int) Math.max(1, Math.hypot(dx, dy) / 5);
				for (int i = 1; i <= n; i++) {
					touch(canvas, down, MotionEvent.ACTION_MOVE, s[k - 2] + dx * i / n, s[k - 1] + dy * i / n);
				}
			}
			touch(canvas, down, MotionEvent.ACTION_UP, s[s.length - 2], s[s.length - 1]);
		}
	}

	private static void touch(View v, long down, int action, float x, float y) {
		// Recycled right after dispatch, so the view must not keep the event.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Waits for the recognition after the last stroke (or for the dialog to close); the text shown. */
	private static String read(final ViewSpenActivity spen) throws Exception {
		// Taken before waiting, so a stroke that leaves the text unchanged only ends the wait when
		// the dialog finishes.
		final String before = text(spen);
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return spen.isFinishing() || !before.equals(text(spen));
			}
		});
		return text(spen);
	}

	private static String text(ViewSpenActivity spen) {
		return ((TextView) spen.findViewById(R.id.txtResuilt)).getText().toString();
	}

	/** The dialog's result to the main screen, as the system delivers it. */
	private void back(ViewSpenActivity spen) {
		// Only a finished dialog has a result to deliver.
		assertTrue(spen.isFinishing());
		// Passing the intent that open() recorded lets the shadow match it to the request code, as
		// the system would.
		shadowOf(main).receiveResult(asked, shadowOf(spen).getResultCode(), shadowOf(spen).getResultIntent());
		idle();
	}

	private static Mat mat(int rows, double[] v) {
		nu.pattern.OpenCV.loadLocally();
		// Columns are v.length / rows and the values are put row by row; any remainder of values
		// is not given a column.
		Mat m = new Mat(rows, v.length / rows, CvType.CV_8UC1);
		m.put(0, 0, v);
		return m;
	}

	private static void idle() {
		// Runs every task queued on the main looper, including posted callbacks and handler
		// messages.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
