/*
 * Shows the departments from the stored department tree as a searchable list in the
 * SearchBarDialog container. Tapping one stores it on the application object and opens
 * DoctorListActivity. init flattens the tree into deptList and routes every search-text change to
 * filterData, which selects matches and passes them to renderView. renderView rebuilds the rows
 * and keeps currentDeptList in the same order, so list positions map straight to departments.
 */
package com.jallara.mhospital.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorListActivity;
import com.jallara.mhospital.ui.adapter.SimpleListAdapter;
import com.jallara.mhospital.ui.customview.SearchBarDialog;
import com.jallara.mhospital.ui.customview.sortlistview.CharacterParser;
import com.jallara.mhospital.vo.dept.DeptInfoListVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeptListDialog extends SearchBarDialog
{
	/**
	 * Holds only second-level departments, collected in init. First-level entries are never listed
	 * or searchable.
	 */
	private List<DeptInfoVO> deptList = new ArrayList<DeptInfoVO>();
	private SimpleListAdapter adapter;
	private List<HashMap<String, Object>> list;
	private List<DeptInfoVO> currentDeptList;
	private CharacterParser characterParser;
	
	public DeptListDialog(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		characterParser = CharacterParser.getInstance();
		
		DeptInfoListVO deptInfoListVO = (DeptInfoListVO) DataStorage.getData(
				context, RequestType.GET_DEPTINFO_LIST, DeptInfoListVO.class);
		List<DeptInfoVO> childList = deptInfoListVO.getChildList();
		// 初始化所有的科室信息，最外层的childList是一级科室，第二层是对应一级科室下面的二级科室
		for (DeptInfoVO deptInfoVO : childList)
		{
			// Each first-level entry adds all of its children in order. For two first-level
			// departments with 3 and 2 children, deptList ends up with 5 entries.
			for (DeptInfoVO deptVO : deptInfoVO.getChildList())
			{
				deptList.add(deptVO);
			}
		}
		
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_listview,
				null);
		ListView listView = (ListView) v.findViewById(R.id.simple_list);
		adapter = new SimpleListAdapter(context);
		list = new ArrayList<HashMap<String, Object>>();
		adapter.setList(list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The chosen department is handed over through the application object; no extras
				// are passed to DoctorListActivity.
				myApplication.setDeptInfoVO(currentDeptList.get(position));
				activity.startNextActivity(DoctorListActivity.class);
			}
		});
		listView.setAdapter(adapter);
		container_layout.addView(v);
		
		setTextChangedListener(new onTextChangedListener()
		{
			@Override
			public void onTextChanged(CharSequence s)
			{
				filterData(s.toString());
			}
		});
		
		// 模拟点击事件，搜索所有的科室信息
		filterData("");
	}
	
	private void renderView(List<DeptInfoVO> deptInfoVOs)
	{
		if (list.size() > 0)
		{
			// The list is cleared in place because the adapter was given this same object through
			// setList.
			list.clear();
		}
		for (DeptInfoVO deptInfoVO : deptInfoVOs)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("content", deptInfoVO.getName());
			list.add(map);
		}
		currentDeptList = deptInfoVOs;
		adapter.notifyDataSetChanged();
	}
	
	private void filterData(String filterStr)
	{
		List<DeptInfoVO> deptInfoVOs = new ArrayList<DeptInfoVO>();
		if (TextUtils.isEmpty(filterStr))
		{
			// An empty filter shows every department, and currentDeptList then points at deptList
			// itself.
			deptInfoVOs = deptList;
		}
		else
		{
			deptInfoVOs.clear();
			for (DeptInfoVO deptInfoVO : deptList)
			{
				String name = deptInfoVO.getName();
				// A department matches if the filter appears anywhere in its name
				// (case-sensitive), or if getSelling's text for the name begins with the filter.
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr))
				{
					deptInfoVOs.add(deptInfoVO);
				}
			}
		}
		renderView(deptInfoVOs);
	}
}
