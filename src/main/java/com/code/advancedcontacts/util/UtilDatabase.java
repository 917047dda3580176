/*
 * Stores favourite contacts in a local SQLite file, "mydatafavorite.db", in table tblFavorite,
 * through one shared UtilDatabase instance. getDatabase opens the file and creates the table on
 * first use. The add, update and delete methods open it lazily, write one row and show a toast
 * with the result. getListAccountFavorite reloads every row into the shared Var.listFavorites and
 * returns that same list, so callers holding it see later reloads.
 */
package com.code.advancedcontacts.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.model.Contact;

import java.util.ArrayList;

public class UtilDatabase {

	public static UtilDatabase	utilDatabase	= null;

	private SQLiteDatabase		database		= null;

	/**
	 * Creates the single instance on the first call; every later call returns the same object and
	 * its open database.
	 */
	public static UtilDatabase getInstance() {

		if (utilDatabase == null) {
			utilDatabase = new UtilDatabase();
		}
		return utilDatabase;
	}

	/**
	 * Kiem tra bang ton tai chua
	 * 
	 * @param database
	 * @param tableName
	 * @return true if the table exists
	 */
	public boolean isTableExists(SQLiteDatabase database, String tableName) {

		// sqlite_master lists every table, so a non-empty result means the table was already
		// created.
		Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Tao database
	 */
	public SQLiteDatabase getDatabase() {

		try {

			// The file is opened on every call and created if needed; the result replaces the
			// cached database field.
			database = Controller.getActivitySave().openOrCreateDatabase("mydatafavorite.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			if (database != null) {
				if (isTableExists(database, "tblFavorite")) {
					return database;
				}

				// The column order id, name, phone, email, avatar is relied on by
				// getListAccountFavorite, which reads the columns by index 0 to 4.
				String sql = "create table tblFavorite (" +
						"id integer primary key autoincrement," +
						"name text, " +
						"phone text, email text," +
						"avatar text )";

				database.execSQL(sql);
			}

		} catch (Exception e) {
			// On any failure the stack trace is printed, and the method still returns whatever the
			// field holds, which may be null.
			e.printStackTrace();
		}

		return database;
	}

	/**
	 * ADD
	 * 
	 * @param inforData
	 */
	public void addAccount(Contact inforData) {

		if (database == null) {
			getDatabase();
		}

		ContentValues content = new ContentValues();
		content.put("name", inforData.getName());
		content.put("phone", inforData.getPhone());
		content.put("email", inforData.getEmail());
		content.put("avatar", inforData.getAvatar());

		// insert returns -1 on failure and otherwise the new row id; that id is not stored back on
		// the Contact.
		if (database.insert("tblFavorite", null, content) == -1) {
			Controller.toast(Controller.getActivitySave().getResources().getString(R.string.themKhongThanhCongUuThich));
		}
		else {
			Controller.toast(Controller.getActivitySave().getResources().getString(R.string.themThanhCongUuThich) + inforData.getName());
		}

	}

	/**
	 * UPDATE
	 * 
	 * @param inforData
	 */
	public void updateAccount(Contact inforData) {

		if (database == null) {
			getDatabase();
		}

		ContentValues content = new ContentValues();
		content.put("name", inforData.getName());
		content.put("phone", inforData.getPhone());
		content.put("email", inforData.getEmail());
		content.put("avatar", inforData.getAvatar());

		// Rows are matched on getIdFavorite, the id that getListAccountFavorite reads from column
		// 0. Zero affected rows shows the failure toast.
		int numberRowAffect = database.update("tblFavorite", content, "id=?",
				new String[] { inforData.getIdFavorite() + "" });

		if (numberRowAffect > 0) {
			Controller.toast(Controller.getActivitySave().getResources().getString(R.string.suaThanhCong) + inforData.getName());
		}
		else {
			Controller.toast(Controller.getActivitySave().getResources().getString(R.string.suaKhongThanhCong));
		}

	}

	/**
	 * DELETE
	 * 
	 * @param inforData
	 */
	public void deleteAccount(Contact inforData) {

		if (database == null) {
			getDatabase();
		}

		int numberRowAffect = database.delete("tblFavorite", "id=?", new String[] { inforData.getIdFavorite() + "" });

		if (numberRowAffect > 0) {
			Controller.toast(Controller.getActivitySave().getResources().getString(R.string.xoaThanhCong));
		}
		else {
			Controller.toast(Controller.getActivitySave().getResources().getString(R.string.xoaKhongThanhCong));
		}
	}

	/**
	 * GET
	 * 
	 */
	public ArrayList<Contact> getListAccountFavorite() {

		if (database == null) {
			getDatabase();
		}

		// Reopens the file even when getDatabase has just run.
		database = Controller.getActivitySave().openOrCreateDatabase("mydatafavorite.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

		if (database != null) {
			Cursor cursor = database.query("tblFavorite", null, null, null, null, null, null);
			// The shared list is cleared before it is refilled, so after this call it mirrors the
			// table.
			Var.listFavorites.clear();
			// On an empty table, moveToFirst leaves the cursor after the last row, so the loop
			// does not run and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Contact data = new Contact();

				data.setIdFavorite(cursor.getInt(0));

				data.setName(cursor.getString(1));
				data.setPhone(cursor.getString(2));
				data.setEmail(cursor.getString(3));
				data.setAvatar(cursor.getString(4));

				Var.listFavorites.add(data);
				data.log();
				cursor.moveToNext();
			}
			Controller.log("##############Co: " + Var.listFavorites.size());

			cursor.close();

			return Var.listFavorites;
		}

		return new ArrayList<Contact>();
	}

}
