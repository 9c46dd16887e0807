/*
 * Mutable holder for a scene: a name, a string id, and three lists of device MACs, names and
 * statuses. The setters store the given list references and the getters return those same
 * references, so changes made by either side are shared. The lists are null until set, and nothing
 * ties their lengths together.
 */
package com.brirevel.network;

import java.util.ArrayList;

public class SceneData {
	private String name;
	private String id;
	private ArrayList<String> devsMac;
	private ArrayList<String> devsName;
	private ArrayList<String> devsStatus;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getDevsMac() {
		return devsMac;
	}

	public void setDevsMac(ArrayList<String> devsMac) {
		this.devsMac = devsMac;
	}

	public ArrayList<String> getDevsName() {
		return devsName;
	}

	public void setDevsName(ArrayList<String> devsName) {
		this.devsName = devsName;
	}

	public ArrayList<String> getDevsStatus() {
		return devsStatus;
	}

	public void setDevsStatus(ArrayList<String> devsStatus) {
		this.devsStatus = devsStatus;
	}

	/**
	 * Shows name, devsMac and devsStatus only; id and devsName are left out.
	 */
	@Override
	public String toString() {
		return "[name ="+name+",devsMac = "+devsMac+ "devsStatus="+devsStatus+"]";
	}
}
