/*
 * Screen contract: callers give it education categories to show, and reach its CheckBox and the
 * getToWifi TextView directly.
 */
package com.lanlerio.aqsh.view;

import android.widget.CheckBox;
import android.widget.TextView;

import com.lanlerio.aqsh.ui.common.core.IBaseView;
import com.lanlerio.aqsh.ui.fun.childeducation.view.model.Category;

import java.util.List;

public interface IChildEducationView extends IBaseView {

    CheckBox getCheckBox();

    void loadEducationCategories(List<Category> books);

    TextView getToWifi();

}
