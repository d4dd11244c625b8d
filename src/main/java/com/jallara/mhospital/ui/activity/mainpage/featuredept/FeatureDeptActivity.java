/*
 * Shows a paged, pull-to-refresh list of featured departments for the current hospital. A pull
 * from the top requests page 1 and a pull from the bottom requests the next page, both through
 * NetClient with the shared handler. Each reply comes back through handleMsgAfter as
 * GET_FEATURE_DEPT_LIST and is passed to renderView. renderView fills the inherited row list
 * together with a parallel list of department objects. A row click stores the matching department
 * in the application object and opens the doctor list or the department detail screen.
 */
package com.jallara.mhospital.ui.activity.mainpage.featuredept;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DetailedDeptInfoActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorListActivity;
import com.jallara.mhospital.ui.adapter.FeatureDeptListAdapter;
import com.jallara.mhospital.vo.dept.DeptInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeatureDeptActivity extends PullListActivity implements ListViewItemClickListener {

    @SuppressWarnings("unused")
    private List<DeptInfoVO> deptInfoVOs; // vo集合
    /**
     * Kept index-aligned with list: entry i is the department shown by row i, so onClick can look
     * it up by row position.
     */
    private List<DeptInfoVO> totalDeptInfoVOs; // vo集合
    private FeatureDeptListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_pull_listview);
        setBarTitle("特色科室");
        // Sent as the page size with pageNum on every list request.
        pageSize = 10;
        // Must exist before any reply reaches renderView, which clears and appends to it.
        totalDeptInfoVOs = new ArrayList<DeptInfoVO>();
        initView();
    }

    private void initView() {
        startRefresh();
    }

    @Override
    protected void initWidgets() {
        // 初始化适配器
        adapter = new FeatureDeptListAdapter(this);
        // 设置item点击监听器
        adapter.setItemClickListener(this);
        // The adapter gets the same list object that renderView fills, so new rows show once
        // notifyDataSetChanged runs.
        adapter.setList(list);
        listView.setAdapter(adapter);
    }

    private void renderView(List<DeptInfoVO> deptInfoVOs) {
        // Only when type is OnRefreshFromTop are both lists emptied, so the fetched page replaces
        // the rows; otherwise its rows are appended after earlier pages.
        if (type == OnRefreshFromTop) {
            totalDeptInfoVOs.clear();
            list.clear();
        }
        for (DeptInfoVO deptInfoVO : deptInfoVOs) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("dept", deptInfoVO.getName());
            map.put("introduce", deptInfoVO.getIntroduction());
            map.put("deptId", deptInfoVO.getId());
            // The picture name joins the short pinyin with the id, so two departments with equal
            // pinyin still get distinct names.
            map.put("picName", deptInfoVO.getShortPinyin() + deptInfoVO.getId());
            map.put("picUpdateTime", deptInfoVO.getPicTime());
            totalDeptInfoVOs.add(deptInfoVO);
            list.add(map);
        }
        // Called once, after both lists are updated, so the adapter never redraws from half-filled
        // data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v, int position) {
        // Stored before branching so either opened screen can read the chosen department from the
        // application object; position indexes totalDeptInfoVOs, valid only while it stays aligned
        // with list.
        myApplication.setDeptInfoVO(totalDeptInfoVOs.get(position));
        if (v.getId() == adapter.getOrderID()) {
            startNextActivity(DoctorListActivity.class);
        } else if (v.getId() == adapter.getDetailedId()) {
            startNextActivity(DetailedDeptInfoActivity.class);
        }

    }

    /**
     * 下拉刷新
     * 
     * @see com.jallara.mhospital.ui.activity.PullListActivity#onRefreshFromTop()
     */
    @Override
    protected void onRefreshFromTop() {
        // Resetting to 1 pairs with the clearing in renderView, so a top refresh replaces the
        // rows.
        pageNum = 1;
        NetClient.getFeatureDeptList(myApplication.getHospitalVO().getId(), pageNum, pageSize, handler);
    }

    /**
     * 上拉刷新
     * 
     * @see com.jallara.mhospital.ui.activity.PullListActivity#onRefreshFromBottom()
     */
    @Override
    protected void onRefreshFromBottom() {
        // Incremented before the request; for example, after page 1 has loaded, pageNum becomes 2
        // and the second block of pageSize entries is asked for.
        pageNum++;
        NetClient.getFeatureDeptList(myApplication.getHospitalVO().getId(), pageNum, pageSize, handler);
    }

    /**
     * 处理消息
     * 
     * @see com.jallara.mhospital.ui.activity.PullListActivity#handleMsgAfter(com.jallara.mhospital.net.RequestType,
     *      android.os.Message)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void handleMsgAfter(RequestType requestType, Message msg) {
        switch (requestType) {
        case GET_FEATURE_DEPT_LIST:
            // For this request type, msg.obj is taken to be a list of DeptInfoVO, hence the
            // unchecked cast.
            deptInfoVOs = (List<DeptInfoVO>) msg.obj;
            renderView(deptInfoVOs);
            break;
        default:
            break;
        }
    }
}
