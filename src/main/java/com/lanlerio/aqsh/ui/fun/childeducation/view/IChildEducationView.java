/*
 * A child-education screen implements this contract so its logic can pass it the loaded categories
 * and reach its getToWifi text view and its check box.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.view;

import android.widget.CheckBox;
import android.widget.TextView;

import com.lanlerio.aqsh.ui.common.core.IBaseView;
import com.lanlerio.aqsh.ui.fun.childeducation.view.model.Category;

import java.util.List;

public interface IChildEducationView extends IBaseView {
    void loadEducationCategories(List<Category> categories);

    TextView getToWifi();

    CheckBox getCheckBox();
}
