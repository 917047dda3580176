/*
 * Runs a handwriting dialog: finger strokes on an S Pen canvas are recognized as characters by an
 * OpenCV SVM and returned to the caller. onCreate reads the mode from the intent and builds the
 * note page, the setting panels and the buttons. onResume starts OpenCV, and its callback loads a
 * number model or a letter model depending on that mode. Lifting the finger starts a wait of about
 * 500 ms; if no new touch comes, getBound measures the strokes and getResuilt captures the canvas.
 * mHandler then crops, segments and classifies the capture, appends the characters and clears the
 * page. The text is handed back by returnResuilt on confirm, on back, or when the mode's
 * auto-return preference is on.
 */
package com.code.samsungspen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.UtilSharedPreferences;
import com.code.advancedcontacts.util.Var;
import com.code.samsung.SDKUtils;
import com.code.xulyanh.HaarWealet;
import com.code.xulyanh.Thinning;
import com.code.xulyanh.UtilsImage;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.sdk.pen.settingui.SpenSettingEraserLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingTextLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.ml.CvSVM;

@SuppressLint("NewApi")
public class ViewSpenActivity extends Activity {
	private SpenSurfaceView mSpenSurfaceView;

	private SpenSettingPenLayout mPenSettingView;
	private SpenSettingTextLayout mTextSettingView;
	private SpenSettingEraserLayout mEraserSettingView;

	private Context mContext;
	/**
	 * Set once onCreate has read requestCode; the OpenCV callback spins until it is true before
	 * picking a model.
	 */
	private boolean loadBunde = false;
	/**
	 * Mode taken from the intent's "page" value. 0 selects ALLSOFINAL and the auto-number
	 * preference, and 1 selects ALLCHUHOA and the auto-string preference. Any other value loads
	 * ALLCHUHOA and never auto-returns.
	 */
	private int requestCode = 0;
	/**
	 * Capture written by captureSpenView and consumed by mHandler on the UI thread.
	 */
	Bitmap imgBitmap;
	/**
	 * Assigned only in the OpenCV success callback; until then, predict in chuyenSo throws, and
	 * the handler's catch keeps the strokes.
	 */
	CvSVM svm;
	ProgressDialog progDailog;
	Mat trainningDataMat;
	Mat inputDataMat;
	Mat labelsMat;
	private TextView txtResuilt;
	private Button okSubmit;

