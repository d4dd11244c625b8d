/*
 * Shows health news as a pull-to-refresh list of grouped items and opens a detail screen on tap.
 * Each request asks NetClient for groupNum groups of groupSize items on page pageNum, with the
 * handler as callback. For GET_NEWS_PAGE, handleMsgAfter passes the groups to renderView, which
 * adds them to lists, the list the adapter shares.
 */
package com.jallara.mhospital.ui.activity.servicelobby.news;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.adapter.HealthNewsListAdapter;
import com.jallara.mhospital.vo.cms.NewsRemoteVO;

import java.util.ArrayList;
import java.util.List;

public class HealthNewsActivity extends PullListActivity implements
		HealthNewsListAdapter.onGroupItemClickListener {
	private HealthNewsListAdapter adapter;
	private List<List<NewsRemoteVO>> lists;
	// 每页分组数
	private int groupNum = 2;
	// 每组Item大小
	private int groupSize = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置分页数等于每页按组加载
		pageSize = groupNum;
		setContentView(R.layout.simple_pull_listview);
		setBarTitle("健康新闻");
		initView();
	}

	private void initView() {

		startRefresh();
	}

	private void renderView(List<List<NewsRemoteVO>> newsRemoteVOs) {
		// 下拉刷新时清空已有数据
		if (type == OnRefreshFromTop) {
			lists.clear();
		}
		for (List<NewsRemoteVO> list : newsRemoteVOs) {
			lists.add(list);
		}
		adapter.notifyDataSetChanged();
	}

	protected void onRefreshFromTop() {
		pageNum = 1;
		NetClient.getNewsPage(pageNum, groupNum, groupSize,handler);

	}

	protected void onRefreshFromBottom() {
		// The page number rises before the request, so page 1 is followed by page 2.
		pageNum++;
		NetClient.getNewsPage(pageNum, groupNum, groupSize,handler);

	}

	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_NEWS_PAGE:
			List<List<NewsRemoteVO>> newsRemoteVOs = (List<List<NewsRemoteVO>>) msg.obj;
			renderView(newsRemoteVOs);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(View v, int groupIndex, int itemIndex) {
		NewsRemoteVO newsRemoteVO = lists.get(groupIndex).get(itemIndex);
		Bundle bundle = new Bundle();
		bundle.putLong("newsId", newsRemoteVO.getNewsId());
		startNextActivity(DetailNewsActivity.class,bundle);
	}

	@Override
	protected void initWidgets() {
		// The adapter keeps this same lists object, so renderView's changes appear after
		// notifyDataSetChanged.
		lists = new ArrayList<List<NewsRemoteVO>>();
		adapter = new HealthNewsListAdapter(this);
		adapter.setGroupItemClickListener(this);
		adapter.setList(list);
		adapter.setLists(lists);
		listView.setAdapter(adapter);	
	}

}
