/*
 * Article row stored by ORMLite. The indexes on Id and ClassifyId serve ArticleDao's lookups, and
 * IsTopStories separates the ordinary list of a column from its top stories.
 */
package com.raltetix.news.jiangshanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One article of a column, as the server sends it. The same article may be stored once per column
 * and once more as a top story, so the row key is RowId and not the article's Id.
 */
@DatabaseTable(tableName = "Article")
public class Article implements Serializable {
	/**
	 * Fixed, so that serialized articles stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned by the database on create; it is zero until then.
	 */
	@DatabaseField(generatedId = true)
	private long RowId;
	@DatabaseField(index = true)
	private long Id;
	@DatabaseField(index = true)
	private long ClassifyId;
	@DatabaseField
	private int IsTopStories;
	@DatabaseField
	private int Type;
	@DatabaseField
	private String Title;
	@DatabaseField
	private String Url;
	@DatabaseField
	private String ImgSrc;
	@DatabaseField
	private String Description;
	@DatabaseField
	private int IsReaded;

	public long getId() {
		return Id;
	}
	public int getType() {
		return Type;
	}
	public String getTitle() {
		return Title;
	}
	public String getUrl() {
		return Url;
	}
	public String getImgSrc() {
		return ImgSrc;
	}
	public String getDescription() {
		return Description;
	}
	public int getIsReaded() {
		return IsReaded;
	}
	public void setIsReaded(int isReaded) {
		IsReaded = isReaded;
	}
	/**
	 * Must be set before storing, since every ArticleDao query filters on it; a column id that was
	 * never set stays 0.
	 */
	public void setClassifyId(long classifyId) {
		ClassifyId = classifyId;
	}
	/**
	 * 1 marks a top story and 0 an ordinary one, the two values ArticleDao filters on; any other
	 * value falls outside both lists.
	 */
	public void setIsTopStories(int isTopStories) {
		IsTopStories = isTopStories;
	}
}
