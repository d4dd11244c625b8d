/*
 * Shows a tappable search bar that opens a SearchBarDialog: a tap first runs the
 * OnSearchClickListener, then shows the dialog with this view's hint and hides the bar until the
 * dialog reports onCancel. The hint comes from the mySearchView_hint attribute when the view is
 * inflated from XML.
 */
package com.jallara.mhospital.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;

public class MySearchView extends RelativeLayout {

	private Context context;
	private RelativeLayout search_layout;

	private OnSearchClickListener onSearchClickListener;
	private SearchBarDialog searchBarDialog;
	private View contentView;
	private String hintStr;

	public MySearchView(Context context) {
		super(context);
		init(context);
	}

	public MySearchView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run first, since search_text only exists after the layout is inflated.
		init(context);
		TypedArray array = context
				.obtainStyledAttributes(attrs, R.styleable.mySearchView);
		// If the hint attribute is missing, the layout's own hint stays.
		hintStr = array.getString(R.styleable.mySearchView_hint);
		array.recycle();
		TextView search_text = (TextView) findViewById(R.id.search_text);
		if (hintStr != null)
			search_text.setHint(hintStr);

	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.my_search_view, this);
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);
		search_layout.setOnClickListener(clickListener);
	}

	public SearchBarDialog getSearchBarDialog() {
		return searchBarDialog;
	}

	
	public void setSearchBarDialog(SearchBarDialog searchBarDialog) {
		this.searchBarDialog = searchBarDialog;
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getOnSearchClickListener() == null) {
				// Without a listener the dialog is never shown, even if one has been set.
				ToastManager.showToast("没有添加弹出框");

			} else {
				// Runs before searchBarDialog is read, so this listener may call
				// setSearchBarDialog to supply the dialog for this tap.
				getOnSearchClickListener().onClick(v);
				if (searchBarDialog == null) {
					ToastManager.showToast("没有添加弹出框");

				} else {
					searchBarDialog.show();
					// A null hintStr leaves the dialog's own hint, as setHint ignores null.
					searchBarDialog.setHint(hintStr);
					MySearchView.this.setVisibility(View.GONE);
					// Set on each tap, replacing any earlier listener; SearchBarDialog.dismiss
					// calls onCancel, which brings the bar back.
					searchBarDialog.setOnSearchDialogListener(new SearchBarDialog.OnSearchDialogListener() {

						@Override
						public void onCancel() {
							MySearchView.this.setVisibility(View.VISIBLE);
						}
					});
				}

			}
		}
	};

	public OnSearchClickListener getOnSearchClickListener() {
		return onSearchClickListener;
	}

	public void setOnSearchClickListener(
			OnSearchClickListener onSearchClickListener) {
		this.onSearchClickListener = onSearchClickListener;
	}

	public interface OnSearchClickListener {
		public void onClick(View v);
	}
}
