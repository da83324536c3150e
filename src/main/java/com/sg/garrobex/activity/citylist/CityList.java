/*
 * Builds a two-level city picker from the tCity table. queryCityItems flattens provinces and their
 * cities into one in-memory list in which each province header row comes before its cities.
 * CityAdapter draws header rows and city rows differently and disables the headers, and the click
 * listener ignores them as well. Picking a city writes its name to SysModel.currentSelectCity and
 * closes the screen; no result travels back through an intent.
 */
package com.sg.garrobex.activity.citylist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.db.CityNameDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：城市库(tCity)中的省份作分组标题，其下列出各城市。点击城市后记入
 * SysModel.currentSelectCity 并关闭，燃油检查界面 onResume 时按它重新取省份和油价。
 */
public class CityList extends BaseActivity implements View.OnClickListener {
	// tCity 的列，与 CityNameDBHelper 中的一致
	private static final String TABLE_NAME = "tCity";
	private static final String COL_CODE = "sCode";
	private static final String COL_NAME = "sName";
	private static final String COL_BELONG = "sBelongCode";

	ListView cityListView;
	CityAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_layout);
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.city_list_view);

		// The database is read completely into memory and closed before the adapter is built, so
		// the adapter never holds a cursor.
		CityNameDBHelper helper = new CityNameDBHelper(this);
		List<CityItem> items = queryCityItems(helper.getDateBase());
		helper.closeDatabase();

		mAdapter = new CityAdapter(items, this);
		cityListView.setAdapter(mAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityItem item = mAdapter.getItem(position);
				// 省份标题不可选
				if (item.isProvince) {
					return;
				}
				// Only the display name is stored, not the city code.
				SysModel.currentSelectCity = item.name;
				finish();
			}
		});
	}

	/**
	 * 所属编码为 0 的行是省份(直辖市)，其余行按所属编码挂在对应省份下，均按编码排序。
	 */
	private List<CityItem> queryCityItems(SQLiteDatabase db) {
		List<CityItem> items = new ArrayList<CityItem>();
		// The bound argument "0" picks out the province rows. For each province one more query
		// then runs, so the output order is a province header, its cities sorted by code, then the
		// next province.
		Cursor provinceCursor = db.rawQuery("SELECT " + COL_CODE + ", " + COL_NAME + " FROM " + TABLE_NAME
				+ " WHERE " + COL_BELONG + " = ? ORDER BY " + COL_CODE, new String[] { "0" });
		while (provinceCursor.moveToNext()) {
			// The code is read as an int and passed back as its decimal string, so a city appears
			// only if its sBelongCode equals that decimal text.
			int provinceCode = provinceCursor.getInt(0);
			String provinceName = provinceCursor.getString(1);
			items.add(new CityItem(provinceName, true));
			Cursor cityCursor = db.rawQuery("SELECT " + COL_NAME + " FROM " + TABLE_NAME + " WHERE " + COL_BELONG
					+ " = ? ORDER BY " + COL_CODE, new String[] { String.valueOf(provinceCode) });
			while (cityCursor.moveToNext()) {
				items.add(new CityItem(cityCursor.getString(0), false));
			}
			// Each city cursor is closed inside the loop, before the next province row is read.
			cityCursor.close();
		}
		provinceCursor.close();
		return items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * One list row: either a province header (isProvince true) or a selectable city.
	 */
	static class CityItem {
		String name;
		boolean isProvince;

		CityItem(String name, boolean isProvince) {
			this.name = name;
			this.isProvince = isProvince;
		}
	}

	class CityAdapter extends BaseAdapter {
		private List<CityItem> items;
		private Context context;

		public CityAdapter(List<CityItem> items, Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public CityItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Using the position as the id is enough here, because the list never changes after
			// onCreate.
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Because areAllItemsEnabled returns false, ListView checks this for each row, so
			// header rows cannot be selected or highlighted.
			return !items.get(position).isProvince;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// Every row is a bare TextView, so any recycled view can be cast. All styling is set
			// again below because a recycled view may have been the other kind of row.
			if (convertView == null) {
				textView = new TextView(context);
			} else {
				textView = (TextView) convertView;
			}
			CityItem item = items.get(position);
			textView.setText(item.name);
			// Padding is given in dp and converted to pixels. For example, at density 2.0 a
			// header's 12 dp left padding becomes 24 px. setTextSize takes sp values.
			float density = context.getResources().getDisplayMetrics().density;
			// 省份标题：灰底小字；城市：白底大字
			if (item.isProvince) {
				textView.setBackgroundColor(0xFFDDDDDD);
				textView.setTextColor(0xFF666666);
				textView.setTextSize(14);
				textView.setPadding((int) (12 * density), (int) (4 * density), 0, (int) (4 * density));
			} else {
				textView.setBackgroundColor(0xFFFFFFFF);
				textView.setTextColor(0xFF333333);
				textView.setTextSize(17);
				textView.setPadding((int) (20 * density), (int) (12 * density), 0, (int) (12 * density));
			}
			return textView;
		}
	}
}
