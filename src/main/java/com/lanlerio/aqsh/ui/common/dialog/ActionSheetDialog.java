/*
 * Builds a bottom sheet in steps that must come in order. builder inflates the layout and creates
 * the Dialog. addSheetItem only records items, while setCancel writes to the cancel view that
 * builder creates. show then turns the recorded items into rows. Items live in mItems and become
 * views only in show, so each call to show rebuilds every row from that list.
 */
package com.lanlerio.aqsh.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlerio.aqsh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of choices along the bottom of the screen with a cancel button below them. Items are
 * numbered from 1 in the order added; cancel is 0. A click dismisses the sheet, then calls the
 * item's listener.
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * Hex strings that show parses with Color.parseColor for the row text colour.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String mColor;

        SheetItemColor(String color) {
            mColor = color;
        }

        public String getColor() {
            return mColor;
        }
    }

    /**
     * One recorded row. textRes is a string resource id that is resolved when show builds the
     * TextView.
     */
    private static class SheetItem {
        final int textRes;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(int textRes, SheetItemColor color, OnSheetItemClickListener listener) {
            this.textRes = textRes;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context mContext;
    private final List<SheetItem> mItems = new ArrayList<>();
    private Dialog mDialog;
    private LinearLayout mItemsLayout;
    private TextView mCancel;
    private OnSheetItemClickListener mCancelListener;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /**
     * Inflates the sheet and places it at the bottom, as wide as the screen.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_action_sheet, null, false);
        // Gives the sheet a minimum width of the screen's width in pixels.
        view.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        mItemsLayout = (LinearLayout) view.findViewById(R.id.dialog_action_sheet_items);
        mCancel = (TextView) view.findViewById(R.id.dialog_action_sheet_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes even when no cancel listener is set.
                mDialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onClick(0);
                }
            }
        });

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Bottom gravity with a MATCH_PARENT width keeps the sheet across the bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog addSheetItem(int textRes, SheetItemColor color, OnSheetItemClickListener listener) {
        mItems.add(new SheetItem(textRes, color, listener));
        return this;
    }

    public ActionSheetDialog setCancel(int textRes, OnSheetItemClickListener listener) {
        // Needs builder first, because mCancel is null until then.
        mCancel.setText(textRes);
        mCancelListener = listener;
        return this;
    }

    public void show() {
        // Drops the rows of an earlier show, so showing twice does not duplicate them.
        mItemsLayout.removeAllViews();
        // Each row is 48dp high in pixels; at density 2.0 that is 96px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                mContext.getResources().getDisplayMetrics());
        for (int i = 0; i < mItems.size(); i++) {
            final SheetItem item = mItems.get(i);
            // Items report 1-based positions, so the third item added reports 3, leaving 0 for
            // cancel.
            final int which = i + 1;
            TextView textView = new TextView(mContext);
            textView.setText(item.textRes);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            // A null colour falls back to Blue.
            textView.setTextColor(Color.parseColor((item.color == null ? SheetItemColor.Blue : item.color).getColor()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            mItemsLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        mDialog.show();
    }
}
