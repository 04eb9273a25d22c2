/*
 * Column record keyed by the server's Id, so the table cannot hold two columns with the same Id.
 */
package com.raltetix.news.jiangshanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A news or service column. */
@DatabaseTable(tableName = "ClassifyInfo")
public class ClassifyInfo {
	@DatabaseField(id = true)
	private long Id;
	@DatabaseField
	private String Name;

	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
}
