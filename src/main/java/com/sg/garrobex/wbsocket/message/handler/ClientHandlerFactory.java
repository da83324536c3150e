/*
 * Routes each inbound server message by its id. Ids 8001, 2001, 8011, 8013 and 8014 yield a
 * handler that receives the Context. Fault pushes (2006) and command replies (8051) are processed
 * right here, updating shared SysModel state, the command history database and the notification
 * bar, and return null. So do 8003 and any unlisted id, so callers must null-check the result.
 */
package com.sg.garrobex.wbsocket.message.handler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.google.protobuf.ByteString;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.CommanLogActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.CommandItemBean;
import com.sg.garrobex.db.CommandDBManager;
import com.sg.garrobex.wbsocket.WebSokectService;
import com.sg.garrobex.wbsocket.constant.MessageResultConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientHandlerFactory {

	@SuppressLint("NewApi")
	public static ClientBaseHandler CreateClientHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage msg,Context context){
		ClientBaseHandler ret = null;
		System.out.println("接收到的 msgId:"+msg.getId());
		switch(msg.getId()){
		//activeLink返回
		case 8003:
			{
				// The copy is not used; this case only logs.
				ByteString msgcontent = ByteString.copyFrom(msg.getContent().toByteArray());
				Log.i("seg", "activeLink返回");
			}
			break;
		//登录认证返回
		case 8001:
			ret = new LoginACKHandler(msg, context);
			break;
		//故障信息推送
		case 2006:
			{
				ByteString msgcontent = ByteString.copyFrom(msg.getContent().toByteArray());
				try {
					// Any parse failure or other exception in this case is caught at its end and
					// only printed, so no fault list is published.
					GBossDataBuff.FaultInfo fault = ComCenterDataBuff.DeliverFault.parseFrom(msgcontent).getFaultinfo();
					//目前只加入了一台车的故障信息 传递
					String selectcar = null;
					try {
						// If no vehicle is selected or the lookup throws, selectcar stays null and
						// faults from any call letter are accepted.
						selectcar = SysModel.getSelectedVehicleBean().getCallLetter();
					} catch (Exception e) {
						e.printStackTrace();
					}
					String callletter = fault.getCallLetter();
					if(selectcar==null || callletter.equals(selectcar)){
						long faultTime = fault.getFaultTime();
						List<GBossDataBuff.FaultDefine> faulList = fault.getFaultsList();
						ArrayList<HashMap<String,String>> faulInfo  = new ArrayList<HashMap<String,String>>();
						for(GBossDataBuff.FaultDefine info:faulList){
							for(String code:info.getFaultCodeList()){
								//关闭外部传感故障处理 b开头的故障
								String compare = code.toLowerCase();
								// Lowercasing makes the filter case-insensitive: for codes "P0101"
								// and "B1234" only "P0101" gets an entry. Each kept code becomes
								// its own map, and all of them share the one fault time.
								if(!compare.startsWith("b")){
									HashMap<String, String> errorInfo = new HashMap<String, String>();
									errorInfo.put("errorInfo", info ==null?"":code);
									errorInfo.put("errorTime", faultTime +"");
									faulInfo.add(errorInfo);
								}
							}
						}
						// The whole list is replaced, not merged, so faults from an earlier push
						// are dropped.
						SysModel.faultInfo = faulInfo;
						//故障中心 通知GUI
						WebSokectService socketService = WebSokectService.getSocketService();
						// With no running service the list is still stored, but no update
						// broadcast goes out.
						if(socketService !=null){
							Log.i("com.seg.client", "故障信息推送过来了");
							//0 故障
							socketService.sendUpdateBroadCast(WebSokectService.TYPE_FAULT_INFO);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}
			break;
		//定位信息推送
		case 2001:
			ret = new DeliverGPSACKHandler(msg, context);
			break;
		case 8011:
			ret = new AddMonitorACKHandler(msg, context);
			break;
		case 8013:
			ret = new LastInfoACKHandler(msg, context);
			break;
		case 8014:
			ret = new  HistoryInfoHandleACK(msg, context);
			break;
		//指令返回
		case 8051:
			{
				ByteString msgcontent = ByteString.copyFrom(msg.getContent().toByteArray());
				try {
					ComCenterDataBuff.SendCommand_ACK commandResp = ComCenterDataBuff.SendCommand_ACK.parseFrom(msgcontent);
					
					//获取指令返回的标识，以及处理状态的进度
					String resutlSn = commandResp.getSn();
					String retmsg = commandResp.getRetmsg();
					int retcode = commandResp.getRetcode();
					int commandCode = commandResp.getCmdId();
					
					Log.i("seg", "指令返回 resutlSn ="+resutlSn+",retmsg ="+retmsg+",retcode ="+retcode+",commandCode:"+commandCode);
					
					
					// An empty serial skips all handling, so no record is updated and no
					// notification is shown.
					if(!TextUtils.isEmpty(resutlSn)){
						//通过标识进行指令记录的查询；可能为多条，轮询处理
						CommandDBManager db = new CommandDBManager(context);
						// Several stored commands can share a serial; each gets the same state and
						// message.
						List<CommandItemBean> commands = db.getHisCommand(resutlSn);
						boolean isCommanLocateCar = false;
						for(CommandItemBean commandItemBean : commands){
							
							//1 成功，2 失败
							int commandState =  retcode==MessageResultConstant.SUCCESS?commandItemBean.STATE_SUCCESS:commandItemBean.STATE_FAIL;
							//根据retcode 获取处理结果，
							commandItemBean.setCommandState(commandState);
							commandItemBean.setRetmsg(retmsg);
							db.updateHisCommandState(commandItemBean);
							
							//如果是查车指令
							if(commandItemBean.getCommand() == WebSokectService.COMMAND_LOCATE_CAR){
								isCommanLocateCar = true;
							}
						}
						db.closeDB();
						
						//如果是查车指令，则地图轮询获取，无需弹出通知
						if(isCommanLocateCar){
							Log.i("seg", "获取到查车指令回应");
						}else{//其他指令发送，有返回，则弹出通知提示
							//通知指令发送结果
							if(!commands.isEmpty()){
								NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
								Intent batteryRecordIntent = new Intent(context, CommanLogActivity.class);
								batteryRecordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								PendingIntent pi = PendingIntent.getActivity(context, 0, batteryRecordIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
								Notification notification;
								//4.1以上使用新api；
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
									notification = new Notification.Builder(context)
									.setTicker("您发送的指令结果返回了，请点击查看记录")
									.setLights(0xFF00FF00, 1000, 2000)
									.setSmallIcon(R.drawable.noti_ico) 
									.setContentTitle("指令发送提示")
									.setContentText("您的指令发送结果已获取到，请点击本通知查看记录")
									.setContentIntent(pi)
									.build();
									notification.defaults = Notification.DEFAULT_ALL;
								}else{
									notification = new Notification();
									notification.defaults = Notification.DEFAULT_ALL;
									notification.tickerText ="您发送的指令结果返回了，请点击查看记录";
									notification.ledARGB = 0xFF00FF00; 
									notification.ledOnMS = 1000; //闪光时间，毫秒
									notification.ledOffMS = 2000;
									notification.icon  = R.drawable.noti_ico;
									notification.setLatestEventInfo(context, "指令发送提示","您的指令发送结果已获取到，请点击本通知查看记录",pi);
								}
								
								// FLAG_AUTO_CANCEL removes the notification once it is tapped,
								// which opens CommanLogActivity.
								notification.flags |= Notification.FLAG_AUTO_CANCEL; 
								// The fixed id 1 makes each new result replace the previous
								// notification instead of stacking.
								manager.notify(1, notification);
							}
							
						}
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("seg", "指令解析出错");
				}
				
			}
			
			break;
		}
		return ret;
	}
}
