/*
 * Operations the course screen calls on its action: reading period times and the schedule string,
 * checking one slot, and saving one edited course with its time.
 */
package com.lanlerio.aqsh.ui.fun.course.action;

import com.lanlerio.aqsh.data.entity.Course;
import com.lanlerio.aqsh.ui.common.core.IBaseAction;

import java.util.List;

public interface ICourseAction extends IBaseAction {
    String getCourseTime(Course course);
    int getDays();
    String getItemTime(int position);
    String[] getClassTime();
    String getSchedule(List<Course> courses);
    long getId();
    void updateCourse(List<Course> courses, Course course, String time);
    boolean checkSingleTime(String timeSlot);
}