	/**
	 * Built on the UI thread, so this handler runs recognition there. It crops the capture to the
	 * stroke bounds from getBound (kept inside the capture), appends the recognized characters and
	 * then clears the strokes. A failed recognition keeps the strokes and the dialog open.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				// bitmapToMat accepts ARGB_8888, so the capture is converted first; this copy is
				// the bitmap recycled after recognition.
				imgBitmap = imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
				Mat img = new Mat();
				Utils.bitmapToMat(imgBitmap, img);
				// Stroke rectangles can reach past the capture, for example left -5 or right 1100
				// on a 1080-wide view. These are clamped to 0 and 1080, because an out-of-range
				// sub-Mat throws.
				rectFist = new Point(Math.max(rectFist.x, 0), Math.max(rectFist.y, 0));
				rectSecond = new Point(Math.min(rectSecond.x, img.cols()), Math.min(rectSecond.y, img.rows()));
				// Example: bounds (10,5) and (90,60) give an 80 by 55 view of the capture, so only
				// the written area is segmented.
				img = new Mat(img, new Rect(rectFist, rectSecond));
				Imgproc.cvtColor(img, img, Imgproc.COLOR_RGB2GRAY);
				String ss = chuyenSo(img);
				txtResuilt.setText(txtResuilt.getText().toString() + ss);
				imgBitmap.recycle();
				// Clearing runs only after a successful recognition, so the next characters start
				// on an empty page.
				mSpenPageDoc.removeAllObject();
				mSpenSurfaceView.update();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Auto-return happens only when the preference matching the mode is on; otherwise the
			// user confirms with the button or back.
			if(requestCode == 0){
				if(UtilSharedPreferences.isAutoNumberDialog()){
					returnResuilt();
				}
			}else if(requestCode == 1){
				if(UtilSharedPreferences.isAutoStringDialog()){
					returnResuilt();
				}
			}
		}
	};
	private File mFilePathChu;

	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(final int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS: {
				// Busy-waits on loadBunde so that requestCode already holds the intent's value
				// when the model file is chosen.
				while (!loadBunde) {
				}

				String filename = Var.DATA_PATH;
				if (requestCode == 0)
					filename += "/ALLSOFINAL.xml";
				else
					filename += "/ALLCHUHOA.xml";
				svm = new CvSVM();
				// Reloaded on every successful connect, which onResume triggers each time the
				// activity resumes.
				svm.load(filename);
				Toast.makeText(mContext, "Load Opencv!!",
						Toast.LENGTH_LONG).show();
			}
				break;
			default: {
				// Any status other than SUCCESS is handed to the base callback's own handling.
				super.onManagerConnected(status);
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_write_text);
		// Makes the dialog-styled window fill the width while keeping its content height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mContext = this;

		Controller.setActivitySave(this);

		// The launching intent must carry a "bundle" extra holding an int "page"; without the
		// bundle this line throws.
		requestCode = getIntent().getBundleExtra("bundle").getInt("page");

		loadBunde = true;

		txtResuilt = (TextView) findViewById(R.id.txtResuilt);

		okSubmit = (Button) findViewById(R.id.vietXong);

		okSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				returnResuilt();
			}
		});

		Spen spenPackage = new Spen();
		try {
			spenPackage.initialize(this);
		} catch (SsdkUnsupportedException e) {
			// Error gose here.
			if (SDKUtils.processUnsupportedException(this, e) == true) {
				return;
			}
		} catch (Exception e1) {
			Toast.makeText(mContext, "Cannot initialize Spen.",
					Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
			finish();
		}

		FrameLayout spenViewContainer = (FrameLayout) findViewById(R.id.spenViewContainer);
		RelativeLayout spenViewLayout = (RelativeLayout) findViewById(R.id.spenViewLayout);

		mPenSettingView = new SpenSettingPenLayout(getApplicationContext(),
				new String(), spenViewLayout);
		if (mPenSettingView == null) {
			Toast.makeText(mContext, "Cannot create new PenSettingView.",
					Toast.LENGTH_SHORT).show();
			finish();
		}

		mTextSettingView = new SpenSettingTextLayout(getApplicationContext(),
				new String(), new HashMap(), spenViewLayout);
		if (mTextSettingView == null) {
			Toast.makeText(mContext, "Cannot create new TextSettingView.",
					Toast.LENGTH_SHORT).show();
			finish();
		}

		mEraserSettingView = new SpenSettingEraserLayout(
				getApplicationContext(), new String(), spenViewLayout);
		if (mEraserSettingView == null) {
			Toast.makeText(mContext, "Cannot create new EraserSettingView.",
					Toast.LENGTH_SHORT).show();
			finish();
		}

		// All three panels share one container and start hidden; selectButton hides them, and only
		// the pen button shows the pen panel again.
		spenViewContainer.addView(mPenSettingView);
		spenViewContainer.addView(mTextSettingView);
		spenViewContainer.addView(mEraserSettingView);

		mSpenSurfaceView = new SpenSurfaceView(mContext);
		mSpenSurfaceView.setToolTipEnabled(true);
		if (mSpenSurfaceView == null) {
			Toast.makeText(mContext, "Cannot create new SpenView.",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		spenViewLayout.addView(mSpenSurfaceView);

		// Links each panel to the canvas so that settings changed in a panel apply to drawing.
		mPenSettingView.setCanvasView(mSpenSurfaceView);
		mTextSettingView.setCanvasView(mSpenSurfaceView);
		mEraserSettingView.setCanvasView(mSpenSurfaceView);

		Display display = getWindowManager().getDefaultDisplay();
		mScreenRect = new android.graphics.Rect();
		display.getRectSize(mScreenRect);

		// The note document matches the display size, so stroke rectangles and the captured bitmap
		// share one coordinate space.
		try {
			mSpenNoteDoc = new SpenNoteDoc(mContext, mScreenRect.width(),
					mScreenRect.height());
		} catch (IOException e) {
			Toast.makeText(mContext, "Cannot create new NoteDoc.",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			finish();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		mSpenPageDoc = mSpenNoteDoc.appendPage();
		mSpenPageDoc.setBackgroundColor(Color.WHITE);
		// Clears the history so the page setup cannot be undone.
		mSpenPageDoc.clearHistory();
		mSpenSurfaceView.setPageDoc(mSpenPageDoc, true);

		initSettingInfo();
		mSpenSurfaceView.setTouchListener(mPenTouchListener);
		mEraserSettingView.setEraserListener(mEraserListener);
		mPenBtn = (ImageView) findViewById(R.id.penBtn);
		mPenBtn.setOnClickListener(mPenBtnClickListener);

		mEraserBtn = (ImageView) findViewById(R.id.eraserBtn);
		mEraserBtn.setOnClickListener(mEraserBtnClickListener);

		mSaveFileBtn = (ImageView) findViewById(R.id.saveFileBtn);
		mSaveFileBtn.setOnClickListener(mSaveFileBtnClickListener);

		// Starts with the pen button selected, which also hides every setting panel.
		selectButton(mPenBtn);
		// Finger strokes are enabled only when this folder exists or can be created; otherwise the
		// finger keeps its default action.
		String filePathChuThuong = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/SPen/Trainning/";
		mFilePathChu = new File(filePathChuThuong);
		if ((!mFilePathChu.exists()) && (!mFilePathChu.mkdirs())) {
			Toast.makeText(mContext, "Save Path Creation Error",
					Toast.LENGTH_SHORT).show();
		} else {
			mToolType = SpenSurfaceView.TOOL_FINGER;
			mSpenSurfaceView.setToolTypeAction(mToolType,
					SpenSurfaceView.ACTION_STROKE);
		}

	}

	/**
	 * Sets the default pen, text and eraser settings on both the canvas and the matching panels,
	 * so they stay in step.
	 */
	private void initSettingInfo() {
		List<Integer> colorList = new ArrayList<Integer>();

		SpenPenManager penManager = new SpenPenManager(this.mContext);
		List<SpenPenInfo> listPen = penManager.getPenInfoList();

		SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
		// Uses the class name of the pen listed as "Brush", if any; otherwise the pen name keeps
		// its default.
		for (SpenPenInfo info : listPen) {
			if (info.name.equalsIgnoreCase("Brush")) {
				penInfo.name = info.className;
				break;
			}
		}
		penInfo.color = Color.BLACK;
		penInfo.size = 40;
		this.mSpenSurfaceView.setPenSettingInfo(penInfo);
		this.mPenSettingView.setInfo(penInfo);
		Log.v("size chu", "----------: " + mPenSettingView.getInfo().size);
		int canvasWidth = 1080;
		SpenSettingTextInfo textInfo = new SpenSettingTextInfo();
		if (this.mSpenSurfaceView != null) {
			if (this.mSpenSurfaceView.getCanvasWidth() < this.mSpenSurfaceView
					.getCanvasHeight()) {
				canvasWidth = this.mSpenSurfaceView.getCanvasWidth();
			} else {
				canvasWidth = this.mSpenSurfaceView.getCanvasHeight();
			}
			if (canvasWidth == 0) {
				canvasWidth = 1080;
			}
		}
		// Text size scales with the shorter canvas side, for example 8.5 × 1080 / 360 = 25.5,
		// rounded to 26. A zero size falls back to 1080.
		textInfo.size = Math.round(8.5 * canvasWidth / 360.0);
		this.mSpenSurfaceView.setTextSettingInfo(textInfo);
		this.mTextSettingView.setInfo(textInfo);

		SpenSettingEraserInfo eraserInfo = new SpenSettingEraserInfo();
		eraserInfo.size = 100;
		this.mSpenSurfaceView.setEraserSettingInfo(eraserInfo);
		this.mEraserSettingView.setInfo(eraserInfo);
	}

