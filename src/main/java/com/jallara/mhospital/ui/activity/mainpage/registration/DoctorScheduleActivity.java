/*
 * Shows one doctor's registration schedule under two tabs, all sources and available sources, and
 * passes the chosen entry on to card selection. onCreate resolves the hospital, department and
 * doctor ids, and initView builds the header, selects the all tab and starts a refresh.
 * onRefreshFromTop requests the schedule from NetClient. handleMsgAfter stores the reply, derives
 * the available subset and calls renderView, which rebuilds the row maps in the list shared with
 * the adapter. A row click reaches onClick(View, int), which maps the row position back to a
 * schedule through currentScheduleVOs, or through timeScheduleVOs when the hospital config
 * schedules by time period.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.AttentionType;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.system.util.DateUtil;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.system.util.Utility;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.adapter.ScheduleAdapter;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.schedule.ScheduleTimeVO;
import com.jallara.mhospital.vo.schedule.ScheduleVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 医生的挂号安排
 * 
 */
public class DoctorScheduleActivity extends PullListActivity implements ListViewItemClickListener {

    /**
     * Scrolled back to the top after every render, so a tab switch always starts at the header.
     */
    private ScrollView scrollView;

    /**
     * 当前的View
     */
    private RelativeLayout expert_layout, all_layout, available_layout;

    /**
     * Created in initWidgets and bound to the inherited list that renderView refills in place.
     */
    private ScheduleAdapter adapter;

    /**
     * 当前点击
     */

    private RelativeLayout currentClickView;

    /**
     * 底部的剪头
     */
    private View bottom_select1, bottom_select2;
    /**
     * 文本显示
     */
    private TextView doc_info_text, dept_text, detail_info_text;
    /**
     * 头像
     */
    private ImageView head_image;

    /**
     * Taken from application state in onCreate and used for the header text and the head image,
     * even when the ids come from intent extras.
     */
    private DoctorVO doctor;

    private ImageView back_icon;

    /**
     * Full schedule from the last GET_SCHEDULE reply. It is null until that reply arrives, so
     * renderView skips any render requested before it.
     */
    private List<ScheduleVO> scheduleVOs;

    /**
     * Subset of scheduleVOs with leftNum above zero, rebuilt on every GET_SCHEDULE reply.
     */
    private List<ScheduleVO> availableSchedules;
    
    /**
     * The list last passed to renderView. In plain mode, onClick indexes it by row position, so it
     * must match what is on screen.
     */
    private List<ScheduleVO> currentScheduleVOs;

    /**
     * Query keys for NetClient.getSchedule, set once in onCreate.
     */
    private long hospitalId;

    private long deptId;

    private long doctorId;
    
    /**
     * In time-period mode it holds exactly one entry per row in list, in the same order. This lets
     * onClick turn a row position into a schedule id and a visit time.
     */
    private List<ScheduleVO> timeScheduleVOs;
    
    /**
     * 配置信息
     */
    private HospitalConfigVO hospitalConfigVO;
    private CheckBox attentionBox;

