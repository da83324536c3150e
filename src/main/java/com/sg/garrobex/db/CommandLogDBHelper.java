/*
 * Creates and versions the local commmand_log.db file, which holds the single commandLog table
 * that CommandDBManager reads and writes. The table and column names are public instance fields,
 * so callers reach them through a helper instance.
 */
package com.sg.garrobex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommandLogDBHelper  extends SQLiteOpenHelper {

      private static final String DATABASE_NAME = "commmand_log.db";
      /**
       * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
       */
      private static final int DATABASE_VERSION = 1;
      
      public final String TABLE_NAME = "commandLog"; 
      public final String COLUM_ID = "_id";
      public final String COLUM_CARLISENCE = "carlisence";
      public final String COLUM_SEND_TIME = "sendtime";
      public final String COLUM_CAMMAND = "command";
      public final String COLUM_CAMMAND_STATE = "commandState";
      public final String COLUM_CAMMAND_SN = "commandSN";
      public final String COLUM_RECTMSG = "retmsg";
            
      public CommandLogDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
      }

      @Override
      public void onCreate(SQLiteDatabase db) {
            createDB(db);
      }
      
      /**
       * Builds CREATE TABLE IF NOT EXISTS commandLog(_id INTEGER PRIMARY KEY
       * AUTOINCREMENT,carlisence VARCHAR(30),...,retmsg VARCHAR(60)); CommandDBManager's
       * positional insert relies on this column order.
       */
      private void createDB(SQLiteDatabase db) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("CREATE");
            sBuilder.append(" TABLE IF NOT EXISTS ");
			sBuilder.append(TABLE_NAME);
            sBuilder.append("(");
            sBuilder.append(COLUM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            sBuilder.append(",");
            sBuilder.append(COLUM_CARLISENCE + " VARCHAR(30)");
            sBuilder.append(",");
            sBuilder.append(COLUM_SEND_TIME + " VARCHAR(30)");
            sBuilder.append(",");
            sBuilder.append(COLUM_CAMMAND + " INTEGER");
            sBuilder.append(",");
            sBuilder.append(COLUM_CAMMAND_STATE + " INTEGER");
            sBuilder.append(",");
            sBuilder.append(COLUM_CAMMAND_SN + " VARCHAR(50)");
            sBuilder.append(",");
            sBuilder.append(COLUM_RECTMSG+ " VARCHAR(60)");
            sBuilder.append(")");
            db.execSQL(sBuilder.toString());
      }
      
      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table with all logged commands and recreates it empty;
            // no rows are migrated.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            createDB(db);
      }
}
