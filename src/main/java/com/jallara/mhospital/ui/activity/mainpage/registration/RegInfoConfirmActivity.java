/*
 * Confirms an appointment registration before it is submitted. onCreate reads the chosen doctor,
 * department, schedule, medical card and account from the shared application object and picks the
 * account's patient whose id matches the card's patientId. initView fills the labels from these
 * objects. The confirm button sends the registration request with this activity's handler.
 * handleMsg then stores a result record and opens either the payment screen or the registration
 * detail screen.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.BussinessStatus;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.pay.PayTypeActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.DetailedRegInfoActivity;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.account.MedicalCardVO;
import com.jallara.mhospital.vo.account.PatientVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.fund.FundInfo;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueVO;
import com.jallara.mhospital.vo.schedule.ScheduleVO;

/**
 * 确认信息界面
 *
 */
public class RegInfoConfirmActivity extends BaseActivity {

    /**
     * Only the confirm button triggers the request, and nothing on this screen guards against a
     * second tap while a request is pending. The schedule price must be a parseable decimal
     * string, because Double.parseDouble throws NumberFormatException otherwise.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == confirm_btn) {
                if (doctor != null) {
                    NetClient.registration(accountVO.getId(), patientVO.getId(), medicalCardVO.getId(), scheduleVO.getScheduleId(),
                            myApplication.getHospitalVO().getId(), doctor.getId(), deptInfoVO.getId(), scheduleVO.getRegDate(), null,
                            scheduleVO.getVisitTime(), Double.parseDouble(scheduleVO.getPrice()), null, handler);
                } else {
                    // With no doctor selected, for example a department-level schedule, -1 is sent
                    // in place of a doctor id.
                    NetClient.registration(accountVO.getId(), patientVO.getId(), medicalCardVO.getId(), scheduleVO.getScheduleId(),
                            myApplication.getHospitalVO().getId(), -1L, deptInfoVO.getId(), scheduleVO.getRegDate(), null,
                            scheduleVO.getVisitTime(), Double.parseDouble(scheduleVO.getPrice()), null, handler);
                }

            }
        }
    };
    private DeptInfoVO deptInfoVO;
    private PatientVO patientVO;
    private AccountVO accountVO;
    private MedicalCardVO medicalCardVO;
    private DoctorVO doctor;
    private ScheduleVO scheduleVO;
    /*
     * UI组件定义
     */
    private Button confirm_btn;
    private TextView date_text;// 上班时间
    private TextView price_text;// 金额
    private TextView name_text;
    private TextView cardNo_text;
    private TextView mobile_text;
    private TextView address_text;
    private TextView dept_text;
    private TextView doc_name_text;
    /*
     * 全局变量定义
     */
    private FundInfo fundInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_info_confirm);
        setBarTitle("信息确认");
        // All of these selections were stored in the application object by earlier screens, so
        // this screen reads them and does not need intent extras.
        doctor = myApplication.getDoctorVO();
        deptInfoVO = myApplication.getDeptInfoVO();
        scheduleVO = myApplication.getScheduleVO();
        medicalCardVO = myApplication.getMedicalCardVO();

        accountVO = myApplication.getAccountVO();

        System.out.println("pid="+medicalCardVO.getPatientId());
        // patientVO is set only when some patient's id equals the card's patientId. initView and
        // handleMsg both dereference it, so they rely on that match being found.
        for (PatientVO p : accountVO.getPatients()) {
            if (p.getId() == medicalCardVO.getPatientId()) {
                this.patientVO = p;
                System.out.println("id="+p.getId());
                break;
            }
        }
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(clickListener);

        name_text = (TextView) findViewById(R.id.name_text);
        name_text.setText(patientVO.getName());
        cardNo_text = (TextView) findViewById(R.id.cardNo_text);
        cardNo_text.setText(medicalCardVO.getMedicalCardNo());

        mobile_text = (TextView) findViewById(R.id.mobile_text);
        mobile_text.setText(patientVO.getMobile());

        date_text = (TextView) findViewById(R.id.date_text);
        String visitTime = "";
        // A null visit time is replaced by an empty string, so the label never shows the text
        // "null".
        if (scheduleVO.getVisitTime() != null) {
            visitTime = scheduleVO.getVisitTime();
        }
        // The label is the registration date, two spaces, the weekday, one space, then the visit
        // time.
        date_text.setText(scheduleVO.getRegDate() + "  " + scheduleVO.getWeekDay() + " " + visitTime);

        address_text = (TextView) findViewById(R.id.address_text);

        // Without a doctor, the address and doctor-name labels are set empty rather than left with
        // the layout's default text.
        if (doctor != null) {
            address_text.setText(doctor.getLocation());
        } else {
            address_text.setText("");
        }

        dept_text = (TextView) findViewById(R.id.dept_text);
        dept_text.setText(deptInfoVO.getName());

        doc_name_text = (TextView) findViewById(R.id.doc_name_text);

        if (doctor != null) {
            doc_name_text.setText(doctor.getName());
        } else {
            doc_name_text.setText("");
        }

        price_text = (TextView) findViewById(R.id.price_text);
        // The price string is shown as-is after a yuan sign, so a price of "12.5" displays as
        // ￥12.5.
        price_text.setText("￥" + scheduleVO.getPrice());

    }

    @Override
    protected void handleMsg(RequestType requestType, Message msg) {
        switch (requestType) {
            /*
             * 网络请求成功信息的处理
             */
            case REGISTRATION:
                // The response id is preferred when it is non-zero, otherwise the order id is
                // used. For example, id 0 and orderId 57 gives the record id 57. If both are zero,
                // the record id is left unset.
                fundInfo = (FundInfo) msg.obj;
                GuahaoYuyueVO guahaoYuyueVO = new GuahaoYuyueVO();
                if (fundInfo.getId() != 0) {
                    guahaoYuyueVO.setId(fundInfo.getId());
                } else if (fundInfo.getOrderId() != 0) {
                    guahaoYuyueVO.setId(fundInfo.getOrderId());
                }
                guahaoYuyueVO.setStatus(BussinessStatus.SUCCESS);
                guahaoYuyueVO.setType(fundInfo.getType());
                guahaoYuyueVO.setMobile(patientVO.getMobile());
                guahaoYuyueVO.setHospitalName(myApplication.getHospitalVO().getName());
                guahaoYuyueVO.setPrice(scheduleVO.getPrice());
                myApplication.setGuahaoYuyueVO(guahaoYuyueVO);

                // A non-zero order id means payment is still owed: the fund info is saved for the
                // payment screen. Otherwise registration is already complete and the detail screen
                // opens. Both branches close the other open screens except the main one.
                if (fundInfo.getOrderId() != 0) {
                    myApplication.setFundInfo(fundInfo);
                    startNextActivity(PayTypeActivity.class);
                    finishAllWithoutMain();
                    break;
                } else {
                    // 正常挂号直接成功后不进入支付界面
                    startNextActivity(DetailedRegInfoActivity.class);
                    finishAllWithoutMain();
                    break;
                }

            default:
                break;
        }

        // The base handler runs for every request type, including after REGISTRATION has been
        // handled here.
        super.handleMsg(requestType, msg);
    }

}
