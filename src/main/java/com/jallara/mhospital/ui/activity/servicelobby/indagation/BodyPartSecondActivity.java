/*
 * Shows the second-level body parts kept in DataStorage under the title handed in by the previous
 * screen, and opens SymptomsActivity once a part is chosen. onCreate reads the stored parts and
 * drops the first one, then initView builds the list through render. Tapping a row records its
 * position and asks NetClient for that part's symptoms, with this activity's handler receiving the
 * reply. When the GET_SYMPTOMS reply reaches handleMsg, the recorded position supplies the part
 * name that becomes the next screen's title.
 */
package com.jallara.mhospital.ui.activity.servicelobby.indagation;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.adapter.SimpleListAdapter;
import com.jallara.mhospital.vo.cms.controller.SyspPartVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问诊二级部位activity
 */
public class BodyPartSecondActivity extends BaseActivity {
    private SimpleListAdapter adapter;
    private List<HashMap<String, Object>> list;
    private ListView listView;
    private TextView select_type_text;
    private TextView type_text;
    private int currentPosition;
    private List<SyspPartVO> syspPartVOs;
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Kept so handleMsg can find the tapped part after the reply arrives; render adds rows
            // in the same order as syspPartVOs, so a row position is also an index into that list.
            currentPosition = position;
            SyspPartVO syspPartVO = syspPartVOs.get(position);
            NetClient.getSymptoms(syspPartVO.getId(), handler);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_part_second);
        setBarTitle("自助诊查");
        syspPartVOs = (List<SyspPartVO>) DataStorage.getData(this, RequestType.GET_BODYPART_SECOND, SyspPartVO.class);
        // Drops the first stored part so it is never listed or selectable; every later row
        // position then matches the shortened list.
        if (syspPartVOs.size() > 0)
            syspPartVOs.remove(0);
        initView();
    }

    /**
     * 页面控件的声明初始化
     */
    private void initView() {
        // The launching intent must carry a "title" string extra, because getExtras() is
        // dereferenced directly.
        String title = getIntent().getExtras().getString("title");
        select_type_text = (TextView) findViewById(R.id.select_type_text);
        select_type_text.setText("选择与“" + title + "“相关的部位");
        type_text = (TextView) findViewById(R.id.type_text);
        type_text.setText("    " + title);
        adapter = new SimpleListAdapter(this);
        listView = (ListView) findViewById(R.id.simple_list);
        list = new ArrayList<HashMap<String, Object>>();
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        render(syspPartVOs);
    }

    private void render(List<SyspPartVO> syspPartVOs) {
        // Clears old rows first so repeated calls replace the list rather than append duplicates.
        if (list.size() > 0)
            list.clear();

        for (SyspPartVO syspPartVO : syspPartVOs) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("content", syspPartVO.getPartName());
            list.add(map);
        }
        // The adapter holds the same list object, so this refreshes the ListView with the rebuilt
        // rows.
        adapter.notifyDataSetChanged();
    }

    protected void handleMsg(RequestType requestType, Message msg) {

        switch (requestType) {
        case GET_SYMPTOMS:
            Bundle bundle = new Bundle();
            bundle.putString("title", syspPartVOs.get(currentPosition).getPartName());
            startNextActivity(SymptomsActivity.class, bundle);
            break;
        }
        // Every request type, including GET_SYMPTOMS, still goes on to the base class handling.
        super.handleMsg(requestType, msg);
    };

}
