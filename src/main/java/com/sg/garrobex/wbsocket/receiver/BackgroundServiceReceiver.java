/*
 * Turns broadcasts carrying a server response into calls on an IConnection callback. Each intent
 * with the response action carries a short message type, and that type selects which extra holds
 * the payload bytes and which callback method receives them.
 */
package com.sg.garrobex.wbsocket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sg.garrobex.wbsocket.inf.IConnection;

public class BackgroundServiceReceiver extends BroadcastReceiver{
	public final static String ADD_MONITOR_ACK_TAG = "addmonitorack" ;
	public final static String LASTINFO_TAG = "lastinfoack" ;
	public final static String  HISTORYINFO_ACK_TAG = "historyinfoack";
	public final static String LOGIN_ACK_TAG = "loginack" ;
	public final static String DELIVER_GPS_ACK_TAG = "delivergpsack";
	public static final String	MESSAGETYPE	=	"type";
	public final static String SERVER_RESPONSE_ACTION =	"com.seg.wstest";
	
	/**
	 * Callback target supplied at construction; every handled message type is forwarded here.
	 */
	IConnection parent ;
	public BackgroundServiceReceiver(IConnection pt){
		parent = pt;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(SERVER_RESPONSE_ACTION)){
			// A missing type extra reads as 0, which matches no case, so the broadcast is ignored;
			// unlisted types are ignored the same way.
			short msgtype = intent.getShortExtra(MESSAGETYPE, (short) 0);
			switch(msgtype)
			{
			case 8001:
				byte data[] = null;
				// If the expected extra is absent the callback still runs, with null data.
				if(intent.hasExtra(LOGIN_ACK_TAG)){
					data = intent.getByteArrayExtra(LOGIN_ACK_TAG);
				}
				parent.LoginACK(data);
				break;
			case 2001:
				data = null;
				if(intent.hasExtra(DELIVER_GPS_ACK_TAG)){
					data = intent.getByteArrayExtra(DELIVER_GPS_ACK_TAG);
				}
				parent.getDeliverGps(data);
				break;
			case 8011:
				data = null ;
				if(intent.hasExtra(ADD_MONITOR_ACK_TAG)){
					data = intent.getByteArrayExtra(ADD_MONITOR_ACK_TAG) ;
				}
				parent.addMonitorACK(data);
				break;
			// Same extra and callback as 8011; the two types are handled identically.
			case 8012:
				data = null ;
				if(intent.hasExtra(ADD_MONITOR_ACK_TAG)){
					data = intent.getByteArrayExtra(ADD_MONITOR_ACK_TAG) ;
				}
				parent.addMonitorACK(data);
				break;
			case 8013:
				data = null ;
				if(intent.hasExtra(LASTINFO_TAG)){
					data = intent.getByteArrayExtra(LASTINFO_TAG) ;
				}
				parent.getLastInfACK(data);
				break;
			case 8014:
				data = null ;
				if(intent.hasExtra(HISTORYINFO_ACK_TAG)){
					data = intent.getByteArrayExtra(HISTORYINFO_ACK_TAG) ;
				}
				parent.getHistoryInfoACK(data);
				break;
			}
		}
	}
	
}
