/*
 * Callback for a clicked child view, given its group and child positions.
 */
package com.jallara.mhospital.service;

import android.view.View;

public interface ExpandViewItemClickListener {
    public void onClick(View thisCheckedView, int groupPosition, int childPosition);
}
