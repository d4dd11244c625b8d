/*
 * 下拉刷新和上拉分页列表的基类。下拉时调用 onRefreshFromTop，上拉时调用 onRefreshFromBottom，没有下一页时不再请求。网络结果通过 handleMsg
 * 返回，它先判断是否还有下一页，空结果或出错时显示占位视图，然后交给子类的 handleMsgAfter。type 记录最近一次刷新的方向，handleMsg
 * 用它来判断空结果是否需要显示占位视图。
 */
package com.jallara.mhospital.ui.views;

import android.content.Context;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.adapter.NoDataAdapter;
import com.jallara.mhospital.ui.customview.pullview.PullToRefreshBase;
import com.jallara.mhospital.ui.customview.pullview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: pull to refresh list 抽象基类
 */
public abstract class BasePullListView extends BaseView{
	
	protected PullToRefreshListView pullToRefreshListView;//上拉view加载view
	protected ListView listView;//list
	protected final int OnRefreshFromTop = 1000;
	protected final int onRefreshFromBottom = 1001;
	protected int type;//表示是上拉还是下拉
	protected int pageNum = 1;//当前加载的页面
	protected int pageSize = 5;//每页个数
	protected List<HashMap<String, Object>> list;//填充listview的数据
	private boolean isHasNextPage = true;//判断是否有下一页
	private boolean isNoData;//判断是否没有数据
	protected int noDataImgResId;//没有数据显示的图片
	protected String noDataStr;//没有数据显示字符

	public BasePullListView(Context context, int layoutResID) {
		super(context, layoutResID);
		initView();
	}
	/**
	 * 实例化
	 */
	private void initView(){
		// 布局必须包含 id 为 android.R.id.list 的 PullToRefreshListView，否则强转或后续调用会失败。
		pullToRefreshListView = (PullToRefreshListView) mViewGroup.findViewById(android.R.id.list);
		listView = pullToRefreshListView.getRefreshableView();
		list = new ArrayList<HashMap<String,Object>>();
		pullToRefreshListView.setOnRefreshListener(onRefreshListener);
		initWidgets();
	}
	
	/**
	 * 显示刷新头并触发刷新
	 */
	protected void startRefresh(){
		pullToRefreshListView.setRefreshingHeader();
		onRefreshListener.onRefresh();
	}
	
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			//不显示对话框
			Connection.setIsShowProgress(false);
			if(pullToRefreshListView.hasPullFromTop()){
				type = OnRefreshFromTop;//下拉刷新
				onRefreshFromTop();
			}else{
				type = onRefreshFromBottom;//上拉加载
				// isHasNextPage 由上一次 handleMsg 设置，这里直接结束刷新并提示，不调用子类。
				if(!isHasNextPage){//如果没有下一页数据 则不请求后台
					pullToRefreshListView.onRefreshComplete();
					ToastManager.showToast(R.string.all_complete);
				}else{
					onRefreshFromBottom();
				}
			}
		}
	};
	
	/**
	 * 回调方法 处理msg
	 */
	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		// 不管结果如何都先结束刷新动画，避免刷新头一直显示。
		pullToRefreshListView.onRefreshComplete();
		// arg1 为 1 或 2 时由后台直接说明是否有下一页；为 0 或负数时，下面根据返回条数推算。
		if(msg.arg1 == 1){
			isHasNextPage = true;
		}else if(msg.arg1 == 2){
			isHasNextPage = false;
		}
		if(msg.obj instanceof List){
			List<?> l = (List<?>) msg.obj;
			// An empty result, other than a page loaded from the bottom, shows the placeholder and
			// sets isNoData, so the next non-empty response restores the list.
			if(l.size() == 0 && type != onRefreshFromBottom){
				isNoData = true;
				setNoDataView();
			}else{
				if(msg.arg1 <= 0){
					// 例如 pageSize 为 5，返回 3 条，就判定已到最后一页；返回 5 条时仍认为可能还有下一页。
					if(l.size() < pageSize){
						isHasNextPage = false;
					}else{
						isHasNextPage = true;
					}
				}
				// 此时列表正在使用占位适配器。先清空并刷新它，再重新执行 initView：list 换成新的空列表，刷新监听器重新设置，initWidgets 也会再次调用。
				if(isNoData){
					isNoData = false;
					list.clear();
					((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
					initView();
				}
				handleMsgAfter(requestType, msg);
			}
		}else{
			switch (requestType) {
			case ERROR:
				// 只有列表原本为空时才显示占位视图，已经显示的数据会保留；传入空字符串，所以占位数据里只有图片，没有 content 字段。
				if(list.size() == 0){
					setNoDataView("",R.drawable.no_data_bac);
					isNoData = true;
				}
				isHasNextPage = false;
				break;

			default:
				break;
			}
			// 非列表结果，包括 ERROR，也会交给子类处理。
			handleMsgAfter(requestType, msg);
		}
	}
	
	/**
	 * 网络请求后 子类操作
	 * @param requestType
	 * @param msg
	 */
	protected abstract void handleMsgAfter(RequestType requestType, Message msg);
	
	/**
	 * 下拉刷新 子类操作
	 */
	protected abstract void onRefreshFromTop();
	
	/**
	 * 上拉加载  子类操作
	 */
	protected abstract void onRefreshFromBottom();
	
	/**
	 * 初始化 widget 监听器
	 */
	protected abstract void initWidgets();
	
	/**
	 * 显示没有数据
	 */
	protected void setNoDataView(String noDataStr,int noDataImgResId) {
		// 占位适配器和数据适配器共用同一个 list，所以下面要先清空 list，再放入唯一一条占位数据。高度取 listView 当前的高度。
		NoDataAdapter noDataAdapter = new NoDataAdapter(context);
		noDataAdapter.setHeight(listView.getHeight());
		noDataAdapter.setList(list);
		listView.setAdapter(noDataAdapter);
		// 取消条目点击，避免点击占位行时触发子类的点击处理。
		listView.setOnItemClickListener(null);
		
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		if(list.size()>0){
			list.clear();
		}
		// 只有文字非空、图片资源 id 不为 0 时才写入对应的键，适配器根据有没有这两个键来决定显示什么。
		if(noDataStr != null && !noDataStr.equals("")){
			hashMap.put("content", noDataStr);
		}
		if(noDataImgResId != 0){
			hashMap.put("imgId", noDataImgResId);
		}
		list.add(hashMap);
		noDataAdapter.notifyDataSetChanged();
	}
	
	protected void setNoDataView(){
		setNoDataView("暂时没有数据哦",R.drawable.no_data_icon);
	}
}
