/*
 * Builds the requests that the mobile hospital client sends to its backend. Each method assembles
 * a relative path, often by collecting named values in a UrlParameter whose string form
 * String.format puts in place of %s. It then hands the path to Connection along with a RequestType
 * tag, the caller's Handler and, for most calls, a class token. The image methods skip the Handler
 * and instead pass an ImageView, display options and a loading listener to
 * Connection.connectToGetPhoto. The class keeps no state, so calls are independent; callers must
 * supply the ids, such as hospitalId, accountId and applyId, that the paths need.
 */
package com.jallara.mhospital.net;

import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.mhospital.system.enums.TimeSegEnum;
import com.jallara.mhospital.system.util.UrlParameter;
import com.jallara.mhospital.vo.AppUpdateVO;
import com.jallara.mhospital.vo.CommonQuestionListVO;
import com.jallara.mhospital.vo.HtmlContentVO;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.account.MedicalCardVO;
import com.jallara.mhospital.vo.account.PatientVO;
import com.jallara.mhospital.vo.cms.BabyBloodVO;
import com.jallara.mhospital.vo.cms.NewsRemoteVO;
import com.jallara.mhospital.vo.cms.controller.DiseaseVO;
import com.jallara.mhospital.vo.cms.controller.SymptomsVO;
import com.jallara.mhospital.vo.cms.controller.SyspPartVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.dept.DeptInfoListVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.fund.FundInfo;
import com.jallara.mhospital.vo.fund.OrderInfoVO;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueRespVO;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueVO;
import com.jallara.mhospital.vo.guahaoYuyue.RemarkVO;
import com.jallara.mhospital.vo.guide.DoctorTelVO;
import com.jallara.mhospital.vo.guide.FloorInfoVO;
import com.jallara.mhospital.vo.guide.HospitalTrafficVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;
import com.jallara.mhospital.vo.location.ProvinceVo;
import com.jallara.mhospital.vo.news.NewsBulletinVO;
import com.jallara.mhospital.vo.news.NewsCatalogVO;
import com.jallara.mhospital.vo.report.AssayReportVO;
import com.jallara.mhospital.vo.report.CheckoutReportItemVO;
import com.jallara.mhospital.vo.report.PacsReportVO;
import com.jallara.mhospital.vo.report.ReportItemVO;
import com.jallara.mhospital.vo.schedule.ScheduleVO;

import java.io.File;
import java.util.Map;

/**
 * A holder of static request builders only: it declares no fields, and no method reads anything
 * beyond its own arguments.
 */
public class NetClient {
	
	/**
	 * 用户登陆
	 * 
	 * @param mobile
	 * @param password
	 * @param handler
	 */
	public static void Login(String mobile, String password, Handler handler) {
		// A fresh UrlParameter is built per call, so values from one request never carry into
		// another.
		UrlParameter p = new UrlParameter();
		p.addValue("mobile", mobile);
		p.addValue("password", password);
		// The %s is filled with the UrlParameter's string form, so the endpoint path and its
		// mobile and password values travel together in one string.
		String mContent = String.format("/mobile-web/mobile/user/login%s", p);
		// The LOGIN tag and AccountVO.class go to Connection together with the path; register,
		// sendVerifycode and forgetPwd pass the same AccountVO class under their own tags.
		Connection.connect(RequestType.LOGIN, mContent, AccountVO.class, handler);
	}

	/**
	 * 用户注册
	 * 
	 * @param password
	 * @param mobile
	 * @param verifyCode
	 * @param handler
	 */
	public static void register(String password, String mobile, String verifyCode, Handler handler) {
		// The three values are stored under the keys password, mobile and verifyCode; the
		// server-side names, not the Java parameter order, are what matter here.
		UrlParameter p = new UrlParameter();
		p.addValue("password", password);
		p.addValue("mobile", mobile);
		p.addValue("verifyCode", verifyCode);
		String mContent = String.format("/mobile-web/mobile/user/register%s", p);
		Connection.connect(RequestType.REGISTER, mContent, AccountVO.class, handler);
	}

	// 发送验证码
	public static void sendVerifycode(String mobileNo, String type, Handler handler) {
		// The type string is passed through unchanged, so the caller decides which kind of
		// verification code is requested.
		UrlParameter p = new UrlParameter();
		p.addValue("mobileNo", mobileNo);
		p.addValue("type", type);
		String mContent = String.format("/mobile-web/mobile/user/verifycode%s", p);
		// The call uses AccountVO.class just as login and register do, although only a phone
		// number and a type are sent.
		Connection.connect(RequestType.SEND_VERIFYCODE, mContent, AccountVO.class, handler);
	}

	/**
	 * 忘记密码
	 * 
	 * @param newPassword
	 * @param mobile
	 * @param verifyCode
	 * @param handler
	 */
	public static void forgetPwd(String newPassword, String mobile, String verifyCode, Handler handler) {
		// The new password goes under the key newPassword, unlike register, which uses password.
		UrlParameter p = new UrlParameter();
		p.addValue("newPassword", newPassword);
		p.addValue("mobile", mobile);
		p.addValue("verifyCode", verifyCode);
		// The path ends in pwd/forget/update, next to modifyPwd's pwd/modify/update, so the two
		// password flows reach different endpoints.
		String mContent = String.format("/mobile-web/mobile/user/pwd/forget/update%s", p);
		Connection.connect(RequestType.FORGET_PWD, mContent, AccountVO.class, handler);
	}

	/**
	 * 修改密码
	 * 
	 * @param accountId
	 * @param mobile
	 * @param oldPassword
	 * @param newPassword
	 * @param confirmPassword
	 * @param handler
	 */
	public static void modifyPwd(long accountId, String mobile, String oldPassword, String newPassword, String confirmPassword,
			Handler handler) {
		// All three password strings are sent as they are; this method does not compare
		// newPassword with confirmPassword.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		p.addValue("mobile", mobile);
		p.addValue("oldPassword", oldPassword);
		p.addValue("newPassword", newPassword);
		p.addValue("confirmPassword", confirmPassword);
		String mContent = String.format("/mobile-web/mobile/user/pwd/modify/update%s", p);
		// No class token is passed here, so the shorter connect overload is used; modifyNickName,
		// accountReset, deleteMember, deleteCard, cancelYuyue, cancelGuahao, the attention calls,
		// addFeedback, hbSelfTest and applyPay use the same form.
		Connection.connect(RequestType.MODIFY_PWD, mContent, handler);
	}
	/**
	 * 查询一页医院信息
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void getAllHospital(int pageNum, int pageSize, Handler handler) {
		// Paging values are ints here and go under pageNum and pageSize; searchHosList,
		// searchCardHos and getHostipalByParam use the same two keys.
		UrlParameter p = new UrlParameter();
		p.addValue("pageNum",pageNum);
		p.addValue("pageSize",pageSize);
		String mContent = String.format("/mobile-web/mobile/hospital/list%s", p);
		// HospitalVO.class is shared with the two hospital searches and getHostipalByParam.
		Connection.connect(RequestType.GET_ALL_HOSPITAL, mContent, HospitalVO.class, handler);
	}

	/**
	 * 查询医院配置信息
	 * 
	 * @param hospitalId
	 * @param handler
	 */
	public static void getModule(long hospitalId, Handler handler) {
		// Only the hospital id is sent; the module/cfg/list path selects the configuration data,
		// which comes back as HospitalConfigVO.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		String mContent = String.format("/mobile-web/mobile/hospital/module/cfg/list%s", p);
		Connection.connect(RequestType.GET_MODULE, mContent, HospitalConfigVO.class, handler);
	}

