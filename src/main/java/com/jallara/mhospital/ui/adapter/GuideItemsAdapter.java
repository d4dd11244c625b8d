/*
 * Lists guide service modules from its own List of ModuleConfigVO, set through setLists, rather
 * than from the inherited map list. Each guide_layout_item row is fixed at 80dp. It shows the
 * module's name and subtitle, an icon chosen by findImgIdByCode from the module code, and the
 * isopen_image marker only when the module's status is OFF. getCount reads the size of that list,
 * so setLists must be given a non-null list before the adapter is attached.
 */
package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.system.enums.ModuleCode;
import com.jallara.mhospital.system.enums.ModuleConfigStatus;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.vo.config.ModuleConfigVO;

import java.util.List;

/****************************************
 * 功能说明: 导诊服务项的适配器
 * 
 * 
 ****************************************/
public class GuideItemsAdapter extends MyBaseAdapter {

    /**
     * This list is the only source of rows: getCount and getView read it, and the inherited list
     * is not used.
     */
    private List<ModuleConfigVO> lists;

    public List<ModuleConfigVO> getLists() {
        return lists;
    }

    public void setLists(List<ModuleConfigVO> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter: getItem always returns null and getItemId
        // always returns 0, so the config for a position is reached through
        // getLists().get(position).
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public GuideItemsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.guide_layout_item, null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(80));
            view.setLayoutParams(param);
            viewHolder = new ViewHolder();
            viewHolder.isOpen_image = (ImageView) view.findViewById(R.id.isopen_image);
            viewHolder.guide_image = (ImageView) view.findViewById(R.id.guide_image);
            viewHolder.title_text = (TextView) view.findViewById(R.id.guide_title_text);
            viewHolder.content_text = (TextView) view.findViewById(R.id.guide_content_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ModuleConfigVO config = lists.get(position);
        // Any status other than OFF hides the marker; both branches set the visibility, so a
        // recycled row never keeps the previous module's state.
        if (config.getStatus() == ModuleConfigStatus.OFF)
            viewHolder.isOpen_image.setVisibility(View.VISIBLE);
        else
            viewHolder.isOpen_image.setVisibility(View.GONE);
        viewHolder.guide_image.setImageResource(findImgIdByCode(config.getModuleCode()));
        viewHolder.title_text.setText(config.getModuleName());
        viewHolder.content_text.setText(config.getModuleSubtitle());
        return view;
    }

    private class ViewHolder {
        ImageView isOpen_image, guide_image;
        TextView title_text, content_text;
    }

    /**
     * Maps eight module codes to their icons, and any other code falls through the switch to the
     * launcher icon set beforehand; code must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    private int findImgIdByCode(ModuleCode code) {
        int picId = R.drawable.ic_launcher;
        switch (code) {
        case REG_APPLY:
            picId = R.drawable.order_reg_icon;
            break;
        case TREATMENT_GUIDE:
            picId = R.drawable.cure_guide_icon;
            break;
        case FEATURED_DEPARTMENT:
            picId = R.drawable.specialty_dept_icon;
            break;
        case FAMOUS_DOCTOR_MUSEUM:
            picId = R.drawable.famous_icon;
            break;
        case CHECK_REPORT:
            picId = R.drawable.check_report_icon;
            break;
        case INSPECT_REPORT:
            picId = R.drawable.test_report_icon;
            break;
        case SATISFACTION_SURVEY:
            picId = R.drawable.satisfaction_icon;
            break;
        case NEWS_ANNOUNCEMENT:
            picId = R.drawable.msg_notice_icon;
            break;
        }
        return picId;
    }
}
