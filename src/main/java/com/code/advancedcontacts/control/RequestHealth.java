package com.code.advancedcontacts.control;

import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.UtilServer;
import com.code.advancedcontacts.util.Var;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;

/**
 * Reads the latest health values from Samsung Health and sends them to the server as
 * "steps|heart|weight|uv|oxygen".
 */
public class RequestHealth {
	// Same order as Var.healthName.
	private static final String[] TYPES = { "com.samsung.health.step_count",
			"com.samsung.health.heart_rate", "com.samsung.health.weight",
			"com.samsung.health.uv_exposure", "com.samsung.health.oxygen_saturation" };
	private final HealthDataResolver mResolver;

	public RequestHealth(HealthDataStore store) {
		mResolver = new HealthDataResolver(store);
	}

	// A type with no record counts as 0. With no record at all the string is "0|0|0.0|0.0|0",
	// which UtilServer.updateHealth does not send.
	public void start() {
		for (int i = 0; i < TYPES.length; i++) {
			Float value = mResolver.readLatest(TYPES[i]);
			Var.healthValue[i] = value == null ? 0 : value;
		}
		float[] v = Var.healthValue;
		if (Var.myContact == null) {
			Var.myContact = new Contact();
			Var.myContact.setPhone(Var.contactMe);
		}
		// steps, heart and oxygen are whole numbers; weight and uv stay floats
		Var.myContact.setHealth(Math.round(v[0]) + "|" + Math.round(v[1]) + "|" + v[2] + "|"
				+ v[3] + "|" + Math.round(v[4]));
		Controller.log("health: " + Var.myContact.getHealth());
		final Contact contact = Var.myContact;
		new Thread(new Runnable() {
			public void run() {
				UtilServer.updateHealth(contact);
			}
		}).start();
	}
}
