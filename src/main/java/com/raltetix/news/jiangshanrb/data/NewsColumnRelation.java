/*
 * ORMLite table whose only column is a generated id.
 */
package com.raltetix.news.jiangshanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NewsColumnRelation")
public class NewsColumnRelation {
	@DatabaseField(generatedId = true)
	private long id;
}