    /**
     * Hides the action bar and builds the header before any schedule data exists.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_schedule);
        this.setBarTitle("挂号");
        // The doctor object always comes from the application, whichever branch below sets
        // doctorId.
        this.doctor = myApplication.getDoctorVO();
        Bundle bundle = getIntent().getExtras();
        // Extras win when present. Bundle.getLong returns 0 for a missing key, so a bundle without
        // these keys yields zero ids.
        if (bundle != null) {
            hospitalId = bundle.getLong("hospitalId");
            deptId = bundle.getLong("deptId");
            doctorId = bundle.getLong("doctorId");
        }
        else {
            hospitalId = myApplication.getHospitalVO().getId();
            deptId = myApplication.getDeptInfoVO().getId();
            doctorId = myApplication.getDoctorVO().getId();
        }
        hospitalConfigVO = myApplication.getHospitalConfigVO();
        // Allocated once and cleared by each time-period render, so the row mapping never keeps
        // entries from an earlier tab.
        timeScheduleVOs = new ArrayList<ScheduleVO>();
        initView();
    }

    /**
     * The back icon closes the page, and the detail text opens the doctor detail page.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == back_icon) {
                DoctorScheduleActivity.this.finish();
            }
            if (v == detail_info_text) {
                startNextActivity(DetailedDoctorInfoActivity.class);
            }
            if (v == expert_layout) {
                startNextActivity(DetailedDoctorInfoActivity.class);
            }
        }
    };

    /**
     * Switches between the all and available tabs. It moves the selected state and the arrow under
     * the tab, then renders the matching list.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (currentClickView != null) {
                // A second click on the tab that is already selected does nothing, so the list is
                // not rebuilt.
                if (currentClickView == v)
                    return;
                currentClickView.setSelected(false);
            }
            currentClickView = (RelativeLayout) v;
            currentClickView.setSelected(true);

            if (v == all_layout) {
                bottom_select1.setVisibility(View.VISIBLE);
                bottom_select2.setVisibility(View.GONE);
                renderView(scheduleVOs);
            }
            if (v == available_layout) {
                bottom_select2.setVisibility(View.VISIBLE);
                bottom_select1.setVisibility(View.GONE);
                renderView(availableSchedules);
            }
        }

    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the doctor detail page, the follow checkbox is removed and set
        // again.
        if (myApplication.getPreFinishActivityName().equals("DetailedDoctorInfoActivity")) {
            mViewGroup.removeView(attentionBox);
            setAttentionCheckBox(AttentionType.DOCTOR, addCheckBox());
        }
        // After a login, the follow list is fetched only if none is cached and an account exists.
        // Its reply is handled under GET_ATTENTION_LIST below.
        if (myApplication.getPreFinishActivityName().equals("LoginActivity")) {
            AttentionVO attentionVO = (AttentionVO) DataStorage.getData(this, RequestType.GET_ATTENTION_LIST, AttentionVO.class);
            if (attentionVO == null && myApplication.getAccountVO() != null) {
                Connection.setProgressMessage("正在获取关注信息,请稍后...");
                Connection.setIsShowProgress(true);
                NetClient.getAttentionList(myApplication.getAccountVO().getId(), handler);
            }
        }
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.myScrollView);
        expert_layout = (RelativeLayout) findViewById(R.id.expert_layout);

        all_layout = (RelativeLayout) findViewById(R.id.all_source_layout);
        all_layout.setOnClickListener(itemClickListener);

        available_layout = (RelativeLayout) findViewById(R.id.available_source_layout);
        available_layout.setOnClickListener(itemClickListener);

        bottom_select1 = findViewById(R.id.bottom_selected1);
        bottom_select2 = findViewById(R.id.bottom_selected2);

        doc_info_text = (TextView) findViewById(R.id.doc_info_text);
        doc_info_text.setText(doctor.getName() + "  " + doctor.getTitle());

        dept_text = (TextView) findViewById(R.id.dept_text);
        // The department name is read from application state, not from deptId.
        dept_text.setText(myApplication.getDeptInfoVO().getName());

        head_image = (ImageView) findViewById(R.id.head_image);

        getActionBar().hide();
        setAttentionCheckBox(AttentionType.DOCTOR, addCheckBox());
        back_icon = (ImageView) findViewById(R.id.back_icon);
        back_icon.setOnClickListener(clickListener);
        detail_info_text = (TextView) findViewById(R.id.detail_info_text);
        detail_info_text.setOnClickListener(clickListener);

        // Selects the all tab before any data exists. renderView returns at once because
        // scheduleVOs is still null, but currentClickView is now set, and handleMsgAfter relies on
        // it to choose which list to render.
        itemClickListener.onClick(all_layout);

        options = builder.showStubImage(R.drawable.doc_head_icon).showImageForEmptyUri(R.drawable.doc_head_icon)
                .showImageOnFail(R.drawable.doc_head_icon).build();
        // The picture update time, in milliseconds, is passed to getDocImg, or 0 when the doctor
        // has no picture time.
        if (doctor.getPicUpdateTime() != null) {
            NetClient.getDocImg(doctor.getId(), head_image, options, new PullListActivity.AnimateFirstDisplayListener(), DateUtil.changeStrToDate(doctor.getPicUpdateTime()).getTime());
        }
        else {
            NetClient.getDocImg(doctor.getId(), head_image, options, new PullListActivity.AnimateFirstDisplayListener(), 0L);
        }
        // Starts the first load. The schedule request itself is made in onRefreshFromTop.
        startRefresh();

    }

    /**
     * Turns schedules into row maps with date, day, time, price, isAvailable and type keys for
     * ScheduleAdapter. A null argument leaves the current rows untouched.
     */
    private void renderView(List<ScheduleVO> scheduleVOs) {
        if (scheduleVOs != null) {
            if (list.size() > 0)
                list.clear();
            currentScheduleVOs = scheduleVOs;
            // In time-period mode, each time slot becomes its own row. Example: a schedule with
            // slot A (leftNum 3) and slot B (leftNum 0) gives two rows on the all tab, with B
            // marked unavailable. On the available tab it gives one row, A.
            if (hospitalConfigVO.isTimePeriodScheduleDoct()){//可预约时间段
                if (timeScheduleVOs.size()>0){
                    timeScheduleVOs.clear();
                }
                for (ScheduleVO scheduleVO : scheduleVOs) {            
                    // A schedule with no slots becomes one unavailable whole-day row. The schedule
                    // itself is added to timeScheduleVOs so row positions stay aligned.
                    if (scheduleVO.getTimes() == null) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // Keeps the date text after its first five characters. A regDate shorter
                        // than five characters would throw here.
                        map.put("date", scheduleVO.getRegDate().substring(5));
                        map.put("day", scheduleVO.getWeekDay());
                        map.put("time", "00:00-24:00");
                        map.put("price", scheduleVO.getPrice());
                        map.put("isAvailable", false);
                        map.put("type", scheduleVO.getOutCallType());
                        timeScheduleVOs.add(scheduleVO);
                        list.add(map);
                        continue;
                    }
                    if (scheduleVO.getTimes().size() > 0) {
                        for (ScheduleTimeVO scheduleTimeVO : scheduleVO.getTimes()) {
                            // On the available tab, full slots are left out. Their schedule may
                            // still have passed the leftNum > 0 filter as a whole.
                            if (currentClickView == available_layout && scheduleTimeVO.getLeftNum() == 0) {
                                continue;
                            }
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("date", scheduleVO.getRegDate().substring(5));
                            map.put("day", scheduleVO.getWeekDay());
                            map.put("time", scheduleTimeVO.getTimeline());
                            map.put("price", scheduleVO.getPrice());
                            if (scheduleTimeVO.getLeftNum()==0) {
                                map.put("isAvailable", false);
                            }
                            else {
                                map.put("isAvailable", true);
                            }
                            map.put("type", scheduleVO.getOutCallType());
                            // Carries only the schedule id and slot time. onClick uses them to
                            // find the full schedule in currentScheduleVOs.
                            ScheduleVO sVO = new ScheduleVO();
                            sVO.setScheduleId(scheduleVO.getScheduleId());
                            sVO.setVisitTime(scheduleTimeVO.getTimeline());
                            timeScheduleVOs.add(sVO);
                            list.add(map);
                        }

                    }else{
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("date", scheduleVO.getRegDate().substring(5));
                        map.put("day", scheduleVO.getWeekDay());
                        map.put("time", "00:00-24:00");
                        map.put("price", scheduleVO.getPrice());
                        map.put("isAvailable", false);
                        map.put("type", scheduleVO.getOutCallType());
                        timeScheduleVOs.add(scheduleVO);
                        list.add(map);
                    }

                }
            }else{
                // In plain mode, each schedule becomes exactly one row, so row position equals
                // index in currentScheduleVOs.
                for (ScheduleVO scheduleVO : scheduleVOs) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("date", scheduleVO.getRegDate().substring(5));
                    map.put("day", scheduleVO.getWeekDay());
                    map.put("time", scheduleVO.getRegTime());
                    map.put("price", scheduleVO.getPrice());
                    if (scheduleVO.getLeftNum() == 0) {
                        map.put("isAvailable", false);
                    }
                    else {
                        map.put("isAvailable", true);
                    }
                    map.put("type", scheduleVO.getOutCallType());
                    list.add(map);
                }
            }

