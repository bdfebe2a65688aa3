/*
 * Generic named group of items whose count includes one extra row when it holds any items. Items
 * come in one at a time, as a batch, or by swapping in a whole list.
 */
package com.lanlerio.aqsh.data.bean;

import java.util.ArrayList;
import java.util.List;

public class Section<T> {
    private String mName;
    /**
     * Starts as an empty list so the add methods work before any list is set.
     */
    private List<T> mDataList=new ArrayList<>();

    public void setName(String name){
        this.mName=name;
    }

    public String getName(){
        return this.mName;
    }

    /**
     * Keeps the given list itself instead of copying it; after a null, getCount returns 0 and
     * addAlarmInfo throws NullPointerException.
     */
    public void setAlarmInfoList(List<T> list){
        this.mDataList=list;
    }

    public void addAlarmInfo(T alarmInfo){
        this.mDataList.add(alarmInfo);
    }

    /**
     * A null or empty list is skipped, so the batch add never fails on missing input.
     */
    public void addAlarmInfoList(List<T> list){
        if(list!=null&&!list.isEmpty())
            this.mDataList.addAll(list);
    }

    public List<T> getList(){
        return this.mDataList;
    }

    /**
     * Counts one row beyond the items, for example 3 items give 4; a null or empty list gives 0.
     */
    public int getCount(){
        if(mDataList !=null && !mDataList.isEmpty()){
            return mDataList.size()+1;
        }
        return 0;
    }
}
