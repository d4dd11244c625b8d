/*
 * Lists the stored symptoms, headed by the "title" extra from the launching intent, and lets the
 * user pick some. On Next, the picked symptoms are copied into myApplication and
 * SelectSymptomsActivity is started for a result with request code 1. That next screen reads the
 * shared list in its onCreate, so the list must be set before it starts. Row positions match
 * positions in symptomsVOs because render adds one row per symptom in order.
 */
package com.jallara.mhospital.ui.activity.servicelobby.indagation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.adapter.SimpleSelectAdapter;
import com.jallara.mhospital.vo.cms.controller.SymptomsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SymptomsActivity extends BaseActivity{
	private Button next_btn;
	private ListView listView;
	private List<HashMap<String, Object>> list;
	private List<SymptomsVO> symptomsVOs;
	private SimpleSelectAdapter adapter;
	private TextView select_type_text,type_text;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptom_list);
		setBarTitle("自助诊查");
		// The unchecked cast depends on DataStorage returning a list of SymptomsVO for this
		// request type.
		symptomsVOs = (List<SymptomsVO>)DataStorage.getData(this, RequestType.GET_SYMPTOMS,SymptomsVO.class);
		initView();
	}
	
	private void initView(){
		// The launching intent must carry extras with a "title" string; getExtras() returns null
		// when there are none.
		String title = getIntent().getExtras().getString("title");
		select_type_text = (TextView) findViewById(R.id.select_type_text);
		select_type_text.setText("选择与“"+title+"“相关的症状");
		type_text = (TextView) findViewById(R.id.type_text);
		type_text.setText("    "+title);
		adapter = new SimpleSelectAdapter(this);
		listView = (ListView) findViewById(R.id.simple_list);
		list = new ArrayList<HashMap<String, Object>>();
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(clickListener);
		render(symptomsVOs);
	}
	
	private void render(List<SymptomsVO> symptomsVOs){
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
				List<SymptomsVO> selectSymptomsVOs = new ArrayList<SymptomsVO>();
				// Each selected index is a row position and maps straight to the same position in
				// symptomsVOs; for example, selecting rows 1 and 3 stores the symptoms at
				// positions 1 and 3.
				Iterator<Integer> i = adapter.getSelectedItems().iterator();
				while (i.hasNext()) {
					int selected = i.next();
					selectSymptomsVOs.add(symptomsVOs.get(selected));
				}
				// Setting the shared list before starting the next activity is required, since
				// that activity reads it during creation.
				myApplication.setSelectSymptomsVOs(selectSymptomsVOs);
				startNextActivityForResult(SelectSymptomsActivity.class,1);
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

}
