/*
 * Snapshot of an article's id, type, title, link and image taken at save time, so a favourite
 * stays when the article's own rows are deleted. The empty constructor lets ORMLite build rows
 * when reading.
 */
package com.raltetix.news.jiangshanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A favourite article with the module it was saved from. */
@DatabaseTable(tableName = "FavoriteNews")
public class FavoriteNews {
	@DatabaseField(generatedId = true)
	private long RowId;
	@DatabaseField(index = true)
	private long ArticleId;
	@DatabaseField
	private int ModuleId;
	@DatabaseField
	private int Type;
	@DatabaseField
	private String Title;
	@DatabaseField
	private String Url;
	@DatabaseField
	private String ImgSrc;

	FavoriteNews() {
	}

	public FavoriteNews(Article article, int moduleId) {
		ArticleId = article.getId();
		ModuleId = moduleId;
		Type = article.getType();
		Title = article.getTitle();
		Url = article.getUrl();
		ImgSrc = article.getImgSrc();
	}
}
