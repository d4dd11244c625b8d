/*
 * Shows how far the cancellation of the current registration or appointment record has got, as a
 * vertical timeline. initView inflates the layout and makes the help text offer a phone call.
 * startUrl reads the record held by myApplication and requests its cancel remarks through
 * NetClient with the shared handler. When the GET_CANCEL_REMARK reply reaches
 * handleMsgAfterInitView, renderView builds one timeline entry per remark, split across two
 * columns that must grow in step.
 */
package com.jallara.mhospital.ui.activity.servicelobby.regrecord;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.PayFlag;
import com.jallara.mhospital.system.enums.TimelineEvent;
import com.jallara.mhospital.system.util.DateUtil;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.ui.customview.ConfirmDialog.ConfirmListener;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueVO;
import com.jallara.mhospital.vo.guahaoYuyue.RemarkVO;

import java.util.List;

/**
 * 此类描述的是：退号状态查询
 */
public class CancelRegProgressActivity extends BaseLoadingActivity {
    /**
     * The left column holds the icons and connecting lines, and the right column holds the text
     * blocks. Both are assigned in initView and filled by renderView.
     */
    private LinearLayout left_container, right_container;
    private TextView question_text;
    // 当前挂号/预约记录
    private GuahaoYuyueVO guahaoYuyueVO;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle("退号状态");
    }

    @Override
    protected void startUrl() {
        // Kept in the field because renderView later reads the record's pay status to title a
        // completed cancellation.
        guahaoYuyueVO = myApplication.getGuahaoYuyueVO();
        // The reply comes back asynchronously through handler and is dispatched to
        // handleMsgAfterInitView by its request type.
        NetClient.getCancelRemark(guahaoYuyueVO.getZhpTradeId(), handler);
    }

    /**
     * Appends views for each remark in list order, and an empty list adds nothing. It never clears
     * the containers, so each call adds to whatever is already shown.
     */
    private void renderView(List<RemarkVO> remarkVOs) {
        for (int i = 0; i < remarkVOs.size(); i++) {
            RemarkVO remarkVO = remarkVOs.get(i);

            // 图片
            ImageView imageView = new ImageView(this);
            LayoutParams imageLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imageLayoutParams);
            imageView.setImageResource(R.drawable.arrive_progress);
            left_container.addView(imageView);

            // 分割线
            if (i != remarkVOs.size() - 1) {
                // A connecting line is drawn only between icons, so n remarks give n icons and n-1
                // lines. For three remarks the left column gets icon, line, icon, line, icon.
                View v_line = new View(this);
                LayoutParams vLayoutParams = new LayoutParams(
                        DensityUtil.dipToPx(5), DensityUtil.dipToPx(84));
                // Negative 2dp margins on both ends let the 84dp line overlap the icons above and
                // below, so no gap shows between them.
                vLayoutParams.topMargin = -DensityUtil.dipToPx(2);
                vLayoutParams.bottomMargin = -DensityUtil.dipToPx(2);
                v_line.setLayoutParams(vLayoutParams);
                v_line.setBackgroundResource(R.color.progress_enable);
                left_container.addView(v_line);
            }

            // 文字容器
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins set the vertical spacing of each text block, which has to stay in step
            // with the icon-plus-line pitch built in the left column. Changing the spacing on one
            // side without the other shifts the text away from its icon.
            layoutParams.topMargin = DensityUtil.dipToPx(2);
            layoutParams.bottomMargin = DensityUtil.dipToPx(45);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);

            // 标题时间的容器
            LinearLayout h_LinearLayout = new LinearLayout(this);
            LayoutParams linearLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            h_LinearLayout.setLayoutParams(linearLayoutParams);
            h_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(h_LinearLayout);


            // 标题
            TextView titleView = new TextView(this);
            LayoutParams textViewLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(textViewLayoutParams);
            ColorStateList colorStateList = getResources().getColorStateList(R.color.common_black);
            titleView.setTextColor(colorStateList);

            // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX
            // rather than being scaled again as sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middlefont));
            // A type not matched below leaves the title empty, but the time and message are still
            // shown.
            String title = "";
            // Registration and appointment events share titles in pairs: under review, failed, and
            // succeeded.
            switch (remarkVO.getType()) {
                case RETURNING_GUAHAO:
                case CANCELLING_YUYUE:
                    title = "退号审核中";
                    break;
                case RETURN_FAIL_GUAHAO:
                case CANCELLED_FAIL_YUYUE:
                    title = "退号失败";
                    break;
                // The title here depends on the record's pay status, not on the remark. PAYED adds
                // that the refund is being handled, and any other status just says the
                // cancellation succeeded.
                case RETURNED_GUAHAO:
                case CANCELLED_YUYUE:
                    // 已付款
                    if (guahaoYuyueVO.getPayStatus() == PayFlag.PAYED) {
                        title = "退号成功,退款受理中";
                    } else {
                        // 未付款或付款失败
                        title = "退号成功";
                    }
                    break;
                case SUCCESS_REFUND:
                    title = "退款成功";
                    break;
                default:
                    break;
            }
            titleView.setText(title);
            h_LinearLayout.addView(titleView);

            // 时间
            TextView timeView = new TextView(this);
            LayoutParams timeLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            timeLayoutParams.leftMargin = DensityUtil.dipToPx(15);
            timeView.setLayoutParams(timeLayoutParams);
            ColorStateList greyStateList = getResources().getColorStateList(R.color.common_grey);
            timeView.setTextColor(greyStateList);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallfont));
            // The remark time is reformatted by DateUtil without seconds.
            timeView.setText(DateUtil.changeDateFormatNoSecond(remarkVO.getTime()));
            h_LinearLayout.addView(timeView);

            // 内容
            TextView contentView = new TextView(this);
            LayoutParams contentLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            contentLayoutParams.topMargin = DensityUtil.dipToPx(10);
            contentLayoutParams.bottomMargin = DensityUtil.dipToPx(10);
            contentLayoutParams.rightMargin = DensityUtil.dipToPx(10);
            contentView.setLayoutParams(contentLayoutParams);
            contentView.setTextColor(greyStateList);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x_smallfont));
            contentView.setText(remarkVO.getMessage());
            layout.addView(contentView);

            // border
            View view = new View(this);
            LayoutParams viewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(viewLayoutParams);
            view.setBackgroundResource(R.color.shape_line_color);
            layout.addView(view);
            // The text block is added to the right column in the same iteration as the icon on the
            // left, so entry i stays paired on both sides.
            right_container.addView(layout);
        }
    }


    @Override
    protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
        switch (requestType) {
            // 备注（列表）
            case GET_CANCEL_REMARK: {
                // This is an unchecked cast: the payload for this request type is taken to be the
                // list of remarks.
                List<RemarkVO> remarkVOs = (List<RemarkVO>) msg.obj;
                renderView(remarkVOs);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // The containers are looked up here, so this must run before renderView can add to them.
        setContentView(R.layout.cancel_reg_progress);
        left_container = (LinearLayout) findViewById(R.id.left_container);
        right_container = (LinearLayout) findViewById(R.id.right_container);
        question_text = (TextView) findViewById(R.id.question_text);
        question_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the service_num string resource. The call is placed only
                // after the user confirms in the dialog.
                final String tel = getString(R.string.service_num);
                ConfirmDialog.showDialog(CancelRegProgressActivity.this, "在线客服", "确认拨号给 " + tel, new ConfirmListener() {
                    @Override
                    public void confirm() {
                        callPhone(tel);
                    }
                });

            }
        });
    }


}
