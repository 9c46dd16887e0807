/*
 * Plain holder for a remote user record. Two MAC strings and a name are private behind accessors.
 * The int flags, grade and id are public fields that also have getters and setters. It has three
 * constructors: an empty one, a name-only one and a full one.
 */
package com.brirevel.network;

public class RemoteUser {
	private String mac;
	public int id;
	private String remotemac;
	private String name;
	public int status;
	public int isauthority;
	public int grade;
	public int isadmin;
	public int defaulta;

	public RemoteUser() {

	}

	/**
	 * The parameter order is not the field order. isadmin is the fifth argument and isauthority
	 * the sixth, and id comes last, so callers must follow this order exactly.
	 */
	public RemoteUser(String mac, String remotemac, String name, int status,
			int isadmin, int isauthority, int grade, int defaulta, int id) {
		super();
		this.mac = mac;
		this.remotemac = remotemac;
		this.name = name;
		this.status = status;
		this.isauthority = isauthority;
		this.grade = grade;
		this.isadmin = isadmin;
		this.defaulta = defaulta;
		this.id = id;
	}

	/**
	 * Only name is set; the MAC strings stay null and every int stays 0.
	 */
	public RemoteUser(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "RemoteUser [mac=" + mac + ", remotemac=" + remotemac
				+ ", name=" + name + ", status=" + status + ", isauthority="
				+ isauthority + ", grade=" + grade + ", isadmin=" + isadmin
				+ ", defaulta=" + defaulta + ", id=" + id + "]";
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getRemotemac() {
		return remotemac;
	}

	public void setRemotemac(String remotemac) {
		this.remotemac = remotemac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsauthority() {
		return isauthority;
	}

	public void setIsauthority(int isauthority) {
		this.isauthority = isauthority;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(int isadmin) {
		this.isadmin = isadmin;
	}

	public int getDefaulta() {
		return defaulta;
	}

	public void setDefaulta(int defaulta) {
		this.defaulta = defaulta;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
