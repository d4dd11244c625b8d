/*
 * Base class for pull-to-refresh list screens. setContentView finds the PullToRefreshListView
 * under android.R.id.list, sets up the list and listeners, then calls the subclass's initWidgets.
 * A pull goes through onRefreshListener, which records the direction in type and calls
 * onRefreshFromTop or onRefreshFromBottom. The result comes back through handleMsg, which updates
 * isHasNextPage and either shows a single no-data row or passes the message on to handleMsgAfter.
 * The image-loader pause flags are saved and restored with the instance state and applied on each
 * resume.
 */
package com.jallara.mhospital.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.adapter.NoDataAdapter;
import com.jallara.mhospital.ui.customview.pullview.PullToRefreshBase;
import com.jallara.mhospital.ui.customview.pullview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class PullListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	protected PullToRefreshListView pullToRefreshListView;
	protected ListView listView;
	/**
	 * The two values type can take, set in onRefreshListener; handleMsg compares type with
	 * onRefreshFromBottom to tell a bottom page from a top refresh.
	 */
	protected final int OnRefreshFromTop = 1000;
	protected final int onRefreshFromBottom = 1001;
	protected int type;
	protected List<HashMap<String, Object>> list;
	protected int pageNum = 1;
	/**
	 * When arg1 is 0 or negative, handleMsg treats a page shorter than this as the last one; for
	 * example, 3 rows with pageSize 5 sets isHasNextPage to false.
	 */
	protected int pageSize = 5;
	protected int noDataImgResId;
	protected String noDataStr;
	/**
	 * True while the list shows the NoDataAdapter placeholder row instead of real data.
	 */
	private boolean isNoData;
	/**
	 * Starts true so the first bottom pull makes a request. It becomes false on arg1 == 2, a short
	 * page or an ERROR, after which bottom pulls only show a toast.
	 */
	private boolean isHasNextPage = true;
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
		pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}
	
	private void applyScrollListener() {
		// listView is only set by initView, so setContentView must have run before onResume.
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}
	
	@Override
	public void finish() {
		// displayedImages is static and shared by every instance, so this empties it for all
		// lists, not just this one.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.finish();
	}
	
	
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so one record of loaded URIs covers all instances. The contains check keeps each
		 * URI in it only once.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}
	}

	

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every call re-runs initView, which replaces list with a new empty ArrayList and calls
		// initWidgets again.
		initView();

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}
		
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initView(){
		pullToRefreshListView = (PullToRefreshListView) mViewGroup
				.findViewById(android.R.id.list);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		list = new ArrayList<HashMap<String, Object>>();
		pullToRefreshListView.setOnRefreshListener(onRefreshListener);
		initWidgets();
	}
	
	protected void startRefresh(){
		// Shows the header first; onRefresh then picks the top or bottom branch from
		// hasPullFromTop.
		pullToRefreshListView.setRefreshingHeader();
		onRefreshListener.onRefresh();
	}
	
	/*
	 * 初始化组件
	 */
	protected abstract void initWidgets();
	

	protected void handleMsg(RequestType requestType, android.os.Message msg) {
		pullToRefreshListView.onRefreshComplete();
		// arg1 1 means more pages and 2 means the last page. Any other value leaves the flag alone
		// here, and values of 0 or less fall back to the page-size check below.
		if (msg.arg1 == 1)
			isHasNextPage = true;
		else if (msg.arg1 == 2)
			isHasNextPage = false;

		if (msg.obj instanceof List) {
			List rootVO = (List) msg.obj;
			// An empty result, other than a page loaded from the bottom, replaces the list with a
			// single no-data row.
			if(rootVO.size() == 0 && type != onRefreshFromBottom){
				isNoData = true;
				setNoDataView();
			}else{
				if(msg.arg1 <= 0){
					if(rootVO.size() < pageSize){
						isHasNextPage = false;
					}else{
						isHasNextPage = true;
					}
				}
				
				// Leaving the placeholder state: the placeholder row is removed, then initView
				// re-reads the views, makes a fresh list and restores the item click listener that
				// setNoDataView removed, all before handleMsgAfter adds the data.
				if(isNoData){
					isNoData = false;
					list.clear();
					((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
					initView();
					
				}
				
				handleMsgAfter(requestType, msg);
			}
		} else {
			switch (requestType) {
			case ERROR:
				// An error only replaces the screen with the image-only placeholder when nothing
				// is shown yet; rows already loaded stay.
				if(list.size() == 0){
			 		setNoDataView("",R.drawable.no_data_bac);
			 		isNoData = true;
				}
				isHasNextPage = false;
				break;
			default:
				break;
			}
			handleMsgAfter(requestType, msg);
		}
		// The base class handling runs last, after the subclass has processed the message.
		super.handleMsg(requestType, msg);
	}
	
	/*
	 * 从顶部刷新
	 */
	protected abstract void onRefreshFromTop();
	
	/*
	 * 从底部刷新
	 */
	protected abstract void onRefreshFromBottom();
	
	/*
	 * handler 回调
	 */
	protected abstract void handleMsgAfter(RequestType requestType,
			android.os.Message msg);
	
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Pulls show their own header, so Connection's progress flag is turned off before the
			// subclass sends its request.
			Connection.setIsShowProgress(false);
			if(pullToRefreshListView.hasPullFromTop()){
				type = OnRefreshFromTop; 
				onRefreshFromTop(); 
			}else{
				type = onRefreshFromBottom; 
				// With no next page, the pull animation is ended and a toast is shown without
				// making a request.
				if (!isHasNextPage) {
					pullToRefreshListView.onRefreshComplete();
					ToastManager.showToast(R.string.all_complete);
				} else {
					onRefreshFromBottom();
				}
			}
		}
	};

	protected void setNoDataView(String noDataStr,int noDataImgResId){
		NoDataAdapter noDataAdapter = new NoDataAdapter(PullListActivity.this);
		noDataAdapter.setHeight(listView.getHeight());
		// The adapter is given the same list object, so the clear and add below change what it
		// shows.
		noDataAdapter.setList(list);
		listView.setAdapter(noDataAdapter);
		// Clicks are disabled while the placeholder is shown; initView restores them once data
		// arrives.
		listView.setOnItemClickListener(null);
		HashMap<String,Object> map = new HashMap<String, Object>();
		if(list.size() > 0){
			list.clear();
		}
		// An empty text or a zero resource id leaves that key out. The ERROR case passes "", so
		// its map holds only imgId.
		if(noDataStr != null && !noDataStr.equals("")){
			map.put("content", noDataStr);
		}
		if(noDataImgResId != 0){
			map.put("imgId", noDataImgResId);
		}
		list.add(map);
		noDataAdapter.notifyDataSetChanged();
	}
	
	protected void setNoDataView(){
			setNoDataView("暂时没有数据哦",R.drawable.no_data_icon);
	}

}