	/**
	 * 查询科室树信息
	 * 
	 * @param hospitalId
	 * @param handler
	 */
	public static void getDeptInfoList(long hospitalId, Handler handler) {
		// The dept/tree endpoint is called with just hospitalId, and the result class is
		// DeptInfoListVO, not the single DeptInfoVO used by the other department calls.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		String mContent = String.format("/mobile-web/mobile/dept/tree%s", p);
		Connection.connect(RequestType.GET_DEPTINFO_LIST, mContent, DeptInfoListVO.class, handler);
	}

	/**
	 * 根据科室获取医生信息
	 * 
	 * @param hospitalId
	 * @param deptId
	 * @param handler
	 */
	public static void getDocByDept(long hospitalId, long deptId, Handler handler) {
		// Both ids go into the query string; the byschedule path together with DoctorVO.class
		// shows that doctors are looked up through the schedule endpoint.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("deptId", deptId);
		String mContent = String.format("/mobile-web/mobile/doctor/byschedule%s", p);
		Connection.connect(RequestType.GET_DOC_BY_DEPT, mContent, DoctorVO.class, handler);
	}

	/**
	 * 获取排班信息
	 * 
	 * @param hospitalId
	 * @param deptId
	 * @param doctId
	 * @param handler
	 */
	public static void getSchedule(long hospitalId, long deptId, long doctId, Handler handler) {
		// The doctor id is sent under the key doctId, so a caller holding a doctorId must pass it
		// in this position.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("deptId", deptId);
		p.addValue("doctId", doctId);
		String mContent = String.format("/mobile-web/mobile/doctor/schedule%s", p);
		Connection.connect(RequestType.GET_SCHEDULE, mContent, ScheduleVO.class, handler);
	}

	/**
	 * 根据就诊人获取其所有就诊卡信息
	 * 
	 * @param patientId
	 * @param handler
	 */
	public static void getPatientCards(long patientId, Handler handler) {
		// Cards are looked up per patient here, while getAccountCards looks them up per account;
		// both expect MedicalCardVO.
		UrlParameter p = new UrlParameter();
		p.addValue("patientId", patientId);
		String mContent = String.format("/mobile-web/mobile/medicalcard/cardList%s", p);
		Connection.connect(RequestType.GET_PATIENT_CARDS, mContent, MedicalCardVO.class,
				handler);
	}

	/**
	 * 根据账号获取该账号所有可用就诊卡信息
	 * 
	 * @param accountId
	 * @param handler
	 */
	public static void getAccountCards(long accountId, Handler handler) {
		// The account-level path inserts an extra account segment before cardList.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		String mContent = String.format("/mobile-web/mobile/medicalcard/account/cardList%s", p);
		Connection.connect(RequestType.GET_ACCOUNT_CARDS, mContent, MedicalCardVO.class,
				handler);
	}

	/**
	 * 绑定就诊人
	 * 
	 * @param hospitalId
	 * @param accountId
	 * @param mobile
	 * @param name
	 * @param paperType
	 * @param paperNo
	 * @param cardNo
	 * @param address
	 * @param birthday
	 * @param sex
	 * @param handler
	 */
	public static void bindMember(long hospitalId, long accountId, String mobile, String name,
			String paperType, String paperNo, String cardNo, String address, String birthday,
			String sex, Handler handler) {
		// All ten fields are sent on every call, including cardNo and hospitalId, which
		// updateMember does not send.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("accountId", accountId);
		p.addValue("mobile", mobile);
		p.addValue("name", name);
		p.addValue("paperType", paperType);
		p.addValue("paperNo", paperNo);
		p.addValue("cardNo", cardNo);
		p.addValue("address", address);
		p.addValue("birthday", birthday);
		p.addValue("sex", sex);
		String mContent = String.format("/mobile-web/mobile/patient/bind%s", p);
		Connection.connect(RequestType.BIND_MEMBER, mContent, PatientVO.class, handler);
	}

	/**
	 * 预约挂号
	 * 
	 * @param accountId
	 * @param patientId
	 * @param medicalCardId
	 * @param scheduleId
	 * @param hospitalId
	 * @param expertId
	 * @param deptId
	 * @param regDate 预约日期
	 * @param timeSegEnum 预约时段
	 *            (上午-AM，下午-PM)
	 * @param visitTime 预约就诊时间
	 *            (yyyy-MM-dd HH:mm)
	 * @param fee
	 * @param regNo 患者挂号序号,针对普通号， 患者临时挂号
	 * @param handler
	 */
	public static void registration(long accountId, long patientId, long medicalCardId,
			long scheduleId, long hospitalId, long expertId, long deptId, String regDate,
			TimeSegEnum timeSegEnum, String visitTime, double fee, String regNo,
			Handler handler) {
		// Twelve values are collected in a fixed order: the ids first, then the date and time
		// fields, then fee and regNo.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId",accountId);
		p.addValue("patientId",patientId);
		p.addValue("medicalCardId",medicalCardId);
		p.addValue("scheduleId",scheduleId);
		p.addValue("hospitalId",hospitalId);
		p.addValue("expertId",expertId);
		p.addValue("deptId",deptId);
		p.addValue("regDate",regDate);
		// The TimeSegEnum value is sent under the key regTime, so the wire name differs from the
		// parameter name.
		p.addValue("regTime",timeSegEnum);
		p.addValue("visitTime",visitTime);
		// fee is a double and goes to UrlParameter without any rounding done here, for example
		// 12.5 as passed.
		p.addValue("fee",fee);
		p.addValue("regNo",regNo);
		// The apply path takes all values from the query string and none from path segments.
		String mContent = String.format("/mobile-web/mobile/guahao/apply%s",p);
		
		// The result is mapped to FundInfo, the same class getPayInfo and confirmYuyue use, so a
		// registration reply can feed the payment flow.
		Connection.connect(RequestType.REGISTRATION, mContent, FundInfo.class, handler);
	}

	/**
	 * 修改用户昵称
	 * 
	 * @param accountId
	 * @param nickName
	 * @param handler
	 */
	public static void modifyNickName(long accountId, String nickName, Handler handler) {
		// Only the account id and the new nickname are sent.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId",accountId);
		p.addValue("nickName", nickName);
		String mContent = String.format("/mobile-web/mobile/user/nickName/update%s", p);
		// Like modifyPwd, this call passes no class token to connect.
		Connection.connect(RequestType.MODIFY_NICKNAME, mContent, handler);
	}

	/**
	 * 修改绑定手机
	 * 
	 * @param accountId
	 * @param newMobile
	 * @param password
	 * @param verifycode
	 * @param handler
	 */
	public static void accountReset(long accountId, String newMobile, String password,
			String verifycode, Handler handler) {
		// The code goes under the lowercase key verifycode, while register and forgetPwd use
		// verifyCode.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId",accountId);
		p.addValue("newMobile", newMobile);
		p.addValue("password", password);
		p.addValue("verifycode", verifycode);
		String mContent = String.format("/mobile-web/mobile/user/reset%s", p);
		// No result class is given, so accountReset uses the same connect overload as
		// modifyNickName.
		Connection.connect(RequestType.ACCOUNT_RESET, mContent, handler);
	}

