/*
 * Displays one disease's details taken from DataStorage under GET_DETAIL_DISEASE. onCreate loads
 * the DiseaseVO first, then initView binds its name, represent, resume and department name to four
 * TextViews.
 */
package com.jallara.mhospital.ui.activity.servicelobby.indagation;

import android.os.Bundle;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.vo.cms.controller.DiseaseVO;

/**
 * 问诊疾病详情界面
 */
public class DetailPathogenyActivity extends BaseActivity {
    private TextView dept_text;
    private DiseaseVO diseaseVO;
    private TextView name_text;
    private TextView represent_text;
    private TextView resume_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_pathogeny);
        setBarTitle("自助诊查");
        // Must run before initView, which reads this object's fields without a null check.
        diseaseVO = (DiseaseVO) DataStorage.getData(this, RequestType.GET_DETAIL_DISEASE, DiseaseVO.class);
        initView();
    }

    private void initView() {
        name_text = (TextView) findViewById(R.id.name_text);
        represent_text = (TextView) findViewById(R.id.represent_text);
        resume_text = (TextView) findViewById(R.id.resume_text);
        dept_text = (TextView) findViewById(R.id.dept_text);
        // The values are set once at creation; this screen makes no request and never refreshes
        // them.
        name_text.setText(diseaseVO.getName());
        represent_text.setText(diseaseVO.getRepresent());
        resume_text.setText(diseaseVO.getResume());
        dept_text.setText(diseaseVO.getDeptName());
    }

}
