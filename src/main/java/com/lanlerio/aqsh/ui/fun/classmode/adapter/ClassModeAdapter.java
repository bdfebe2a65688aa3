/*
 * Shows a list of ClassMode time ranges in a RecyclerView, one row per entry, each with a checkbox
 * that toggles that entry's open flag in place. Row taps are throttled to one per 500 ms and
 * handed to the ClassModeListener. Checkbox changes are written straight into the ClassMode
 * objects of the list passed to the constructor, so the caller reads the edited state from that
 * same list.
 */
package com.lanlerio.aqsh.ui.fun.classmode.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.bean.ClassMode;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ClassModeAdapter extends RecyclerView.Adapter<ClassModeAdapter.ClassModeHolder> {

    /**
     * Kept as the caller's reference, not copied, and read directly by binding and getItemCount,
     * so any change to it needs a notify call before it shows.
     */
    private List<ClassMode> mDataList;

    private Context mModeActivity;

    /**
     * May be null, in which case row clicks are ignored.
     */
    private ClassModeListener mListener;

    public ClassModeAdapter(List<ClassMode> dataList, Context activity, ClassModeListener listener) {
        mDataList = dataList;
        this.mModeActivity = activity;
        this.mListener = listener;
    }

    @Override
    public ClassModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassModeHolder(LayoutInflater.from(mModeActivity).inflate(R.layout.view_class_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClassModeHolder holder, int position) {
        final ClassMode classMode = mDataList.get(position);
        // Shows the range as begin and end joined by an arrow, for example 08:00--->12:00.
        holder.value.setText(classMode.begin + "--->" + classMode.end);
        // throttleFirst lets the first click through and drops any others in the next 500 ms, so a
        // quick double tap reports one click.
        RxView.clicks(holder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mListener != null) {
                    mListener.onClassModeItemClicked(classMode);
                }
            }
        });

        // Detach the old listener first: holders are recycled, and setChecked would otherwise fire
        // the previous row's listener and write this row's state into that other ClassMode.
        holder.cb.setOnCheckedChangeListener(null);
        holder.cb.setChecked(classMode.open);
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                holder.icon.setSelected(isChecked);
                // Writing back to the data object keeps the state across recycling, since the next
                // bind reads it from there.
                classMode.open = isChecked;
            }
        });
        // The icon's selected state mirrors the open flag and is set here because setChecked ran
        // with no listener attached.
        holder.icon.setSelected(classMode.open);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface ClassModeListener {
        void onClassModeItemClicked(ClassMode classMode);
    }

    /**
     * Looks up the row's icon, time text and checkbox once, when the row is inflated.
     */
    public class ClassModeHolder extends RecyclerView.ViewHolder {

        AppCompatImageView icon;

        TextView value;

        AppCompatCheckBox cb;

        public ClassModeHolder(View itemView) {
            super(itemView);
            icon = ((AppCompatImageView) itemView.findViewById(R.id.class_mode_icon));
            value = ((TextView) itemView.findViewById(R.id.view_class_mode_time));
            cb = ((AppCompatCheckBox) itemView.findViewById(R.id.view_class_mode_cb));
        }
    }


}
