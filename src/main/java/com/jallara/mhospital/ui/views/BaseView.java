/*
 * 列表和页面视图的基类：从传入的 Context 填充一个布局，并保存所属的 activity 和 application。网络结果通过 getHandler 返回的 Handler
 * 送达，Handler 把 msg.what 转换成 RequestType 后调用 handleMsg，子类重写 handleMsg 来处理。
 */
package com.jallara.mhospital.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.ui.activity.BaseActivity;

/**
 * 描述: view基类
 */
public abstract class BaseView {
	protected BaseActivity activity;
	protected MyApplication myApplication;
	protected ViewGroup mViewGroup;
	private LayoutInflater layoutInflater;//填充器
	protected Context context;
	
	/**
	 * Handler 使用无参构造，绑定到创建视图的线程的 Looper，所以视图要在主线程创建，handleMsg 才会在主线程执行。
	 */
	protected Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			handleMsg(RequestType.valueOf(msg.what), msg);
			super.handleMessage(msg);
		}
	};
	
	public BaseView(Context context,int layoutResID){
		init(context,layoutResID);
	}
	
	/**
	 * 初始化方法
	 * @param context
	 * @param layoutResID
	 */
	private void init(Context context,int layoutResID) {
		this.context = context;
		// 传入的 context 必须是 BaseActivity，它的 application 必须是 MyApplication，否则这里强转会抛出
		// ClassCastException。
		activity = (BaseActivity) context;
		myApplication = (MyApplication) context.getApplicationContext();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 填充时不指定父布局，根布局的 layout 参数在加入容器之前不起作用。
		mViewGroup = (ViewGroup) layoutInflater.inflate(layoutResID,null);
	}
	
	/**
	 * 释放该view，注销相关资源
	 */
	public void release(){
		// 只在布局存在时清理；清理后 getContext 返回 null，但 mViewGroup 仍然保留。
		if(mViewGroup != null){
			mViewGroup.removeAllViews();
			context = null;
			layoutInflater = null;
		}
	}
	/**
	 * 获得该view对应的ViewGroup
	 */
	public ViewGroup getView(){
		return mViewGroup;
	}
	/**
	 * 获得该view所在的Context
	 */
	public Context getContext(){
		return context;
	}
	
	protected View findViewById(int id){
		return mViewGroup.findViewById(id);
	}
	
	public void updateView(Object object){
	};
	
	public void updateView(){};
	
	/**
	 * 返回handler
	 */
	public Handler getHandler(){
		return handler;
	}
	
	/**
	 * 网络请求返回数据
	 */
	protected void handleMsg(RequestType requestType,Message msg){
		
	}
}
