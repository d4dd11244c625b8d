/*
 * Base class for the app's screens: it registers each activity in the application's name-keyed
 * activity map and keeps the static Connection helper pointed at the screen now in front. It also
 * builds a custom action bar with left, right and title slots and wires up image-loader options,
 * preferences and analytics. Subclasses inherit navigation helpers, a follow (attention) checkbox
 * and a Handler that routes network replies into handleMsg. A follow change goes from the checkbox
 * listener to NetClient, back through the handler, and into the GET_ATTENTION_LIST entry in
 * DataStorage. attentionId and attentionType are set by setAttentionCheckBox and read later when
 * the reply arrives, so that call must come before any follow reply is handled.
 */
package com.jallara.mhospital.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.system.enums.AttentionType;
import com.jallara.mhospital.ui.activity.login.LoginActivity;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.account.PatientVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {

    protected final int FinishAll = 99999;
    protected final int FinishWithoutMain = 99998;
    /**
     * Holds the root inflated by the overridden setContentView(int); setNullView bypasses that
     * override, so after it this still points at the previous layout.
     */
    protected ViewGroup mViewGroup;// rootView

    protected int activityAction;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in init(); options is the shared display configuration that subclasses pass to
     * imageLoader.
     */
    protected DisplayImageOptions.Builder builder;
    protected DisplayImageOptions options;
    protected MyApplication myApplication;

    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;

    /**
     * When true, onResume/onPause skip the page-level MobclickAgent calls for this activity; the
     * activity-level onResume/onPause calls are still made.
     */
    protected boolean isFragmentView = false;// 是否正在使用Fragment开发当前页面默认为false

    protected ImageView leftBarImage;
    protected ViewGroup leftBarLayout;
    protected ViewGroup rightBarLayout;
    protected TextView titleBarText;

    /**
     * Id of the hospital, department or doctor the follow checkbox refers to; copied from
     * myApplication in setAttentionCheckBox and matched against stored entries in handleMsg.
     */
    private long attentionId;
    private AttentionType attentionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) this.getApplicationContext();
        // The key is the simple class name, so a second live instance of the same activity class
        // replaces the first entry, and finish() on either one removes that shared key.
        myApplication.getActivityMap().put(getRunningActivityName(), this);
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 强制竖屏显示
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 软键盘默认隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs inside super-class onCreate, so a subclass that calls super.onCreate first can use
        // the action bar fields and preferences straight away.
        init();
    }

    private void init() {

        //设置加载中对话框
        Connection.setIsShowProgress(true);

        //设置上下文
        Connection.init(this);

        /**
         * 创建私有默认存储空间
         */

        preferences = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
        // The editor is kept in a field; callers must still commit or apply their own edits.
        editor = preferences.edit();

//        创建UIL自定义风格，包括图片显示前的默认背景，图片下载失败后的展示样式，加载的图片是否有缓存
        builder = new DisplayImageOptions.Builder();
        // The same loading icon is used as placeholder, empty-URI image and failure image; memory
        // and disc caching are both on.
        options = builder.showStubImage(R.drawable.default_loading_icon).showImageForEmptyUri(R.drawable.default_loading_icon)
                .showImageOnFail(R.drawable.default_loading_icon).cacheInMemory(true).cacheOnDisc(true).build();

        initView();

    }

    @Override
    protected void onRestart() {
        // Re-points the static Connection context before the restarted screen becomes visible
        // again, because another screen may have taken it over.
        Connection.init(this);
        super.onRestart();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return super.getSharedPreferences(name, mode);
    }

    public boolean needLogin() {
        // Returns true when no account is stored in the application and shows a dialog whose
        // confirm button opens LoginActivity; callers stop their action on true.
        if (myApplication.getAccountVO() == null) {
            ConfirmDialog.showDialog(this, "消息", "需要登录才能继续操作", new ConfirmDialog.ConfirmListener() {
                @Override
                public void confirm() {
                    startNextActivity(LoginActivity.class);
                }
            });
            return true;
        } else {
            return false;
        }
    }


    /**
     * 用于修改布局以显示提示信息
     */
    protected void setNullView() {
        // Calls the framework version directly, so mViewGroup is not updated and the shared
        // placeholder layout replaces the whole content.
        super.setContentView(R.layout.no_data_base);
    }


    /**
     * 退出登录
     * 退出登录时 清空sharedPreferences中的登录信息
     * 清空关注 内容
     */
    protected void logout() {
        // Clears the in-memory account, then blanks the stored login and follow-list entries with
        // empty strings; commit() writes synchronously before returning.
        myApplication.setAccountVO(null);
        preferences = getSharedPreferences(getString(R.string.preferences_name),
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(RequestType.LOGIN.name(), "");
        editor.putString(RequestType.GET_ATTENTION_LIST.name(), "");
        editor.commit();
    }

    @Override
    protected void onResume() {
        //重置Connection静态类上下文为当前页面
        if (this != Connection.getContext()) {
            // Only re-initialises when another screen has taken over Connection, e.g. when
            // returning to this one with Back.
            Connection.init(this);
        }
        super.onResume();
        // 页面开始统计
        if (!isFragmentView) {
            // Page start and end are both keyed by getRunningActivityName(), so the two names
            // match for MobclickAgent.
            MobclickAgent.onPageStart(getRunningActivityName());
        }
        // Activity开始统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面结束统计
        if (!isFragmentView) {
            MobclickAgent.onPageEnd(getRunningActivityName());
        }
        // Activity结束统计
        MobclickAgent.onPause(this);
    }

    private void initView() {
        //添加默认的顶部工具条
        getActionBar().setCustomView(R.layout.normal_actionbar);
        // DISPLAY_SHOW_CUSTOM alone hides the default title and home icon, leaving only the custom
        // layout; getActionBar() needs a theme that has an action bar or it returns null.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);

        //左按钮布局
        leftBarLayout = (ViewGroup) getActionBar().getCustomView().findViewById(R.id.left_bar_btn);
        // Both bar slots share clickListener, which tells them apart by view identity.
        leftBarLayout.setOnClickListener(clickListener);
        leftBarImage = (ImageView) leftBarLayout.findViewById(R.id.left_bar_icon);

        //右按钮布局
        rightBarLayout = (ViewGroup) getActionBar().getCustomView().findViewById(R.id.right_bar_btn);
        rightBarLayout.setOnClickListener(clickListener);

        //标题文本
        titleBarText = (TextView) getActionBar().getCustomView().findViewById(R.id.title_bar_text);

        //初始化顶部工具条右侧按钮（默认隐藏）
        setRightBtnVisibility(false);
    }

    /**
     * 获取当前正在运行的Activity 名字
     *
     * @return
     */
    protected String getRunningActivityName() {
        // The name is cut from Object.toString(), e.g.
        // "com.jallara.mhospital.ui.activity.mainpage.MainActivity@3eb47fb9" gives "MainActivity".
        // This relies on the default "class@hash" format. A subclass that overrides toString()
        // without an '@' makes indexOf return -1 and substring throw.
        String contextString = this.toString();
        //例如：com.jallara.mhospital.ui.activity.mainpage.MainActivity@3eb47fb9
        //substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"))  切割字符串  左闭右开原则 结果：MainActivity
        return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
    }

    /**
     * 根据Activity名字  获取Activity对象
     *
     * @param activityName
     * @return
     */
    protected BaseActivity getActivityByName(String activityName) {
        // Returns null when no activity with that simple class name is currently registered.
        return myApplication.getActivityMap().get(activityName);
    }

    /**
     * 添加patientVO到accountVO
     *
     * @param patientVO
     */
    protected void addPatientToAccount(PatientVO patientVO) {
        //当前登录用户信息
        AccountVO accountVO = myApplication.getAccountVO();
        //获取就诊人列表
        List<PatientVO> patientVOs = accountVO.getPatients();

        // An account with no patient list yet gets a new one, so the first patient can be added.
        if (patientVOs == null) {
            patientVOs = new ArrayList<PatientVO>();
        }

        patientVOs.add(patientVO);
        accountVO.setPatients(patientVOs);
        myApplication.setAccountVO(accountVO);

        // Persists the whole account under the LOGIN key, so the added patient survives beyond the
        // in-memory copy.
        DataStorage.saveData(this, RequestType.LOGIN, accountVO);
    }


    /**
     * 结束Activity时进行相关数据清理
     */
    @Override
    public void finish() {

        // 将当前要结束的Activity名保存到Application对象
        myApplication.setPreFinishActivityName(getRunningActivityName());
        //从myAppApplication的map中移除
        myApplication.getActivityMap().remove(getRunningActivityName());
        // 销毁页面时将软键盘收起
        View view = getWindow().peekDecorView();
        // The decor view may not exist yet if the screen finishes before its content is shown, so
        // the keyboard is only hidden when there is a window.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.finish();
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        //遍历map中存放着的App中的所有Activity
        HashMap<String, BaseActivity> map = myApplication.getActivityMap();
        //新建的list集合存放 Activity对象集合
        List<Activity> activities = new ArrayList<Activity>();
        //使用entrySet遍历Map
        Iterator<Map.Entry<String, BaseActivity>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, BaseActivity> entry = iter.next();
            Activity activity = entry.getValue();
            activities.add(activity);
        }
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
        activities.clear();
        // Clears anything still left, such as entries for activities whose finish() did not remove
        // their key.
        map.clear();
    }

    /**
     * Same copy-then-finish pattern as finishAllActivity, but skips the entry keyed "MainActivity"
     * and does not clear the map; each finished activity removes its own key through finish().
     */
    protected void finishAllWithoutMain() {
        HashMap<String, BaseActivity> map = myApplication.getActivityMap();
        List<Activity> activities = new ArrayList<Activity>();
        Iterator<Map.Entry<String, BaseActivity>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, BaseActivity> entry = iter.next();
            String key = entry.getKey();
            Activity activity = entry.getValue();
            if (!key.equals("MainActivity")) {
                activities.add(activity);
            }
        }
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
        activities.clear();
    }

    /**
     * 重启应用
     */
    protected void resetApp() {
        // Gets the package's launcher intent, starts it with CLEAR_TOP, then kills the current
        // process, so the launch runs in a fresh process and no in-memory state survives.
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 设置页面View
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied; the inflated root is kept so subclasses can reach it through getmViewGroup().
        mViewGroup = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResID,
                null);
        super.setContentView(mViewGroup);
    }


    /**
     * 获取rootView
     *
     * @return
     */
    public ViewGroup getmViewGroup() {
        return mViewGroup;
    }

    /**
     * 启动下一个Activity
     *
     * @param cls
     * @return Intent
     */
    public Intent startNextActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        return intent;
    }

    /**
     * 启动下一个Activity
     *
     * @param cls    需要启动的Activity
     * @param bundle 需要传递的参数
     * @return
     */
    public Intent startNextActivity(Class<?> cls, Bundle bundle) {
        // putExtras needs a non-null Bundle; use the one-argument overload when there is nothing
        // to pass.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
        return intent;
    }

    /**
     * 启动下一个Activity并有返回值
     *
     * @param cls         需要启动的Activity
     * @param requestCode
     * @return
     */
    public Intent startNextActivityForResult(Class<?> cls, int requestCode) {
        // The result comes back through onActivityResult with this requestCode; the intent is
        // returned in case the caller wants to inspect it.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
        return intent;
    }

    /**
     * 启动下一个Activity并有返回值
     *
     * @param cls         需要启动的Activity
     * @param requestCode
     * @param bundle      需要传递的参数
     * @return
     */
    public Intent startNextActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        return intent;
    }

    /**
     * 设置ActionBar关注按钮（动态添加）
     *
     * @param type
     */
    protected void setAttentionCheckBox(final AttentionType type) {
        // Passing null makes the overload create a new checkbox in the right-hand bar slot.
        setAttentionCheckBox(type, null);
    }

    /**
     * 设置ActionBar关注按钮，checkBox为null时动态添加
     *
     * @param type
     * @param checkBox
     */
    protected void setAttentionCheckBox(final AttentionType type, CheckBox checkBox) {
        this.attentionType = type;
        // With no checkbox given, a new one using the follow drawable is added to the right bar
        // slot, which is made visible if needed.
        final CheckBox box = checkBox == null ? addCheckBoxToRightLayout(R.drawable.attention_btn) : checkBox;

        // A missing follow list is treated as empty, so the checkbox stays unchecked.
        AttentionVO attentionVO = (AttentionVO) DataStorage.getData(this, RequestType.GET_ATTENTION_LIST, AttentionVO.class);
        if (attentionVO == null) {
            attentionVO = new AttentionVO();
        }
        switch (type) {
            case HOSPITAL:
                // Each case reads the id of the item currently selected in myApplication and ticks
                // the box when that id is already in the matching stored list.
                attentionId = myApplication.getHospitalVO().getId();
                List<HospitalVO> hospitalVOs = attentionVO.getAttentionHospital();
                if (hospitalVOs != null) {
                    for (HospitalVO hospitalVO : hospitalVOs) {
                        if (attentionId == hospitalVO.getId()) {
                            box.setChecked(true);
                            break;
                        }
                    }
                }
                break;
            case DEPARTMENT:
                attentionId = myApplication.getDeptInfoVO().getId();
                List<DeptInfoVO> deptInfoVOs = attentionVO.getAttentionDept();
                if (deptInfoVOs != null) {
                    for (DeptInfoVO deptInfoVO : deptInfoVOs) {
                        if (attentionId == deptInfoVO.getId()) {
                            box.setChecked(true);
                            break;
                        }
                    }
                }
                break;
            case DOCTOR:
                attentionId = myApplication.getDoctorVO().getId();
                List<DoctorVO> doctorVOs = attentionVO.getAttentionDoctor();
                if (doctorVOs != null) {
                    for (DoctorVO doctorVO : doctorVOs) {
                        if (attentionId == doctorVO.getId()) {
                            box.setChecked(true);
                            break;
                        }
                    }
                }
                break;
            default:

                break;
        }
        //设置关注事件
        box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (needLogin()) {
                    // Puts the box back to its previous state when the user is not logged in,
                    // since the request cannot be sent.
                    buttonView.setChecked(isChecked ? false : true);
                } else {
                    long accountId = myApplication.getAccountVO().getId();

                    Connection.setIsShowProgress(true);

                    // The reply arrives on this activity's handler as ADD_ATTENTION or
                    // CANCEL_ATTENTION and updates the stored list in handleMsg.
                    if (isChecked) {
                        //添加关注
                        NetClient.addAttention(accountId, attentionId, type.name(),
                                BaseActivity.this.handler);
                    } else {
                        //取消关注
                        NetClient.cancelAttention(accountId, attentionId, type.name(),
                                BaseActivity.this.handler);
                    }
                }
            }
        });
    }

    /**
     * 向右侧布局中添加CheckBox
     *
     * @param resId
     */
    protected CheckBox addCheckBoxToRightLayout(int resId) {
        // isShown() is false when the slot or any ancestor is hidden; initView hides the right
        // slot, so the first added view makes it visible.
        if (rightBarLayout.isShown() != true) {
            this.setRightBtnVisibility(true);
        }
        CheckBox checkBox = new CheckBox(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setButtonDrawable(resId);
        // Views accumulate: each call appends another child after any already in the right slot.
        rightBarLayout.addView(checkBox);
        return checkBox;
    }

    /**
     * 向右侧布局中添加ImageView
     *
     * @param resId
     */
    protected ImageView addImageViewToRightLayout(int resId) {
        if (rightBarLayout.isShown() != true) {
            this.setRightBtnVisibility(true);
        }
        ImageView imageView = new ImageView(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(resId);
        rightBarLayout.addView(imageView);
        return imageView;
    }

    /**
     * 向左侧布局中添加TextView
     *
     * @param content
     */
    protected TextView addTextViewToLeftLayout(String content) {
        if (leftBarLayout.isShown() != true) {
            this.setLeftBtnVisibility(true);
        }
        // Unlike the right slot, the left slot holds only one child: any existing content, such as
        // the back icon, is removed before the text is added.
        if (leftBarLayout.getChildCount() > 0) {
            leftBarLayout.removeAllViews();
        }
        TextView textView = new TextView(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(content);
        // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallfont));
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        leftBarLayout.addView(textView);
        return textView;
    }

    /**
     * 向右侧布局中添加TextView
     *
     * @param content
     */
    protected TextView addTextViewToRightLayout(String content) {
        if (rightBarLayout.isShown() != true) {
            this.setRightBtnVisibility(true);
        }
        TextView textView = new TextView(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallfont));
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        rightBarLayout.addView(textView);
        return textView;
    }

    /**
     * 设置顶部工具条右侧按钮可视状态
     *
     * @param isVisibility true可视，false不可视
     */
    protected void setRightBtnVisibility(boolean isVisibility) {
        if (isVisibility) {
            rightBarLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden slot takes up no width in the bar.
            rightBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 拨打电话
     *
     * @param tel
     */
    protected void callPhone(String tel) {
        Intent intent = new Intent();

        // ACTION_CALL dials straight away without showing the dialer and needs the CALL_PHONE
        // permission; the number is appended to a "tel:" URI as given.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    /**
     * 强制显示overflow菜单
     */
    protected void forceShowOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Sets the private ViewConfiguration flag to false by reflection so the action bar
            // shows an overflow menu button even on devices with a hardware menu key; any
            // exception is only printed.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the request code that RequestType.valueOf turns back into a request
            // type; subclasses override handleMsg and should call super to keep follow handling.
            handleMsg(RequestType.valueOf(msg.what), msg);
            super.handleMessage(msg);
        }

    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * 处理平台回调信息
     *
     * @param requestType
     * @param msg
     */
    protected void handleMsg(RequestType requestType, Message msg) {
        // Only the message type is checked here; the message contents are not read before the
        // stored list is updated.
        switch (requestType) {
            case ADD_ATTENTION:
                AttentionVO attentionVO = (AttentionVO) DataStorage.getData(this, RequestType.GET_ATTENTION_LIST,
                        AttentionVO.class);
                if (attentionVO == null) {
                    attentionVO = new AttentionVO();
                }
                // Uses the type saved by setAttentionCheckBox, so this relies on that call having
                // been made on this activity.
                switch (attentionType) {
                    case HOSPITAL:
                        List<HospitalVO> hospitalVOs = attentionVO.getAttentionHospital();
                        if (hospitalVOs == null) {
                            hospitalVOs = new ArrayList<HospitalVO>();
                        }
                        // Appends the currently selected item without checking for an existing
                        // entry; the checkbox only sends an add when it goes from unchecked to
                        // checked.
                        hospitalVOs.add(myApplication.getHospitalVO());
                        attentionVO.setAttentionHospital(hospitalVOs);
                        break;
                    case DEPARTMENT:
                        List<DeptInfoVO> deptInfoVOs = attentionVO.getAttentionDept();
                        if (deptInfoVOs == null) {
                            deptInfoVOs = new ArrayList<DeptInfoVO>();
                        }
                        deptInfoVOs.add(myApplication.getDeptInfoVO());
                        attentionVO.setAttentionDept(deptInfoVOs);
                        break;
                    case DOCTOR:
                        List<DoctorVO> doctorVOs = attentionVO.getAttentionDoctor();
                        if (doctorVOs == null) {
                            doctorVOs = new ArrayList<DoctorVO>();
                        }
                        doctorVOs.add(myApplication.getDoctorVO());
                        attentionVO.setAttentionDoctor(doctorVOs);
                        break;
                    default:

                        break;
                }
                // The list is saved again after every change, so the next setAttentionCheckBox
                // call sees the new state.
                DataStorage.saveData(this, RequestType.GET_ATTENTION_LIST, attentionVO);
                break;
            case CANCEL_ATTENTION:
                attentionVO = (AttentionVO) DataStorage.getData(this, RequestType.GET_ATTENTION_LIST,
                        AttentionVO.class);
                // With no stored list there is nothing to remove, and nothing is saved.
                if (attentionVO != null) {
                    switch (attentionType) {
                        case HOSPITAL:
                            List<HospitalVO> hospitalVOs = attentionVO.getAttentionHospital();
                            if (hospitalVOs != null) {
                                for (HospitalVO hospitalVO : hospitalVOs) {
                                    if (attentionId == hospitalVO.getId()) {
                                        // The loop breaks right after remove, so the for-each
                                        // iterator is never advanced over the changed list; only
                                        // the first entry with a matching id is removed.
                                        hospitalVOs.remove(hospitalVO);
                                        break;
                                    }
                                }
                                attentionVO.setAttentionHospital(hospitalVOs);
                            }
                            break;
                        case DEPARTMENT:
                            List<DeptInfoVO> deptInfoVOs = attentionVO.getAttentionDept();
                            if (deptInfoVOs != null) {
                                for (DeptInfoVO deptInfoVO : deptInfoVOs) {
                                    if (attentionId == deptInfoVO.getId()) {
                                        deptInfoVOs.remove(deptInfoVO);
                                        break;
                                    }
                                }
                                attentionVO.setAttentionDept(deptInfoVOs);
                            }
                            break;
                        case DOCTOR:
                            List<DoctorVO> doctorVOs = attentionVO.getAttentionDoctor();
                            if (doctorVOs != null) {
                                for (DoctorVO doctorVO : doctorVOs) {
                                    if (attentionId == doctorVO.getId()) {
                                        doctorVOs.remove(doctorVO);
                                        break;
                                    }
                                }
                                attentionVO.setAttentionDoctor(doctorVOs);
                            }
                            break;
                        default:

                            break;
                    }
                    DataStorage.saveData(this, RequestType.GET_ATTENTION_LIST, attentionVO);
                }
                break;
            default:

                break;
        }
    }

    /**
     * 设置顶部工具条左侧按钮可视状态
     *
     * @param isVisibility true可视，false不可视
     */
    protected void setLeftBtnVisibility(boolean isVisibility) {
        if (isVisibility) {
            leftBarLayout.setVisibility(View.VISIBLE);
        } else {
            leftBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置顶部工具条标题
     *
     * @param title
     */
    protected void setBarTitle(String title) {
        titleBarText.setText(title);
    }

    /**
     * 点击事件显示键盘：让v中第一个编辑框获取焦点并弹出软键盘
     *
     * @param v
     */
    public void showEdit(View v) {
        // v must be a ViewGroup; only its direct children are searched, and only the first
        // EditText gets focus and the keyboard.
        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // 显示软键盘
            if (viewGroup.getChildAt(i) instanceof EditText) {
                EditText editText = (EditText) viewGroup.getChildAt(i);
                editText.requestFocus();
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(editText, 0);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 顶部工具栏右侧按钮点击事件（通过子类重写来实现）
     */
    protected void rightBarBtnClickEvent() {
    }

    /**
     * 顶部工具栏左侧按钮点击事件
     */
    protected void leftBarBtnClickEvent() {
        // 返回操作
        this.finish();
    }

    /**
     * 顶部工具栏点击事件监听
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Compared by identity against the two bar slots set in initView; other views are
            // ignored.
            if (v == leftBarLayout) {
                //左按钮点击事件
                leftBarBtnClickEvent();
            }
            if (v == rightBarLayout) {
                //右按钮点击事件
                rightBarBtnClickEvent();
            }
        }
    };

    /**
     * 点击返回键时，若只剩当前一个页面则弹框确认退出应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm dialog only shows when this is the last registered activity and it is the
        // first Back press, not a key-repeat; returning true keeps Back from finishing the screen
        // before the user answers.
        if ((myApplication.getActivityMap().size() == 1) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            //弹框确认退出应用
            ConfirmDialog.showDialog(BaseActivity.this, "信息", "确认退出应用吗？",
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void confirm() {
                            // finishAllActivity finishes every registered activity, which closes
                            // the app's screens.
                            finishAllActivity();
                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
