/*
 * Defines result codes as short constants, grouped by value range: 0 for success, small positive
 * values for account, vehicle, unit and command failures, 101 upward for stored-data queries,
 * values above 200 for alarms, and -1 as a fallback.
 */
package cc.brarano.gboss.comcenter.buff;

public class ResultCode
{
	public static final short OK = 0;
	public static final short UserName_Error = 1;
	public static final short Password_Error = 2;
	public static final short UserExist_Error = 3;
	public static final short LoginNameExist_Error = 4;
	public static final short MobileExist_Error = 5;
	public static final short EmailExist_Error = 6;
	public static final short UserNoExist_Error = 7;
	public static final short LoginNameEdit_Error = 8;
	public static final short VehicleNoExist_Error = 9;
	public static final short UnitNoExist_Error = 10;
	public static final short UserNoVehicle_Error = 11;
	public static final short VehicleNoUnit_Error = 12;
	public static final short CallLetterExist_Error = 13;
	public static final short UnitNoAck_Error = 14;
	
	/**
	 * Codes 15 to 18 form the command-delivery group, covering command ID, parameters, sending and
	 * timeout.
	 */
	public static final short CommandID_Error = 15;
	public static final short Parameters_Error = 16;
	public static final short Send_Error = 17;
	public static final short Timeout_Error = 18;
	
	/**
	 * The value 19 is never assigned, so this group starts at 20.
	 */
	public static final short CompanyNoExist_Error = 20;
	public static final short NoLogin_Error = 21;
	public static final short DataBase_Error = 22;
	public static final short ConnectFail_Error = 23;
	public static final short Encode_Error = 24;
	public static final short Decode_Error = 25;

	/**
	 * From 102 on, each data kind takes three consecutive values, a Last code, a History code and
	 * a History...NoStart code; for example, position uses 102, 103 and 104.
	 */
	public static final short Hbase_Error = 101;
	public static final short LastPosition_Error = 102;
	public static final short HistoryPosition_Error = 103;
	public static final short HistoryPositionNoStart_Error = 104;
	public static final short LastTravel_Error = 105;
	public static final short HistoryTravel_Error = 106;
	public static final short HistoryTravelNotStart_Error = 107;
	public static final short LastFault_Error = 108;
	public static final short HistoryFault_Error = 109;
	public static final short HistoryFaultNotStart_Error = 110;
	public static final short LastAlarm_Error = 111;
	public static final short HistoryAlarm_Error = 112;
	public static final short HistoryAlarmNoStart_Error = 113;
	public static final short LastOperateData_Error = 114;
	public static final short HistoryOperateData_Error = 115;
	public static final short HistoryOperateDataNoStart_Error = 116;
	public static final short LastSm_Error = 117;
	public static final short HistorySm_Error = 118;
	public static final short HistorySmNoStart_Error = 119;
	
	/**
	 * These two are declared out of numeric order and are not adjacent, so they must be tested by
	 * constant, not by range.
	 */
	public static final short AppendAlarm_Error = 211;
	public static final short RefuseAlarm_Error = 201;
	
	/**
	 * This is the only negative value in the set.
	 */
	public static final short Other_Error = -1;
}