	/**
	 * 修改 成员资料
	 * 
	 * @param id
	 * @param mobile
	 * @param name
	 * @param paperType
	 * @param paperNo
	 * @param address
	 * @param birthday
	 * @param sex
	 * @param handler
	 */
	public static void updateMember(long id, String mobile, String name, String paperType,
			String paperNo, String address, String birthday, String sex, Handler handler) {
		// The record is identified by a plain id key, not patientId, and neither cardNo nor
		// hospitalId is sent, unlike bindMember.
		UrlParameter p = new UrlParameter();
		p.addValue("id", id);
		p.addValue("mobile", mobile);
		p.addValue("name", name);
		p.addValue("paperType", paperType);
		p.addValue("paperNo", paperNo);
		p.addValue("address", address);
		p.addValue("birthday", birthday);
		p.addValue("sex", sex);
		String mContent = String.format("/mobile-web/mobile/patient/update%s", p);
		// PatientVO.class is the same result type that bindMember uses.
		Connection.connect(RequestType.UPDATE_MEMBER, mContent, PatientVO.class, handler);
	}

	/**
	 * 删除成员
	 * 
	 * @param patientId
	 * @param handler
	 */
	public static void deleteMember(long patientId, Handler handler) {
		// Removal goes to the patient/unbind endpoint and is keyed by patientId.
		UrlParameter p = new UrlParameter();
		p.addValue("patientId", patientId);
		String mContent = String.format("/mobile-web/mobile/patient/unbind%s", p);
		Connection.connect(RequestType.DELETE_MEMBER, mContent, handler);
	}

	/**
	 * 删除就诊卡
	 * 
	 * @param id
	 *            就诊卡id
	 * @param handler
	 */
	public static void deleteCard(long id, Handler handler) {
		// The card is identified only by id; no patient or account id goes with it.
		UrlParameter p = new UrlParameter();
		p.addValue("id", id);
		String mContent = String.format("/mobile-web/mobile/medicalcard/delete%s", p);
		Connection.connect(RequestType.DELETE_CARD, mContent, handler);
	}

	/**
	 * 按医院绑定就诊卡
	 * 
	 * @param patientId
	 * @param hospitalId
	 * @param medicalCardNo
	 * @param handler
	 */
	public static void bindCardByHos(long patientId, long hospitalId, String medicalCardNo,
			Handler handler) {
		// The card number is sent as a String under medicalCardNo, while the patient and hospital
		// ids are longs.
		UrlParameter p = new UrlParameter();
		p.addValue("patientId", patientId);
		p.addValue("hospitalId", hospitalId);
		p.addValue("medicalCardNo", medicalCardNo);
		String mContent = String.format(
				"/mobile-web/mobile/medicalcard/bind/medicalcardCardId%s", p);
		// A successful bind is mapped to MedicalCardVO, the same class the card list calls use.
		Connection.connect(RequestType.BIND_CARD_BY_HOS, mContent, MedicalCardVO.class,
				handler);
	}

	/**
	 * 查询就诊人预约挂号记录
	 * 
	 * @param accountId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void getOnlineRegRecord(long accountId, int pageNum, int pageSize,
			Handler handler) {
		// The records are paged per account: for example pageNum 1 with pageSize 10 sends those
		// two ints next to accountId.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);
		String mContent = String.format("/mobile-web/mobile/record/reg/online%s", p);
		Connection.connect(RequestType.GET_ONLINE_REG_RECORD, mContent, GuahaoYuyueVO.class,
				handler);
	}

	/**
	 * 查询挂号预约单详情
	 * 
	 * @param id
	 * @param type 类型（ 0 -预约,1 -挂号）
	 * @param handler
	 */
	public static void getOnlineRegDetail(long id, int type, Handler handler) {
		// type selects between the two record kinds named in the javadoc, and the same
		// GuahaoYuyueVO class covers both.
		UrlParameter p = new UrlParameter();
		p.addValue("id", id);
		p.addValue("type", type);
		String mContent = String.format("/mobile-web/mobile/record/regDetail/online%s", p);
		Connection.connect(RequestType.GET_ONLINE_REG_DETAIL, mContent, GuahaoYuyueVO.class,
				handler);
	}

	/**
	 * 取消预约
	 * 
	 * @param hospitalId
	 * @param applyId
	 * @param message
	 * @param handler
	 */
	public static void cancelYuyue(long hospitalId, long applyId, String message,
			Handler handler) {
		// Only the message goes into the UrlParameter; the two ids become path segments.
		UrlParameter p = new UrlParameter();
		p.addValue("message", message);
		// The ids are joined into the pattern before formatting. For hospitalId 3 and applyId 42
		// the pattern is /mobile-web/mobile/yuyue/cancel/3/42%s, and %s then takes the message
		// parameter.
		String mContent = String.format("/mobile-web/mobile/yuyue/cancel/" + hospitalId
				+ "/" + applyId + "%s", p);
		Connection.connect(RequestType.CANCEL_YUYUE, mContent, handler);
	}

	/**
	 * 取消挂号
	 * 
	 * @param hospitalId
	 * @param applyId
	 * @param message
	 * @param handler
	 */
	public static void cancelGuahao(long hospitalId, long applyId, String message,
			Handler handler) {
		// This mirrors cancelYuyue, but the path is under guahao instead of yuyue.
		UrlParameter p = new UrlParameter();
		p.addValue("message", message);
		// For hospitalId 3 and applyId 42 this gives /mobile-web/mobile/guahao/cancel/3/42
		// followed by the message parameter.
		String mContent = String.format("/mobile-web/mobile/guahao/cancel/" + hospitalId
				+ "/" + applyId + "%s", p);
		Connection.connect(RequestType.CANCEL_GUAHAO, mContent, handler);

	}

	/**
	 * 上传头像
	 * 
	 * @param params
	 * @param files
	 * @param handler
	 */
	public static void uploadAccountPic(Map<String, String> params, Map<String, File> files,
			Handler handler) {
		// The path is fixed; all request data comes from the two maps, so no UrlParameter is
		// built.
		String mContent = "/mobile-web/mobile/user/image/input";
		// The form fields and the files are handed to Connection.uploadFile under their map keys,
		// exactly as the caller filled them.
		Connection.uploadFile(RequestType.UPLOAD_ACCOUNT_PIC, mContent, params, files,
				handler);
	}

	/**
	 * 获取用户头像修改时间，该时间会用于设置用户头像缓存
	 * 
	 * @param accountId
	 * @param handler
	 */
	public static void getAccountImgTime(long accountId, Handler handler) {
		// Sends only the account id; the reply is read as a Long.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		String mContent = String.format("/mobile-web/mobile/user/image%s", p);
		// The Long result type matches the long updateTime that getAccountPic and the other image
		// methods take.
		Connection.connect(RequestType.GET_ACCOUNT_IMG_TIME, mContent, Long.class, handler);
	}

