package com.code.advancedcontacts.model;

import com.code.advancedcontacts.control.Controller;

/**
 * Mot lien lac: danh ba may, yeu thich (idFavorite) hoac tai khoan tren server. A row with text
 * set is a header of the contact list, not a contact.
 */
public class Contact {
	private int idFavorite;
	private String name, phone, email, avatar;
	private float latitude, longitude;
	private String time, status, health, regId;
	private String text;

	public Contact() {
	}

	public Contact(int idFavorite, String name, String phone, double latitude,
			double longitude) {
		this.idFavorite = idFavorite;
		this.name = name;
		this.phone = phone;
		this.latitude = (float) latitude;
		this.longitude = (float) longitude;
	}

	public boolean isText() {
		return text != null;
	}

	public String getNameText() {
		return text;
	}

	public int getIdFavorite() {
		return idFavorite;
	}

	public void setIdFavorite(int idFavorite) {
		this.idFavorite = idFavorite;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getRegId() {
		return regId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public void log() {
		Controller.log(idFavorite + " " + name + " " + phone + " " + email + " "
				+ latitude + " " + longitude + " " + time + " " + status + " "
				+ health + " " + regId);
	}
}
