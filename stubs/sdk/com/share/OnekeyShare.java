// Stand-in for ShareSDK's onekeyshare (com.share.OnekeyShare): shows the share in a dialog, shares nowhere.
package com.share;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
	private HashMap<String, Object> params = new HashMap<String, Object>();

	/**
	 * The icon is ignored and only the title is stored, and show never posts a notification;
	 * ShareSDK's OnekeyShare uses both the icon and the title for the notification it shows while
	 * sharing.
	 */
	public void setNotification(int icon, String title) {
		params.put("notification", title);
	}

	public void setAddress(String v) {
		params.put("address", v);
	}

	public void setTitle(String v) {
		params.put("title", v);
	}

	public void setTitleUrl(String v) {
		params.put("titleUrl", v);
	}

	public void setText(String v) {
		params.put("text", v);
	}

	public void setUrl(String v) {
		params.put("url", v);
	}

	public void setFilePath(String v) {
		params.put("filePath", v);
	}

	public void setComment(String v) {
		params.put("comment", v);
	}

	public void setSite(String v) {
		params.put("site", v);
	}

	public void setImagePath(String v) {
		params.put("imagePath", v);
	}

	public void setSiteUrl(String v) {
		params.put("siteUrl", v);
	}

	public void setVenueName(String v) {
		params.put("venueName", v);
	}

	public void setVenueDescription(String v) {
		params.put("venueDescription", v);
	}

	public void setLatitude(float v) {
		params.put("latitude", v);
	}

	public void setLongitude(float v) {
		params.put("longitude", v);
	}

	public void setSilent(boolean v) {
		params.put("silent", v);
	}

	public void setShareFromQQAuthSupport(boolean v) {
		params.put("qqAuth", v);
	}

	public void setPlatform(String v) {
		params.put("platform", v);
	}

	public void setDialogMode() {
		params.put("dialogMode", true);
	}

	public void setInstallUrl(String v) {
		params.put("installUrl", v);
	}

	public void setExecuteUrl(String v) {
		params.put("executeUrl", v);
	}

	/**
	 * Only title, text and url reach the dialog, and every other setting is stored but unused. An
	 * unset text or url appears as the word null in the message.
	 */
	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle((String) params.get("title"))
				.setMessage(params.get("text") + "\n" + params.get("url")).setPositiveButton("确定", null).show();
	}
}
