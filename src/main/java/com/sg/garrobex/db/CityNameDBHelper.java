/*
 * Copies a SQLite city database bundled as a raw resource into the app cache directory the first
 * time it is needed, then opens it lazily. getCityProVince opens it through getDateBase, queries
 * by name and passes the cursor to the recursive getCityProvince. That method climbs sBelongCode
 * links until it reaches a row whose belong-code is 0.
 */
package com.sg.garrobex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sg.garrobex.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityNameDBHelper {

    public final static String DB_NAME = "city_names";

    /**
     * Static and overwritten by every constructor, so all instances share the last-computed path
     * inside the cache directory.
     */
    public static String DB_PATH;

    private final int BUFFER_SIZE = 400000;

    private final String tableName = "tCity";

    private final String tCityId = "iCityId";
    private final String tScode = "sCode";
    private final String tSname = "sName";
    private final String tSBelongCode = "sBelongCode";

    private Context      mContext;

    private SQLiteDatabase database;

    public CityNameDBHelper(Context context) {
        mContext = context;
        DB_PATH = mContext.getCacheDir().getAbsolutePath() + File.separator + DB_NAME;
    }

    public SQLiteDatabase getDateBase() {
        if (database == null) {
            database = openDateBase(DB_PATH);
        }
        return database;
    }

    private SQLiteDatabase openDateBase(String dbfile) {
        File dbf = new File(dbfile);
        if (!dbf.exists()) {
            try {
                dbf.getParentFile();
                dbf.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Copy the bundled city database out of the raw resources on first use
            InputStream stream = mContext.getResources().openRawResource(R.raw.city);
            try {
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop, and each write copies
                // only the count bytes actually read.
                while ((count = stream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                stream.close();

                return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Deleting the partial file makes the next open attempt copy again, and
                // create(null) gives an empty in-memory database so callers still get a non-null
                // object.
                dbf.delete();
                return SQLiteDatabase.create(null);
            } catch (IOException e) {
                e.printStackTrace();
                dbf.delete();
                return SQLiteDatabase.create(null);
            }
        }
        // Reached when the file already exists. openOrCreateDatabase creates an
        // empty database if nothing usable is there.
        return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
    }

    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public String getCityProVince(String cityName) {
        String strProvince = null;
        // Called only for its side effect of filling the database field used on the next line.
        getDateBase();
        // The name is matched as a substring: "ing" matches any name containing it, and only the
        // first match in sName order is used.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE " + tSname + " LIKE ? ORDER BY " + tSname,
                new String[] { "%" + cityName + "%" });
        strProvince = getCityProvince(cursor);

        return strProvince;
    }

    // Follows the belong-code chain of the first matching row up to its top-level entry
    private String getCityProvince(Cursor cursor) {
        String strProvince = null;
        int i = 0;
        // Only position 0 is read; with no rows the cursor is closed and null is returned up the
        // whole chain.
        if (i < cursor.getCount()) {
            cursor.moveToPosition(i);
            CityBean bean = new CityBean();
            bean.cityId = cursor.getInt(cursor.getColumnIndex(tCityId));
            bean.sCode = cursor.getInt(cursor.getColumnIndex(tScode));
            bean.sName = cursor.getString(cursor.getColumnIndex(tSname));
            bean.sBelongCode = cursor.getInt(cursor.getColumnIndex(tSBelongCode));
            cursor.close();
            if (bean.sBelongCode == 0) {
                strProvince = bean.sName;
            } else {
                // Example: a row with sBelongCode 12 leads to the row whose sCode is 12, and if
                // that row's sBelongCode is 0 its sName is returned.
                Cursor subcoursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE " + tScode + " LIKE \"" + bean.sBelongCode + "\" ORDER BY " + tSname, null);
                strProvince = getCityProvince(subcoursor);
            }
        } else {
            cursor.close();
        }

        return strProvince;
    }

    private class CityBean {
        int    cityId;
        int    sCode;
        String sName;
        int    sBelongCode;
    }
}
