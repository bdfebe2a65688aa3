/*
 * Keeps a weekly timetable for the current device, 5 days by 8 periods: it loads the timetable
 * through SecuritySDK when started, holds the period time ranges and the record id, and sends
 * edits back. A course id encodes its cell as period * DAYS + weekday, and mTimes, getCourseTime,
 * the string builders and parseCourseId all depend on that layout. Loading parses the classtime
 * string into mTimes and the schedule string into Course objects, which go to the view one at a
 * time. Saving checks mTimes, builds a time string and a schedule string, sends device command
 * D79, then uploads the schedule and reloads after a successful upload. mTimes and mId are written
 * by the load and read by the save and the getters.
 */
package com.lanlerio.aqsh.ui.fun.course.action;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.common.NetWorkMap;
import com.lanlerio.aqsh.data.entity.Course;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.course.ICourseView;
import com.lanlerio.aqsh.ui.fun.course.util.CourseParseUtils;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindScheduleInfoResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CourseActionImpl extends BaseAction<ICourseView> implements ICourseAction {

    private static final String TAG = "CourseActionImpl";

    /**
     * Must equal the lengths of mTimes, mDays and indexs, because the period index course.id /
     * DAYS is used on all three; it is also the slot count passed to CourseParseUtils.
     */
    final int COURSE_COUNT = 8; // 课程时间节数
    /**
     * Each slot has the form "HH:mm-HH:mm", with the begin time at chars 0-5 and the end time at
     * chars 6-11, which both checks and getTime rely on. "00:00-00:00" marks an unset slot. The
     * array is filled in place and getClassTime returns this same array.
     */
    private final String[] mTimes = new String[]{"00:00-00:00", "00:00-00:00", "00:00-00:00", "00:00-00:00", "00:00-00:00", "00:00-00:00", "00:00-00:00", "00:00-00:00"}; // 节数对应的时间段
    /**
     * Columns per period row: course.id % DAYS is the weekday and course.id / DAYS is the period,
     * so ids run from 0 to 39.
     */
    final int DAYS = 5;
    /**
     * Stays -1 until a load succeeds. While it is -1, saving calls the upScheduleInfo overload
     * without an id; otherwise it passes this id.
     */
    private long mId = -1; // 用于更新

    // 索引的资源id
    private final int[] mDays = new int[]{R.string.course_index_01, R.string.course_index_02, R.string.course_index_03, R.string.course_index_04, R.string.course_index_05
            , R.string.course_index_06, R.string.course_index_07, R.string.course_index_08};

    public CourseActionImpl(ICourseView baseView) {
        super(baseView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The reload runs on every start, so times, id and courses are refreshed each time the
        // screen comes back.
        findScheduleInfo();
    }

    // 获取课程表信息
    private void findScheduleInfo() {
        // The map step runs on the main thread, so mTimes and mId are written on the main
        // thread.
        final Device device = mView.getApp().getCurrentDevice();
        registerSubscription(
                "KEY_FIND_COURSE"
                , SecuritySDK.findScheduleInfo(device.getDidId(), device.getDid())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<FindScheduleInfoResponse, List<Course>>() {
                            @Override
                            public List<Course> call(FindScheduleInfoResponse findScheduleInfoResponse) {
                                if (findScheduleInfoResponse.status == ResponseConfig.STATUS_SUCCESS) {
                                    // Only the first entry of data is read.
                                    FindScheduleInfoResponse.Schedule schedule = findScheduleInfoResponse.data.get(0);
                                    // Times are parsed before the courses are built, so mTimes is
                                    // already current when the view receives each course and calls
                                    // getCourseTime.
                                    parseClassTime(schedule.classtime);
                                    mId = schedule.id;
                                    return parseSchedule(schedule.schedule);
                                }
                                // A non-success status maps to null, which onNext skips, so the
                                // view and mTimes stay unchanged.
                                return null;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<Course>>() {
                            @Override
                            public void onNext(List<Course> courses) {
                                super.onNext(courses);
                                if (courses != null) {
                                    for (Course course : courses) {
                                        mView.updateCourse(course);
                                    }
                                }
                            }
                        })
        );
    }

    private String[] weekes = new String[]{"1", "2", "3", "4", "5"}; // 星期一到星期5
    private String[] indexs = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"}; // 第一课，第二课等

    // 解析Course数据
    private List<Course> parseSchedule(String schedule) {
        List<Course> result = new ArrayList<>();
        if (!TextUtils.isEmpty(schedule)) {
            // Entries have the form "week_index_name". For example, "3_2_Math" gives w = 2 and i =
            // 1, so id = 7, with the name "Math". An empty schedule gives an empty list.
            String[] split = schedule.split("-");
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    // The limit of -1 keeps a trailing empty field, so "1_1_" still splits into
                    // three parts with an empty name. Every entry needs at least three fields for
                    // the indexing below.
                    String[] split1 = s.split("_", -1);
                    Course course = new Course();
                    course.id = parseCourseId(split1[0], split1[1]); // 0、1、2、3，4、5、6、7等
                    course.course = split1[2];
                    result.add(course);
                }
            }
        }
        return result;
    }

    // 解析获取课程表id
    private int parseCourseId(String week, String index) {
        // A week or index that is not in the tables falls back to 0, meaning the first weekday or
        // the first period.
        int w = 0, i = 0;
        for (int j = 0; j < weekes.length; j++) {
            if (weekes[j].equals(week)) {
                w = j;
                break;
            }
        }
        for (int j = 0; j < indexs.length; j++) {
            if (indexs[j].equals(index)) {
                i = j;
                break;
            }
        }
        // Numbering runs by period row: week "5" with index "8" gives 7 * 5 + 4 = 39.
        return i * DAYS + w;
    }

    // 解析课程表的时间段
    private void parseClassTime(String classTime) {
        // A null result keeps the previous times. A non-null result is copied in from slot 0 and
        // must be no longer than mTimes.
        String[] result = CourseParseUtils.parseClassTime(classTime, COURSE_COUNT);
        if (result != null) {
            for (int i = 0; i < result.length; i++) {
                mTimes[i] = result[i];
            }
        }
    }

    @Override
    public String getCourseTime(Course course) {
        // Returns the period row of the course: id 7 maps to mTimes[7 / 5] = mTimes[1].
        return mTimes[course.id / DAYS];
    }

    @Override
    public int getDays() {
        return DAYS;
    }

    @Override
    public String getItemTime(int position) {
        // position is a period index from 0 to 7, not a course id.
        return mTimes[position];
    }

    @Override
    public String[] getClassTime() {
        // Returns the live array rather than a copy, so any write by a caller changes what
        // updateCourse checks.
        return mTimes;
    }

    @Override
    public String getSchedule(List<Course> courses) {
        // With a null edited course, every named course is written as it is.
        return getCourseStr(courses, null);
    }

    @Override
    public long getId() {
        return mId;
    }

    // 更新到云服务器
    public void updateCourse(final List<Course> courses, final Course course, final String time) {
        // 更新时间段检测
        for (int i = 0; i < mTimes.length; i++) {
            if (!checkSingleTime(mTimes[i])) {
                mView.showShortToast(R.string.begin_time_cannot_large_than_end_time);
                return;
            }

            // Each slot must end no later than the next one begins. For example, 08:00-08:45
            // followed by 08:45-09:30 passes.
            if (i < mTimes.length - 1 && !checkTimeSlot(mTimes[i], mTimes[i + 1])) {
                mView.showShortToast(R.string.time_slot_error);
                return;
            }
        }

        // Both strings are built before the network chain, so the command and the upload carry the
        // same values.
        final String timeStr = getTime(courses, course, time);
        final String courseStr = getCourseStr(courses, course);
        LogUtils.log(TAG, "时间段： " + timeStr);
        LogUtils.log(TAG, "课程表： " + courseStr);

        final String id = mView.getApp().getCurrentDevice().getDid();
        // Only the course string is hex-encoded for the command; the time string contains only
        // digits and dashes.
        String param1 = StringUtils.toHexString(courseStr);

        final Device d = mView.getApp().getCurrentDevice();

        // The upload runs inside flatMap on the command's mapped result, so it starts only after
        // the command responds.
        registerSubscription(
                "updateCourse"
                , SecuritySDK.sendCommand("test?dev_id=" + id + "&com=D79" + "&param1=" + timeStr + "&param2=" + param1)
                        .map(new CommandNetWorkMap<BaseCmdResponse>())
                        .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                            @Override
                            public Observable<BaseResponse> call(BaseCmdResponse baseCmdResponse) {
                                try {
                                    // mId is read here, after the command result arrives, to
                                    // choose between the overload with an id and the one without.
                                    return mId != -1 ?
                                            SecuritySDK.upScheduleInfo(d.getDidId(), d.getDid(), timeStr, courseStr, String.valueOf(mId))
                                            : SecuritySDK.upScheduleInfo(d.getDidId(), d.getDid(), timeStr, courseStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception while building the upload becomes an error in
                                    // the stream, so the subscriber gets onError instead of
                                    // onNext.
                                    throw new RuntimeException();
                                }
                            }
                        })
                        .map(new NetWorkMap<BaseResponse>())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                super.onNext(baseResponse);
                                if (baseResponse.status == ResponseConfig.STATUS_SUCCESS) {
                                    // courses must be indexed by id, so that position course.id
                                    // holds this cell.
                                    courses.set(course.id, course);
                                    mView.onUpdateSuccess(baseResponse.message, courses, course);

                                    // The reload picks up the stored times and id, so after a
                                    // first save mId is set and later saves pass it.
                                    findScheduleInfo();
                                } else {
                                    mView.onUpdateFailed(baseResponse.message);
                                }
                            }
                        })
        );
    }

    // 检查单个时间段
    public boolean checkSingleTime(String timeSlot) {
        try {
            // Expects "HH:mm-HH:mm". A shorter string throws, and the catch below then treats the
            // slot as valid.
            String beginTime = timeSlot.substring(0, 5);
            String endTime = timeSlot.substring(6, 11);
            // An unset slot passes. Otherwise the begin time must be strictly earlier than the end
            // time, so "09:00-09:00" fails.
            return ("00:00".equals(beginTime) && "00:00".equals(endTime)) || DateUtils.compareDateTimeMillions("HH:mm", beginTime, endTime) < 0;
        } catch (Exception e) {
            return true;
        }
    }

    // 检查时间段
    private boolean checkTimeSlot(String timeSlot, String nextSlot) {
        try {
             // A slot is not ordered against its neighbour when either of them is unset.
             if ("00:00-00:00".equals(timeSlot) || "00:00-00:00".equals(nextSlot)) {
                 return true;
             }

            String endTime = timeSlot.substring(6, 11);
            String beginTime = nextSlot.substring(0, 5);
            return DateUtils.compareDateTimeMillions("HH:mm", endTime, beginTime) <= 0;
        } catch (Exception e) {
            // Unlike in checkSingleTime, a malformed slot here fails the check.
            return false;
        }
    }

    @NonNull
    private String getCourseStr(List<Course> courses, Course course) {
        // 拼装课程表，每项为"星期_节次_课程"，以"-"分隔
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < courses.size(); i++) {
            Course tempCourse = courses.get(i);
            // Courses with empty names are left out. The edited course replaces the list entry
            // with the same id, and is left out too when its name is empty.
            if (course == null) {
                if (!TextUtils.isEmpty(tempCourse.course)) {
                    sb.append(getCourseStr(tempCourse));
                    sb.append("-");
                }
            } else {
                if (tempCourse.id != course.id) {
                    if (!TextUtils.isEmpty(tempCourse.course)) {
                        sb.append(getCourseStr(tempCourse));
                        sb.append("-");
                    }
                } else if (!TextUtils.isEmpty(course.course)) {
                    sb.append(getCourseStr(course));
                    sb.append("-");
                }
            }
        }
        // Removes the trailing separator. With no named courses the result is an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private String getTime(List<Course> courses, Course course, String time) {
        // 拼装时间段，每节为"HHmmHHmm"，以"-"分隔
        StringBuilder sb = new StringBuilder("");
        // Each step covers one period row and takes that row's time from its first cell through
        // getCourseTime, so courses must be ordered by id.
        for (int i = 0; i < courses.size(); i += DAYS) {
            String timeTemp;
            // The row that holds the edited course takes the new time. For id 7, that is the row
            // starting at i = 5.
            if (course.id < i + DAYS && course.id >= i) {
                timeTemp = time;
            } else {
                timeTemp = getCourseTime(courses.get(i));
            }
            // Drops the colon and the dash: "08:00-08:45" becomes "08000845". time must follow the
            // HH:mm-HH:mm layout.
            sb.append(timeTemp.substring(0, 2));
            sb.append(timeTemp.substring(3, 5));
            sb.append(timeTemp.substring(6, 8));
            sb.append(timeTemp.substring(9, 11));
            sb.append("-");
        }
        // Assumes at least one row. An empty courses list leaves the builder empty, and this call
        // throws.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    // 针对于单个课程的获取课程字符串
    private String getCourseStr(Course course) {
        // The week is written as "1".."5" and the period as its index string, "1".."8", which
        // parseCourseId matches.
        return weekes[course.id % DAYS] + "_" + mView.getContext().getString(mDays[course.id / DAYS]) + "_" + course.course;
    }
}
