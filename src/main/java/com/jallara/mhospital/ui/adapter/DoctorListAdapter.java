/*
 * Fills doc_list_item rows of a fixed 80dp height from the inherited list of HashMaps, reusing
 * views through a ViewHolder in the tag. Each row shows a head picture, an info line and the
 * skilled text. The picture is fetched by NetClient.getDocImg from the doctorId and the
 * picUpdateTime parsed into milliseconds, or the placeholder is shown when no time is stored. When
 * the skilled value is missing or empty, the bare 擅长： label stands in for it. The constructor
 * builds display options that use the doctor head drawable while loading, for an empty URI and on
 * failure.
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
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.util.DateUtil;
import com.jallara.mhospital.system.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/****************************************
 * 功能说明: 医生列表适配器
 * 
 ****************************************/
public class DoctorListAdapter extends MyBaseAdapter {

    public DoctorListAdapter(Context context) {
        super(context);
        options = builder.showStubImage(R.drawable.doc_head_icon) // 在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.drawable.doc_head_icon) // image连接地址为空时
                .showImageOnFail(R.drawable.doc_head_icon) // image加载失败
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // 获得容器
            convertView = LayoutInflater.from(context).inflate(R.layout.doc_list_item, null);
            // The 80 is in density-independent units and is converted to pixels, so the row keeps
            // the same physical height across screens.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(80));
            convertView.setLayoutParams(param);
            // 初始化组件
            viewHolder = new ViewHolder();
            viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head_image);
            viewHolder.doc_info_text = (TextView) convertView.findViewById(R.id.doc_info_text);
            viewHolder.skilled_text = (TextView) convertView.findViewById(R.id.skilled_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map = list.get(position);
        // 医生图像
        long idlong = 0;
        if (map.get("doctorId") != null) {
            idlong = (Long) map.get("doctorId");
        }
        viewHolder.headImg.setTag(map.get("picName"));
        if (map.get("picUpdateTime") != null) {
            String datestr = map.get("picUpdateTime").toString();
            // The stored string is parsed by DateUtil, and the Date's epoch milliseconds go to
            // getDocImg together with the id, target view and options.
            NetClient.getDocImg(idlong, viewHolder.headImg, options, animateFirstListener, DateUtil.changeStrToDate(datestr).getTime());
        } else {
            // Without it the default head shows, and a load for the row's earlier doctor is dropped.
            ImageLoader.getInstance().displayImage(null, viewHolder.headImg, options);
        }
        
        viewHolder.doc_info_text.setText(map.get("info").toString());
        // equals("") is called on the stored Object, so only an empty String counts as blank; any
        // other non-null value is shown through toString.
        if (map.get("skilled") != null && !map.get("skilled").equals("")) {
            viewHolder.skilled_text.setText(map.get("skilled").toString());
        } else {
            viewHolder.skilled_text.setText("擅长：");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView headImg;
        TextView doc_info_text, skilled_text;
    }
}
