/*
 * Shows the checkout report items held in DataStorage as a searchable list inside the
 * SearchBarDialog container, and opens CheckoutContentActivity for the tapped item. init copies
 * the stored items into checkoutReportItems, builds the list view and sends every search-text
 * change through filterData. filterData picks the matching items and hands them to renderView.
 * renderView refills the adapter's row list and records the same items in currentReportItemVOs, so
 * a click position indexes the item that row was built from.
 */
package com.jallara.mhospital.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.CheckoutContentActivity;
import com.jallara.mhospital.ui.adapter.SimpleListAdapter;
import com.jallara.mhospital.ui.customview.SearchBarDialog;
import com.jallara.mhospital.ui.customview.sortlistview.CharacterParser;
import com.jallara.mhospital.vo.report.CheckoutReportItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckoutItemsDailog extends SearchBarDialog {
	/**
	 * The full, unfiltered item set. It is filled once in init and after that only read by
	 * filterData.
	 */
	private List<CheckoutReportItemVO> checkoutReportItems = new ArrayList<CheckoutReportItemVO>();
	private SimpleListAdapter adapter;
	private List<HashMap<String, Object>> list;
	/**
	 * The items currently shown, in row order. The click listener indexes it by position, so it
	 * must always be replaced together with the rows in list.
	 */
	private List<CheckoutReportItemVO> currentReportItemVOs;
	private CharacterParser characterParser;

	public CheckoutItemsDailog(Context context) {
		super(context);
		init();
	}

	private void init() {
		characterParser = CharacterParser.getInstance();
		List<CheckoutReportItemVO> itemVOs = (List<CheckoutReportItemVO>) DataStorage
				.getData(context, RequestType.CHECKOUT_LIST_ITEMS,
						CheckoutReportItemVO.class);
		// 初始化检验里面的报告列表
		for (CheckoutReportItemVO checkoutReportItemVO : itemVOs) {
			checkoutReportItems.add(checkoutReportItemVO);
		}
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_listview,
				null);
		ListView listView = (ListView) v.findViewById(R.id.simple_list);
		adapter = new SimpleListAdapter(context);
		list = new ArrayList<HashMap<String, Object>>();
		adapter.setList(list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// CheckoutContentActivity receives the item under the keys itemCd and title. The
				// position is valid here because renderView built the rows from this same list in
				// the same order.
				bundle.putString("itemCd", currentReportItemVOs.get(position)
						.getItemCd());
				bundle.putString("title", currentReportItemVOs.get(position)
						.getItemName());
				activity.startNextActivity(CheckoutContentActivity.class,
						bundle);
			}
		});
		listView.setAdapter(adapter);
		container_layout.addView(v);
		setTextChangedListener(new onTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s) {
				filterData(s.toString());
			}
		});
		// 模拟点击事件，搜索所有的信息
		filterData("");
	}

	private void renderView(List<CheckoutReportItemVO> checkoutReportItemVOs) {
		// The rows are cleared and refilled in the same list object that was given to setList,
		// rather than replaced by a new list.
		if (list.size() > 0) {
			list.clear();
		}
		for (CheckoutReportItemVO checkoutReportItemVO : checkoutReportItemVOs) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("content", checkoutReportItemVO.getItemName());
			list.add(map);
		}
		currentReportItemVOs = checkoutReportItemVOs;
		adapter.notifyDataSetChanged();
	}

	private void filterData(String filterStr) {
		List<CheckoutReportItemVO> checkoutReportItemVOs = new ArrayList<CheckoutReportItemVO>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter shows the whole set, so currentReportItemVOs then refers to
			// checkoutReportItems itself, not to a copy.
			checkoutReportItemVOs = checkoutReportItems;
		} else {
			checkoutReportItemVOs.clear();
			for (CheckoutReportItemVO checkoutReportItemVO : checkoutReportItems) {
				String name = checkoutReportItemVO.getItemName();
				// An item matches if the filter text appears anywhere in the name
				// (case-sensitive), or if getSelling's result for the name starts with it. For
				// filter "ab", a name containing "ab" matches, as does one whose getSelling text
				// begins with "ab".
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					checkoutReportItemVOs.add(checkoutReportItemVO);
				}
			}
		}
		renderView(checkoutReportItemVOs);

	}
}
