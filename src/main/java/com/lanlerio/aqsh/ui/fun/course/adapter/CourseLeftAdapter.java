/*
 * Supplies a column of label rows to a RecyclerView, one row per entry in an int array of string
 * resource ids. Each bind sets the row height from the callback and shows the label text. Taps on
 * the label are forwarded, with the tapped view and its position, back to that same callback.
 */
package com.lanlerio.aqsh.ui.fun.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class CourseLeftAdapter extends RecyclerView.Adapter<CourseLeftAdapter.LeftViewHolder> {

    public interface TestInterface {
        void onLabelItemClicked(View v, int position);
        int getItemHeight();
    }

    private Context mContext;
    private TestInterface mInterface;
    /**
     * Entries are string resource ids passed to setText(int), not numbers to print; the array
     * length sets the row count.
     */
    private int[] mLabels;

    public CourseLeftAdapter(Context context, TestInterface testInterface, int[] labels) {
        mContext = context;
        mInterface = testInterface;
        mLabels = labels;
    }

    @Override
    public LeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_left_course, parent, false));
    }

    @Override
    public void onBindViewHolder(LeftViewHolder holder, final int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the height comes from the callback; the width stays as inflated from the layout.
        lp.height = mInterface.getItemHeight();
        holder.itemView.setLayoutParams(lp);

        holder.mTvLabel.setText(mLabels[position]);
        // The listener sits on the label rather than the whole row and calls mInterface directly,
        // so a non-null callback is required.
        holder.mTvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.onLabelItemClicked(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLabels.length;
    }

    public class LeftViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_course_left_label)
        TextView mTvLabel;

        public LeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
