package com.ZalteZa.model;

import com.external.androidquery.callback.AjaxCallback;

/**
 * The models' request callback; tells its model when the reply is in.
 */
public class BeeCallback<T> extends AjaxCallback<T> {

	BaseModel model;
	boolean progress;

	@Override
	protected void done() {
		if (model != null) {
			model.finish(this);
		}
	}
}
