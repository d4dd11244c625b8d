/*
 * Binds feature_dept_item rows from the inherited list of HashMaps: a department picture, the
 * department name, an introduction, and two buttons for registering and details. The picture comes
 * from NetClient.getDeptPic, keyed by deptId and the time stored under picUpdateTime, or the
 * placeholder is shown when that time is absent. The constructor reads the hospital configuration
 * once from DataStorage, and its general registration flag decides whether the order button and
 * its divider show. Taps on either button go through one listener, which passes the view, with its
 * fixed id, and the row position from its tag to the ListViewItemClickListener.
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
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;

/****************************************
 * 功能说明: 特色科室的适配器
 * 
 ****************************************/
public class FeatureDeptListAdapter extends MyBaseAdapter {

    /**
     * These are the same values as in FamousDoctorListAdapter, set as the buttons' view ids so a
     * click handler can tell order from details.
     */
    private final int OrderID = 1001;
    private final int DetailedId = 1002;
    private ListViewItemClickListener itemClickListener;
    private HospitalConfigVO hospitalConfigVO;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // itemClickListener must be set before the first tap; the tag is parsed back into the
            // Integer position stored in getView.
            getItemClickListener().onClick(v, Integer.valueOf(v.getTag().toString()));
        }
    };

    public FeatureDeptListAdapter(Context context) {
        super(context);
        this.hospitalConfigVO = (HospitalConfigVO) DataStorage.getData(context, RequestType.GET_MODULE,
                HospitalConfigVO.class);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.feature_dept_item, null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(param);
            viewHolder = new ViewHolder();
            viewHolder.dept_image = (ImageView) convertView.findViewById(R.id.dept_image);
            viewHolder.introduce_text = (TextView) convertView.findViewById(R.id.introduce_text);
            viewHolder.dept_text = (TextView) convertView.findViewById(R.id.dept_text);
            viewHolder.order_btn = (Button) convertView.findViewById(R.id.order_btn);
            viewHolder.detailed_btn = (Button) convertView.findViewById(R.id.detailed_btn);
            viewHolder.line_view = convertView.findViewById(R.id.line_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map = list.get(position);
        long idlong = 0;
        if (map.get("deptId") != null) {
            // deptId must be a Long, and without it the picture is requested for id 0.
            idlong = (Long) map.get("deptId");
        }
        viewHolder.dept_image.setTag(map.get("picName"));
        if (map.get("picUpdateTime") != null) {
            // Here picUpdateTime is held as a Date rather than as a date string as in the doctor
            // adapters, and its milliseconds go straight to getDeptPic.
            Date date = (Date) map.get("picUpdateTime");
            NetClient.getDeptPic(idlong, viewHolder.dept_image, options, animateFirstListener, date.getTime());
        } else {
            // Without it the default picture shows, and a load for the row's earlier department is
            // dropped.
            ImageLoader.getInstance().displayImage(null, viewHolder.dept_image, options);
        }
       
        // A missing name or introduction is set to empty text, so a recycled row drops the
        // previous department's values.
        if (map.get("dept") != null) {
            viewHolder.dept_text.setText(map.get("dept").toString());
        } else {
            viewHolder.dept_text.setText("");
        }
        if (map.get("introduce") != null) {
            viewHolder.introduce_text.setText(map.get("introduce").toString());
        } else {
            viewHolder.introduce_text.setText("");
        }
        // The general registration switch isHasGuahao controls the order button here, where the
        // famous doctor list uses the expert switch.
        if (hospitalConfigVO.isHasGuahao()) {
            viewHolder.order_btn.setTag(position);
            viewHolder.order_btn.setId(OrderID);
            viewHolder.order_btn.setOnClickListener(clickListener);
        }else{
            viewHolder.order_btn.setVisibility(View.GONE);
            viewHolder.line_view.setVisibility(View.GONE);
        }
        // The details button is wired on every bind, whatever the configuration says.
        viewHolder.detailed_btn.setTag(position);
        viewHolder.detailed_btn.setId(DetailedId);
        viewHolder.detailed_btn.setOnClickListener(clickListener);
        return convertView;
    }

    private class ViewHolder {
        ImageView dept_image;
        TextView introduce_text, dept_text;
        Button order_btn, detailed_btn;
        View line_view;
    }

}
