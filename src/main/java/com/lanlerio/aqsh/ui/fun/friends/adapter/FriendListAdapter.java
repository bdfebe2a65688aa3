/*
 * Shows each Friend as a ListView row with its did and an optional delete button. The list is held
 * by reference, so the owner changes it and then calls notifyDataSetChanged. setDeletable switches
 * the delete button for all rows at once. Clicks are passed to OnDeleteClickedListener with that
 * row's Friend.
 */
package com.lanlerio.aqsh.ui.fun.friends.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.bean.Friend;

import java.util.List;

/**
 * 好友适配器
 */
public class FriendListAdapter extends BaseAdapter {

    private Context mActivity;
    private List<Friend> mFriendList;
    private boolean mDeletable;
    private OnDeleteClickedListener mListener;

    public FriendListAdapter(Context activity, List<Friend> friendList, OnDeleteClickedListener listener) {
        this.mActivity = activity;
        this.mFriendList = friendList;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView != null) {
            // A recycled row already carries its holder in the tag, so no findViewById calls are
            // repeated.
            holdView = (HoldView) convertView.getTag();
        } else {
            // Inflated with a null parent, so the layout parameters of the XML root are not
            // applied.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.view_friend, null);
            holdView = new HoldView();
            holdView.tvNickName = (TextView) convertView.findViewById(R.id.view_friend_tv_label);
            holdView.btnDelete = (AppCompatButton) convertView.findViewById(R.id.view_friend_btn_delete);
            convertView.setTag(holdView);
        }

        final Friend friend = mFriendList.get(position);

        holdView.tvNickName.setText(friend.did);

        if (mDeletable) {
            holdView.btnDelete.setVisibility(View.VISIBLE);

            // The listener is set again on every bind; otherwise a recycled row would delete the
            // friend it showed before.
            holdView.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClicked(friend);
                    }
                }
            });
        } else {
            holdView.btnDelete.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setDeletable(boolean deletable) {
        this.mDeletable = deletable;
        // Redraws the visible rows so the button visibility changes at once.
        notifyDataSetChanged();
    }

    private class HoldView {
        public TextView tvNickName;
        public AppCompatButton btnDelete;
    }

    public interface OnDeleteClickedListener {
        void onDeleteClicked(Friend name);
    }
}
