/*
 * Builds the bubble shown over a trail marker on an AMap map. A single inflated view, with its
 * ViewHolder kept in the view's tag, is reused for every marker. On each request the listener
 * supplies that marker's values in a string-keyed map. Those values fill in the address, data-type
 * icon, date, time and nickname, and a stay duration when the date holds two times.
 */
package com.lanlerio.aqsh.ui.fun.trail.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.utils.DateUtils;

import java.util.Map;

/**
 * 轨迹地图中显示的气泡窗口
 */
public class TrailInfoWindowAdapter implements AMap.InfoWindowAdapter {

    /**
     * Keys of the map returned by the listener. NICKNAME, DATATYPE and POSITIONDATE must be
     * present, and ADDRESS may be missing.
     */
    public static final String NICKNAME = "nickname";
    public static final String DATATYPE = "datatype";
    public static final String POSITIONDATE = "positiondate";
    public static final String ADDRESS = "address";

    /**
     * Returning null for a marker makes getInfoWindow return null instead of the bubble.
     */
    public interface TrailInfoWindowAdapterListener{
        /**
         * 获取当前Marker对象对应的值
         */
        public Map<String, Object> getObject(Marker marker);
    }

    class ViewHolder{

        @Bind(R.id.info_window_address)
        AppCompatTextView tvAddress;
        @Bind(R.id.info_window_data_type)
        AppCompatImageButton aibDataType;
        @Bind(R.id.info_window_date)
        AppCompatTextView tvDate;
        @Bind(R.id.info_window_time)
        AppCompatTextView tvTime;
        @Bind(R.id.info_window_nickname)
        AppCompatTextView tvNickname;
        @Bind(R.id.info_window_stay_time)
        AppCompatTextView tvStayTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Context mContext;
    private View mInfoWindow;
    private TrailInfoWindowAdapterListener listener;

    public TrailInfoWindowAdapter(Context context, TrailInfoWindowAdapterListener listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The reused view may still be attached to the container of the previous bubble, and a
        // view can have only one parent, so it is detached first.
        if (mInfoWindow != null) {
            if (mInfoWindow.getParent() != null) {
                ((ViewGroup)mInfoWindow.getParent()).removeView(mInfoWindow);
            }
        } else {
            mInfoWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_trail_info_window, null);
            mInfoWindow.setTag(new ViewHolder(mInfoWindow));
        }

        Map<String, Object> map = listener.getObject(marker);
        if(map == null)
            return null;

        ViewHolder holder = (ViewHolder) mInfoWindow.getTag();
        // Unboxed straight to int, so DATATYPE must hold an Integer. The same value indexes the
        // data-type icon list.
        int datatype = (int) map.get(DATATYPE);
        holder.aibDataType.setBackgroundResource(MapConfig.ICONS_DATA_TYPE.get(datatype));
        holder.tvNickname.setText(map.get(NICKNAME).toString());
        String positiondate = map.get(POSITIONDATE).toString();
        String address = (String) map.get(ADDRESS);
        holder.tvAddress.setText(address==null?"":address);

        // positiondate needs at least 19 characters. The first ten go to the date field and
        // characters 11 to 18 go to the time field.
        holder.tvDate.setText(positiondate.substring(0, 10));
        holder.tvTime.setText(positiondate.substring(11, 19));
        if(map.get(ADDRESS) == null)
            holder.tvAddress.setText("");
        else
            holder.tvAddress.setText(map.get(ADDRESS).toString());
        // A value of the form start&&...&&end is a stay. The first and last parts are compared and
        // the absolute gap is split into whole hours and minutes, e.g. 5,400,000 ms gives hour 1
        // and min (5,400,000 - 3,600,000) / 60,000 = 30.
        if(positiondate.contains("&&")){
            String [] tmp = positiondate.split("&&");
            String start = tmp[0];
            String end = tmp[tmp.length - 1];
            long time = Math.abs(DateUtils.compareDateTimeMillions(start, end));
            int hour = (int) (time/(1000 * 60 * 60));
            int min = (int) ((time - (hour * 1000 * 60 * 60)) / (1000 * 60));
            holder.tvStayTime.setText(String.format(mContext.getString(R.string.stay_time_format), hour, min));
            // 气泡视图是复用的，之前可能被隐藏
            holder.tvStayTime.setVisibility(View.VISIBLE);
        }else
            holder.tvStayTime.setVisibility(View.GONE);
        return mInfoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // No separate contents view is supplied.
        return null;
    }
}
