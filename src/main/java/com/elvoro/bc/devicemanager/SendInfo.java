/*
 * Holds the server address, port and account e-mail for a device query, together with a random
 * session ID. getQueryXml puts these into an XML request with a query action, the session ID and
 * the e-mail as its condition. The no-argument constructor fills in default address, port and
 * e-mail values.
 */
package com.elvoro.bc.devicemanager;

import java.util.UUID;

/********************************************************
 * this class is Send information include server address, port, Email and session UUID
 */

public class SendInfo {

	// use to send request for retrieve device information
	private int mServerPort;
	/**
	 * Both constructors call setUUID, so each instance starts with its own random session ID.
	 */
	private String mUUID;
	private String mServerAdrress;
	private String mEmail;

	public SendInfo() {
		mServerAdrress = "push.example";
		mServerPort = 9100;
		mEmail = "user@mail.example";
		setUUID();
	}


	public SendInfo(String serverAdrress, int serverPort, String email) {
		mServerAdrress = serverAdrress;
		mServerPort = serverPort;
		mEmail = email;
		setUUID();
	}

	public void setServerAdrress(String serverAdrress) {
		mServerAdrress = serverAdrress;
	}

	public String getServerAdrress() {
		return mServerAdrress;
	}

	public void setServerPort(int serverPort) {
		mServerPort = serverPort;
	}

	public int getServerPort() {
		return mServerPort;
	}

	/**
	 * Each call replaces the ID with a new random one, and queries built afterwards carry the new
	 * value.
	 */
	public void setUUID() {

		UUID requreUuid = UUID.randomUUID();
		mUUID = requreUuid.toString();

	}

	public String getUUID() {
		return mUUID;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getEmail() {
		return mEmail;
	}

	/**
	 * Only the e-mail is escaped, since a UUID string holds just hex digits and hyphens. If mEmail
	 * is null, escapeXml returns null and the string "null" is written into the element.
	 */
	public String getQueryXml() {
		String reqrueString =
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n"
				+ "<eum version=\"1.0\">" + "\n"
						+ "<action>query</action>" + "\n"
						+ "<session>" + getUUID() + "</session>" + "\n"
						+ "<conditions>" + "\n"
						+ "<e-mail>" + escapeXml(mEmail) + "</e-mail>" + "\n"
						+ "</conditions>" + "\n"
						+ "</eum>";
		return reqrueString;

	}

	// escapes XML markup characters so the value cannot alter the request structure
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
