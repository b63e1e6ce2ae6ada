// Stand-in for ZXing's decoded code: its text.
package com.google.zxing;

public class Result {

	private final String text;

	public Result(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
