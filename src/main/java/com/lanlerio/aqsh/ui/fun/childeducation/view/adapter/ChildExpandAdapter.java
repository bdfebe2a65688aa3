/*
 * Feeds an ExpandableListView in which each group is a Category and each child row shows up to
 * four education items side by side. A group's children are arrays of EducationInfo, with one
 * array per row. The view holders cache the looked-up widgets, so recycled rows skip findViewById.
 * Each item fills its cell through parseItem, which loads the image with Glide and sends clicks to
 * the ChildAdapterListener.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.childeducation.view.model.Category;
import com.lanlerio.securitysdk.response.EducationInfoResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.List;

public class ChildExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Provides the device id used in image URLs and receives item clicks, so it must be non-null
     * before any child row is drawn.
     */
    private ChildAdapterListener mListener;
    private LayoutInflater inflater;
    /**
     * The Parent list.
     */
    private List<Category> parentItemList;

    /**
     * Comes from the constructor's context, so image requests follow that context's Glide
     * lifecycle.
     */
    private RequestManager mRequestManager;


    public ChildExpandAdapter(Context mContext, ChildAdapterListener listener, List<Category> parentList) {
        // Set parent ArrayList
        mListener = listener;
        // The adapter reads this list directly, so changes to it appear only after the list view
        // is told the data changed.
        parentItemList = parentList;
        inflater = LayoutInflater.from(mContext);
        mRequestManager = Glide.with(mContext);
    }

    @Override
    public int getGroupCount() {
        return parentItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts rows, not items; a group with nine items in three arrays of four returns 3.
        return parentItemList.get(groupPosition).getChildItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each element is one row of four cells, and null entries mark empty cells.
        List<EducationInfoResponse.EducationInfo[]> childItemList = parentItemList.get(groupPosition).getChildItemList();
        return childItemList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentViewHolder itemHolder;

        // A new view is inflated only when there is none to recycle; otherwise the holder stored
        // in the tag gives its widgets back.
        if (view == null) {
            view = inflater.inflate(R.layout.item_teach_category, viewGroup, false);

            itemHolder = new ParentViewHolder();

            itemHolder.icon = (ImageView) view.findViewById(R.id.icon);
            itemHolder.label = (TextView) view.findViewById(R.id.label);

            view.setTag(itemHolder);
        } else {
            itemHolder = (ParentViewHolder) view.getTag();
        }

        Category category = (Category) getGroup(groupPosition);
        itemHolder.label.setText(category.type);
        // The arrow points down for an expanded group and right for a collapsed one, and it is set
        // on every bind so a recycled view shows the current state.
        if (isExpanded) {
            itemHolder.icon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        } else {
            itemHolder.icon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, final boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder itemHolder;

        if (view == null) {
            view = inflater.inflate(R.layout.item_teach, viewGroup, false);

            itemHolder = new ChildViewHolder();

            itemHolder.item = view.findViewById(R.id.item_item);
            itemHolder.icon = (ImageView) view.findViewById(R.id.item_icon);
            itemHolder.label = (TextView) view.findViewById(R.id.item_label);


            itemHolder.item2 = view.findViewById(R.id.item_item2);
            itemHolder.icon2 = (ImageView) view.findViewById(R.id.item_icon2);
            itemHolder.label2 = (TextView) view.findViewById(R.id.item_label2);


            itemHolder.item3 = view.findViewById(R.id.item_item3);
            itemHolder.icon3 = (ImageView) view.findViewById(R.id.item_icon3);
            itemHolder.label3 = (TextView) view.findViewById(R.id.item_label3);

            itemHolder.item4 = view.findViewById(R.id.item_item4);
            itemHolder.icon4 = (ImageView) view.findViewById(R.id.item_icon4);
            itemHolder.label4 = (TextView) view.findViewById(R.id.item_label4);

            view.setTag(itemHolder);
        } else {
            itemHolder = (ChildViewHolder) view.getTag();
        }

        // The row array must hold at least four entries, because indexes 0 to 3 are read without a
        // length check.
        EducationInfoResponse.EducationInfo[] infos = (EducationInfoResponse.EducationInfo[]) getChild(groupPosition, childPosition);

        parseItem(itemHolder.item, itemHolder.icon, itemHolder.label, infos[0]);
        parseItem(itemHolder.item2, itemHolder.icon2, itemHolder.label2, infos[1]);
        parseItem(itemHolder.item3, itemHolder.icon3, itemHolder.label3, infos[2]);
        parseItem(itemHolder.item4, itemHolder.icon4, itemHolder.label4, infos[3]);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; clicks come only from the listeners parseItem attaches to each
        // cell.
        return false;
    }

    /**
     * Fills one cell from info, or hides it when info is null. The visibility, text, image and
     * click listener are all set again on every bind so that a recycled row never keeps values
     * from another item.
     */
    private void parseItem(View baseItem, ImageView icon, TextView label, final EducationInfoResponse.EducationInfo info) {
        if (info == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a short last row stays
            // aligned with the full rows above it.
            baseItem.setVisibility(View.INVISIBLE);
        } else {
            baseItem.setVisibility(View.VISIBLE);
            label.setText(info.title);

            // The device is fetched through the listener on each bind, so the URL uses whichever
            // device is current at that moment.
            mRequestManager.load(SecuritySDK.getTeachImg(info.url,mListener.getDevice().getDid())).asBitmap().error(R.drawable.ic_default_teach).fitCenter().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(icon);
            baseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is final so the anonymous listener can capture it, and each click
                    // reports the item shown when the cell was last bound.
                    mListener.onItemClicked(info);
                }
            });
        }
    }


    /**
     * The type Parent view holder.
     */
    private class ParentViewHolder {
        /**
         * The Label.
         */
        TextView label;
        ImageView icon;
    }

    /**
     * The type Child view holder.
     */
    private class ChildViewHolder {
        /**
         * The Label.
         */
        TextView label;
        /**
         * Each numbered label, icon and item field belongs to one of the row's four cells, and
         * item is the clickable container whose visibility parseItem sets.
         */
        ImageView icon;

        TextView label2;
        ImageView icon2;

        TextView label3;
        ImageView icon3;

        TextView label4;
        ImageView icon4;

        View item;
        View item2;
        View item3;
        View item4;
    }
}
