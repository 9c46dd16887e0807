/*
 * Plain data holder for one timer entry: an id, two hour and minute pairs, a days-of-week value, a
 * label, start and stop switches, a use value and an id number. Every field is public and also
 * reachable through getters and setters.
 */
package com.brirevel.network;

/**
 * 定时数据
 *
 */
public class TimeList {
	public int id;
	/**
	 * Values are stored exactly as passed; nothing here checks hour or minute ranges.
	 */
	public int hour;
	public int minutes;
	public int hour2;
	public int minutes2;
	public int daysOfWeek;
	public String label;
	public boolean startenabled;
	public boolean stopenabled;
	public int use;
	public int idnumber;

	// getter And setter

	public int getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(int idnumber) {
		this.idnumber = idnumber;
	}

	public int getUse() {
		return use;
	}

	public void setUse(int use) {
		this.use = use;
	}

	// 构造器
	public TimeList(int id, int hour, int minutes, int hour2, int minutes2,
			int daysOfWeek, String label, boolean startenabled,
			boolean stopenabled, int idnumber, int use) {
		// The arguments end with idnumber then use, the reverse of the field declarations, so
		// callers must pass them in that order.
		this.id = id;
		this.hour = hour;
		this.minutes = minutes;
		this.hour2 = hour2;
		this.minutes2 = minutes2;
		this.daysOfWeek = daysOfWeek;
		this.label = label;
		this.startenabled = startenabled;
		this.stopenabled = stopenabled;
		this.idnumber = idnumber;
		this.use = use;

	}

	/**
	 * Lists every field except idnumber, under a RemoteUser label.
	 */
	@Override
	public String toString() {
		return "RemoteUser [id=" + id + ", hour=" + hour + ", minutes="
				+ minutes + ", hour2=" + hour2 + ", minutes2=" + minutes2
				+ ", daysOfWeek=" + daysOfWeek + ", label=" + label
				+ ", startenabled=" + startenabled + ", stopenabled="
				+ stopenabled + ", use=" + use + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getHour2() {
		return hour2;
	}

	public void setHour2(int hour2) {
		this.hour2 = hour2;
	}

	public int getMinutes2() {
		return minutes2;
	}

	public void setMinutes2(int minutes2) {
		this.minutes2 = minutes2;
	}

	public int getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(int daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isStartenabled() {
		return startenabled;
	}

	public void setStartenabled(boolean startenabled) {
		this.startenabled = startenabled;
	}

	public boolean isStopenabled() {
		return stopenabled;
	}

	public void setStopenabled(boolean stopenabled) {
		this.stopenabled = stopenabled;
	}

}