	/**
	 * 获取个人头像
	 * 
	 */
	public static String getAccountPic(long accountId, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener animateFirstListener,
			long updateTime) {
		// The account id is a path segment, for example /mobile-web/mobile/image/account/pic/42
		// for id 42.
		String mContent = "/mobile-web/mobile/image/account/pic/" + accountId;
		// A zero updateTime counts as having no timestamp, so the call falls back to the overload
		// without one; any other value, for example a time fetched by getAccountImgTime, is passed
		// through.
		if (updateTime != 0) {
			Connection.connectToGetPhoto(mContent, imageView, options,
					animateFirstListener, updateTime);
		} else {
			// This overload receives no updateTime at all.
			Connection.connectToGetPhoto(mContent, imageView, options,
					animateFirstListener);
		}
		// The relative path is returned to the caller, so it can be reused, for example to match
		// the image later; only this image method returns anything.
		return mContent;
	}

	/**
	 * 获取医生头像
	 * 
	 * @param doctorId
	 * @param imageView
	 * @param options
	 * @param animateFirstListener
	 */
	public static void getDocImg(long doctorId, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener animateFirstListener,
			long updateTime) {
		// The doctor id forms the last path segment, as in getAccountPic.
		String mContent = "/mobile-web/mobile/image/doctor/pic/" + doctorId;
		// Same zero check as getAccountPic: 0 selects the overload without a timestamp, any other
		// value is forwarded.
		if (updateTime != 0) {
			Connection.connectToGetPhoto(mContent, imageView, options,
					animateFirstListener, updateTime);
		} else {
			Connection.connectToGetPhoto(mContent, imageView, options,
					animateFirstListener);
		}
	}

	/**
	 * 获取医院图片
	 * 
	 * @param hospitalId
	 * @param imageView
	 * @param options
	 * @param animateFirstListener
	 */
	public static void getHosImg(long hospitalId, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener animateFirstListener,
			long updateTime) {
		// The hospital id is the last path segment under hospital/image.
		String mContent = "/mobile-web/mobile/image/hospital/image/" + hospitalId;
		// Unlike getAccountPic and getDocImg, updateTime is always forwarded, even when it is 0.
		Connection.connectToGetPhoto(mContent, imageView, options, animateFirstListener,
				updateTime);
	}

	/**
	 * 获取医院轮播图
	 * 
	 * @param hospitalId
	 * @param sortOrder
	 * @param imageView
	 * @param options
	 * @param animateFirstListener
	 * @param updateTime
	 */
	public static void getHosTurnsImg(long hospitalId, int sortOrder, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener animateFirstListener,
			long updateTime) {
		// Two path segments pick the picture. For hospital 3 with sortOrder 2 the path is
		// /mobile-web/mobile/image/hospital/pic/3/2.
		String mContent = "/mobile-web/mobile/image/hospital/pic/" + hospitalId + "/"
				+ sortOrder;
		// updateTime is forwarded with no zero check, as in getHosImg.
		Connection.connectToGetPhoto(mContent, imageView, options, animateFirstListener,
				updateTime);
	}

	// -----------------------------------------我的
	// 报告-----------------------------------//
	/**
	 * 检查报告
	 * 
	 * @param barCode
	 * @param hospitalId
	 */
	public static void queryCheckUp(String barCode, long hospitalId, Handler handler) {
		// The barcode and hospital id pick one examination report list; the path is under
		// /mobile-web/report, not /mobile-web/mobile.
		UrlParameter p = new UrlParameter();
		p.addValue("barCode", barCode);
		p.addValue("hospitalId", hospitalId);
		String mContent = String.format("/mobile-web/report/pacs/pacslist%s", p);
		// The list items map to ReportItemVO, the class shared by all four report list calls.
		Connection.connect(RequestType.QUERY_CHECK_UP, mContent, ReportItemVO.class, handler);

	}

	/**
	 * 检查报告详情
	 * 
	 * @param baseId
	 * @param handler
	 */
	public static void detailCheckUpById(long baseId, Handler handler) {
		// baseId goes straight into the path, for example /mobile-web/report/pacs/pacsDetail/7 for
		// id 7, with no query string.
		String mContent = "/mobile-web/report/pacs/pacsDetail/" + baseId;
		// This shares PacsReportVO with detailCheckUp but has its own RequestType tag, so the two
		// lookups can be told apart.
		Connection.connect(RequestType.DETAIL_CHECK_UP_BYID, mContent, PacsReportVO.class,
				handler);
	}

	/**
	 * 检查报告详情
	 * 
	 * @param barCode
	 * @param hospitalId
	 * @param handler
	 */
	public static void detailCheckUp(String barCode, long hospitalId, Handler handler) {
		// This looks up the same kind of report as detailCheckUpById, but by barcode and hospital
		// instead of by id.
		UrlParameter p = new UrlParameter();
		p.addValue("barCode", barCode);
		p.addValue("hospitalId", hospitalId);
		// The path segment is spelled Detail with a capital D, unlike pacsDetail; the string must
		// match the server exactly.
		String mContent = String.format("/mobile-web/report/pacs/Detail%s", p);
		Connection.connect(RequestType.DETAIL_CHECK_UP, mContent, PacsReportVO.class,
				handler);
	}

	/**
	 * 查询检查报告列表
	 * 
	 * @param accountId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void queryCheckUpList(long accountId, int pageNum, int pageSize,
			Handler handler) {
		// Per-account paged listing: accountId together with pageNum and pageSize.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);
		// The service/pacs path is separate from the barcode-based pacslist path.
		String mContent = String.format("/mobile-web/report/pacs/service/pacs%s", p);
		Connection.connect(RequestType.QUERY_CHECK_UP_LIST, mContent, ReportItemVO.class,
				handler);
	}

	/**
	 * 检验报告
	 * 
	 * @param barCode
	 * @param hospitalId
	 */
	public static void queryCheckOut(String barCode, long hospitalId, Handler handler) {
		// This is the assay counterpart of queryCheckUp, with the same two query keys under
		// /mobile-web/report/assay.
		UrlParameter p = new UrlParameter();
		p.addValue("barCode", barCode);
		p.addValue("hospitalId", hospitalId);
		String mContent = String.format("/mobile-web/report/assay/assaylist%s", p);
		Connection.connect(RequestType.QUERY_CHECK_OUT, mContent, ReportItemVO.class,
				handler);
	}

	/**
	 * 检验报告详情
	 * 
	 * @param baseId
	 * @param handler
	 */
	public static void detailCheckOutById(long baseId, Handler handler) {
		// The assay detail by id follows the pacs form, for example
		// /mobile-web/report/assay/assayDetail/7.
		String mContent = "/mobile-web/report/assay/assayDetail/" + baseId;
		// The result maps to AssayReportVO, while the examination detail calls use PacsReportVO.
		Connection.connect(RequestType.DETAIL_CHECK_OUT_BYID, mContent, AssayReportVO.class,
				handler);
	}

