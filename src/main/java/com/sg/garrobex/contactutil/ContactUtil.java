/*
 * Reads the device contacts through the ContentResolver into ContactBean objects, each holding a
 * list of ContactInfo entries for phone numbers and email addresses. getAllContacts makes two flat
 * passes, one over all phone rows and one over all email rows, groups them by contact id in a
 * HashMap and returns the beans in the map's unspecified order. getContactsByName first finds
 * contacts whose display name matches exactly. For each one it runs a phone query (only when
 * HAS_PHONE_NUMBER is above zero) and then an email query. Every entry is tagged with its data
 * kind's MIME string, which ContactInfo turns into an int.
 */
package com.sg.garrobex.contactutil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.sg.garrobex.bean.ContactBean;
import com.sg.garrobex.bean.ContactBean.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class ContactUtil {
	
	/**
	 * 通过ContentResolver取出所有联系人的电话号码和邮件地址
	 */
	public static ArrayList<ContactBean> getAllContacts(Context context) {	
		
		// Keyed by contact id, so a contact with two numbers and one email ends up as one bean
		// with three entries.
		HashMap<String, ContactBean> LocalContacts = new HashMap<String, ContactBean>();
		
		ContentResolver cr = context.getContentResolver();
		
		//查找所有电话号码数据
		Cursor cursor = cr.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Contacts.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.LABEL},
				null, null, null);
		// Each row is one phone data row. Its DISPLAY_NAME is the owning contact's name, repeated
		// on every row of that contact.
		while (cursor.moveToNext()) {
			String contactkey = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID));
			String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			// "data1", "data2" and "data3" are the column names behind Phone.NUMBER, Phone.TYPE
			// and Phone.LABEL, the columns the projection asked for.
			String phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
			
            int phoneType = cursor.getInt(cursor.getColumnIndex("data2"));
           
            String phoneLabel = cursor.getString(cursor.getColumnIndex("data3"));
            
            ContactBean ab = LocalContacts.get(contactkey);
            if (ab == null) {
            	ab = new ContactBean();
            	ab.setContactName(name);
            	ab.setContactKey(contactkey);
            	LocalContacts.put(contactkey, ab);
			}
            
            ArrayList<ContactInfo> infolist = ab.getContactInfos();
            if (infolist == null) {
            	infolist = new ArrayList<ContactBean.ContactInfo>();
            	ab.setContactInfos(infolist);
			}
            
            com.sg.garrobex.bean.ContactBean.ContactInfo info = ab.new ContactInfo();
            
            // The bean and its list already exist at this point. A contact whose only row has an
            // empty or "null" number is therefore still returned, with an empty entry list.
            if (TextUtils.isEmpty(phoneNumber)||phoneNumber.equals("null"))
            {
            	continue;
            }else
            	info.setContact(phoneNumber);
            
            // Phone.CONTENT_ITEM_TYPE spelled out. ContactInfo converts it to the int MIME type
            // stored on the entry.
            String type = "vnd.android.cursor.item/phone_v2";
            info.setMiniType(info.convetMiniString2IntValue(type));
            
            info.setType(phoneType);
            // The custom label is stored only when present and not the text "null"; otherwise it
            // is left unset.
            if (!TextUtils.isEmpty(phoneLabel)&&!phoneLabel.equals("null")) {
				info.setLabel(phoneLabel);
			}
            
            infolist.add(info);
		}
		cursor.close();
		
		
		//查找所有邮件地址数据
		cursor = cr.query(Email.CONTENT_URI, new String[]{Email.CONTACT_ID, Contacts.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.LABEL},
				null, null, null);
		// The projection reuses Phone constants. Email keeps its address, type and label in the
		// same data1..data3 columns, so these reads return the email values.
		while (cursor.moveToNext()) {
			String contactkey = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID));
			// For email rows, data4 is Email.DISPLAY_NAME. A contact first seen here takes the
			// contact's own display name as its name.
			String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
			String emailNumber = cursor.getString(cursor.getColumnIndex("data1"));
            int emailType = cursor.getInt(cursor.getColumnIndex("data2"));
            String emailLabel = cursor.getString(cursor.getColumnIndex("data3"));
           
            // A contact already met in the phone pass is reused, so its list holds its phone
            // entries first and its emails after them.
            ContactBean ab = LocalContacts.get(contactkey);
            if (ab == null) {
            	ab = new ContactBean();
            	ab.setContactName(name);
            	ab.setContactKey(contactkey);
            	LocalContacts.put(contactkey, ab);
			}
            
            ArrayList<ContactInfo> infolist = ab.getContactInfos();
            if (infolist == null) {
            	infolist = new ArrayList<ContactBean.ContactInfo>();
            	ab.setContactInfos(infolist);
			}
            
            com.sg.garrobex.bean.ContactBean.ContactInfo info = ab.new ContactInfo();
            
            if (TextUtils.isEmpty(emailNumber)||emailNumber.equals("null"))
            {
            	continue;
            }else
            	info.setContact(emailNumber);
            
            String type = "vnd.android.cursor.item/email_v2";
            info.setMiniType(info.convetMiniString2IntValue(type));
            
            info.setType(emailType);
            if (!TextUtils.isEmpty(emailLabel)&&!emailLabel.equals("null")) {
				info.setLabel(emailLabel);
			}
            
            infolist.add(info);
		}
		cursor.close();
		
		// Copies the grouped beans out of the map. The result has no particular order.
		ArrayList<ContactBean> contactsinfo = new ArrayList<ContactBean>();
		Set<Entry<String, ContactBean>> sets = LocalContacts.entrySet();
		Iterator<Entry<String, ContactBean>> iter = sets.iterator();
		while (iter.hasNext()) {
			Entry<String, ContactBean> entry = iter.next();
			String key = entry.getKey();
			ContactBean value = entry.getValue();
			contactsinfo.add(value);
		}
		
		return contactsinfo;	
	}
	
	/**
	 * Matches DISPLAY_NAME exactly through a selection argument. It returns an empty list when
	 * nothing matches or the query gives no cursor.
	 */
	public static ArrayList<ContactBean> getContactsByName(Context context, String name) {
		ArrayList<ContactBean> contactsinfo = new ArrayList<ContactBean>();
		ContentResolver cr = context.getContentResolver(); 
		Cursor cur = cr.query(Contacts.CONTENT_URI, null, Contacts.DISPLAY_NAME +"=?", new String[]{name}, null);
		 if (cur != null) {
	            if (cur.moveToFirst()) {
	                do {
	                	ContactBean contactbean = new ContactBean();
	                    // 查询联系人id
	                    String id = cur.getString(cur.getColumnIndex(Contacts._ID));
	                    
	                    if (!TextUtils.isEmpty(id)) {
	                    	contactbean.setContactKey(id);
						}
	                    
	                    String DISPLAY_NAME = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
	                    if (!TextUtils.isEmpty(DISPLAY_NAME)) {
	                    	contactbean.setContactName(DISPLAY_NAME);
						}else {
							// Inside do-while, continue jumps to the moveToNext condition, so a
							// nameless contact is skipped and the loop goes on with the next row.
							continue;
						}
	                    
	                    int PHONE_NUMBERS_EXIST = cur.getInt(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
	                    // Attached before any rows are read, so a contact with neither phones nor
	                    // emails still gets an empty, non-null list.
	                    ArrayList<ContactInfo> infolist = new ArrayList<ContactBean.ContactInfo>();
                    	contactbean.setContactInfos(infolist);
	                    // 若查询到电话号码数据存在  
	                    if (PHONE_NUMBERS_EXIST > 0) {
	                        // 再次查询Phone表，它的contact_id是联系人的Id  
	                        Cursor phone = cr.query(Phone.CONTENT_URI, null, 
				                                      Phone.CONTACT_ID + " = " + id, null, null); 
   				        	// The selection puts the id straight into the clause, for example
   				        	// "contact_id = 42". The loop guard also covers a null cursor.
   				        	while(phone != null && phone.moveToNext()) {
   				        		String number = phone.getString(phone.getColumnIndex("data1"));
   				        		String type = "vnd.android.cursor.item/phone_v2";
   				        	int phoneType = phone.getInt(phone.getColumnIndex("data2"));
			                    String phoneLabel = phone.getString(phone.getColumnIndex("data3"));
			                    ContactInfo info = contactbean.new ContactInfo();
			                    // Unlike getAllContacts, a row with an empty number still adds an
			                    // entry, just with no contact value set.
			                    if (!TextUtils.isEmpty(number)) {
									info.setContact(number);
								}
			                    
			                    if (!TextUtils.isEmpty(type)) {
									info.setMiniType(info.convetMiniString2IntValue(type));
								}
			                    
			                    info.setType(phoneType);
			                    
			                    if (!TextUtils.isEmpty(phoneLabel)) {
									info.setLabel(phoneLabel);
								}
			                    infolist.add(info);
				        	}
					        if (phone != null) {
							      phone.close();
							}
   				        	
	                    }
	                    
	                    // 根据联系人id查询它的邮箱地址，存入  
				        Cursor email = cr.query(Email.CONTENT_URI, null, 
				                                      Email.CONTACT_ID + " = " + id, null, null);
				        while(email != null && email.moveToNext()) {
				        	String account = email.getString(email.getColumnIndex("data1"));
				        	String type = "vnd.android.cursor.item/email_v2";
				        	int phoneType = email.getInt(email.getColumnIndex("data2"));
		                    String phoneLabel = email.getString(email.getColumnIndex("data3"));
		                    ContactInfo info = contactbean.new ContactInfo();
		                    
		                    if (!TextUtils.isEmpty(account)) {
								info.setContact(account);
							}
		                    
		                    if (!TextUtils.isEmpty(type)) {
								info.setMiniType(info.convetMiniString2IntValue(type));
							}
		                    
		                    info.setType(phoneType);
		                    
		                    // For emails, a label holding the text "null" is dropped, as in
		                    // getAllContacts.
		                    if (!TextUtils.isEmpty(phoneLabel)&&!phoneLabel.equals("null")) {
								info.setLabel(phoneLabel);
							}
		                    
		                    infolist.add(info);
				        	
				        }
				        if (email != null) {
						      email.close();
						}
				        // Added after both sub-queries, so the bean is returned even when its list
				        // stayed empty.
				        contactsinfo.add(contactbean);
	                } while (cur.moveToNext());  
	            }
	            
	            if (cur != null) {
					cur.close();
				}
	        }
		return contactsinfo;		
	}

}