            // The same list object is handed back after refilling, and the list height is
            // recomputed for the new row count inside the scroll view.
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            Utility.setListViewHeightBasedOnChildren(listView);
            // Posted so the scroll runs after the list has been laid out with its new height.
            handler.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    private void renderAllSchedule() {
        if (list.size() > 0)
            list.clear();
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("date", "04-25");
            map.put("day", "星期五");
            map.put("time", "上午");
            map.put("price", "10");
            map.put("isAvailable", true);

            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("date", "04-26");
            map1.put("day", "星期六");
            map1.put("time", "下午");
            map1.put("price", "10");
            map1.put("isAvailable", false);
            list.add(map);
            list.add(map1);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    private void renderAvailableSchedule() {
        if (list.size() > 0)
            list.clear();
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("date", "04-25");
            map.put("day", "星期五");
            map.put("time", "上午");
            map.put("price", "10");
            map.put("isAvailable", true);
            list.add(map);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onRefreshFromTop() {
        NetClient.getSchedule(hospitalId, deptId, doctorId, handler);
    }

    @Override
    protected void onRefreshFromBottom() {

    }

    @Override
    public void onClick(View v, int position) {
        // Nothing happens unless needLogin reports the user needs no login. The chosen schedule is
        // stored on the application for SelectCardActivity.
        if (!needLogin()) {
            
            if (hospitalConfigVO.isTimePeriodScheduleDoct()){//时间段
                ScheduleVO vo = null;
                // position indexes timeScheduleVOs, which holds one entry per row built by
                // renderView. The matching schedule gets that slot's visit time. vo stays null if
                // no id matches.
                for (ScheduleVO scheduleVO : currentScheduleVOs) {
                    if (scheduleVO.getScheduleId()==timeScheduleVOs.get(position).getScheduleId()){
                        scheduleVO.setVisitTime(timeScheduleVOs.get(position).getVisitTime());
                        vo = scheduleVO;
                        break;
                    }
                }
                myApplication.setScheduleVO(vo);
            }else{
                // the list rows follow the schedules currently shown
                myApplication.setScheduleVO(currentScheduleVOs.get(position));
            }
                       
            // Reached in both modes. In time-period mode, the stored schedule can be null when no
            // id matched.
            startNextActivity(SelectCardActivity.class);

        }

    }

    /**
     * Builds the follow toggle at the top right with 12 dp margins and adds it to mViewGroup. It
     * is remembered in attentionBox so later code can remove this exact view before adding a new
     * one.
     */
    private CheckBox addCheckBox() {
        CheckBox checkBox = new CheckBox(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = DensityUtil.dipToPx(12);
        layoutParams.rightMargin = DensityUtil.dipToPx(12);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setButtonDrawable(R.drawable.attention_btn);
        mViewGroup.addView(checkBox);
        attentionBox = checkBox;
        return checkBox;
    }

    @Override
    protected void handleMsgAfter(RequestType requestType, Message msg) {
        switch (requestType) {
            case GET_SCHEDULE:
                // The reply object is cast without a check, so it must be a list of ScheduleVO.
                scheduleVOs = (List<ScheduleVO>) msg.obj;
                // The available subset is recomputed from every reply, using each schedule's own
                // leftNum.
                availableSchedules = new ArrayList<ScheduleVO>();
                for (ScheduleVO scheduleVO : scheduleVOs) {
                    if (scheduleVO.getLeftNum() > 0) {
                        availableSchedules.add(scheduleVO);
                    }
                }
                // Renders whichever tab is selected, so a refresh keeps the user's current tab.
                if (currentClickView == all_layout) {
                    renderView(scheduleVOs);
                } else {
                    renderView(availableSchedules);
                }

                break;
            case GET_ATTENTION_LIST:
                // Removes the checkbox first so it is not set up twice.
                mViewGroup.removeView(attentionBox);
                setAttentionCheckBox(AttentionType.DOCTOR, addCheckBox());
                break;

            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void setNoDataView() {
        super.setNoDataView();
        // Recomputes the list height after the no-data view is set, as renderView does after
        // filling rows.
        Utility.setListViewHeightBasedOnChildren(listView);
    }

    @Override
    protected void initWidgets() {
        // The adapter reports row clicks back to this activity through onClick(View, int).
        adapter = new ScheduleAdapter(this);
        adapter.setItemClickListener(this);
        adapter.setList(list);
        listView.setAdapter(adapter);
    }

}
