/*
 * Banner ad shape that stores width and height exactly as given; its getters only delegate to the
 * base class.
 */
package com.leo.platformlib.entity;

public class BannerAdType extends AdTypeObject{

	@Override
	public void setSize(int w, int h) {
		this.h = h;
		this.w = w;
	}
	
	@Override
	public int getWidthSize() {
		return super.getWidthSize();
	}

	@Override
	public int getHeightSize() {
		return super.getHeightSize();
	}
	
}
