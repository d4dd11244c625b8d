/*
 * Shows a paged, pull-to-refresh list of notice bulletins for one catalog. requestData stores the
 * catalog and starts the first load; a top refresh then asks NetClient for page 1, and a bottom
 * refresh asks for the next page. Replies come back through handleMsgAfter to renderView.
 * renderView turns each bulletin into a title/date row in the inherited list and keeps the
 * bulletin itself in totalBulletinVOs at the same index, so a tapped row can be mapped back to its
 * id and title.
 */
package com.jallara.mhospital.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DateUtil;
import com.jallara.mhospital.ui.activity.mainpage.infonotice.DetailedNoticeActivity;
import com.jallara.mhospital.ui.adapter.infoNoticeListAdapter;
import com.jallara.mhospital.vo.news.NewsBulletinVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoNoticeView extends BasePullListView {

	/**
	 * Holds only the most recently received page; while it is null no page has arrived yet.
	 */
	private List<NewsBulletinVO> bulletinVOs;
	private infoNoticeListAdapter adapter;
	private long catalogId;
	/**
	 * Must stay index-aligned with list, because the click handler looks bulletins up by row
	 * position.
	 */
	private List<NewsBulletinVO> totalBulletinVOs = new ArrayList<NewsBulletinVO>(); // 里面存放bulletinVO

	public InfoNoticeView(Context context) {
		super(context, R.layout.simple_pull_listview);
	}

	/**
	 * The catalog is always stored, but a load starts only before the first page has been
	 * rendered; later calls just change what the next refresh requests.
	 */
	public void requestData(long catalogId) {		//对外方法
		this.catalogId = catalogId;
		if (bulletinVOs == null) {
			startRefresh();
		}
	}

	public void renderView(List<NewsBulletinVO> newsBulletinVOs) {
		this.bulletinVOs = newsBulletinVOs;
		//下拉刷新
		if(type == OnRefreshFromTop){
			// A pull-down refresh (OnRefreshFromTop) empties both lists together so they keep the
			// same length. Any other load appends the new page to what is already shown.
			totalBulletinVOs.clear();
			list.clear();
		}
		this.bulletinVOs = newsBulletinVOs;		// 只追加最近的bulletinVOs
		for (NewsBulletinVO newsBulletinVO : newsBulletinVOs) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", newsBulletinVO.getTitle());
			map.put("date", DateUtil.changeDateFormat(newsBulletinVO.getReleaseDate()));
			list.add(map);
			totalBulletinVOs.add(newsBulletinVO);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRefreshFromTop() {//第一页
		// Resetting to 1 here means the next bottom refresh asks for page 2.
		pageNum = 1;
		NetClient.getNoticeList(catalogId, pageNum, pageSize, handler);
	}

	@Override
	protected void onRefreshFromBottom() {
		// Incremented before the request, so after page 1 is shown a bottom pull fetches page 2.
		pageNum++;
		NetClient.getNoticeList(catalogId, pageNum, pageSize, handler);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {

		switch (requestType) {
			case GET_NOTICE_LIST:
				List<NewsBulletinVO> bulletinVOs = (List<NewsBulletinVO>) msg.obj;
				renderView(bulletinVOs);
				break;
		}

	}

	@Override
	protected void initWidgets() {
		listView.setDivider(context.getResources().getDrawable(
				R.color.other_grey));
		listView.setDividerHeight(1);
		listView.setPadding(0, 0, 0, 0);
		adapter = new infoNoticeListAdapter(context);
		// The adapter is given the same list that renderView fills, so notifyDataSetChanged shows
		// the added rows.
		adapter.setList(list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("newsBulletinId", totalBulletinVOs.get(position).getId());
				bundle.putString("title", totalBulletinVOs.get(position).getTitle());
				activity.startNextActivity(DetailedNoticeActivity.class, bundle);
			}

		});
		listView.setAdapter(adapter);
	}

}
