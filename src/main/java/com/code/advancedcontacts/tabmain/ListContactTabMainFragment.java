/*
 * Lists every phone contact in a RecyclerView, with a SearchView that filters the contacts by name
 * as the user types or submits. The full list is kept in the shared Var.listContacts, which
 * reloadData fills from UtilContacts only when it is null or empty. Filtering never changes that
 * list; each query builds a new list and a new adapter. A static Handler lets other code put a
 * query into the SearchView by sending a message whose Bundle holds a "kq" string. Because
 * searchView is a static field assigned in onCreateView, such a message needs a view to have been
 * created first.
 */
package com.code.advancedcontacts.tabmain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.adapter.AdapterHolderTabListContact;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.UtilContacts;
import com.code.advancedcontacts.util.Var;

import java.util.ArrayList;

public class ListContactTabMainFragment extends Fragment {

	public ListContactTabMainFragment(){			
	}
	private AdapterHolderTabListContact adapter;
	private static SearchView searchView;
	private RecyclerView mRecyclerView;

	/**
	 * A null, empty or whitespace-only "kq" is ignored, so a message can never clear the current
	 * search.
	 */
	public static Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			String kq = msg.getData().getString("kq");
			if (kq != null&&kq.trim().length()>0) {
				// setQuery with submit false still changes the text, which calls onQueryTextChange
				// and filters the list. setIconified(false) expands the field, and clearFocus
				// takes focus away from the text box.
				searchView.setQuery(kq, false);
				searchView.setIconified(false);
				searchView.clearFocus();
			}
		}
	};

	/**
	 * (non-Javadoc)
	 * loading data
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_listcontact, container, false);
		Controller.setActivitySave(getActivity());
		// nạp lại thông tin danh bạ
		reloadData();
		searchView = (SearchView)rootView.findViewById(R.id.fragment_listcontact_searchView);
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("active","active seảch");
				// A tap anywhere on the SearchView expands it, not only a tap on its search icon.
				searchView.setIconified(false);
			}
		});

		// list danh bạ
		mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
		adapter = new AdapterHolderTabListContact(getActivity(), Var.listContacts);
		mRecyclerView.setAdapter(adapter);
		// This declares that item changes do not resize the RecyclerView itself, so it can skip
		// re-measuring itself when items change.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				Log.d("tag",query);
				if (query != null && query.trim().length()>0) {
					ArrayList<Contact>  cur_contact	= new ArrayList<Contact>();
					// The match is a case-insensitive substring: "an" matches "Lan" and
					// "ANH". Contacts with a null name are skipped.
					for (int i = 0; i < Var.listContacts.size(); i++) {
						Contact f = Var.listContacts.get(i);
						if (f.getName() != null && f.getName().toLowerCase().contains(query.toLowerCase()))
						{
							cur_contact.add(f);
						}
					}
					// A new adapter is set instead of changing the old adapter's data, so a search
					// never alters Var.listContacts.
					adapter = new  AdapterHolderTabListContact(getActivity(),cur_contact);
					mRecyclerView.setAdapter(adapter);
					return true;
				}


				// A null or blank query brings back the adapter over the full list.
				adapter = new  AdapterHolderTabListContact(getActivity(),Var.listContacts);
				mRecyclerView.setAdapter(adapter);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// This runs on every keystroke and always filters the whole Var.listContacts. For
				// example, typing "a" and then "an" filters all contacts again for "an", not just
				// the "a" results.
				if (newText != null && newText.trim().length()>0) {
					ArrayList<Contact>  cur_contact	= new ArrayList<Contact>();
					for (int i = 0; i < Var.listContacts.size(); i++) {
						Contact f = Var.listContacts.get(i);
						if (f.getName() != null && f.getName().toLowerCase().contains(newText.toLowerCase()))
						{
							cur_contact.add(f);
						}
					}
					adapter = new  AdapterHolderTabListContact(getActivity(),cur_contact);
					mRecyclerView.setAdapter(adapter);
					return true;
				}


				adapter = new  AdapterHolderTabListContact(getActivity(),Var.listContacts);
				mRecyclerView.setAdapter(adapter);
				return true;

			}
		});

		return rootView;

	}

	/**
	 * (non-Javadoc)
	 * lắng nge khi dữ liệu thay đổi thì load lại dữ liệu
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e("view : ", "resum contact...");
		// reloadData skips a non-empty list, so resuming re-reads the phone's contacts only when
		// Var.listContacts was cleared or emptied elsewhere.
		reloadData();
	}

	/**
	 * 
	 * lấy thông tin danh bạ hiện có trong điện thoại
	 */
	public void reloadData()
	{
		if (Var.listContacts == null || Var.listContacts.size()<=0) 
		{
			Log.e("reload data", "reload list contact");
			Controller.getInstance().showDialogWaiting(true);
			Var.listContacts = UtilContacts.getAllContact();		
			Controller.getInstance().showDialogWaiting(false);
			// a list shown already gets the new one
			if (mRecyclerView != null) {
				adapter = new AdapterHolderTabListContact(getActivity(), Var.listContacts);
				mRecyclerView.setAdapter(adapter);
			}
		}
	}
}
