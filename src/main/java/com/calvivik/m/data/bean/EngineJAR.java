/*
 * A serializable holder for an engine package record with an id, two version numbers, a server URL
 * and two dates, plus a helper that copies its version data into an EngineVersion.
 */
package com.calvivik.m.data.bean;

import app.download.EngineVersion;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class EngineJAR implements Serializable {

	private int id;

	private Date updateTime;

	private Date createTime;

	private int serverVersion;

	private int localVersion;

	private String serverUrl;

	// ----------- getter  setter
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Builds a new EngineVersion on each call, copying id into engineId along with localVersion,
	 * serverVersion and serverUrl; updateTime and createTime are not carried over, and changing
	 * the returned object's fields leaves this bean unchanged.
	 */
	public EngineVersion getEngineDataInfo() {
		EngineVersion engineDataInfo = new EngineVersion();
		engineDataInfo.engineId = this.id;
		engineDataInfo.localVersion = this.localVersion;
		engineDataInfo.serverUrl = this.serverUrl;
		engineDataInfo.serverVersion = this.serverVersion;

		return engineDataInfo;
	}

	public int getId() {
		return id;
	}

	public int getLocalVersion() {
		return localVersion;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public int getServerVersion() {
		return serverVersion;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocalVersion(int localVersion) {
		this.localVersion = localVersion;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setServerVersion(int serverVersion) {
		this.serverVersion = serverVersion;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
