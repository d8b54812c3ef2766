/*
 * Click listener whose onClick is empty, so a click on any view it is attached to has no effect.
 */
package com.welderen.hscollege.listener;

import android.view.View;

public class OnItemMainLayoutClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}

}
