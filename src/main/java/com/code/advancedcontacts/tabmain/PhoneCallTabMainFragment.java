/*
 * Runs a dial pad: twelve key images add a digit, '*' or '#' to a number field, a delete key drops
 * the last character, and the call button hands the number to Controller.doCAll. Every key goes
 * through onClick. onClick maps the view id to a character and calls change, which animates the
 * key and appends the character through setText. setText also scrolls the number to its right end.
 * numcall is static so that the static Handler can replace the whole number from a message's "kq"
 * string, which requires a view to have been created first.
 */
package com.code.advancedcontacts.tabmain;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;

/***
 * 
 * quay sô tab main
 *
 */
public class PhoneCallTabMainFragment extends Fragment implements View.OnClickListener {

	private static TextView numcall; // số điện thoại đang bấm để gọi
	private ImageButton btn_call; // nút gọi
	private ImageView img_xoa;
	private Animation animFadein = null; // hiệu ứng quay số
	private HorizontalScrollView scrool = null;

	/**
	 * This sets the text directly rather than through setText, so the scroll view is not moved to
	 * the end after a number comes in by message.
	 */
	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			numcall.setText(msg.getData().getString("kq"));
			super.handleMessage(msg);
		}

	};

	// ảnh số 
	private ImageView[] numbertocall = new ImageView[12];

	private int[] rid = { R.id.fragment_phone_call_imgnum0,
			R.id.fragment_phone_call_imgnum1,
			R.id.fragment_phone_call_imgnum2,
			R.id.fragment_phone_call_imgnum3,
			R.id.fragment_phone_call_imgnum4,
			R.id.fragment_phone_call_imgnum5,
			R.id.fragment_phone_call_imgnum6,
			R.id.fragment_phone_call_imgnum7,
			R.id.fragment_phone_call_imgnum8,
			R.id.fragment_phone_call_imgnum9,
			R.id.fragment_phone_call_imgnumsao,
			R.id.fragment_phone_call_imgnumthang };

	public PhoneCallTabMainFragment() {}


	/**
	 * (non-Javadoc)
	 * onCreateView
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_phone_call,
				container, false);
		Controller.setActivitySave(getActivity());
		numcall = (TextView) rootView
				.findViewById(R.id.fragment_phone_call_txtnumbercall);
		img_xoa = (ImageView) rootView
				.findViewById(R.id.fragment_phone_call_img_xoa);
		img_xoa.setOnClickListener(this);

		// event gọi điêng
		btn_call = (ImageButton) rootView
				.findViewById(R.id.fragment_phone_call_btn_call);
		btn_call.setOnClickListener(this);
		// The bound of 12 matches the length of both the rid and numbertocall arrays.
		for (int i = 0; i < 12; i++) {
			numbertocall[i] = (ImageView) rootView.findViewById(rid[i]);
			numbertocall[i].setOnClickListener(this);
		}
		scrool = (HorizontalScrollView)rootView.findViewById(R.id.scrollCall);
		// This hides the soft keyboard. getCurrentFocus() can return null when no view has focus,
		// and any exception here is swallowed, so the dial pad still opens.
		try {
			InputMethodManager inputManager = (InputMethodManager) Controller.getActivitySave().getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(Controller.getActivitySave().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			Controller.getActivitySave().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}catch (Exception e) {}
		
		return rootView;
	}


	/***
	 * hiệu ứng khi nhấn số nao đó
	 *
	 * @param t
	 */
	public void change(String t) {
		animFadein = AnimationUtils.loadAnimation(getActivity(),
				R.layout.fade_in);
		// '*' and '#' are found by their fixed indexes. Any other string is parsed as the index
		// itself, for example "7" becomes 7 and animates numbertocall[7], so it must be a single
		// digit from 0 to 9.
		if (t.equals("*"))
			numbertocall[10].startAnimation(animFadein);
		else {
			if (t.equals("#"))
				numbertocall[11].startAnimation(animFadein);
			else {
				int value = Integer.parseInt(t);
				numbertocall[value].startAnimation(animFadein);
			}
		}
		// The character is appended to the current text, so "091" followed by a press on 2 gives
		// "0912".
		String text = numcall.getText().toString();
		text += t;
		setText(text);
	}

	/***
	 * set số đện thoại đang bấm để gọi
	 * 
	 * @param text
	 */
	public void setText(String text)
	{
		numcall.setText(text);
		// The scroll is delayed by 100 ms so that the layout for the new text comes first, letting
		// fullScroll(FOCUS_RIGHT) reach the new right end of a number wider than the screen.
		scrool.postDelayed(new Runnable() {

			@Override
			public void run() {
				scrool.fullScroll(View.FOCUS_RIGHT);	
			}
		}, 100);

	}

	/**
	 * (non-Javadoc)
	 * bắt sự kiện click
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each case matches one of the ids in rid or the delete and call buttons; any other id
		// falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.fragment_phone_call_imgnum1:
			change("1");
			break;
		case R.id.fragment_phone_call_imgnum2:
			change("2");
			break;
		case R.id.fragment_phone_call_imgnum3:
			change("3");
			break;
		case R.id.fragment_phone_call_imgnum4:
			change("4");
			break;
		case R.id.fragment_phone_call_imgnum5:
			change("5");
			break;
		case R.id.fragment_phone_call_imgnum6:
			change("6");
			break;
		case R.id.fragment_phone_call_imgnum7:
			change("7");
			break;
		case R.id.fragment_phone_call_imgnum8:
			change("8");
			break;
		case R.id.fragment_phone_call_imgnum9:
			change("9");
			break;
		case R.id.fragment_phone_call_imgnumsao:
			change("*");
			break;
		case R.id.fragment_phone_call_imgnum0:
			change("0");
			break;
		case R.id.fragment_phone_call_imgnumthang:
			change("#");
			break;
		case R.id.fragment_phone_call_img_xoa:
			animFadein = AnimationUtils.loadAnimation(getActivity(),
					R.layout.fade_in);
			img_xoa.startAnimation(animFadein);
			String text = numcall.getText().toString();
			// Delete removes one character, so "0912" becomes "091". An empty field is left alone,
			// which avoids calling substring with an end of -1.
			if (text != null && !text.equals("")) {
				String t = text.substring(0, text.length() - 1);
				setText(t);
			}

			break;
		case R.id.fragment_phone_call_btn_call:
			animFadein = AnimationUtils.loadAnimation(getActivity(),
					R.layout.fade_in);
			btn_call.startAnimation(animFadein);
			String ss = numcall.getText().toString();
			// A blank or whitespace-only number is not dialled; any other number goes to doCAll
			// exactly as typed, without trimming.
			if(ss != null&&ss.trim().length()>0){
				Controller.getInstance().doCAll(ss);
			}
			break;
		default:
			break;
		}
	}
}
