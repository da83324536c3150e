package com.sg.garrobex.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Map;

/**
 * 数据表描述的基类：子类给出表名、内容 URI 和“列名 -> SQL 类型及约束”的列表。
 * _ID 来自 BaseColumns。
 */
public abstract class DatabaseColumn implements BaseColumns {

	/**
	 * 表名
	 */
	public abstract String getTableName();

	/**
	 * 表的内容 URI
	 */
	public abstract Uri getTableContent();

	/**
	 * 列名到类型及约束的映射
	 */
	protected abstract Map<String, String> getTableMap();
}
