/*
 * Base for ad shapes that carry a width, a height and an ad count that defaults to 1; each
 * subclass decides how setSize stores the size.
 */
package com.leo.platformlib.entity;

abstract public class AdTypeObject {
	protected int w;             //宽度
	protected int h;            //高度
	protected int adNum = 1;    //广告个数
	
	public abstract void setSize(int w , int h);
	
	public int getWidthSize(){
		return w;
	}
	
	public int getHeightSize(){
		return h;
	}
	
	 /**
     * 设置广告个数
     * @param adNum 广告个数
     */
	public void setAdNum(int adNum) {
		this.adNum = adNum;
	}
	
    /**
     * 获取广告个数
     * @return 广告个数
     */
	public int getAdNum() {
		return adNum;
	}
	
	/**
	 * Looks only at the argument, not at this object: null gives 0, a BannerAdType gives 1, and a
	 * NativeAdType or any other subtype gives 5.
	 */
	public int getRequestAdType(AdTypeObject adType){
		int type=0;
		if(adType!=null){
			if(adType instanceof NativeAdType){
				type=5;
			}else if(adType instanceof BannerAdType){
				type=1;
			}else{
				type=5;
			}
		}
		return type;
	}
	
	
}