	/**
	 * Computes the union rectangle of all strokes on the page into rectFist and rectSecond. It
	 * returns false on an empty page, so the timer skips recognition.
	 */
	public boolean getBound() {
		boolean cnt = false;
		ArrayList<SpenObjectBase> mObjectList = mSpenPageDoc.getObjectList();
		Log.e("size ", mObjectList.size() + " ");
		if (mObjectList.size() > 0) {
			RectF rect = mObjectList.get(0).getRect();
			// Example: stroke rectangles (10,5,50,60) and (40,20,90,55) grow the union to left 10,
			// top 5, right 90, bottom 60.
			for (int i = 1; i < mObjectList.size(); i++) {
				RectF rectTemp = mObjectList.get(i).getRect();

				if (rect.left > rectTemp.left) {
					rect.left = rectTemp.left;
				}
				if (rect.right < rectTemp.right) {
					rect.right = rectTemp.right;
				}
				if (rect.top > rectTemp.top) {
					rect.top = rectTemp.top;
				}
				if (rect.bottom < rectTemp.bottom) {
					rect.bottom = rectTemp.bottom;
				}
			}

			// Fractions are dropped here; the handler later clamps these corners to the capture.
			rectFist.x = (int) rect.left;
			rectFist.y = (int) rect.top;
			rectSecond.x = (int) rect.right;
			rectSecond.y = (int) rect.bottom;
			Log.e("--->", rect.left + "   -> " + rect.right + " -> " + rect.top
					+ " --> " + rect.bottom);
			cnt = true;
		}
		return cnt;
	}

