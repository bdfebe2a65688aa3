/*
 * Groups education entries under one type label for the expandable list: each child row is an
 * array of EducationInfo, and the list stays null until setChildObjectList stores it.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.view.model;

import com.lanlerio.securitysdk.response.EducationInfoResponse;

import java.util.List;

public class Category {

    private List<EducationInfoResponse.EducationInfo[]> infos;

    public String type;

    public Category(String type) {
        this.type = type;
    }

    public void setChildObjectList(List<EducationInfoResponse.EducationInfo[]> infos) {
        this.infos = infos;
    }

    /**
     * 获取子元素列表
     *
     * @return 返回二级元素的列表
     */
    public List<EducationInfoResponse.EducationInfo[]> getChildItemList() {
        return this.infos;
    }
}
