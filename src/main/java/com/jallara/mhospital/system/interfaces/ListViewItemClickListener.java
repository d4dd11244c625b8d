/*
 * Callback that receives the clicked View and its int position.
 */
package com.jallara.mhospital.system.interfaces;

import android.view.View;

public interface ListViewItemClickListener {
	void onClick(View view, int position);
}
