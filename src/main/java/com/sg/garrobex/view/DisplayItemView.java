/*
 * Vertical LinearLayout, built in code, holding two centered TextViews: the value (18 sp, orange)
 * above the name (12 sp, grey). Starting texts come from the itemName and itemValue layout
 * attributes. A missing name shows as empty and a missing value as "0". The setters replace either
 * text later.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sg.garrobex.R;

/**
 * 统计项：上面是数值，下面是名称。布局里可用 itemName / itemValue 属性给初值。
 */
public class DisplayItemView extends LinearLayout {

	private TextView valueTv;
	private TextView nameTv;

	public DisplayItemView(Context context) {
		super(context);
		init(context, null);
	}

	public DisplayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Vertical orientation stacks the children in the order added, value first and name below.
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		valueTv = new TextView(context);
		valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		valueTv.setTextColor(Color.rgb(239, 111, 2));
		valueTv.setGravity(Gravity.CENTER);
		addView(valueTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		nameTv = new TextView(context);
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		nameTv.setTextColor(Color.rgb(96, 96, 96));
		nameTv.setGravity(Gravity.CENTER);
		addView(nameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		String name = null;
		String value = null;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DisplayItemView);
			name = a.getString(R.styleable.DisplayItemView_itemName);
			value = a.getString(R.styleable.DisplayItemView_itemValue);
			// The TypedArray is recycled once both strings have been read and is not used
			// afterwards.
			a.recycle();
		}
		// The defaults apply both with no attributes at all and when an attribute is left out.
		nameTv.setText(name == null ? "" : name);
		valueTv.setText(value == null ? "0" : value);
	}

	public void setItemName(String name) {
		nameTv.setText(name);
	}

	public void setItemValue(String value) {
		valueTv.setText(value);
	}
}
