/*
 * Lists checkout-report items fetched over the network and opens a detail screen for the one the
 * user taps. startUrl asks NetClient for the items and passes the activity's handler. The reply
 * reaches handleMsgAfterInitView, which stores the items and calls render. render turns each item
 * into a one-entry map under "content" and appends it to the list that initView bound to the
 * adapter, so row order matches item order. The click listener relies on that match to map a row
 * position back to its item.
 */
package com.jallara.mhospital.ui.activity.servicelobby.healthtools;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.adapter.SimpleListAdapter;
import com.jallara.mhospital.ui.customview.MySearchView;
import com.jallara.mhospital.ui.dialog.CheckoutItemsDailog;
import com.jallara.mhospital.vo.report.CheckoutReportItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckoutUnscrambleActivity extends BaseLoadingActivity {
	
	private SimpleListAdapter adapter;
	private ListView listView;
	private MySearchView mySearchView;
	/**
	 * Backing rows for the adapter. render appends to this same instance, so the adapter shows the
	 * new rows once notifyDataSetChanged is called.
	 */
	private List<HashMap<String,Object>> list;
	/**
	 * Kept from the latest reply so that row clicks can read each item's code and name by
	 * position.
	 */
	private List<CheckoutReportItemVO> checkoutReportItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("检验单解读");
	}

	@Override
	protected void startUrl() {
		NetClient.checkoutListItems("", handler);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch(requestType){
		case CHECKOUT_LIST_ITEMS:
			// msg.obj is cast to the item list for this request type before it is stored and
			// rendered.
			checkoutReportItems = (List<CheckoutReportItemVO>) msg.obj;
			render(checkoutReportItems);
			break;
		default:
			break;
		}
	}

	/**
	 * This relies on initView having already created list and adapter. It appends rows after any
	 * existing ones without clearing them first.
	 */
	private void render(List<CheckoutReportItemVO> checkoutReportItems) {
		HashMap<String, Object> map;
		for(CheckoutReportItemVO checkoutReportItemVO : checkoutReportItems){
			map = new HashMap<String, Object>();
			map.put("content", checkoutReportItemVO.getItemName());
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.checkout_unscramble);
		adapter = new SimpleListAdapter(CheckoutUnscrambleActivity.this);
		listView = (ListView) findViewById(R.id.simple_list);
		list = new ArrayList<HashMap<String,Object>>();
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		mySearchView = (MySearchView) findViewById(R.id.mySearchView);
		mySearchView.setOnSearchClickListener(new MySearchView.OnSearchClickListener() {
			
			@Override
			public void onClick(View v) {
				mySearchView.setSearchBarDialog(new CheckoutItemsDailog(CheckoutUnscrambleActivity.this));
			}
		});
	
	}
	
	  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The position indexes the stored items directly. For example, the third row
				// (position 2) was built from the third item that render added. Its itemCd and
				// name go in the bundle to CheckoutContentActivity.
				bundle.putString("itemCd", checkoutReportItems.get(position).getItemCd());
				bundle.putString("title", checkoutReportItems.get(position).getItemName());
				startNextActivity(CheckoutContentActivity.class,bundle);
			}
	    } ;
}
