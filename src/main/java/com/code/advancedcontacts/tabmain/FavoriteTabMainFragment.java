/*
 * Shows the favourite contacts in a grid and lets the user drag a contact onto the call icon or
 * the message icon to act on its phone number. The favourites live in the shared
 * Var.listFavorites. reloadData fills it from UtilDatabase only when it is null or empty, so a
 * non-empty list is reused across view creations and resumes. The drop handler takes the dragged
 * contact from the shared Var.contactDrag, not from the DragEvent.
 */
package com.code.advancedcontacts.tabmain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.adapter.AdapterViewTabFavoriteContacts;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.UtilDatabase;
import com.code.advancedcontacts.util.UtilsSendSms;
import com.code.advancedcontacts.util.Var;

/***
 * 
 * giao diẹn tab main yeu thich
 *
 */

public class FavoriteTabMainFragment extends Fragment{

	private GridView list = null;
	private ImageView btnCall = null;
	private ImageView btnSms = null;
	private AdapterViewTabFavoriteContacts adapter;
	public FavoriteTabMainFragment(){}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Loading runs before the adapter is built, so the adapter is constructed with the filled
		// list rather than a null or empty one.
		reloadData();
		View rootView = inflater.inflate(
				R.layout.fragment_favorite, container, false);
		Controller.setActivitySave(getActivity());
		list = (GridView)rootView.findViewById(R.id.fragment_favorite_gridview);
		adapter = new AdapterViewTabFavoriteContacts(getActivity(),Var.listFavorites);
		list.setAdapter(adapter);
		btnCall = (ImageView) rootView.findViewById(R.id.btnCall);
		// One listener class serves both icons; onDrag tells them apart by comparing the event's
		// view with the stored btnCall and btnSms fields.
		btnCall.setOnDragListener(new MyDragListener());
		btnSms = (ImageView) rootView.findViewById(R.id.btnMessage);
		btnSms.setOnDragListener(new MyDragListener());
		return rootView;
	}

	/**
	 * (non-Javadoc)
	 *  nạp lại thông tin của các liên lạc yêu thích
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		reloadData();
		// the list may have been refilled elsewhere (a profile's star), so the grid is told
		adapter.notifyDataSetChanged();
	}

	/***
	 * nạp lại thông tin của cái liên lạc yêu thích
	 */
	public void reloadData()
	{
		// Only a null or empty list causes a database read; a non-empty list is kept as it is, so
		// favourites changed elsewhere show up only if that code updates or clears
		// Var.listFavorites.
		if (Var.listFavorites == null||Var.listFavorites.size()<=0)
		{
			Controller.getInstance().showDialogWaiting(true);
			Var.listFavorites = UtilDatabase.getInstance().getListAccountFavorite();
			Controller.getInstance().showDialogWaiting(false);
		}
	}

	/***
	 * 
	 * thực hiên thao tác dap drop thả 
	 *
	 */
	class MyDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Returning true for every action, ACTION_DRAG_STARTED included, tells Android that
			// both icons accept the drag, which is what makes them receive the later ACTION_DROP.
			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DROP:				
				if(v == btnCall){
					// The number is read from Var.contactDrag, so that shared field must hold the
					// dragged contact when the drop happens.
					Controller.getInstance().doCAll(Var.contactDrag.getPhone());
				}else if(v == btnSms){
					// The message is opened with an empty body for the dragged contact's number.
					UtilsSendSms.sendSmsBySIntent(Var.contactDrag.getPhone(), "");
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
			default:
				break;
			}
			return true;
		}
	}
}
