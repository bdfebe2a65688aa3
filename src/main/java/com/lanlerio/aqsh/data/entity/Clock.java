/*
 * ActiveAndroid table row for one alarm clock of a device, with name, time string, on/off flag,
 * weekly repeat string and type code. getDefaultClock builds an unsaved starting clock that
 * callers fill in and save.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "t_clock")
public class Clock extends Model implements Serializable {

	public final static int OPEN = 2;

	/**
	 * Type codes for clock_type; these are non-final statics, unlike OPEN.
	 */
	public static int TYPE_ONCE = 1;
	public static int TYPE_DAILY = 2;
	public static int TYPE_DIY = 3;

	@Column(name = "did")
	private String did;

	/**
	 * 闹钟名称
	 */
	@Column(name = "clock_name")
	private String clock_name;

	/**
	 * 闹钟时间
	 */
	@Column(name = "clock_time")
	private String clock_time;

	/**
	 * 闹钟是否打开
	 */
	@Column(name = "clock_open")
	private boolean clock_open;

	/**
	 * 闹钟重复的星期
	 */
	@Column(name = "clock_week")
	private String clock_week;

	/**
	 * 闹钟类型
	 */
	@Column(name = "clock_type")
	private int clock_type;


	public String getClock_name() {
		return clock_name;
	}

	public void setClock_name(String clock_name) {
		this.clock_name = clock_name;
	}

	public String getClock_time() {
		return clock_time;
	}

	public void setClock_time(String clock_time) {
		this.clock_time = clock_time;
	}

	public boolean isClock_open() {
		return clock_open;
	}

	public void setClock_open(boolean clock_open) {
		this.clock_open = clock_open;
	}

	public String getClock_week() {
		return clock_week;
	}

	public void setClock_week(String clock_week) {
		this.clock_week = clock_week;
	}

	public int getClock_type() {
		return clock_type;
	}

	public void setClock_type(int clock_type) {
		this.clock_type = clock_type;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	/**
	 * Builds an in-memory clock only; nothing is saved until the caller calls save.
	 */
	public static Clock getDefaultClock(String name,String did) {
		Clock clock = new Clock();
		clock.setDid(did);
		clock.setClock_name(name);
		// The literal 1 equals TYPE_ONCE.
		clock.setClock_type(1);
		clock.setClock_time("00:00");
		clock.setClock_open(false);
		// Repeat days start as seven '0' characters.
		clock.setClock_week("0000000");
		return clock;
	}
}
