// Stand-in for the Baidu location SDK (LocationClientOption; the stand-in client reads none of it).
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}
}