	/**
	 * 检验报告详情
	 * 
	 * @param barCode
	 * @param hospitalId
	 * @param handler
	 */
	public static void detailCheckOut(String barCode, long hospitalId, Handler handler) {
		// This is the barcode-based assay detail; its path again uses a capital D in Detail.
		UrlParameter p = new UrlParameter();
		p.addValue("barCode", barCode);
		p.addValue("hospitalId", hospitalId);
		String mContent = String.format("/mobile-web/report/assay/Detail%s", p);
		Connection.connect(RequestType.DETAIL_CHECK_OUT, mContent, AssayReportVO.class,
				handler);
	}

	/**
	 * 查询检验报告列表
	 * 
	 * @param accountId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void queryCheckOutList(long accountId, int pageNum, int pageSize,
			Handler handler) {
		// This is the per-account paged assay list, the counterpart of queryCheckUpList.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);
		String mContent = String.format("/mobile-web/report/assay/service/assay%s", p);
		Connection.connect(RequestType.QUERY_CHECK_OUT_LIST, mContent, ReportItemVO.class,
				handler);
	}

	// ---------------------------预约挂号-----------------------------//
	/**
	 * 获取知名专家列表
	 * 
	 * @param hospitalId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void getFamoutDocList(long hospitalId, int pageNum, int pageSize,
			Handler handler) {
		// Experts are paged per hospital using the same three keys as getFeatureDeptList.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);
		String mContent = String.format("/mobile-web/mobile/doctor/isSpecial%s", p);
		// The result maps to DoctorVO, the class that getDocByDept and getDocDetailInfo also use.
		Connection.connect(RequestType.GET_FAMOUS_DOC_LIST, mContent, DoctorVO.class,
				handler);
	}

	/**
	 * 查询科室详情
	 * 
	 * @param deptId
	 * @param handler
	 */
	public static void getDeptDetailInfo(long deptId, Handler handler) {
		// Only deptId is sent; the hospital is not part of this request.
		UrlParameter p = new UrlParameter();
		p.addValue("deptId", deptId);
		String mContent = String.format("/mobile-web/mobile/dept/detail%s", p);
		Connection.connect(RequestType.GET_DEPT_DETAIL_INFO, mContent, DeptInfoVO.class,
				handler);
	}

	/**
	 * 特色科室列表
	 * 
	 * @param hospitalId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void getFeatureDeptList(long hospitalId, int pageNum, int pageSize,
			Handler handler) {
		// Featured departments are paged like the expert list, but the path is dept/isFeatured and
		// the result is DeptInfoVO.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);
		String mContent = String.format("/mobile-web/mobile/dept/isFeatured%s", p);
		Connection.connect(RequestType.GET_FEATURE_DEPT_LIST, mContent, DeptInfoVO.class,
				handler);
	}

	/**
	 * 获取科室介绍图片
	 * 
	 * @param deptId
	 * @param imageView
	 * @param options
	 * @param animateFirstListener
	 */
	public static void getDeptPic(long deptId, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener animateFirstListener,
			long updateTime) {
		// The department id is a path segment, and updateTime is always forwarded to
		// connectToGetPhoto, as in getHosImg.
		String mContent = "/mobile-web/mobile/image/dept/pic/" + deptId;
		Connection.connectToGetPhoto(mContent, imageView, options, animateFirstListener,
				updateTime);
	}

	/**
	 * 查询医生详情
	 * 
	 * @param doctorId
	 * @param handler
	 */
	public static void getDocDetailInfo(long doctorId, Handler handler) {
		// The doctor is identified by the key doctorId here, while getSchedule uses doctId.
		UrlParameter p = new UrlParameter();
		p.addValue("doctorId", doctorId);
		String mContent = String.format("/mobile-web/mobile/doctor/detail%s", p);
		Connection.connect(RequestType.GET_DOC_DETAIL_INFO, mContent, DoctorVO.class,
				handler);
	}

	// -------------关注相关方法
	/**
	 * 获取关注列表
	 * 
	 * @param accountId
	 * @param handler
	 */
	public static void getAttentionList(long accountId, Handler handler) {
		// The whole attention list for the account is requested, with no paging values.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		String mContent = String.format("/mobile-web/mobile/attention/info%s", p);
		Connection.connect(RequestType.GET_ATTENTION_LIST, mContent, AttentionVO.class,
				handler);
	}

	// ----------------------导诊相关---------------------------------//
	/**
	 * 获取路线图列表
	 * 
	 * @param hospitalId
	 * @param handler
	 */
	public static void getTrafficList(long hospitalId, Handler handler) {
		// The hospital id sits in the middle of the path and there is no /mobile segment, for
		// example /mobile-web/hospital/3/traffic.
		String mContent = "/mobile-web/hospital/" + hospitalId + "/traffic";
		Connection.connect(RequestType.GET_TRAFFICLIST, mContent, HospitalTrafficVO.class,
				handler);
	}

	/**
	 * 获取楼层导航列表
	 * 
	 * @param hospitalId
	 * @param building 院区
	 * @param handler
	 */
	public static void getFloorList(long hospitalId, String building, Handler handler) {
		// building is sent as it is and may be a non-numeric String.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("building", building);
		String mContent = String.format("/mobile-web/mobile/more/floorNavigation/info%s", p);
		Connection.connect(RequestType.GET_FLOORINFO, mContent, FloorInfoVO.class, handler);
	}

	/**
	 * 添加关注
	 * 
	 * @param accountId
	 * @param handler
	 */
	public static void addAttention(long accountId, long attentionId, String attentionType,
			Handler handler) {
		// The followed item is identified by its id and a type string, so one endpoint serves
		// every kind of attention target.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		p.addValue("attentionId", attentionId);
		p.addValue("attentionType", attentionType);
		String mContent = String.format("/mobile-web/mobile/attention/add%s", p);
		// No result class is given, so only the RequestType tag tells the reply apart from others.
		Connection.connect(RequestType.ADD_ATTENTION, mContent, handler);
	}

	/**
	 * 取消关注
	 * 
	 * @param accountId
	 * @param handler
	 */
	public static void cancelAttention(long accountId, long attentionId,
			String attentionType, Handler handler) {
		// Takes the same three keys as addAttention; only the path ending, delete instead of add,
		// differs.
		UrlParameter p = new UrlParameter();
		p.addValue("accountId", accountId);
		p.addValue("attentionId", attentionId);
		p.addValue("attentionType", attentionType);
		String mContent = String.format("/mobile-web/mobile/attention/delete%s", p);
		Connection.connect(RequestType.CANCEL_ATTENTION, mContent, handler);
	}

	/**
	 * 最新健康资讯
	 * 
	 * @param pageNum
	 * @param groupNum
	 * @param groupSize
	 * @param handler
	 */
	public static void getNewsPage(int pageNum, int groupNum, int groupSize, Handler handler) {
		// This call goes to the /cms-web root and sends groupNum and groupSize alongside pageNum
		// instead of a pageSize.
		UrlParameter p = new UrlParameter();
		p.addValue("pageNum", pageNum);
		p.addValue("groupNum", groupNum);
		p.addValue("groupSize", groupSize);
		String mContent = String.format("/cms-web/outerInterface/news/getNewsPage%s", p);
		// NewsRemoteVO.class is also used by getDetailNews.
		Connection.connect(RequestType.GET_NEWS_PAGE, mContent, NewsRemoteVO.class, handler);
	}

