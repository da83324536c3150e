/*
 * Receives broadcasts for the service passed to its constructor. FINISH_COMPLET stops that
 * service. UPDATE_FLOATVIEW passes the "visible" extra to updateshowview, and only when the
 * service is a MainThreadBgService. The static closefloatmenu builds and sends that second
 * broadcast, so callers never need to hold a reference to the service.
 */
package com.sg.garrobex.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sg.garrobex.bgservice.MainThreadBgService;

public class BGServiceReciver extends BroadcastReceiver {
	public static final String FINISH_COMPLET = "com.seg.bgservice.finishcomplet";
	public static final String UPDATE_FLOATVIEW = "com.seg.bgservice.updateview";
	Service service;

	public BGServiceReciver(Service ser) {
		service = ser;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(FINISH_COMPLET)) {
			
			System.out.println("hasmore" + FINISH_COMPLET);
			service.stopSelf();
		} else if (intent.getAction().equals(UPDATE_FLOATVIEW)) {
			System.out.println("hasmore" + FINISH_COMPLET);
			if(service instanceof MainThreadBgService)
			{
				MainThreadBgService main=(MainThreadBgService)service;
				// The extra defaults to true, so a broadcast without it makes the view visible.
				main.updateshowview(intent.getBooleanExtra("visible", true));
			}
		}

	}
	
	/**
	 * Sends UPDATE_FLOATVIEW with the given flag, which a registered BGServiceReciver forwards to
	 * the service.
	 */
	public static void closefloatmenu(Context context, boolean visibily) {
		Intent intent = new Intent();
		intent.setAction(BGServiceReciver.UPDATE_FLOATVIEW);
		intent.putExtra("visible", visibily);
		context.sendBroadcast(intent);
	}

}
