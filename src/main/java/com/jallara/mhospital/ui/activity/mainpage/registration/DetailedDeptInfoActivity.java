/*
 * Shows the details of the department stored on the application object. startUrl reads that
 * department, sets the bar title and requests its details; initView fills the department and
 * hospital names; the detail reply, handled in handleMsgAfterInitView, fills the introduction and
 * location. A department attention check box sits in the right bar and is rebuilt when the
 * attention list is fetched after returning from login.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.AttentionType;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;

// 详细科室信息
public class DetailedDeptInfoActivity extends BaseLoadingActivity {
    private TextView dept_text;
    private TextView hospital_text;
    private TextView intro_text;
    private TextView address_text;

    private String deptName;
    private DeptInfoVO deptInfoVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightBtnVisibility(true);
        setAttentionCheckBox(AttentionType.DEPARTMENT);
    }

    @Override
    protected void startUrl() {
        // The department must already be stored on the application; a null value would fail on the
        // next line.
        deptInfoVO = myApplication.getDeptInfoVO();
        deptName = deptInfoVO.getName();
        setBarTitle(deptName);

        // The reply comes back through handler as GET_DEPT_DETAIL_INFO.
        NetClient.getDeptDetailInfo(deptInfoVO.getId(), handler);
    }

    // 登录返回后若无缓存的关注列表则重新加载
    @Override
    protected void onRestart() {
        super.onRestart();
        // Calls equals on the returned name, so getPreFinishActivityName must not return null
        // here.
        if (myApplication.getPreFinishActivityName().equals("LoginActivity")) {
            AttentionVO attentionVO = (AttentionVO) DataStorage.getData(this, RequestType.GET_ATTENTION_LIST,
                    AttentionVO.class);
            // Fetches only when no attention list is cached and an account is logged in.
            if (attentionVO == null && myApplication.getAccountVO() != null) {
                Connection.setProgressMessage("\u6b63\u5728\u83b7\u53d6\u5173\u6ce8\u4fe1\u606f,\u8bf7\u7a0d\u540e...");
                Connection.setIsShowProgress(true);
                NetClient.getAttentionList(myApplication.getAccountVO().getId(), handler);
            }
        }
    }

    // 渲染布局
    private void renderView(DeptInfoVO deptInfoVO) {
        // Uses views found in initView, so they must already be bound when the reply arrives.
        intro_text.setText(deptInfoVO.getIntroduction());
        address_text.setText(deptInfoVO.getLocation());
    }

    @Override
    protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
        switch (requestType) {
            case GET_DEPT_DETAIL_INFO:
                DeptInfoVO deptInfoVO = (DeptInfoVO) msg.obj;
                renderView(deptInfoVO);
                break;
            case GET_ATTENTION_LIST:
                // Clears the right bar first so rebuilding does not add a second check box next to
                // the old one.
                rightBarLayout.removeAllViews();
                setAttentionCheckBox(AttentionType.DEPARTMENT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.detailed_dept_info);
        dept_text = (TextView) findViewById(R.id.dept_text);
        // deptName is set in startUrl, so that must run before this point or the text is null.
        dept_text.setText(deptName);
        hospital_text = (TextView) findViewById(R.id.hospital_text);
        hospital_text.setText(myApplication.getHospitalVO().getName());
        intro_text = (TextView) findViewById(R.id.intro_text);
        address_text = (TextView) findViewById(R.id.address_text);
    }
}