	/**
	 * 获取医院热线
	 * 
	 * @param hospitalId
	 * @param handler
	 */
	public static void getHospitalTel(long hospitalId, Handler handler) {
		// Only hospitalId is sent, and the phone data is mapped to DoctorTelVO.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		String mContent = String.format("/mobile-web/mobile/more/hospital/phone%s", p);
		Connection.connect(RequestType.GETHOSPITALTEL, mContent, DoctorTelVO.class, handler);
	}

	/**
	 * 获取医院公告类型
	 * 
	 * @param hospitalId
	 * @param handler
	 */
	public static void getNoticeType(long hospitalId, Handler handler) {
		// The catalog list for one hospital maps to NewsCatalogVO; a catalog id from it is what
		// getNoticeList expects.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		String mContent = String.format("/mobile-web/mobile/more/hospital/newsCatalog%s", p);
		Connection.connect(RequestType.GET_NOTICE_TYPE, mContent, NewsCatalogVO.class, handler);
	}

	/**
	 * 获取医院公告
	 * 
	 * @param catalogId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void getNoticeList(long catalogId, long pageNum, long pageSize, Handler handler) {
		// Unlike the other paged calls, pageNum and pageSize are long here.
		UrlParameter p = new UrlParameter();
		p.addValue("catalogId", catalogId);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);

		String mContent = String.format("/mobile-web/mobile/more/hospital/newsBulletinPage%s", p);
		Connection.connect(RequestType.GET_NOTICE_LIST, mContent, NewsBulletinVO.class, handler);
	}

	/**
	 * 获取医院公告详情
	 * 
	 * @param newsBulletinId
	 * @param handler
	 */
	public static void getDetailNoticeInfo(long newsBulletinId, Handler handler) {
		// A single bulletin is requested by its id, and the content maps to HtmlContentVO.
		UrlParameter p = new UrlParameter();
		p.addValue("newsBulletinId", newsBulletinId);
		String mContent = String.format("/mobile-web/mobile/more/hospital/newsBulletinDetail%s", p);
		Connection.connect(RequestType.GET_DEPT_DETAIL_INFO, mContent, HtmlContentVO.class,
				handler);
	}

	/**
	 * 院内须知
	 * 
	 * @param hospitalId
	 * @param handler
	 */
	public static void getHospitalNote(long hospitalId, String type, Handler handler) {
		// type is sent as a String and picks which note is returned, all through one endpoint.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("type", type);
		String mContent = String.format("/mobile-web/mobile/more/hospitalNote/info%s", p);
		Connection.connect(RequestType.GETHOSPITALNOTE, mContent, HtmlContentVO.class, handler);
	}

	/**
	 * 意见反馈
	 * 
	 * @param hospitalId
	 * @param handler
	 */
	public static void addFeedback(long hospitalId, String curFeedbackEdit,
			String curNameEdit, String curTelEdit, Handler handler) {
		// The Java argument names differ from the wire keys: the feedback text goes as content,
		// the name as userName and the phone as mobile.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("content", curFeedbackEdit);
		p.addValue("userName", curNameEdit);
		p.addValue("mobile", curTelEdit);
		// This call goes to a third root, /cs-web, whose path uses outerinterface in lowercase
		// while the cms calls use outerInterface.
		String mContent = String.format("/cs-web/outerinterface/userFeedback/add%s", p);
		Connection.connect(RequestType.ADDFEEDBACK, mContent, handler);
	}

	/***
	 * 从CMS服务器获取新闻图片
	 * 
	 * @param picName
	 * @param imageView
	 * @param options
	 * @param animateFirstListener
	 */
	public static void getNewsPic(String picName, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener animateFirstListener) {
		// picName is appended to the path as it is, without encoding here, and this image call has
		// no updateTime variant.
		String mContent = "/cms-web/outerInterface/image/news/" + picName;
		Connection.connectToGetPhoto(mContent, imageView, options, animateFirstListener);
	}

	/**
	 * 获取新闻详情
	 * 
	 * @param newsId
	 * @param handler
	 */
	public static void getDetailNews(long newsId, Handler handler) {
		// The news id is sent as a query value, not as a path segment.
		UrlParameter p = new UrlParameter();
		p.addValue("newsId", newsId);
		String mContent = String.format("/cms-web/outerInterface/news/getById%s", p);
		Connection.connect(RequestType.GET_DETAIL_NEWS, mContent, NewsRemoteVO.class, handler);
	}

	/**
	 * 常见问题
	 * 
	 * @param hospitalId
	 * @param handler
	 */
	public static void getCommonQuestion(long hospitalId, Handler handler) {
		// The questions come back as CommonQuestionListVO, a list type, not a per-item class.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		String mContent = String.format("/mobile-web/mobile/more/commonQuestion/info%s", p);
		Connection.connect(RequestType.GETCOMMONQUESTION, mContent, CommonQuestionListVO.class,
				handler);
	}

	/**
	 * 搜索医院
	 * 
	 * @param name
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void searchHosList(String name, int pageNum, int pageSize, Handler handler) {
		// name is sent as a free-text search term together with paging values.
		UrlParameter p = new UrlParameter();
		p.addValue("name", name);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);
		// The path is hospital/search, while searchCardHos uses hospital/search/list; both return
		// HospitalVO.
		String mContent = String.format("/mobile-web/mobile/hospital/search%s", p);
		Connection.connect(RequestType.SEARCH_HOS_LIST, mContent, HospitalVO.class, handler);

	}

	/**
	 * 搜索就诊卡所属医院
	 * 
	 * @param name
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void searchCardHos(String name, int pageNum, int pageSize, Handler handler) {
		// Takes the same three keys as searchHosList but a different endpoint and RequestType tag.
		UrlParameter p = new UrlParameter();
		p.addValue("name", name);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);
		String mContent = String.format("/mobile-web/mobile/hospital/search/list%s", p);
		Connection.connect(RequestType.SEARCH_CARD_HOS, mContent, HospitalVO.class, handler);
	}

	/**
	 * 检查版本更新
	 * 
	 * @param mobileType
	 * @param handler
	 */
	public static void appUpdate(String mobileType, Handler handler) {
		// mobileType is the only input; the current version record maps to AppUpdateVO.
		UrlParameter p = new UrlParameter();
		p.addValue("mobileType", mobileType);
		String mContent = String.format("/mobile-web/mobile/more/version/current%s", p);
		Connection.connect(RequestType.APP_UPDATE, mContent, AppUpdateVO.class, handler);
	}

	/**
	 * 根据医生查询科室信息
	 * 
	 * @param doctorId
	 * @param handler
	 */
	public static void getDeptInfoByDoc(long doctorId, Handler handler) {
		// This is the reverse of getDocByDept: it takes a doctor id and returns DeptInfoVO.
		UrlParameter p = new UrlParameter();
		p.addValue("doctorId", doctorId);
		String mContent = String.format("/mobile-web/mobile/dept/bydoctor%s", p);
		Connection.connect(RequestType.GET_DEPTINFO_BY_DOC, mContent, DeptInfoVO.class, handler);

	}

