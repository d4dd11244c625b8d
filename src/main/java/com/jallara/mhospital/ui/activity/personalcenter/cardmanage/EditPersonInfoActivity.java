/*
 * Lets the user add a cardholder (patient) to the logged-in account, or edit or delete the current
 * one, depending on the "title" intent extra. onCreate builds index-matched lists of paper types
 * and their display strings, then initView wires one shared click listener and sets up the form.
 * In edit mode the form shows name and ID read-only and is filled from the application's current
 * PatientVO; in add mode it is editable and defaults to an identity card. Save validates the
 * fields and sends a bind or update request, and delete asks for confirmation before sending a
 * delete request. Replies arrive in handleMsg, which patches the account's patient list, stores
 * the account under the LOGIN key and leaves the screen.
 */
package com.jallara.mhospital.ui.activity.personalcenter.cardmanage;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.PaperType;
import com.jallara.mhospital.system.enums.SexType;
import com.jallara.mhospital.system.util.DateUtil;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.ui.customview.ItemSelectDialog;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.account.PatientVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditPersonInfoActivity extends BaseActivity {
    private CheckBox sex_check_box;
    private EditText name_edit,
            phone_edit, id_edit;
    private TextView name_text,
    id_text, id_type_text,
            bir_date_text;
    private Button save_btn, delete_btn;
    /**
     * Index-matched with idTypes, so the position picked in the type dialog selects both the
     * display string and the enum.
     */
    private List<PaperType> paperTypes;
    private String[] idTypes;
    private LinearLayout id_type_layout,
            bir_date_layout;
    private String title;
    private View down_icon;
    /**
     * The paper type actually sent on save. It is set by renderView in edit mode, defaulted to
     * IDENTITY_CARD in add mode, or changed through the type dialog.
     */
    private PaperType paperType;
    /**
     * Captured when delete is pressed and reused for both the delete request and removing the
     * matching entry in handleMsg.
     */
    private long currentPatientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_person_info);
        // Without extras the title stays null, and a null title takes the add-mode branch
        // everywhere it is tested.
        if (this.getIntent().getExtras() != null) {
            title = this.getIntent().getExtras().getString("title");
        }
        setBarTitle(title);
        paperTypes = new ArrayList<PaperType>();
        // Filled in enum declaration order, so idTypes[i] is always the display string of
        // paperTypes.get(i).
        int i = 0;
        idTypes = new String[PaperType.values().length];
        for (PaperType paperType : PaperType.values()) {
            paperTypes.add(paperType);
            idTypes[i] = paperType.getChineseStr();
            i++;
        }
        initView();
    }


    private void initView() {
        save_btn = (Button) this.findViewById(R.id.save_btn);
        save_btn.setOnClickListener(clickListener);
        delete_btn = (Button) this.findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(clickListener);
        id_type_layout = (LinearLayout) findViewById(R.id.id_type_layout);
        id_type_layout.setOnClickListener(clickListener);
        bir_date_layout = (LinearLayout) findViewById(R.id.bir_date_layout);
        bir_date_layout.setOnClickListener(clickListener);
        name_text = (TextView) this.findViewById(R.id.name_text);
        name_edit = (EditText) this.findViewById(R.id.name_edit);
        phone_edit = (EditText) this.findViewById(R.id.phone_edit);
        id_edit = (EditText) this.findViewById(R.id.id_edit);
        id_text = (TextView) this.findViewById(R.id.id_text);
        id_type_text = (TextView) this.findViewById(R.id.id_type_text);
        bir_date_text = (TextView) findViewById(R.id.bir_date_text);
        sex_check_box = (CheckBox) findViewById(R.id.sex_check_box);
        down_icon = findViewById(R.id.down_icon);
        // Edit mode shows name and ID as plain text and turns off the type picker, so only phone,
        // birth date and sex can change. renderView runs only after every view above has been
        // looked up.
        if (title != null && title.equals("编辑持卡人信息")) {
            name_text.setVisibility(View.VISIBLE);
            name_edit.setVisibility(View.GONE);
            id_text.setVisibility(View.VISIBLE);
            id_edit.setVisibility(View.GONE);
            id_type_layout.setOnClickListener(null);
            down_icon.setVisibility(View.GONE);
            renderView();
        } else {
            name_text.setVisibility(View.GONE);
            name_edit.setVisibility(View.VISIBLE);
            id_text.setVisibility(View.GONE);
            id_edit.setVisibility(View.VISIBLE);
            // A new cardholder has nothing to delete yet.
            delete_btn.setVisibility(View.GONE);
            id_type_text.setText(PaperType.IDENTITY_CARD.getChineseStr());
            paperType = PaperType.IDENTITY_CARD;
        }
        // The watcher is attached after renderView, so filling id_edit in edit mode does not
        // re-derive the stored birth date and sex.
        id_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String paperNo = s.toString();
                String sex = "", birth = "";
                // An 18-digit ID number carries the birth date (digits 7-14) and sex (17th digit, even = female)
                if (paperNo.length() == 18) {
                    // Characters 7 to 14 are reformatted with dashes; for example the digits
                    // 19900307 become "1990-03-07", the same format the date picker writes.
                    birth = paperNo.substring(6, 14);
                    birth = birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
                    if (Integer.parseInt(paperNo.substring(16, 17)) % 2 == 0) {
                        sex = SexType.FEMALE.name();
                    } else {
                        sex = SexType.MALE.name();
                    }
                }
                // Any other length leaves the birth date and sex untouched, so partial typing does
                // not wipe values already chosen.
                if (!"".equals(birth)) {
                    bir_date_text.setText(birth);
                }
                // A checked box means female and unchecked means male, the same convention
                // renderView and save use.
                if ("FEMALE".equals(sex)) {
                    sex_check_box.setChecked(true);
                } else if ("MALE".equals(sex)) {
                    sex_check_box.setChecked(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void renderView() {
        PatientVO patientVO = myApplication.getPatientVO();
        name_edit.setText(patientVO.getName());
        name_text.setText(patientVO.getName());
        phone_edit.setText(patientVO.getMobile());
        id_type_text.setText(patientVO.getPaperType());
        id_edit.setText(patientVO.getPaperNo());
        id_text.setText(patientVO.getPaperNo());
        bir_date_text.setText(patientVO.getBirthday());
        // Maps the stored display string back to an enum constant; valueOf accepts only an exact
        // constant name.
        paperType = PaperType.valueOf(PaperType.getPaperTypeName(patientVO.getPaperType()));
        // Any sex other than MALE, null included, shows as female.
        if (patientVO.getSex() == SexType.MALE) {
            sex_check_box.setChecked(false);
        } else {
            sex_check_box.setChecked(true);
        }
    }

    /**
     * One listener serves every clickable view and picks its branch by comparing the clicked view
     * against the stored fields.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == save_btn) {
                // The checks run in form order and the first failure stops the save. The name must
                // be 2 to 30 characters, and the birth date only has to be non-empty.
                if (!FilterContent.isRightLength(2, 30, name_edit, "\u59d3\u540d")) {
                    return;
                }
                if (!FilterContent.isMobilePattern(phone_edit)) {
                    return;
                }
                if (!FilterContent.isHaveContent(id_type_text)) {
                    return;
                }
                if (!FilterContent.isIdCardPattern(id_edit)) {
                    return;
                }
                if (!FilterContent.isHaveContent(bir_date_text)) {
                    return;
                }
                String name = name_edit.getText().toString().trim();
                String mobileNo = phone_edit.getText().toString().trim();
                String paperNo = id_edit.getText().toString().trim();
                String birth = bir_date_text.getText().toString().trim();
                String sex;
                if (sex_check_box.isChecked()) {
                    sex = SexType.FEMALE.name();
                } else {
                    sex = SexType.MALE.name();
                }
                // Both requests report back through handler, reaching handleMsg with the matching
                // RequestType.
                Connection.setIsShowProgress(true);
                if (title != null && title.equals("编辑持卡人信息")) {
                    // Update targets the current patient's id, while bind attaches a new member to
                    // the current hospital and account ids.
                    NetClient.updateMember(myApplication.getPatientVO().getId(), mobileNo, name,
                            paperType.name(), paperNo, null, birth, sex, handler);
                } else {
                    NetClient.bindMember(myApplication.getHospitalVO().getId(), myApplication.getAccountVO().getId(),
                            mobileNo, name, paperType.name(), paperNo, null, null, birth, sex, handler);
                }
            }
            if (v == delete_btn) {
                // Captured before the dialog opens, so the id stays fixed while confirmation is
                // pending.
                currentPatientId = myApplication.getPatientVO().getId();
                ConfirmDialog.showDialog(EditPersonInfoActivity.this, "删除持卡人", "该持卡人以及就诊卡将一并删除，确定继续？",
                        new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void confirm() {
                                NetClient.deleteMember(currentPatientId, handler);
                            }
                        });
            }
            if (v == bir_date_layout) {
                String dateStr = bir_date_text.getText().toString();
                int year, month, day;
                // An existing date is parsed to preselect it in the picker; otherwise the picker
                // opens on today. Calendar.MONTH is zero-based, which is what DatePickerDialog
                // expects.
                if (!dateStr.equals("")) {
                    Date date = DateUtil.changeStrToDate(dateStr);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    year = DateUtil.getCurrentYear();
                    month = DateUtil.getCurrentMonth();
                    day = DateUtil.getCurrentDay();
                }
                DatePickerDialog pickerDialog = new DatePickerDialog(EditPersonInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based. Picking March 7 gives monthOfYear 2,
                        // which becomes "03", and day 7 becomes "07", producing "1990-03-07".
                        int monthNumber = monthOfYear + 1;
                        String monthStr = monthNumber + "";
                        if (monthNumber < 10) {
                            monthStr = "0" + monthStr;
                        }
                        String dayStr = dayOfMonth + "";
                        if (dayOfMonth < 10) {
                            dayStr = "0" + dayStr;
                        }
                        bir_date_text.setText(year + "-" + monthStr + "-" + dayStr);
                    }
                }, year, month, day);
                DatePicker datePicker = pickerDialog.getDatePicker();
                // The selectable range runs from 1900-01-01 up to the current moment, so a future
                // birth date cannot be picked.
                datePicker.setMinDate(DateUtil.changeStrToDate("1900-01-01").getTime());
                datePicker.setMaxDate(new Date().getTime());
                pickerDialog.show();
            }
            if (v == id_type_layout) {
                ItemSelectDialog.showDialog(EditPersonInfoActivity.this, idTypes, "证件类型", new ItemSelectDialog.OnDialogItemClick() {
                    @Override
                    public void DialogItemClick(DialogInterface dialog, int which) {
                        // The old number may not fit the new type, so it is cleared. The empty
                        // text fires the watcher, which changes nothing at that length.
                        id_edit.setText("");
                        id_type_text.setText(idTypes[which]);
                        paperType = paperTypes.get(which);
                    }
                });
            }
        }
    };

    @Override
    protected void handleMsg(RequestType requestType, Message msg) {
        // When the account has no list, a fresh local list is used and the account gets an empty
        // list at once. Each handled case below then replaces that list with the local one.
        AccountVO accountVO = myApplication.getAccountVO();
        List<PatientVO> patientVOs = accountVO.getPatients();
        if (patientVOs == null) {
            patientVOs = new ArrayList<PatientVO>();
            accountVO.setPatients(new ArrayList<PatientVO>());
        }
        switch (requestType) {

            case BIND_MEMBER:
                PatientVO patientVO = (PatientVO) msg.obj;
                myApplication.setPatientVO(patientVO);
                // The new patient becomes current and is appended, and the account is stored under
                // the LOGIN key before moving on to CardholderInfoActivity.
                patientVOs.add(patientVO);
                accountVO.setPatients(patientVOs);
                myApplication.setAccountVO(accountVO);
                DataStorage.saveData(this, RequestType.LOGIN, accountVO);
                startNextActivity(CardholderInfoActivity.class);
                finish();
                break;
            case UPDATE_MEMBER:
                patientVO = (PatientVO) msg.obj;
                myApplication.setPatientVO(patientVO);
                // A matching entry is removed and the new object is appended, so an updated
                // patient moves to the end of the list. The break right after changing the list
                // ends the loop before it iterates again.
                for (PatientVO p : patientVOs) {
                    if (p.getId() == patientVO.getId()) {
                        patientVOs.remove(p);
                        patientVOs.add(patientVO);
                        break;
                    }
                }
                accountVO.setPatients(patientVOs);
                myApplication.setAccountVO(accountVO);
                DataStorage.saveData(this, RequestType.LOGIN, accountVO);
                Intent intent = new Intent();
                // Result code 3 returns to the caller with an empty intent.
                this.setResult(3, intent);
                finish();
                break;
            case DELETE_MEMBER:
                // Removes the entry whose id was captured when delete was pressed.
                for (PatientVO p : patientVOs) {
                    if (p.getId() == currentPatientId) {
                        patientVOs.remove(p);
                        break;
                    }
                }
                accountVO.setPatients(patientVOs);
                myApplication.setAccountVO(accountVO);
                DataStorage.saveData(this, RequestType.LOGIN, accountVO);
                finishAllWithoutMain();
                break;
        }
        // Runs after every case, including request types this switch does not handle.
        super.handleMsg(requestType, msg);
    }
}
