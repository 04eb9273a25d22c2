/*
 * Queries on the Article table, always filtered by column id. Every query except deletion also
 * filters by the top-story flag, so the ordinary and top lists of one column are counted and paged
 * separately.
 */
package com.raltetix.news.jiangshanrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/** The articles stored per column; top stories are the rows with IsTopStories 1. */
public class ArticleDao extends BaseDaoImpl<Article, Long> {

	public ArticleDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), Article.class);
	}

	/** Deletes all of a column's rows, top stories included. */
	public void deleteList(long columnId) throws SQLException {
		DeleteBuilder<Article, Long> builder = deleteBuilder();
		builder.where().eq("ClassifyId", columnId);
		builder.delete();
	}

	/** One zero-based page of the column's articles or top stories, in the order they were stored. */
	public List<Article> queryList(long columnId, boolean top, int pageIndex, int pageSize) throws SQLException {
		QueryBuilder<Article, Long> builder = queryBuilder();
		builder.where().eq("ClassifyId", columnId).and().eq("IsTopStories", top ? 1 : 0);
		// The offset is pageIndex times pageSize, widened to long first so it cannot overflow an
		// int. Page 2 with size 20 skips 40 rows and returns rows 41 to 60 in insert order.
		return builder.orderBy("RowId", true).offset((long) pageIndex * pageSize).limit((long) pageSize).query();
	}

	public long queryCount(long columnId, boolean top) throws SQLException {
		QueryBuilder<Article, Long> builder = queryBuilder();
		builder.where().eq("ClassifyId", columnId).and().eq("IsTopStories", top ? 1 : 0);
		return builder.countOf();
	}

	public boolean isExistsId(long id, long columnId, boolean top) throws SQLException {
		QueryBuilder<Article, Long> builder = queryBuilder();
		// Looks in one list of one column only; the same article stored in another column, or in
		// the other list, does not count.
		builder.where().eq("Id", id).and().eq("ClassifyId", columnId).and().eq("IsTopStories", top ? 1 : 0);
		return builder.countOf() > 0;
	}
}
