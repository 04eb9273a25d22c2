/*
 * ORMLite access to the NewsPhoto table with only the inherited operations, built from the
 * helper's connection.
 */
package com.raltetix.news.jiangshanrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.raltetix.news.jiangshanrb.data.NewsPhoto;
import com.raltetix.news.jiangshanrb.db.DatabaseHelper;

import java.sql.SQLException;

public class NewsPhotoDao extends BaseDaoImpl<NewsPhoto, Long> {

	public NewsPhotoDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsPhoto.class);
	}
}
