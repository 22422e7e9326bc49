/*
 * A BaseQuery subclass built from a Context whose reset also sets its own pending counter back to
 * zero.
 */
package com.androidquery.callback;

import android.content.Context;

import com.androidquery.BaseQuery;

public class ContextCallbackHandler extends BaseQuery {

	public ContextCallbackHandler(Context context) {
		super(context);
	}
	
	private int pending = 0;

	@Override
	protected void reset() {
		super.reset();
		pending = 0;
	}

}