	/**
	 * 乙肝自测
	 * 
	 * @param hBsAg
	 * @param antiHBs
	 * @param hBeAg
	 * @param antiHBe
	 * @param antiHBc
	 * @param handler
	 */
	public static void hbSelfTest(int hBsAg, int antiHBs, int hBeAg, int antiHBe,
			int antiHBc, Handler handler) {
		// The five markers are sent as ints, each under its own key, in the order the method takes
		// them.
		UrlParameter p = new UrlParameter();
		p.addValue("hBsAg", hBsAg);
		p.addValue("antiHBs", antiHBs);
		p.addValue("hBeAg", hBeAg);
		p.addValue("antiHBe", antiHBe);
		p.addValue("antiHBc", antiHBc);
		String mContent = String.format("/cms-web/outerInterface/hbselftest%s", p);
		// No result class is passed, so the reply is handled only through the HB_SELF_TEST tag.
		Connection.connect(RequestType.HB_SELF_TEST, mContent, handler);
	}

	/**
	 * 检验列表条目
	 * 
	 * @param keyWord
	 * @param handler
	 */
	public static void checkoutListItems(String keyWord, Handler handler) {
		// A single keyword drives the item search, and the items map to CheckoutReportItemVO.
		UrlParameter p = new UrlParameter();
		p.addValue("keyWord", keyWord);
		String mContent = String.format("/cms-web/outerInterface/checklistitems%s", p);
		Connection.connect(RequestType.CHECKOUT_LIST_ITEMS, mContent, CheckoutReportItemVO.class,
				handler);
	}

	/**
	 * 检验条目详情
	 * 
	 * @param itemCd
	 * @param handler
	 */
	public static void getCheckoutItemContent(String itemCd, Handler handler) {
		// itemCd is the item code and is sent as a String; the description comes back as
		// HtmlContentVO.
		UrlParameter p = new UrlParameter();
		p.addValue("itemCd", itemCd);
		String mContent = String.format("/cms-web/outerInterface/checklistitems/itemcontent%s", p);
		Connection.connect(RequestType.GET_CHECKOUT_ITEM_CONTENT, mContent, HtmlContentVO.class,
				handler);
	}

	/**
	 * 验证宝宝血型
	 * 
	 * @param handler
	 */
	public static void checkBabyBlood(int fatherBlood, int motherBlood, Handler handler) {
		// Both blood values are ints under fatherBlood and motherBlood, and the result maps to
		// BabyBloodVO.
		UrlParameter p = new UrlParameter();
		p.addValue("fatherBlood", fatherBlood);
		p.addValue("motherBlood", motherBlood);
		String mContent = String.format("/cms-web/outerInterface/babyBlood%s", p);
		Connection.connect(RequestType.CHECK_BABY_BLOOD, mContent, BabyBloodVO.class,
				handler);
	}

	/**
	 * 根据科室Id获取其排班信息
	 * 
	 * @param hospitalId
	 * @param deptId
	 * @param handler
	 */
	public static void getScheduleByDept(long hospitalId, long deptId, Handler handler) {
		// This is getSchedule without a doctor, with the path under dept instead of doctor; both
		// return ScheduleVO.
		UrlParameter p = new UrlParameter();
		p.addValue("hospitalId", hospitalId);
		p.addValue("deptId", deptId);
		String mContent = String.format("/mobile-web/mobile/dept/schedule%s", p);
		Connection.connect(RequestType.GET_SCHEDULE_BY_DEPT, mContent, ScheduleVO.class,
				handler);
	}

	/**
	 * 根据科室条件获取身体一级部位列表
	 * 
	 * @param partType
	 * @param handler
	 */
	public static void getBodyPartOne(String partType, Handler handler) {
		// partType is the only filter for the top-level part list.
		UrlParameter p = new UrlParameter();
		p.addValue("partType", partType);
		String mContent = String.format("/cms-web/outerInterface/guide/bodypart/first%s", p);
		Connection.connect(RequestType.GET_BODYPART_ONE, mContent, SyspPartVO.class, handler);
	}

	/**
	 * 根据科室条件获取身体二级部位列表
	 * 
	 * @param partCode
	 * @param partType
	 * @param directionType
	 * @param handler
	 */
	public static void getBodyPartSecond(String partCode, String partType,
			String directionType, Handler handler) {
		// partCode comes from a first-level part, and partType and directionType narrow the
		// second-level list; all three are Strings.
		UrlParameter p = new UrlParameter();
		p.addValue("partCode", partCode);
		p.addValue("partType", partType);
		p.addValue("directionType", directionType);
		String mContent = String.format("/cms-web/outerInterface/guide/bodypart/second%s", p);
		Connection.connect(RequestType.GET_BODYPART_SECOND, mContent, SyspPartVO.class,
				handler);
	}

	/**
	 * 获取症状列表
	 * 
	 * @param partId
	 * @param handler
	 */
	public static void getSymptoms(long partId, Handler handler) {
		// partId is a long, so this step takes the numeric id of a chosen part.
		UrlParameter p = new UrlParameter();
		p.addValue("partId", partId);
		String mContent = String.format("/cms-web/outerInterface/guide/symptoms%s", p);
		Connection.connect(RequestType.GET_SYMPTOMS, mContent, SymptomsVO.class, handler);
	}

	/**
	 * 疾病查询 症状
	 * 
	 * @param symptomsIds
	 * @param age
	 * @param handler
	 */
	public static void getDisease(String symptomsIds, String age, Handler handler) {
		// symptomsIds is one String, so several ids must already be joined by the caller; age is a
		// String too.
		UrlParameter p = new UrlParameter();
		p.addValue("symptomsIds", symptomsIds);
		p.addValue("age", age);
		String mContent = String.format("/cms-web/outerInterface/guide/disease/matched%s", p);
		// The matched list and getDetailDisease both use DiseaseVO.class.
		Connection.connect(RequestType.GET_DISEASE, mContent, DiseaseVO.class, handler);
	}

	/**
	 * 疾病详情
	 * 
	 * @param diseaseId
	 * @param handler
	 */
	public static void getDetailDisease(long diseaseId, Handler handler) {
		// Only the disease id is sent.
		UrlParameter p = new UrlParameter();
		p.addValue("diseaseId", diseaseId);
		String mContent = String.format("/cms-web/outerInterface/guide/disease/detail%s", p);
		Connection.connect(RequestType.GET_DETAIL_DISEASE, mContent, DiseaseVO.class,
				handler);
	}

	/**
	 * 获取预约报价
	 * 
	 * @param applyId
	 * @param type
	 * @param handler
	 */
	public static void getPayInfo(long applyId, int type, Handler handler) {
		// type goes along with applyId, so the same endpoint can serve different kinds of
		// application.
		UrlParameter p = new UrlParameter();
		p.addValue("applyId", applyId);
		p.addValue("type", type);
		String mContent = String.format("/mobile-web/mobile/guahao/apply/pay%s", p);
		// The payment data maps to FundInfo, the same class that registration and confirmYuyue
		// return.
		Connection.connect(RequestType.GET_PAY_INFO, mContent, FundInfo.class, handler);
	}

