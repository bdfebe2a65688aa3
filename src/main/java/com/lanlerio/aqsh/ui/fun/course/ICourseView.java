/*
 * Callbacks the course action uses to hand each loaded course to the screen and to report how a
 * save ended.
 */
package com.lanlerio.aqsh.ui.fun.course;

import com.lanlerio.aqsh.data.entity.Course;
import com.lanlerio.aqsh.ui.common.core.IBaseView;

import java.util.List;

public interface ICourseView extends IBaseView {
    void updateCourse(Course course);
    void onUpdateFailed(String message);
    void onUpdateSuccess(String message, List<Course> courses, Course course);
}
