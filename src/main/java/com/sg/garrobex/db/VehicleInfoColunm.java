/*
 * Describes the VehicleInfo table for the DatabaseColumn base: its name, its content URI and a map
 * from column name to SQL type clause.
 */
package com.sg.garrobex.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class VehicleInfoColunm extends DatabaseColumn {
	
    public static final String TABLE_NAME = "VehicleInfo";
    public static final Uri CONTENT_URI = Uri.parse("content://com.seg.app.provider/" + TABLE_NAME);
    
    public static final String UPDATE_TIME = "update_time";
    public static final String JSON_PATH = "json_path";
	
    /**
     * Static, filled once when the class loads and shared by all instances; a HashMap gives no
     * fixed column order.
     */
    private static final Map<String, String> mColumnMap = new HashMap<String, String>();
    
    static {
    	mColumnMap.put(_ID, "integer primary key autoincrement");
    	mColumnMap.put(UPDATE_TIME, "timestamp");
    	mColumnMap.put(JSON_PATH, "text not null");
    }

	@Override
	public String getTableName() {
		
		return TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		
		return CONTENT_URI;
	}

	@Override
	protected Map<String, String> getTableMap() {
		
		return mColumnMap;
	}
}
