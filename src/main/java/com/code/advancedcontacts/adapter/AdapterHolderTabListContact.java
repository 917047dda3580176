/*
 * Binds a mixed list of contacts to RecyclerView rows: entries whose isText() is true become
 * section headers, and the rest show name, phone and a round avatar. Each contact row loads its
 * avatar from a content URI, falls back to the icon_contact bitmap, and crops the image to a
 * circle before display. Tapping a contact row passes its phone to doCAll. Tapping the avatar
 * stores the contact in Var.contactClick and opens the profile dialog through Controller.
 */
package com.code.advancedcontacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.Var;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class AdapterHolderTabListContact extends
		RecyclerView.Adapter<AdapterHolderTabListContact.ViewHolder> {

	private final Context mActivity;
	/**
	 * The constructor replaces this with the caller's list itself, so later changes to that list
	 * show up here once the RecyclerView is notified.
	 */
	private ArrayList<Contact> mUserDetails = new ArrayList<>();

	public AdapterHolderTabListContact(Activity mActivity,
			ArrayList<Contact> mUserDetails) {
		this.mActivity = mActivity;
		this.mUserDetails = mUserDetails;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View sView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.list_item_contact, viewGroup, false);
		return new ViewHolder(sView);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolde, int i) {
		final Contact contact = mUserDetails.get(i);
		// Holders are recycled between header and contact rows, so each branch must set the
		// visibility of all four views.
		if (contact.isText()) {
			viewHolde.header.setText(contact.getNameText());
			viewHolde.header.setVisibility(View.VISIBLE);
			viewHolde.name.setVisibility(View.GONE);
			viewHolde.phone.setVisibility(View.GONE);
			viewHolde.avatar.setVisibility(View.GONE);
		} else {
			viewHolde.name.setVisibility(View.VISIBLE);
			viewHolde.phone.setVisibility(View.VISIBLE);
			viewHolde.avatar.setVisibility(View.VISIBLE);
			viewHolde.header.setVisibility(View.GONE);
			viewHolde.name.setText(contact.getName());
			viewHolde.phone.setText(contact.getPhone());
			// su kien click cho avatar
			viewHolde.avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The same object is kept in the shared Var.contactClick and passed to the
					// dialog.
					Var.contactClick = contact;
					Controller.getInstance().showDialogProfile(
							Var.contactClick);// hiển thị dialog profile
				}
			});

			// Xu ly hinh anh dai dien
			String link = contact.getAvatar();
			Bitmap bitmap = null;
			if (link != null) {// kiem tra thong tin link
				if (link != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(Controller
								.getActivitySave().getContentResolver(), Uri
								.parse(link));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// image could not be loaded: fall back to the default icon
				if (bitmap == null) {
					// Loads the resource into the view only to read its Bitmap, which requires
					// icon_contact to be a bitmap drawable, then clears the view so only the
					// circle made below is shown.
					viewHolde.avatar.setImageResource(R.drawable.icon_contact);
					bitmap = ((BitmapDrawable) viewHolde.avatar.getDrawable())
							.getBitmap();
					viewHolde.avatar.setImageDrawable(null);
				}
			} else {
				viewHolde.avatar.setImageResource(R.drawable.icon_contact);
				bitmap = ((BitmapDrawable) viewHolde.avatar.getDrawable())
						.getBitmap();
				viewHolde.avatar.setImageDrawable(null);
			}
			// Crops to a circle on a transparent ARGB_8888 canvas of the source size, centred,
			// with a radius of half the width; a 120x120 image gives centre (60,60) and radius 60,
			// leaving the four corners transparent.
			Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			Paint paint = new Paint();
			paint.setShader(shader);
			paint.setAntiAlias(true);

			Canvas c = new Canvas(circleBitmap);
			c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
					bitmap.getWidth() / 2, paint);
			viewHolde.avatar.setImageBitmap(circleBitmap);
		}
	}

	@Override
	public int getItemCount() {
		// Header rows count as items, so positions match indexes in mUserDetails.
		return mUserDetails.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		TextView name, phone;
		ImageView avatar;
		TextView header;

		public ViewHolder(View itemView) {
			super(itemView);
			avatar = (ImageView) itemView
					.findViewById(R.id.list_item_acount_avatar);
			name = (TextView) itemView.findViewById(R.id.list_item_acount_name);
			phone = (TextView) itemView
					.findViewById(R.id.list_item_acount_phone);
			header = (TextView) itemView.findViewById(R.id.header);
			// The selector background is set once per holder, not on every bind.
			itemView.setBackground(mActivity.getResources().getDrawable(
					R.drawable.recycle_selector));
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {
			// Looks up this adapter's own list, so a tap after a search calls the contact shown.
			// Taps on header rows do nothing.
			if (!mUserDetails.get(getPosition()).isText()) {
				Controller.getInstance().doCAll(
						mUserDetails.get(getPosition()).getPhone());
			}
		}
	}
}
