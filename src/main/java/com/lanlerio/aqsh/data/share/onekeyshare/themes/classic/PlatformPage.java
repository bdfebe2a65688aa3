package com.lanlerio.aqsh.data.share.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.GridView;

import com.lanlerio.aqsh.data.share.onekeyshare.CustomerLogo;
import com.lanlerio.aqsh.data.share.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

/**
 * A dialog with a grid of share cells over an activity. Its one cell hands the share to the
 * theme, which opens Android's share sheet.
 */
public class PlatformPage {
	protected final OnekeyShareThemeImpl impl;
	private Context context;
	private Dialog dialog;
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	/**
	 * Shows the page over the given context (an activity, for the dialog to show).
	 */
	public void show(Context context) {
		this.context = context;
		onCreate();
	}

	public Context getContext() {
		return context;
	}

	public void requestLandscapeOrientation() {
		orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public void requestPortraitOrientation() {
		orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * Applies the requested orientation to the activity, then builds the grid and shows it.
	 */
	public void onCreate() {
		if (context instanceof Activity && orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			((Activity) context).setRequestedOrientation(orientation);
		}
		ArrayList<Object> cells = new ArrayList<Object>();
		CustomerLogo share = new CustomerLogo();
		share.label = "Share";
		share.listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				impl.share(context);
			}
		};
		cells.add(share);

		PlatformPageAdapter adapter = newAdapter(cells);
		GridView grid = new GridView(context);
		grid.setNumColumns(adapter.getColumnCount());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(adapter);
		dialog = new Dialog(context);
		dialog.setContentView(grid);
		dialog.show();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapter(this, cells);
	}

	/**
	 * Called when the page hands over to the share sheet.
	 */
	public void onPause() {
	}

	public void finish() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
