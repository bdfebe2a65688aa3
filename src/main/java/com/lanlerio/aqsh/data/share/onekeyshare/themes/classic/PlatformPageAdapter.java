/*
 * Backs the page's GridView: each object in the shared cell list becomes one centred TextView, and
 * a picked cell runs its own click listener and then tells the page through onPause. The page
 * reads getColumnCount from the adapter it builds to set the row width, and the land and port
 * subclasses override only that count.
 */
package com.lanlerio.aqsh.data.share.onekeyshare.themes.classic;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlerio.aqsh.data.share.onekeyshare.CustomerLogo;

import java.util.ArrayList;

/**
 * Shows the page's cells as labels (a CustomerLogo with its logo above) and runs a cell's click
 * handler when it is picked.
 */
public class PlatformPageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	protected final PlatformPage page;
	protected final ArrayList<Object> cells;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
		this.page = page;
		this.cells = cells;
	}

	/**
	 * Cells in one row of the grid.
	 */
	public int getColumnCount() {
		// The page passes this to setNumColumns; the land subclass returns 6 and the port subclass
		// returns 3.
		return 4;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; any other view is replaced by a
		// new one.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		tv.setGravity(Gravity.CENTER);
		Object cell = cells.get(position);
		if (cell instanceof CustomerLogo) {
			CustomerLogo logo = (CustomerLogo) cell;
			tv.setText(logo.label);
			// The logo sits above the label at its own size. With no bitmap the top drawable is
			// set to null, which also clears a logo left on a recycled view.
			tv.setCompoundDrawablesWithIntrinsicBounds(null, logo.logo == null ? null
					: new BitmapDrawable(parent.getResources(), logo.logo), null, null);
		} else {
			// Any other cell shows its toString, or "null" for a null entry.
			tv.setText(String.valueOf(cell));
		}
		return tv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object cell = cells.get(position);
		if (cell instanceof CustomerLogo && ((CustomerLogo) cell).listener != null) {
			((CustomerLogo) cell).listener.onClick(view);
		}
		// Runs after every pick, even when the cell had no listener.
		page.onPause();
	}
}
