/*
 * An ORMLite row type whose table holds only a key column.
 */
package com.raltetix.news.jiangshanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NewsColumn")
public class NewsColumn {
	/**
	 * The database assigns this key when a row is inserted.
	 */
	@DatabaseField(generatedId = true)
	private long id;
}
