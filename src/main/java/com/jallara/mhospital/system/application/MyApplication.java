/*
 * Application subclass that does one-time library setup in onCreate, before any activity starts,
 * and then holds state that the screens share. It keeps three separate countdowns in seconds. Each
 * is a volatile counter that its own java.util.Timer decrements: a setter starts the countdown and
 * the matching getter stops it. Most of the other accessors hold no fields. They pass a value
 * object to DataStorage, or fetch it back, under a fixed string key. Only the activity and
 * fragment maps live in fields of this object and are handed out by reference.
 */
package com.jallara.mhospital.system.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.common.TimerObserverSubject;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.fragment.BaseFragment;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.account.MedicalCardVO;
import com.jallara.mhospital.vo.account.PatientVO;
import com.jallara.mhospital.vo.cms.controller.SymptomsVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.fund.FundInfo;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;
import com.jallara.mhospital.vo.location.TownVo;
import com.jallara.mhospital.vo.report.AssayReportVO;
import com.jallara.mhospital.vo.report.PacsReportVO;
import com.jallara.mhospital.vo.schedule.ScheduleVO;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication extends Application {
    /**
     * Unlike the values kept under DataStorage keys, these two maps exist only as fields of this
     * object, so their contents last only as long as this Application instance.
     */
    private HashMap<String, BaseActivity> activityMap = new HashMap<String, BaseActivity>();
    private HashMap<String, BaseFragment> fragmentMap = new HashMap<String, BaseFragment>();

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate() {
        super.onCreate();
        // Runs before the library setup below, so whatever Connection configures is already in
        // place when those libraries start making requests.
        Connection.setSSLHostNameVerifier();

        // The image loader is a process-wide singleton that is configured once here, and passing
        // the application context keeps it from holding on to any activity.
        initImageLoader(getApplicationContext());
        DensityUtil.init(this);

        // The map SDK is initialised with the Application before any activity exists, so map views
        // inflated later find it ready.
        SDKInitializer.initialize(this);
        // 关闭统计机制
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }

    /**
     * Must run before any code asks ImageLoader to load an image. Loader threads run at
     * NORM_PRIORITY - 2, that is 5 - 2 = 3, so they yield to the UI thread. The memory cache keeps
     * only one size of each image URI, and disc cache files are named by an MD5 of the URI. LIFO
     * ordering starts the most recently requested image first.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    //+++++++++++++++++++++++++设定定时器，用于倒计时++++++++++++++++++++++++++
    private volatile int resetCodeSecond;
    /**
     * These fields are volatile because each Timer's background thread decrements its counter
     * while other threads read it or replace the Timer.
     */
    private volatile Timer resetCodeTimer;
    /**
     * Reading the value also cancels and drops the timer, so the countdown freezes at the returned
     * number. Later calls return that same number until setResetCodeSecond starts a new countdown.
     */
    public int getResetCodeSecond(){
        if(resetCodeTimer!=null) {
            resetCodeTimer.cancel();
            resetCodeTimer = null;
        }
        return resetCodeSecond;
    }
    /**
     * Starts counting down from the given value and discards any countdown already running, so two
     * timers never decrement the same counter.
     */
    public void setResetCodeSecond(int resetCodeSecond){
        this.resetCodeSecond=resetCodeSecond;
        if(resetCodeTimer==null){
            resetCodeTimer=new Timer();
        }else{
            resetCodeTimer.cancel();
            // a cancelled Timer cannot be scheduled again
            resetCodeTimer=new Timer();
        }
        // With a delay of 0 the first tick fires at once. Starting from 60, the counter reads 59
        // right away and reaches 0 after 59 more periods of TimerObserverSubject.ONESECOND. On the
        // next tick it becomes -1, which cancels the timer and leaves the value at -1.
        resetCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MyApplication.this.resetCodeSecond=MyApplication.this.resetCodeSecond-1;
                // The test is below zero rather than at zero, so the counter stays at 0 for one
                // full period before the timer stops.
                if(MyApplication.this.resetCodeSecond<0){
                    resetCodeTimer.cancel();
                }
            }
        }, 0, TimerObserverSubject.ONESECOND);
    }
    /**
     * Same start, stop and tick rules as the reset pair above, with its own counter and Timer, so
     * it runs independently.
     */
    private volatile int findCodeSecond;
    private volatile Timer findCodeTimer;
    public int getFindCodeSecond(){
        if(findCodeTimer!=null) {
            findCodeTimer.cancel();
            findCodeTimer = null;
        }
        return findCodeSecond;
    }
    public void setFindCodeSecond(int findCodeSecond){
        this.findCodeSecond=findCodeSecond;
        if(findCodeTimer==null){
            findCodeTimer=new Timer();
        }else{
            findCodeTimer.cancel();
            findCodeTimer=new Timer();
        }
        findCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MyApplication.this.findCodeSecond=MyApplication.this.findCodeSecond-1;
                if(MyApplication.this.findCodeSecond<0){
                    findCodeTimer.cancel();
                }
            }
        }, 0, TimerObserverSubject.ONESECOND);
    }
    //注册
    private volatile int regCodeSecond;
    /**
     * A third independent countdown with the same behaviour; starting it never touches the other
     * two.
     */
    private volatile Timer regCodeTimer;
    public int getRegCodeSecond(){
        if(regCodeTimer!=null) {
            regCodeTimer.cancel();
            regCodeTimer = null;
        }
        return regCodeSecond;
    }
    public void setRegCodeSecond(int regCodeSecond){
        this.regCodeSecond=regCodeSecond;
        if(regCodeTimer==null){
            regCodeTimer=new Timer();
        }else{
            regCodeTimer.cancel();
            regCodeTimer=new Timer();
        }
        regCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MyApplication.this.regCodeSecond=MyApplication.this.regCodeSecond-1;
                if(MyApplication.this.regCodeSecond<0){
                    regCodeTimer.cancel();
                }
            }
        }, 0, TimerObserverSubject.ONESECOND);
    }
    //挂号预约记录
    public GuahaoYuyueVO getGuahaoYuyueVO(){
        // Each get/set pair must use the identical key string in both methods. The stored object
        // comes back cast to the class passed in.
        return (GuahaoYuyueVO) DataStorage.getData(this,"guahaoYuyueVO", GuahaoYuyueVO.class);
    }
    public void setGuahaoYuyueVO(GuahaoYuyueVO guahaoYuyueVO){
        DataStorage.saveData(this,"guahaoYuyueVO", guahaoYuyueVO);
    }
    //就诊人
    public PatientVO getPatientVO(){
        return (PatientVO) DataStorage.getData(this,"patientVO", PatientVO.class);
    }
    public void setPatientVO(PatientVO patientVO){
        DataStorage.saveData(this,"patientVO", patientVO);
    }
    //挂号订单
    public ScheduleVO getScheduleVO() {
        return (ScheduleVO) DataStorage.getData(this,"scheduleVO", ScheduleVO.class);
    }
    public void setScheduleVO(ScheduleVO scheduleVO) {
        DataStorage.saveData(this,"scheduleVO",scheduleVO);
    }
    //就诊卡号
    public MedicalCardVO getMedicalCardVO() {
        return (MedicalCardVO) DataStorage.getData(this,"medicalCardVO", MedicalCardVO.class);
    }
    public void setMedicalCardVO(MedicalCardVO medicalCardVO) {
        DataStorage.saveData(this,"medicalCardVO", medicalCardVO);
    }
    //用户登陆帐号
    public AccountVO getAccountVO(){
        return (AccountVO) DataStorage.getData(this,"accountVO", AccountVO.class);
    }
    public void setAccountVO(AccountVO accountVO) {
        DataStorage.saveData(this,"accountVO", accountVO);
    }
    //医院VO
    public HospitalVO getHospitalVO() {
        return (HospitalVO) DataStorage.getData(this,"hospitalVO", HospitalVO.class);
    }
    public void setHospitalVO(HospitalVO hospitalVO) {
        DataStorage.saveData(this,"hospitalVO", hospitalVO);
    }
    //科室VO
    public DeptInfoVO getDeptInfoVO() {
        return (DeptInfoVO) DataStorage.getData(this,"deptInfoVO", DeptInfoVO.class);
    }
    public void setDeptInfoVO(DeptInfoVO deptInfoVO) {
        DataStorage.saveData(this,"deptInfoVO", deptInfoVO);
    }
    //医生VO
    public DoctorVO getDoctorVO() {
        return (DoctorVO) DataStorage.getData(this,"doctorVO", DoctorVO.class);
    }
    public void setDoctorVO(DoctorVO doctorVO) {
        DataStorage.saveData(this,"doctorVO", doctorVO);
    }
    //PACS报告VO
    public PacsReportVO getPacsReportVO() {
        return (PacsReportVO) DataStorage.getData(this,"pacsReportVO", PacsReportVO.class);
    }
    public void setPacsReportVO(PacsReportVO pacsReportVO) {
        DataStorage.saveData(this,"pacsReportVO", pacsReportVO);
    }
    //化验单报告VO
    public AssayReportVO getAssayReportVO() {
        return (AssayReportVO) DataStorage.getData(this,"assayReportVO", AssayReportVO.class);
    }
    public void setAssayReportVO(AssayReportVO assayReportVO) {
        DataStorage.saveData(this,"assayReportVO", assayReportVO);
    }
    //挂号订单列表
    public List<ScheduleVO> getScheduleVOs() {
        // Uses a key separate from the single scheduleVO entry and passes only the element class.
        // The result is cast to a List unchecked, so this relies on DataStorage returning a list
        // for this key.
        return (List<ScheduleVO>)DataStorage.getData(this,"scheduleVOs", ScheduleVO.class);
    }
    public void setScheduleVOs(List<ScheduleVO> scheduleVOs) {
        DataStorage.saveData(this,"scheduleVOs", scheduleVOs);
    }
    //下一个页面应该finish掉的activity name
    public String getPreFinishActivityName() {
        String name= (String)DataStorage.getData(this,"preFinishActivityName", String.class);
        // A null from storage becomes "", so callers can compare the name with equals without a
        // null check.
        return name==null?"":name;
    }
    public void setPreFinishActivityName(String name) {
        DataStorage.saveData(this, "preFinishActivityName", name);
    }
    //选中的症状
    public List<SymptomsVO> getSelectSymptomsVOs() {
        return (List<SymptomsVO>)DataStorage.getData(this, "selectSymptomsVOs", SymptomsVO.class);
    }
    public void setSelectSymptomsVOs(List<SymptomsVO> selectSymptomsVOs) {
        DataStorage.saveData(this,"selectSymptomsVOs", selectSymptomsVOs);
    }

    public HospitalConfigVO getHospitalConfigVO() {
        return (HospitalConfigVO) DataStorage.getData(this,"hospitalConfigVO", HospitalConfigVO.class);
    }

    public void setHospitalConfigVO(HospitalConfigVO hospitalConfigVO) {
        DataStorage.saveData(this, "hospitalConfigVO", hospitalConfigVO);
    }

    //保存起来的activity和fragment
    public HashMap<String, BaseActivity> getActivityMap() {
        // Returns the live map, not a copy, so puts and removes by one caller change what every
        // other caller sees.
        return activityMap;
    }
    public void setActivityMap(HashMap<String, BaseActivity> activityMap) {
        // Replaces the whole map, and callers that fetched the old one earlier no longer see later
        // changes.
        this.activityMap = activityMap;
    }
    public HashMap<String, BaseFragment> getFragmentMap() {
        return fragmentMap;
    }
    public void setFragmentMap(HashMap<String, BaseFragment> fragmentMap) {
        this.fragmentMap = fragmentMap;
    }

    public FundInfo getFundInfo()
    {
        return (FundInfo)DataStorage.getData(this, "fundInfo", FundInfo.class);
    }

    public void setFundInfo(FundInfo fundInfo)
    {
        DataStorage.saveData(this, "fundInfo", fundInfo);
    }
    //城镇VO
    public TownVo getTownVo() {
        return (TownVo) DataStorage.getData(this,"townVo", TownVo.class);
    }

    public void setTownVo(TownVo townVo) {
        DataStorage.saveData(this,"townVo", townVo);
    }
}
