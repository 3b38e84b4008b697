package com.ixvivel.networkmodule.callbacklistener;

/**
 * Bll层回调给界面的监听，entity为解析好的实体
 */
public interface CallBackListener {

	public <T> void requestSuccess(T entity);

	public <T> void requestFailed(T entity);

}
