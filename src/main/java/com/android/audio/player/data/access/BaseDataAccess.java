/*
 * Base for data-access classes; keeps the Context that subclasses query through.
 */
package com.android.audio.player.data.access;

import android.content.Context;

public abstract class BaseDataAccess<T> {

	protected Context context;

	public BaseDataAccess(Context context) {
		this.context = context;
	}
}
