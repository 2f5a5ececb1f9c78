package com.leo.platformlib.entity;

public class NativeAdType extends AdTypeObject{

	@Override
	public void setSize(int w, int h) {
		// Both values are kept as given; no bounds are applied here.
		this.h = h;
		this.w = w;
	}

}
