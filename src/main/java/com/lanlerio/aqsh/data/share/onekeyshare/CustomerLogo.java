/*
 * Plain holder pairing a text label and a bitmap with the click handler run for them.
 */
package com.lanlerio.aqsh.data.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