	/**
	 * 申请支付
	 * 
	 * @param payPlatformUrl
	 * @param partner_sign
	 * @param trade_no
	 * @param pay_platform
	 * @param handler
	 */
	public static void applyPay(String payPlatformUrl, String partner_sign, String trade_no,
			String pay_platform, Handler handler) {
		// The three values use underscore keys, unlike the camelCase keys used by the rest of this
		// class.
		UrlParameter p = new UrlParameter();
		p.addValue("partner_sign", partner_sign);
		p.addValue("trade_no", trade_no);
		p.addValue("pay_platform", pay_platform);
		// payPlatformUrl is placed before /payment/trade, so the request goes to whatever base the
		// caller supplies instead of a fixed root.
		String mContent = String.format(payPlatformUrl + "/payment/trade%s", p);
		Connection.connect(RequestType.APPLY_PAY, mContent, handler);
	}

	/**
	 * 同步查询支付情况
	 * 
	 * @param payPlatformUrl
	 * @param partner_sign
	 * @param trade_no
	 * @param pay_platform
	 * @param handler
	 */
	public static void queryPay(String payPlatformUrl, String partner_sign, String trade_no,
			String pay_platform, Handler handler) {
		// Same keys and URL prefix as applyPay; only the getSummary path and the result class
		// differ.
		UrlParameter p = new UrlParameter();
		p.addValue("partner_sign", partner_sign);
		p.addValue("trade_no", trade_no);
		p.addValue("pay_platform", pay_platform);
		String mContent = String.format(payPlatformUrl + "/payment/getSummary%s", p);
		// The summary maps to OrderInfoVO.
		Connection.connect(RequestType.QUERY_PAY, mContent, OrderInfoVO.class, handler);
	}

	/**
	 * 确认预约线下支付
	 * 
	 * @param hospitalId
	 * @param applyId
	 * @param handler
	 */
	public static void offlineReg(long hospitalId, long applyId, Handler handler) {
		// Both ids are path segments, for example /mobile-web/mobile/yuyue/confirmOffLine/3/42.
		String mContent = "/mobile-web/mobile/yuyue/confirmOffLine/" + hospitalId + "/"
				+ applyId;
		// The reply maps to GuahaoYuyueRespVO, shared with reRegistration and cancelConfirmYuyue.
		Connection.connect(RequestType.OFFLINE_REG, mContent, GuahaoYuyueRespVO.class, handler);
	}

	/**
	 * 重新挂号
	 * 
	 * @param hospitalId
	 * @param applyId
	 * @param handler
	 */
	public static void reRegistration(long hospitalId, long applyId, Handler handler) {

		// Builds the path with the same two segments as offlineReg, but under guahao/reGuahao.
		String mContent = "/mobile-web/mobile/guahao/reGuahao/" + hospitalId + "/" + applyId;
		Connection.connect(RequestType.RE_REGISTRATION, mContent, GuahaoYuyueRespVO.class, handler);
	}

	/**
	 * 获取取消挂号原因
	 * 
	 * @param handler
	 */
	public static void getCancelReason(Handler handler) {

		// Fixed path with no parameters; the reply is read as a plain String.
		String mContent = "/mobile-web/mobile/guahao/cancel/reason";
		Connection.connect(RequestType.GET_CANCEL_REASON, mContent, String.class, handler);
	}

	/**
	 * 确认预约
	 * 
	 * @param hospitalId
	 * @param applyId
	 * @param handler
	 */
	public static void confirmYuyue(long hospitalId, long applyId, Handler handler) {

		// Both ids are path segments, and the reply maps to FundInfo, as the other calls that lead
		// to payment do.
		String mContent = "/mobile-web/mobile/yuyue/confirm/" + hospitalId + "/" + applyId;
		Connection.connect(RequestType.CONFIRM_YUYUE, mContent, FundInfo.class, handler);
	}

	/**
	 * 获取取消挂号备注
	 * 
	 * @param zhpSerialNo
	 * @param handler
	 */
	public static void getCancelRemark(String zhpSerialNo, Handler handler) {

		// zhpSerialNo is sent as it is, as a String query value.
		UrlParameter p = new UrlParameter();
		p.addValue("zhpSerialNo", zhpSerialNo);
		String mContent = String.format("/mobile-web/mobile/guahao/cancel/remark%s", p);
		Connection.connect(RequestType.GET_CANCEL_REMARK, mContent, RemarkVO.class, handler);
	}

	/**
	 * 查询预约信息
	 * 
	 * @param applyId
	 * @param handler
	 */
	public static void findGuahaoByYuyue(long applyId, Handler handler) {

		// Looks up a registration by the application id, and the result maps to GuahaoYuyueVO.
		UrlParameter p = new UrlParameter();
		p.addValue("applyId", applyId);
		String mContent = String.format("/mobile-web/mobile/guahao/findGuahaoByYuyue%s", p);
		Connection.connect(RequestType.FIND_GUAHAO_BY_YUYUE, mContent, GuahaoYuyueVO.class,
				handler);
	}

	/**
	 * 获取导航地图
	 * 
	 * @param hospitalId
	 * @param picName
	 * @param handler
	 */
	public static void getNavPic(long hospitalId, String picName, Handler handler) {

		// Both values are path segments. For hospital 3 and picName a.png the path is
		// /mobile-web/mobile/image/floor/3/pic/a.png.
		String mContent = "/mobile-web/mobile/image/floor/" + hospitalId + "/pic/" + picName;
		// This overload takes a RequestType, picName and a Handler instead of an ImageView, so the
		// image is delivered through the handler.
		Connection.connectToGetPhoto(RequestType.GET_NAV_PIC, mContent, picName, handler);
	}

	/**
	 * 获取省市信息
	 * 
	 * @param platformId
	 * @param handler
	 */
	public static void getHospitalMap(long platformId, Handler handler) {

		// The platform id is a path segment, and the province data maps to ProvinceVo.
		String mContent = "/mobile-web/mobile/platform/" + platformId + "/hospitalMap";
		Connection.connect(RequestType.GET_HOSTIPAL_MAP, mContent, ProvinceVo.class, handler);
	}

	/**
	 * 根据省市查询医院
	 * 
	 * @param platForm
	 * @param provinceId
	 * @param townId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public static void getHostipalByParam(long platForm, int provinceId, int townId,
			int pageNum, int pageSize, Handler handler) {

		UrlParameter p = new UrlParameter();
		// The platForm argument is sent under the key platformId.
		p.addValue("platformId", platForm);
		p.addValue("provinceId", provinceId);
		p.addValue("townId", townId);
		p.addValue("pageNum", pageNum);
		p.addValue("pageSize", pageSize);

		// Five values are sent: the location filters first, then the paging values.
		String mContent = String.format("/mobile-web/mobile/platform/hospitalByParam%s", p);
		Connection.connect(RequestType.GET_HOSPITAL_BY_PARAM, mContent, HospitalVO.class, handler);
	}

	/**
	 * 根据医院取消预约挂号确认
	 * 
	 * @param hospitalId
	 * @param guahaoId
	 * @param handler
	 */
	public static void cancelConfirmYuyue(long hospitalId, long guahaoId, Handler handler) {
		// Both ids are path segments, for example /mobile-web/mobile/yuyue/cancelConfirm/3/42.
		String mContent = "/mobile-web/mobile/yuyue/cancelConfirm/" + hospitalId + "/" + guahaoId;
		Connection.connect(RequestType.CANCEL_CONFIRM_YUYUE, mContent, GuahaoYuyueRespVO.class,
				handler);
	}
}
