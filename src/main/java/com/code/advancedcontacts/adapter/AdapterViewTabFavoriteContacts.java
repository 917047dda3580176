/*
 * Feeds favorite contacts to a list-style view, reusing row views through a MyHolder kept in the
 * view tag. Each row shows the name and an avatar that starts as icon_contact and is replaced by
 * the image at the contact's URI when one loads. A long press on the avatar stores the contact in
 * Var.contactDrag and starts a drag whose data is only the avatar's tag text. A tap stores the
 * contact in Var.contactClick and opens the profile dialog.
 */
package com.code.advancedcontacts.adapter;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.Var;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class AdapterViewTabFavoriteContacts extends BaseAdapter {
	LayoutInflater inflater = null;
	ArrayList<Contact> mdata = new ArrayList<Contact>();
	Context mcontext = null;

	public AdapterViewTabFavoriteContacts(Context mcontext,
			ArrayList<Contact> mdata) {
		inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mdata = mdata;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mdata.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when the list changes.
		return arg0;
	}
	/**
	 * Set on each avatar and used as both the label and the text of the drag's ClipData.
	 */
	private static final String IMAGEVIEW_TAG = "The Android Logo";
	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2) {
		MyHolder holder = null;
		// Only fresh rows are inflated and searched for views; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_favortite, arg2, false);
			holder = new MyHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.list_item_favorite_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.list_item_favorite_name);
			
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		holder.name.setText(mdata.get(pos).getName());
		holder.avatar.setTag(IMAGEVIEW_TAG);
		// Listeners are replaced on every bind and capture pos, so a recycled view acts on the
		// contact now at that position.
		holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Var.contactDrag=mdata.get(pos);
		        ClipData.Item item = new ClipData.Item((CharSequence)v.getTag());
		        String[] mimeTypes =     { ClipDescription.MIMETYPE_TEXT_PLAIN };
		        ClipData data = new ClipData(v.getTag().toString(), mimeTypes, item);
		        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
		        // The dragged view travels as local state, with no drag flags.
		        v.startDrag(data, shadowBuilder, v, 0);
		        
		        v.setVisibility(View.VISIBLE);
		        return true;
			}
		});
		
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Var.contactClick = mdata.get(pos);
				Controller.getInstance().showDialogProfile(Var.contactClick);// hiển
																				// thị
																				// dialog
																				// profile
			}
		});
		// Xu ly hinh anh dai dien
		String link = mdata.get(pos).getAvatar();
		Bitmap bitmap = null;
		// A recycled view first gets the default icon back, which stays when there is no link, the
		// link is "myavatar" or empty, or the image fails to load.
		holder.avatar.setImageResource(R.drawable.icon_contact);
		if (link != null) {
			if (!link.equals("myavatar") && !link.equals("")) {
				try {
					if (link != null) {
						bitmap = MediaStore.Images.Media.getBitmap(Controller.getActivitySave()
								.getContentResolver(), Uri
								.parse(link));
					}
					// Reached only if getBitmap did not throw; on a failure, the catch leaves the
					// default icon set above.
					holder.avatar.setImageDrawable(null);
					holder.avatar.setBackground(null);
					holder.avatar.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return convertView;
	}

	static class MyHolder {
		ImageView avatar;
		TextView name;
		TextView phone;

	}

}
