/*
 * Binds check-report rows from the inherited list of HashMaps (title, date, content and an isRead
 * flag) into reg_record_item views, reusing recycled rows through a ViewHolder kept in the view
 * tag. The content text gets two orange spans cut out between fixed Chinese markers, and a read or
 * unread icon follows the flag. Only the detailed_layout area is clickable: it carries the row
 * position in its tag, and the shared click listener passes the view and that position on to the
 * ListViewItemClickListener given through setItemClickListener.
 */
package com.jallara.mhospital.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;

import java.util.HashMap;

/****************************************
 * 功能说明: 检查报告列表的适配器
 * 
 * 
 ****************************************/
public class CheckReportListAdapter extends MyBaseAdapter {

    /**
     * Receiver for taps on a row's detailed area; it stays null until setItemClickListener is
     * called and must be set before the first tap.
     */
    private ListViewItemClickListener itemClickListener;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer position stored at bind time, so toString and then
            // Integer.valueOf turn it back into the row index.
            getItemClickListener().onClick(v, Integer.valueOf(v.getTag().toString()));
        }
    };

    public CheckReportListAdapter(Context context) {
        super(context);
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
            // The row is inflated without a parent, so its own root layout params are dropped and
            // list params are set by hand: full width, with height taken from the content.
            convertView = LayoutInflater.from(context).inflate(R.layout.reg_record_item, null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(param);
            viewHolder = new ViewHolder();
            viewHolder.read_image = (ImageView) convertView.findViewById(R.id.read_image);
            viewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.date_text = (TextView) convertView.findViewById(R.id.date_text);
            viewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            viewHolder.detailed_layout = (LinearLayout) convertView.findViewById(R.id.detailed_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map = list.get(position);
        viewHolder.title_text.setText(map.get("title").toString());
        viewHolder.date_text.setText(map.get("date").toString());
        String content = map.get("content").toString();

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (!"".equals(content)) {// 设置字体颜色
            ForegroundColorSpan hosNameSpan = new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.common_orange));
            // The first span starts just past the two-character 您在 and ends before 做过的; in
            // 您在A院做过的B报告 it runs from 0+2=2 to 4, covering A院.
            builder.setSpan(hosNameSpan, content.indexOf("您在") + 2, content.indexOf("做过的"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan itemNameSpan = new ForegroundColorSpan(context.getResources().getColor(
                    R.color.common_orange));
            // The second span starts past the three-character 做过的 and ends before 报告; in the same
            // text it runs from 4+3=7 to 8, covering B.
            builder.setSpan(itemNameSpan, content.indexOf("做过的") + 3, content.indexOf("报告"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.content_text.setText(builder);
        // The value is cast to Boolean and unboxed, so each row map needs a Boolean under isRead.
        if ((Boolean) map.get("isRead") == true) {
            viewHolder.read_image.setImageResource(R.drawable.read_icon);
        } else {
            viewHolder.read_image.setImageResource(R.drawable.unread_icon);
        }

        // The tag is set on every bind, not only at inflate, because a recycled row must report
        // its new position.
        viewHolder.detailed_layout.setTag(position);
        viewHolder.detailed_layout.setOnClickListener(clickListener);

        return convertView;
    }

    private class ViewHolder {
        TextView title_text, date_text, content_text;
        ImageView read_image;
        LinearLayout detailed_layout;
    }

}
