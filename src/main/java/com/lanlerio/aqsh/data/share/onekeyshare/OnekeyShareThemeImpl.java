package com.lanlerio.aqsh.data.share.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Holds the content of one share and hands it to Android's share sheet as plain text.
 */
public class OnekeyShareThemeImpl {
	String title;
	String text;
	String url;
	/** Kept with the share; a plain-text share does not carry it. */
	String imageUrl;
	String address;
	Float latitude;
	Float longitude;

	/**
	 * The text, the address (when it differs from the text), "lat,lng" and the url, one a line.
	 */
	public String getShareText() {
		StringBuilder sb = new StringBuilder();
		append(sb, text);
		if (!TextUtils.equals(address, text)) {
			append(sb, address);
		}
		if (latitude != null && longitude != null) {
			append(sb, String.format(Locale.US, "%.6f,%.6f", latitude, longitude));
		}
		append(sb, url);
		return sb.toString();
	}

	private static void append(StringBuilder sb, String line) {
		if (!TextUtils.isEmpty(line)) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(line);
		}
	}

	/**
	 * Starts the share chooser, in a new task when the context is not an activity.
	 */
	public void share(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, getShareText());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
