/*
 * Models one contact: a name, a key and a list of ContactInfo entries. Each entry stores an
 * integer kind code plus the contact value, a type number and a label, and converts that code to
 * and from Android contact-data MIME type strings. Codes 1 to 11 map one to one onto eleven MIME
 * strings; any other code becomes the note type, and any unmatched string converts back to 12. The
 * toString methods print "空" for null fields, and contactInfos is null until set.
 */
package com.sg.garrobex.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class ContactBean {
	private String contactName = "";
	private String contactKey = "";
	private ArrayList<ContactInfo> contactInfos;

	/**
	 * Non-static inner class, so an instance needs an enclosing ContactBean, created as bean.new
	 * ContactInfo().
	 */
	public class ContactInfo {
		private int miniType;
		private String contact;
		private int type;
		private String label;

		public String toString() {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("\nminiType:" + miniType);
			sBuffer.append("\ncontact:"+ (contact == null  ? "空" : contact));
			sBuffer.append("\ntype:" + type);
			sBuffer.append("\nlabel:"+ (label == null ? "空" : label));
			return sBuffer.toString();
		}

		/**
		 * Code 0, 12, negatives or anything outside 1 to 11 all fall to the note type, so only
		 * codes 1 to 11 and 12 survive a round trip; for example 0 becomes note, which converts
		 * back to 12.
		 */
		public String getMiniStringType() {
			String mimiType_String = "";
			
			if (miniType == 1) {
				mimiType_String = "vnd.android.cursor.item/email_v2";
			} else if (miniType == 2) {
				mimiType_String = "vnd.android.cursor.item/im";
			} else if (miniType == 3) {
				mimiType_String = "vnd.android.cursor.item/nickname";
			} else if (miniType == 4) {
				mimiType_String = "vnd.android.cursor.item/organization";
			} else if (miniType == 5) {
				mimiType_String = "vnd.android.cursor.item/phone_v2";
			} else if (miniType == 6) {
				mimiType_String = "vnd.android.cursor.item/sip_address";
			} else if (miniType == 7) {
				mimiType_String = "vnd.android.cursor.item/name";
			} else if (miniType == 8) {
				mimiType_String = "vnd.android.cursor.item/postal-address_v2";
			} else if (miniType == 9) {
				mimiType_String = "vnd.android.cursor.item/identity";
			} else if (miniType == 10) {
				mimiType_String = "vnd.android.cursor.item/photo";
			} else if (miniType == 11) {
				mimiType_String = "vnd.android.cursor.item/group_membership";
			} else {
				mimiType_String = "vnd.android.cursor.item/note";
			}
			return mimiType_String;
		}
		
		/**
		 * miniValue must not be null, since equals is called on it; 12 is the result for the note
		 * type and for every unmatched string.
		 */
		public int convetMiniString2IntValue(String miniValue) {
			int value = 12;
			
			if (miniValue.equals("vnd.android.cursor.item/email_v2")) {
				value = 1;
			} else if (miniValue.equals("vnd.android.cursor.item/im")) {
				value = 2;
			} else if (miniValue.equals("vnd.android.cursor.item/nickname")) {
				value = 3;
			} else if (miniValue.equals("vnd.android.cursor.item/organization")) {
				value = 4;
			} else if (miniValue.equals("vnd.android.cursor.item/phone_v2")) {
				value = 5;
			} else if (miniValue.equals("vnd.android.cursor.item/sip_address")) {
				value = 6;
			} else if (miniValue.equals("vnd.android.cursor.item/name")) {
				value = 7;
			} else if (miniValue.equals("vnd.android.cursor.item/postal-address_v2")) {
				value = 8;
			} else if (miniValue.equals("vnd.android.cursor.item/identity")) {
				value = 9;
			} else if (miniValue.equals("vnd.android.cursor.item/photo")) {
				value = 10;
			} else if (miniValue.equals("vnd.android.cursor.item/group_membership")) {
				value = 11;
			}
			return value;
		}

		public int getMiniType() {
			return miniType;
		}

		public void setMiniType(int miniType) {
			this.miniType = miniType;
		}

		public String getContact() {
			return contact;
		}

		public void setContact(String contact) {
			this.contact = contact;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getLabel() {
			
			// A null label is replaced by "" and written back, so after this call the field is
			// never null.
			if (TextUtils.isEmpty(label)) {
				label = "";
			} 
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactKey() {
		return contactKey;
	}

	public void setContactKey(String contactKey) {
		this.contactKey = contactKey;
	}

	public ArrayList<ContactInfo> getContactInfos() {
		return contactInfos;
	}

	public void setContactInfos(ArrayList<ContactInfo> contactInfos) {
		this.contactInfos = contactInfos;
	}

	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("\nname:"+ (contactName == null  ? "空" : contactName));
		sBuffer.append("\nid:"+ (contactKey == null  ? "空" : contactKey));
		// Relies on ArrayList.toString, which calls ContactInfo.toString on each entry.
		sBuffer.append("\ncontactInfos:"+ (contactInfos == null  ? "空" : contactInfos.toString()));
		return sBuffer.toString();
	}
}