	/**
	 * Closes controls and hides the panels before capturing, so they do not appear in the bitmap.
	 * Recognition itself runs later, when mHandler handles the posted message.
	 */
	public void getResuilt() {
		mSpenSurfaceView.closeControl();
		closeSettingView();
		captureSpenView();
		mSpenSurfaceView.closeControl();
		closeSettingView();
	}

	/** Captures the canvas and hands the bitmap to the handler for recognition */
	private void captureSpenView() {
		imgBitmap = mSpenSurfaceView.captureCurrentView(true);

		if (imgBitmap != null) {
			// A null capture posts nothing, so the strokes stay on the page.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Thins and filters the grayscale crop, then splits it into column segments wherever a column
	 * has no zero pixel. Each segment is classified by the SVM, and each predicted label is cast
	 * to one character, for example 65.0 becomes 'A'.
	 */
	public String chuyenSo(Mat img) {
		Thinning thin = new Thinning();
		img = thin.skeleton(img);
		img = UtilsImage.Filter(img);
		mangHistoGramDoc = HistogramTheoChieuDoc(img);
		int viTriDau = 0;
		List<Mat> listLineMat = new ArrayList<Mat>();
		// Trace for histogram [3,3,0,0,2,2]: at i=2 the scan finds j=4, crops columns 0 to 2, and
		// starts the next segment at 4.
		for (int i = 0; i < mangHistoGramDoc.length; i++) {
			if (mangHistoGramDoc[i] == 0) {
				for (int j = i + 1; j < mangHistoGramDoc.length; j++) {
					if (mangHistoGramDoc[j] != 0) {
						i = j - 1;
						Mat mat = new Mat(img, new Rect(new Point(viTriDau, 0),
								new Point(i, img.rows())));
						mat = UtilsImage.Filter(mat);
						listLineMat.add(mat);
						viTriDau = j;
						break;
					}
				}
			}
		}
		// The segment from the last start to the right edge is always added, so a single stroke
		// group still yields one character.
		Mat mat = new Mat(img, new Rect(new Point(viTriDau, 0), new Point(
				img.cols(), img.rows())));
		mat = UtilsImage.Filter(mat);
		listLineMat.add(mat);
		String s = "";
		for (int j = 0; j < listLineMat.size(); j++) {
			// Each segment is normalized to 16 × 16, giving the 256 columns of the feature row
			// below.
			Mat mat2 = UtilsImage.processImage(listLineMat.get(j), new Size(
					MAX_WIDTH, MAX_HEIGHT));
			inputDataMat = new Mat(1, MAX_WIDTH * MAX_HEIGHT, CvType.CV_32FC1);
			inputDataMat.reshape(1);
			// HaarWealet.addImage fills the feature row from the 16 × 16 segment before
			// prediction.
			HaarWealet.addImage(mat2, 0, inputDataMat);
			float result = svm.predict(inputDataMat);
			s += (char) result;
		}

		return s;
	}

	/**
	 * With MAX_HEIGHT, this fixes the segment size, so every feature row has 16 × 16 = 256 values.
	 */
	int MAX_WIDTH = 16;
	int MAX_HEIGHT = 16;

	/**
	 * Holds the histogram of the last image passed through chuyenSo.
	 */
	private int mangHistoGramDoc[];

	/**
	 * Counts, for each column, the pixels whose first channel is 0. For example, a 3-row column
	 * with values 0, 255 and 0 gives 2.
	 */
	public int[] HistogramTheoChieuDoc(Mat img) {
		int mang[] = new int[img.cols()];
		for (int i = 0; i < img.cols(); i++) {
			int k = 0;
			for (int j = 0; j < img.rows(); j++) {
				if (img.get(j, i)[0] == 0)
					k++;
			}
			mang[i] = k;
		}
		return mang;
	}

	/**
	 * 
	 * Function for select button
	 * 
	 * @param view
	 * @return void
	 */
	private void selectButton(View view) {
		mPenBtn.setSelected(false);
		mEraserBtn.setSelected(false);
		view.setSelected(true);

		// Set all setting view visibility to GONE
		closeSettingView();
	}

	/**
	 * 
	 * Function for closeSettingView
	 * 
	 * @return void
	 */
	private void closeSettingView() {
		mPenSettingView.setVisibility(View.GONE);
		mTextSettingView.setVisibility(View.GONE);
		mEraserSettingView.setVisibility(View.GONE);
	}

	// Variables for Button
	private ImageView mPenBtn;

	private ImageView mEraserBtn;
	private ImageView mSaveFileBtn;

	// Variables for NoteDoc, PageDoc
	private SpenNoteDoc mSpenNoteDoc;
	public SpenPageDoc mSpenPageDoc;
	private android.graphics.Rect mScreenRect;

	@Override
	protected void onResume() {
		super.onResume();

		// Starts OpenCV asynchronously on each resume; the SVM is usable only after
		// mLoaderCallback reports SUCCESS.
		OpenCVLoader
				.initAsync("2.4.3", ViewSpenActivity.this, mLoaderCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancels the pending recognition timers, as a new stroke does
		check = true;
		if (mPenSettingView != null) {
			mPenSettingView.close();
		}
		if (mTextSettingView != null) {
			mTextSettingView.close();
		}
		if (mEraserSettingView != null) {
			mEraserSettingView.close();
		}
		if (mSpenSurfaceView != null) {
			mSpenSurfaceView.closeControl();
			mSpenSurfaceView.close();
			mSpenSurfaceView = null;
		}
		if (mSpenNoteDoc != null) {
			try {
				// Discarding drops the workspace, closing releases it; errors from either are only
				// logged.
				if (isDiscard == true) {
					mSpenNoteDoc.discard();

				} else {
					mSpenNoteDoc.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mSpenNoteDoc = null;
		}
	}

	/** Whether discard workspace */
	private boolean isDiscard = false;
	/** Tool type */
	private int mToolType = SpenSurfaceView.TOOL_SPEN;
	/**
	 * Set listener for penBtn. If you click on penBtn, a page of PenSettingView
	 * is displayed.
	 */
	private final OnClickListener mPenBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			mSpenSurfaceView.closeControl();

			// When the finger already draws strokes, the pen button toggles the pen panel;
			// otherwise it selects the pen and restores stroke drawing.
			if (mSpenSurfaceView
					.getToolTypeAction(mToolType) == SpenSurfaceView.ACTION_STROKE) {
				if (mPenSettingView.isShown()) {
					mPenSettingView.setVisibility(View.GONE);
				} else {
					mPenSettingView.setViewMode(2);
					mPenSettingView.setVisibility(View.VISIBLE);
				}
			} else {
				selectButton(mPenBtn);
				mSpenSurfaceView.setToolTypeAction(
						mToolType,
						SpenSurfaceView.ACTION_STROKE);

			}
		}
	};

	/**
	 * Static, so every instance of this activity shares it. ACTION_DOWN and onDestroy set it to
	 * cancel pending timers, and ACTION_UP clears it.
	 */
	private static boolean	check = false;
	
	/**
	 * Touch listener for spenSurfaceView. About 500 ms after the pen is lifted,
	 * the strokes are recognized unless the pen touches down again.
	 */
	private final SpenTouchListener mPenTouchListener = new SpenTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Cleared before the thread starts, so the new timer is not cancelled by the touch
				// that just ended.
				check = false;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						int t = 0;
						// 500 sleeps of at least 1 ms each, so recognition waits at least about
						// half a second after the finger lifts.
						final int maxT = 500;
						while (t <maxT) {
							try {
								Thread.sleep(1);
							} catch (Exception e) {
							}
							// A new ACTION_DOWN, or onDestroy, ends this timer without
							// recognizing.
							if (check) {
								break;
							}
							if (++t == maxT) {
								// the views belong to the UI thread; a destroyed dialog has set check
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Checked again on the UI thread, because a touch or
										// destroy may land between the post and this run.
										if (!check && getBound()) {
											getResuilt();
										}
									}
								});
							}
						}
					}
				}).start();
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				check = true;
			}
			return true;
		}
	};
	/** Set listener for eraserBtn */
	private final OnClickListener mEraserBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears every stroke at once without recognizing or changing the result text.
			mSpenPageDoc.removeAllObject();
			mSpenSurfaceView.update();
		}
	};
	/** Set listener for saveFileBtn: removes the last recognized character */
	private final OnClickListener mSaveFileBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
				String txt = txtResuilt.getText().toString();
				// Text that is empty or only spaces is left unchanged; otherwise its last
				// character is removed, so "12 " becomes "12".
				if(txt != null && txt.trim().length() >0){
					txtResuilt.setText(txt.substring(0,txt.length()-1));
				}
		}
	};


	/**
	 * Stroke bounds shared by getBound, which writes them, and mHandler, which clamps and crops
	 * with them; both run on the UI thread.
	 */
	Point rectFist = new Point();
	Point rectSecond = new Point();

	/** Set listener for EraserSettingView */
	private final SpenSettingEraserLayout.EventListener mEraserListener = new SpenSettingEraserLayout.EventListener() {

		@Override
		public void onClearAll() {
			mSpenPageDoc.removeAllObject();
			mSpenSurfaceView.update();
		}
	};

	/**
	 * Returns the current text under key "kq" inside a Bundle stored as the "bundle" extra with
	 * RESULT_OK, then finishes.
	 */
	public void returnResuilt() {
		Intent it = new Intent();
		Bundle b = new Bundle();
		b.putString("kq", txtResuilt.getText().toString());

		it.putExtra("bundle", b);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void onBackPressed() {
		// the result is set before the back press finishes the dialog
		returnResuilt();
		super.onBackPressed();
	}

}
