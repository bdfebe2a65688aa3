/*
 * Plain bean pairing a course id with its name string.
 */
package com.lanlerio.aqsh.data.entity;

/**
 * 课程
 */
public class Course {

    public int id;

    public String course;
}
