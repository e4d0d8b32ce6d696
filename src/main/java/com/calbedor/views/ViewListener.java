/*
 * Callback with a single method taking a view and two ints, so one lambda can implement it.
 */
package com.calbedor.views;

import android.view.View;

public interface ViewListener {
	
	public void onViewChanged(View view,int viewstate,int position);

}
