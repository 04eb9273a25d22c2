/*
 * Favourites matched by article id. create skips an article already saved, so saving it twice
 * keeps one row, and delete removes every row with that id.
 */
package com.raltetix.news.jiangshanrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.data.FavoriteNews;
import com.raltetix.news.jiangshanrb.db.DatabaseHelper;

import java.sql.SQLException;

/** The favourite articles, one row per article id. */
public class FavoriteNewsDao extends BaseDaoImpl<FavoriteNews, Long> {

	public FavoriteNewsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), FavoriteNews.class);
	}

	public void create(Article article, int moduleId) throws SQLException {
		if (!isExists(article.getId())) {
			// The module is kept only from the first save; saving again from another module
			// changes nothing.
			create(new FavoriteNews(article, moduleId));
		}
	}

	public void delete(long articleId) throws SQLException {
		DeleteBuilder<FavoriteNews, Long> builder = deleteBuilder();
		builder.where().eq("ArticleId", articleId);
		builder.delete();
	}

	public boolean isExists(long articleId) throws SQLException {
		return queryBuilder().where().eq("ArticleId", articleId).countOf() > 0;
	}
}
