/*
 * Shows the symptoms chosen on the previous screen, all pre-selected, and sends the ids of those
 * still selected to the disease lookup. When the GET_DISEASE response arrives, it opens
 * PathogenyActivity. The symptom list comes from myApplication and is read once in onCreate. Row
 * positions in the adapter, indices in the selection set and positions in symptomsVOs all line up,
 * because render adds one row per symptom in list order.
 */
package com.jallara.mhospital.ui.activity.servicelobby.indagation;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.adapter.SimpleSelectAdapter;
import com.jallara.mhospital.vo.cms.controller.SymptomsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class SelectSymptomsActivity extends BaseActivity{
	private Button next_btn;
	private ListView listView;
	private List<HashMap<String, Object>> list;
	private List<SymptomsVO> symptomsVOs;
	private SimpleSelectAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_symptoms);
		setBarTitle("已选症状");
		symptomsVOs = myApplication.getSelectSymptomsVOs();
		initView();
	}
	
	private void initView(){
		adapter = new SimpleSelectAdapter(this);
		// every passed-in symptom starts out selected
		TreeSet<Integer> integers = new TreeSet<Integer>();
		// Marks each position 0..n-1 as selected; for three symptoms the set becomes {0,1,2}, and
		// the TreeSet keeps them ascending so ids are later joined in list order.
		int i = 0;
		for (SymptomsVO s : symptomsVOs) {
			integers.add(i);
			i++;
		}
		adapter.setSelectedItems(integers);
		
		listView = (ListView) findViewById(R.id.simple_list);
		list = new ArrayList<HashMap<String, Object>>();
		// render fills this same list instance in place rather than replacing it, so the list is
		// handed to the adapter before any rows exist.
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(clickListener);
		render(symptomsVOs);
	}
	
	private void render(List<SymptomsVO> symptomsVOs){
		// Clearing first keeps rows from being duplicated if render runs again on the same list.
		if(list.size()>0){
			list.clear();
		}
		for (SymptomsVO symptomsVO : symptomsVOs) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("content", symptomsVO.getSyspmtomName());
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == next_btn) {
				// Builds a comma-joined id string, e.g. selected positions {0,2} with ids 7 and 9
				// give "7,9," before the trailing comma is cut to "7,9".
				String symptomsIds = "";
				Iterator<Integer> i = adapter.getSelectedItems().iterator();
				while (i.hasNext()) {
					int selected = i.next();
					symptomsIds += symptomsVOs.get(selected).getId()+",";
				}
				if (symptomsIds.length()>0) {
					symptomsIds=symptomsIds.substring(0,symptomsIds.length() - 1);
				}
				// An empty string means nothing is selected, so the user is prompted instead of a
				// request being sent.
				if(symptomsIds.equals("")){
					ToastManager.showToast("请至少选择一个症状");
				}else{
					// The response comes back through handler and is delivered to handleMsg with
					// its request type.
					NetClient.getDisease(symptomsIds, "-1", handler);
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	
	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_DISEASE:
			startNextActivity(PathogenyActivity.class);
			break;
		default:
			break;
		}
		// The base handler runs for every request type, after this activity's own handling.
		super.handleMsg(requestType, msg);
	}
}
