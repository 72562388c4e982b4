/*
 * Base listener for the update check and download: every hook is a no-op, so subclasses override
 * only the events they handle.
 */
package com.daltaren.prettymagazine.util;

/**
 * 版本更新callback
 */
public abstract class UpdateCallback{
	/**
	 * 已经是最新版本
	 */
	public void onUpToDate(Object... params){};
	/**
	 * 下载被取消
	 */
	public void onCancel(Object... params){};
	/**
	 * 完成
	 */
	public void onComplete(Object... params){};
	/**
	 * 下载开始
	 */
	public void onStart(Object... params){};
	/**
	 * 通知
	 */
	public void onNotify(Object... params){};
	/**
	 * 检查失败
	 */
	public void onFailure(){};
	/**
	 * 是否继续下载
	 */
	public boolean isDownloading(){
		// By default a download is not continued.
		return false;
	};
}
