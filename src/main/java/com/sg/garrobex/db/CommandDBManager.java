/*
 * Keeps a log of sent commands in the commandLog table created by CommandLogDBHelper, converting
 * between rows and CommandItemBean objects. The constructor opens a writable database at once and
 * every method uses that one handle, so closeDB must come last. A command is first inserted with
 * addHisCommand, its state and reply message are later updated by serial number, and getHisCommand
 * reads entries back newest first.
 */
package com.sg.garrobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.sg.garrobex.bean.CommandItemBean;

import java.util.ArrayList;
import java.util.List;

public class CommandDBManager {
    private Context              context;
    private CommandLogDBHelper   dbHelper;
    private SQLiteDatabase       commandDB;

    public CommandDBManager(Context context) {
        this.context = context;
        dbHelper = new CommandLogDBHelper(context);
        commandDB = dbHelper.getWritableDatabase();
    }

    public void addHisCommand(CommandItemBean bean) {

        // Values are positional and must follow the column order in CommandLogDBHelper.createDB;
        // the leading null lets AUTOINCREMENT assign _id.
        commandDB.execSQL("INSERT INTO " + dbHelper.TABLE_NAME + " VALUES (?,?,?,?,?,?,?)",
                new Object[] { null, bean.getCarLisence(), bean.getSendTime(), bean.getCommand(),
                        bean.getCommandState(), bean.getCommandSN(), bean.getRetmsg() });
    }

    public void updateHisCommandState(CommandItemBean bean) {

        ContentValues values = new ContentValues();
        values.put(dbHelper.COLUM_CAMMAND_STATE, bean.getCommandState());
        values.put(dbHelper.COLUM_RECTMSG, bean.getRetmsg());

        // Every row with this commandSN is updated, but only its state and reply message; an
        // unknown serial number changes nothing.
        commandDB.update(dbHelper.TABLE_NAME, values, dbHelper.COLUM_CAMMAND_SN + " = ?",
                new String[] { bean.getCommandSN() });

    }

    public  List<CommandItemBean> getHisCommand(String sn) {
        
        List<CommandItemBean> beans = new ArrayList<CommandItemBean>();
       
        Cursor cursor = null;
        // A null or empty sn lists all rows whose command value is not 1; otherwise only rows with
        // that serial number are listed.
        if (TextUtils.isEmpty(sn)) {

            cursor = commandDB.rawQuery(  "SELECT * FROM " + dbHelper.TABLE_NAME + " WHERE " + dbHelper.COLUM_CAMMAND
                            + " != " + 1 + " ORDER BY " + dbHelper.COLUM_ID + "  DESC", null);
        } else {
            cursor = commandDB.rawQuery(  "SELECT * FROM " + dbHelper.TABLE_NAME + " WHERE "
                            + dbHelper.COLUM_CAMMAND_SN + "= ?" + " ORDER BY "
                            + dbHelper.COLUM_ID + "  DESC",
                    new String[] { sn });
        }

        // Rows arrive with the highest _id first, so the list holds the newest entry first; with
        // no match it stays empty.
        while (cursor.moveToNext()) {
           
            String strCar = cursor.getString(cursor
                    .getColumnIndex(dbHelper.COLUM_CARLISENCE));
            String strTime = cursor.getString(cursor.getColumnIndex(dbHelper.COLUM_SEND_TIME));
            int id = cursor.getInt(cursor
                    .getColumnIndex(dbHelper.COLUM_ID));
            int nCommand = cursor.getInt(cursor
                    .getColumnIndex(dbHelper.COLUM_CAMMAND));
            int commandState = cursor.getInt(cursor
                    .getColumnIndex(dbHelper.COLUM_CAMMAND_STATE));
            String commandSN = cursor.getString(cursor
                    .getColumnIndex(dbHelper.COLUM_CAMMAND_SN));
            String strRectMsg = cursor.getString(cursor
                    .getColumnIndex(dbHelper.COLUM_RECTMSG));

            CommandItemBean record = new CommandItemBean();
            record.setCarLisence(strCar);
            record.setCommand(nCommand);
            record.setCommandSN(commandSN);
            record.setCommandState(commandState);
            record.setSendTime(strTime);
            record.setRetmsg(strRectMsg);
            record.setItemId(id);
            beans.add(record);
            Log.i("seg", "command id " + id);
        }
        cursor.close();

        return beans;
    }

    public void clearDB() {
        // Removes every row but keeps the table; with AUTOINCREMENT, new ids keep counting past
        // the deleted ones.
        commandDB.execSQL("DELETE FROM " + dbHelper.TABLE_NAME);
    }

    public void closeDB() {
        if (commandDB != null && commandDB.isOpen()) {
            commandDB.close();
        }
    }
}
