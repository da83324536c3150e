/*
 * Groups string constants in nested holder classes. BgConnectionThread passes WebSourceType.Json
 * and DBContentType.Content_list to RequestCacheUtil with every request.
 */
package com.sg.garrobex.appengine;

public class Constants {
	public static final class WebSourceType{
		public static final String Xml = "xml";
		public static final String Json = "json";
	}
	
	public static final class DBContentType{
		public static final String Content_list = "list";
		public static final String Content_content = "content";
		public static final String Discuss = "discuss";
	}
	
	public static final class TAGS{
		/** 新闻TAG*/
		public static final String NEWS_TAG = "news";
		/** 百科TAG*/
		public static final String WIKI_TAG = "wiki";
		/** 车博客TAG*/
		public static final String BLOG_TAG = "blog";
	}
}
