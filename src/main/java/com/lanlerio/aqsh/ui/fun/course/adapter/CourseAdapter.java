/*
 * Feeds a grid of course cells to a RecyclerView from a list of Course entries, one cell per
 * entry. Each bind sizes the cell from the callback's width and height, then shows either the
 * course text or, when that text is empty, an add button instead. Taps on the whole cell and on
 * the add button both report the bound position through the same callback that also supplies the
 * dimensions.
 */
package com.lanlerio.aqsh.ui.fun.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Course;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {

    /**
     * Host callback: it receives clicks and also decides each cell's pixel size, so it must be
     * non-null before any cell is bound.
     */
    public interface TestInterface {
        void onItemClicked(int position);
        int getItemHeight();
        int getItemWidth();
    }

    public CourseAdapter(Context context, TestInterface testInterface, List<Course> course) {
        this.mContext = context;
        this.mInterface = testInterface;
        this.mCourse = course;
    }

    private Context mContext;
    private TestInterface mInterface;
    private List<Course> mCourse;

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_time_table, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every bind overwrites both dimensions, so a recycled cell never keeps the size from an
        // earlier position.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = mInterface.getItemHeight();
        lp.width = mInterface.getItemWidth();
        holder.itemView.setLayoutParams(lp);

        final TestViewHolder courseHolder = (TestViewHolder) holder;

        Course course = mCourse.get(position);
        // A null or empty course string counts as a free slot, so the add button is shown in place
        // of the text. Both branches set both visibilities, so a reused cell never shows the
        // button and the text together.
        if (!TextUtils.isEmpty(course.course)) {
            courseHolder.mTvCourse.setText(course.course);
            courseHolder.mBtnAdd.setVisibility(View.GONE);
            courseHolder.mTvCourse.setVisibility(View.VISIBLE);
        } else {
            courseHolder.mTvCourse.setVisibility(View.GONE);
            courseHolder.mBtnAdd.setVisibility(View.VISIBLE);
        }

        // Both listeners are replaced on each bind and capture the position passed into this call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.onItemClicked(position);
                }
            }
        });

        courseHolder.mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; one cell per Course entry.
        return mCourse.size();
    }

    public class TestViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.btn_add)
        ImageButton mBtnAdd;

        @Bind(R.id.tv_course)
        TextView mTvCourse;

        public TestViewHolder(View itemView) {
            super(itemView);
            // Fills mBtnAdd and mTvCourse from itemView, so onBindViewHolder can use them right
            // away.
            ButterKnife.bind(this, itemView);
        }
    }
}
