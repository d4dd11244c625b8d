/*
 * Shows a service menu of eight tappable panels and reports each tap to the hosting activity as a
 * position number. onAttach takes the activity as the ServiceItemClickListener, onCreateView
 * inflates the layout once and init wires every panel to a single shared click listener, which
 * turns the tapped panel into an index from 0 to 7. The inflated view is kept between view
 * re-creations, so the panels and their listeners are set up only on the first onCreateView.
 */
package com.jallara.mhospital.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.MainActivity;

public class ServicePageFragment extends BaseFragment {

	private View rootView;

	private MainActivity activity;
	
	private ViewGroup self_check_layout;
	
	private ViewGroup health_tool_layout;
	
	private ViewGroup contact_us_layout;
	
	private ViewGroup news_layout;
	
	private ViewGroup check_report_layout;
	
	private ViewGroup test_report_layout;
	
	private ViewGroup reg_record_layout;
	
	private ViewGroup satisfaction_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and wire the panels only once; later calls reuse the cached view, so init never
		// attaches listeners twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_servicepage,
					container, false);
			init();
		}
		// A cached view may still sit in the container from the previous creation, and Android
		// refuses to add a view that already has a parent, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Every panel shares one listener, which tells panels apart by view identity, so these fields
	 * must hold the exact views found here.
	 */
	private void init() {

		self_check_layout = (ViewGroup) rootView.findViewById(R.id.self_check_layout);
		self_check_layout.setOnClickListener(clickListener);
		
		health_tool_layout = (ViewGroup) rootView.findViewById(R.id.health_tool_layout);
		health_tool_layout.setOnClickListener(clickListener);
		
		contact_us_layout = (ViewGroup) rootView.findViewById(R.id.contact_us_layout);
		contact_us_layout.setOnClickListener(clickListener);
		
		news_layout = (ViewGroup) rootView.findViewById(R.id.news_layout);
		news_layout.setOnClickListener(clickListener);
		
		check_report_layout = (ViewGroup) rootView.findViewById(R.id.check_report_layout);
		check_report_layout.setOnClickListener(clickListener);
		
		test_report_layout = (ViewGroup) rootView.findViewById(R.id.test_report_layout);
		test_report_layout.setOnClickListener(clickListener);
		
		reg_record_layout = (ViewGroup) rootView.findViewById(R.id.reg_record_layout);
		reg_record_layout.setOnClickListener(clickListener);
		
		satisfaction_layout = (ViewGroup) rootView.findViewById(R.id.satisfaction_layout);
		satisfaction_layout.setOnClickListener(clickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Maps each panel to a fixed position, for example a tap on news_layout sends 3; a view that
	 * matches no panel sends nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == self_check_layout) {
				serviceItemClickListener.onServiceItemClick(0);
			}
			if (v == health_tool_layout) {
				serviceItemClickListener.onServiceItemClick(1);
			}
			if (v == contact_us_layout) {
				serviceItemClickListener.onServiceItemClick(2);
			}
			if (v == news_layout) {
				serviceItemClickListener.onServiceItemClick(3);
			}
			if (v == check_report_layout) {
				serviceItemClickListener.onServiceItemClick(4);
			}
			if (v == test_report_layout) {
				serviceItemClickListener.onServiceItemClick(5);
			}
			if (v == reg_record_layout) {
				serviceItemClickListener.onServiceItemClick(6);
			}
			if (v == satisfaction_layout) {
				serviceItemClickListener.onServiceItemClick(7);
			}
		}
	};
	
	/**
	 * Set in onAttach, which runs before the view exists, so it is in place before any tap can
	 * reach the click listener.
	 */
	private ServiceItemClickListener serviceItemClickListener;
	public interface ServiceItemClickListener{
		public void onServiceItemClick(int position);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity has to implement ServiceItemClickListener; otherwise the failed cast
		// is rethrown as a ClassCastException and attaching stops.
		try{
			serviceItemClickListener = (ServiceItemClickListener) activity;
		}catch(Exception e){
			throw new ClassCastException(activity.toString()+"must implement");
		}
	}
}
