package com.quadalor.base;

/**
 * One access point of the phone's APN table (content://telephony/carriers), as ApnUtil reads it.
 */
public class ApnNode {
	private int id = -1;
	private int port;
	private int current;
	private String name, apn, proxy, mcc, mnc, numeric;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public void setNumeric(String numeric) {
		this.numeric = numeric;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	@Override
	public String toString() {
		return "ApnNode[" + id + "," + name + "," + apn + "," + proxy + ":" + port + "," + mcc + mnc + "," + numeric + ",current=" + current + "]";
	}
}
