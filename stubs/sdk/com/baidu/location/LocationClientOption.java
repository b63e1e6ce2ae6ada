// Stand-in for the Baidu location SDK's options: the stand-in device takes none of them into account.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode { Hight_Accuracy }

	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setCoorType(String coorType) {
	}
}
