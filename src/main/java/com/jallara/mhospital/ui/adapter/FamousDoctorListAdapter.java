/*
 * Binds famous_doctors_item rows from the inherited list of HashMaps: a doctor head picture, an
 * info line, a speciality line, and two buttons for ordering and details. The picture follows the
 * same path as DoctorListAdapter: getDocImg with doctorId and the parsed picUpdateTime, or the
 * placeholder when no time is stored. The hospital configuration is read once from DataStorage in
 * the constructor, and its expert-registration flag decides whether the order button and its
 * divider show. Both buttons share one click listener, and each carries the row position in its
 * tag and a fixed view id, so the ListViewItemClickListener learns both the button and the row.
 */
package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.system.util.DateUtil;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/****************************************
 * 功能说明: 名医列表适配器
 * 
 ****************************************/
public class FamousDoctorListAdapter extends MyBaseAdapter {

    /**
     * Fixed ids assigned to the two buttons at bind time; getOrderID and getDetailedId expose them
     * so code handed the clicked view can compare its id against them.
     */
    private final int OrderID = 1001;
    private final int DetailedId = 1002;
    private ListViewItemClickListener itemClickListener;
    /**
     * Module configuration loaded for RequestType.GET_MODULE; getView reads it on every bind.
     */
    private HospitalConfigVO hospitalConfigVO;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons route here: the tag holds the Integer row position, and the view
            // itself, through its id, tells the listener which button was tapped.
            getItemClickListener().onClick(v, Integer.valueOf(v.getTag().toString()));
        }
    };

    public FamousDoctorListAdapter(Context context) {
        super(context);
        // The configuration is read only in the constructor, so the adapter keeps the values
        // stored at creation time.
        this.hospitalConfigVO = (HospitalConfigVO) DataStorage.getData(context, RequestType.GET_MODULE,
                HospitalConfigVO.class);
        options = builder.showStubImage(R.drawable.doc_head_icon) // 在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.drawable.doc_head_icon) // image连接地址为空时
                .showImageOnFail(R.drawable.doc_head_icon) // image加载失败
                .build();
    }

    public int getOrderID() {
        return OrderID;
    }

    public int getDetailedId() {
        return DetailedId;
    }

    public ListViewItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ListViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.famous_doctors_item, null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(param);
            viewHolder = new ViewHolder();
            viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head_image);
            viewHolder.doc_info_text = (TextView) convertView.findViewById(R.id.doc_info_text);
            viewHolder.introduce_text = (TextView) convertView.findViewById(R.id.introduce_text);
            viewHolder.order_btn = (Button) convertView.findViewById(R.id.order_btn);
            viewHolder.detailed_btn = (Button) convertView.findViewById(R.id.detailed_btn);
            viewHolder.line_view = convertView.findViewById(R.id.line_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map = list.get(position);
        long idlong = 0;
        if (map.get("doctorId") != null) {
            // The cast expects a Long, and a row with no doctorId requests the picture with id 0.
            idlong = (Long) map.get("doctorId");
        }
        viewHolder.headImg.setTag(map.get("picName"));
        if (map.get("picUpdateTime") != null) {
            String datestr = map.get("picUpdateTime").toString();
            NetClient.getDocImg(idlong, viewHolder.headImg, options, animateFirstListener, DateUtil.changeStrToDate(datestr).getTime());
        } else {
            // Without it the default head shows, and a load for the row's earlier doctor is dropped.
            ImageLoader.getInstance().displayImage(null, viewHolder.headImg, options);
        }
        
        viewHolder.doc_info_text.setText(map.get("info").toString());
        // A missing speciality clears the text, so a recycled row does not keep the previous
        // doctor's line.
        if (map.get("speciality") != null) {
            viewHolder.introduce_text.setText(map.get("speciality").toString());
        } else {
            viewHolder.introduce_text.setText("");
        }
        
        // isExpertGuahao gates the order button; when it is off, the button and line_view are set
        // to GONE so that the details button stands alone.
        if (hospitalConfigVO.isExpertGuahao()) {
            viewHolder.order_btn.setTag(position);
            // Ids are set on each bind, so after recycling both buttons still carry the ids the
            // listener compares with getOrderID and getDetailedId.
            viewHolder.order_btn.setId(OrderID);
            viewHolder.order_btn.setOnClickListener(clickListener);
        }else{
            viewHolder.order_btn.setVisibility(View.GONE);
            viewHolder.line_view.setVisibility(View.GONE);
        }
        viewHolder.detailed_btn.setTag(position);
        viewHolder.detailed_btn.setId(DetailedId);
        viewHolder.detailed_btn.setOnClickListener(clickListener);
        return convertView;
    }

    private class ViewHolder {
        ImageView headImg;
        TextView doc_info_text, introduce_text;
        Button order_btn, detailed_btn;
        View line_view;
    }

}
