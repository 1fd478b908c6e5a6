package com.external.activeandroid.query;

import com.external.activeandroid.DataBaseModel;

/**
 * Start of a query: new Select().from(Class).where(...).orderBy(...).limit(...).execute().
 */
public class Select {

	public <T extends DataBaseModel> From<T> from(Class<T> table) {
		return new From<T>(table);
	}
}
