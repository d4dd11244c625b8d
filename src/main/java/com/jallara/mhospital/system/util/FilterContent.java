/*
 * Validates the text of EditText and TextView fields. Each check returns false and shows a Toast
 * on failure. The isHaveContent overloads test for trimmed-empty text and use either a caller's
 * message or one built from a label in the field's parent layout. The length, password, nickname,
 * mobile, email and ID-card checks call isHaveContent first and test length or format only on
 * non-empty text, so one call shows at most one message. minLength and maxLength are the password
 * bounds used by isRightLength(EditText) and both isPwdPattern overloads.
 */
package com.jallara.mhospital.system.util;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 编辑框内容合法性判断工具类
 */
public class FilterContent {
	private final static int minLength=6;//密码最小长度
	private final static int maxLength=20;//密码最大长度
	
	/**
	 * 编辑框是否为空
	 * @param editText
	 * @param toastStr			为空时，提示信息
	 * @return					编辑框里是否有内容
	 */
	public static boolean isHaveContent(EditText editText,String toastStr){
		boolean result=true;// true为有内容，false为无内容
		// Trimming makes whitespace-only input count as empty.
		String content=editText.getText().toString().trim();
		if("".equals(content)){
			result=false;
			Toast.makeText(editText.getContext(),toastStr,Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	/**
	 * 编辑框是否为空
	 * @param editText
	 * @return					编辑框里是否有内容
	 */
	public static boolean isHaveContent(EditText editText){
		boolean result=true;// true为有内容，false为无内容
		String content=editText.getText().toString().trim();
		if("".equals(content)){
			result=false;
			// The message is built from the layout, taking the parent's first child as the label.
			// EditText is itself a TextView, so if the field is that first child its own empty
			// text is used and the label falls back to its hint, if it has one.
			ViewGroup  viewGroup=(ViewGroup)editText.getParent();
			if(viewGroup.getChildAt(0) instanceof TextView){
				TextView  textView = (TextView) viewGroup.getChildAt(0);
				String label = textView.getText().toString().trim();
				// An empty label with a hint falls back to the text after 输入: the hint 请输入姓名 gives
				// 姓名, and the toast reads 姓名不能为空. Without 输入, indexOf returns -1 and the label is
				// the hint minus its first character.
				if(label.equals("") && textView.getHint()!=null){
					String hint=textView.getHint().toString().trim();
					label = hint.substring(hint.indexOf("输入")+2,hint.length());
				}
				Toast.makeText(editText.getContext(), label+"不能为空", Toast.LENGTH_SHORT).show();
			}else if(viewGroup.getChildAt(0) instanceof ImageView && viewGroup.getChildAt(1) instanceof TextView){
				TextView  textView = (TextView) viewGroup.getChildAt(1);
				String text = textView.getText().toString().trim();
				if(!text.equals("")){
					Toast.makeText(editText.getContext(), textView.getText().toString().trim()+"不能为空", Toast.LENGTH_SHORT).show();
				}else{
					String hint=editText.getHint().toString().trim();
					Toast.makeText(editText.getContext(), hint.substring(hint.indexOf("输入")+2,hint.length())+"不能为空", Toast.LENGTH_SHORT).show();
				}
			}else{
				// Any other layout builds the message only from the field's own hint, using the
				// same text-after-输入 rule.
				String hint=editText.getHint().toString().trim();
				Toast.makeText(editText.getContext(), hint.substring(hint.indexOf("输入")+2,hint.length())+"不能为空", Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}
	
	/**
	 * tv是否为空
	 * @param tv
	 * @param toastStr
	 * @return
	 */
	public static boolean isHaveContent(TextView tv,String toastStr) {
		boolean result=true;// true为有内容，false为无内容
		String content=tv.getText().toString().trim();
		if("".equals(content)){
			result=false;
			Toast.makeText(tv.getContext(), toastStr, Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	/**
	 * tv是否为空
	 * @param tv
	 * @return
	 */
	public static boolean isHaveContent(TextView tv) {
		boolean result=true;// true为有内容，false为无内容
		String content=tv.getText().toString().trim();
		if("".equals(content)){
			result=false;
			// For selection fields, the toast asks the user to choose, labelled by the parent's
			// first child or by the second child after an icon; any other layout shows no toast
			// but still returns false.
			ViewGroup  viewGroup=(ViewGroup)tv.getParent();
			if(viewGroup.getChildAt(0) instanceof TextView){
				TextView  textView = (TextView) viewGroup.getChildAt(0);
				Toast.makeText(tv.getContext(), "请选择"+textView.getText().toString().trim(), Toast.LENGTH_SHORT).show();
			}else if(viewGroup.getChildAt(0) instanceof ImageView){
				TextView  textView = (TextView) viewGroup.getChildAt(1);
				Toast.makeText(tv.getContext(), "请选择"+textView.getText().toString().trim(), Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}
	
	
	/**
	 * 编辑框的长度是否在给定的范围内
	 * @param min			最小长度
	 * @param max			最大长度
	 * @return				编辑框里的内容长度是否合法
	 */
	public static boolean isRightLength(int min,int max,EditText editText,String toastStr){
		boolean result;
		// The empty check uses the layout-based overload, so toastStr appears only in the length
		// message.
		if(!isHaveContent(editText)){
			result=false;
		}else{
			result=true;
			String content=editText.getText().toString().trim();
			// Bounds are inclusive on the trimmed length: with 6 and 20, lengths 6 and 20 pass,
			// while 5 and 21 fail.
			if(content.length()<min || content.length()>max){
				Toast.makeText(editText.getContext(), toastStr+"支持长度为"+min+"-"+max+"位数字、英文或下划线，区分大小写", Toast.LENGTH_SHORT).show();
				result=false;
			}
		}
		return result;
	}
	
	/**
	 * 编辑框的长度是否在给定的范围内
	 * @param min			最小长度
	 * @param max			最大长度
	 * @return				编辑框里的内容长度是否合法
	 */
	public static boolean isRightLength(int min,int max,EditText editText){
		// A length failure here is silent, so callers needing a message show their own, as
		// isPwdPattern and isNicknamePattern do.
		boolean result;
		if(!isHaveContent(editText)){
			result=false;
		}else{
			result=true;
			String content=editText.getText().toString().trim();
			if(content.length()<min || content.length()>max){
				result=false;
			}
		}
		return result;
	}

	/**
	 * 编辑框的长度是否在给定的范围内
	 * @return				编辑框里的内容长度是否合法
	 */
	public static boolean isRightLength(EditText editText){
		return isRightLength(minLength,maxLength,editText);
	}
	
	
	/**
	 * 密码格式是否合法
	 * @param editText			编辑框
	 * @return					合法为true,不合法为false
	 */
	public static boolean isPwdPattern(EditText editText){
		boolean result;
		if(!isHaveContent(editText)){//密码是否为空
			result=false;
		}else{
			result=true;
			// isRightLength checks emptiness again, but the field is known to be non-empty here,
			// so only the length message below can appear.
			if (!isRightLength(editText)) {//密码长度是否合法
				Toast.makeText(editText.getContext(),"密码支持长度为6-20位数字、英文或下划线，区分大小写", Toast.LENGTH_SHORT).show();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 密码格式是否合法
	 * @param editText			编辑框
	 * @param toastStr			提示信息
	 * @return					合法为true,不合法为false
	 */
	public static boolean isPwdPattern(EditText editText,String toastStr){
		boolean result;
		// toastStr replaces the layout-derived text only when the field is empty; a bad length
		// still shows the fixed password message.
		if(!isHaveContent(editText, toastStr)){//密码是否为空
			result=false;
		}else{
			result=true;
			if (!isRightLength(editText)) {//密码长度是否合法
				Toast.makeText(editText.getContext(),"密码支持长度为6-20位数字、英文或下划线，区分大小写", Toast.LENGTH_SHORT).show();
				result = false;
			}
		}
		return result;
	}
	/**
	 * 昵称是否合法
	 * @param editText			编辑框
	 * @return					合法为true,不合法为false
	 */
	public static boolean isNicknamePattern(EditText editText){
		boolean result;
		if(!isHaveContent(editText)){//昵称是否为空
			result=false;
		}else{
			result=true;
			// Nickname bounds are 2 to 30 trimmed characters, inclusive.
			if (!isRightLength(2,30,editText)  ) {//昵称长度是否合法
				Toast.makeText(editText.getContext(),"昵称支持长度为2-30位的中英文、数字和下划线", Toast.LENGTH_SHORT).show();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 手机号格式是否合法
	 * @param editText			编辑框
	 * @return					合法为true,不合法为false
	 */
	public static boolean isMobilePattern(EditText editText){
		boolean result;
		if(!isHaveContent(editText)){
			result=false;
		}else{
			result=true;
			String content=editText.getText().toString().trim();
			if(!PattenUtil.isMobile(content)){
				Toast.makeText(editText.getContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
				result=false;
			}
		}
		return result;
	}
	
	public static boolean isEmailPattern(EditText editText) {
		boolean result;
		if(!isHaveContent(editText)){
			result=false;
		}else{
			result=true;
			String content=editText.getText().toString().trim();
			if(!PattenUtil.isEmail(content)){
				Toast.makeText(editText.getContext(), "邮箱格式错误", Toast.LENGTH_SHORT).show();
				result=false;
			}
		}
		return result;
	}
	
	public static boolean isIdCardPattern(EditText editText){
		boolean result;
		if(!isHaveContent(editText)){
			result=false;
		}else{
			result=true;
			String content=editText.getText().toString().trim();
			String errorStr = IDCard.IDCardValidate(content);
			// IDCardValidate returns an error text, where an empty string means the number passed;
			// any other text becomes the toast.
			if(!errorStr.equals("")){
				Toast.makeText(editText.getContext(), errorStr, Toast.LENGTH_SHORT).show();
				result=false;
			}
		}
		return result;
	}
	
	
	
}
