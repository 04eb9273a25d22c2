/*
 * Opens the app's SQLite file through ORMLite. onCreate builds every table, and a higher
 * DATABASE_VERSION makes onUpgrade empty ten tables and then call the same createTables, which
 * only adds missing tables. Tables are emptied, not dropped, so a column change to an existing
 * entity is not applied by this path. NewsContent, NewsColumn, DisposeNewsContent, FavoriteService
 * and FavoriteInfo keep their rows across upgrades.
 */
package com.raltetix.news.jiangshanrb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.data.ClassifyInfo;
import com.raltetix.news.jiangshanrb.data.ClassifyRelation;
import com.raltetix.news.jiangshanrb.data.DisposeNewsContent;
import com.raltetix.news.jiangshanrb.data.FavoriteInfo;
import com.raltetix.news.jiangshanrb.data.FavoriteNews;
import com.raltetix.news.jiangshanrb.data.FavoriteService;
import com.raltetix.news.jiangshanrb.data.News;
import com.raltetix.news.jiangshanrb.data.NewsColumn;
import com.raltetix.news.jiangshanrb.data.NewsColumnRelation;
import com.raltetix.news.jiangshanrb.data.NewsContent;
import com.raltetix.news.jiangshanrb.data.NewsPhoto;
import com.raltetix.news.jiangshanrb.data.NewsPhotoRelation;
import com.raltetix.news.jiangshanrb.data.NewsRead;
import com.raltetix.news.jiangshanrb.data.NewsRelation;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file
	private static final String DATABASE_NAME = "AheadNews250.db";
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 2;

	public DatabaseHelper(Context context) {
		// A null cursor factory means default cursors. Android compares this version with the
		// stored one to choose between onCreate and onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Runs only on the first open, when the file has no stored version yet.
		createTables(db, connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,int oldVersion, int newVersion) {
		
		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this guard
		// holds on each call. For example, moving from version 1 to 2 clears the tables below.
		if(newVersion>oldVersion){
			
			//版本号升高时，清空以下表的数据
			db.delete("News", null, null);
			db.delete("NewsPhoto", null, null);
			db.delete("NewsPhotoRelation", null, null);
			db.delete("NewsRead", null, null);
			db.delete("NewsRelation", null, null);
			db.delete("NewsColumnRelation", null, null);
			
			// Favourite news is cleared too, so saved news entries do not survive a version
			// increase.
			db.delete("FavoriteNews", null, null);
			db.delete("Article", null, null);
			db.delete("ClassifyRelation", null, null);
			db.delete("ClassifyInfo", null, null);
			
			//创建表
			createTables(db, connectionSource);
		}
	}
	
	private void createTables(SQLiteDatabase db, ConnectionSource connectionSource){
		try {
			
			// createTableIfNotExists skips tables already present, which lets the upgrade path
			// rerun this whole list without errors.
			TableUtils.createTableIfNotExists(connectionSource,NewsContent.class);
			
			TableUtils.createTableIfNotExists(connectionSource,FavoriteNews.class);
			TableUtils.createTableIfNotExists(connectionSource,NewsPhoto.class);

			TableUtils.createTableIfNotExists(connectionSource,News.class);
			TableUtils.createTableIfNotExists(connectionSource,NewsColumn.class);
			TableUtils.createTableIfNotExists(connectionSource,NewsPhotoRelation.class);
			TableUtils.createTableIfNotExists(connectionSource,NewsColumnRelation.class);
			TableUtils.createTableIfNotExists(connectionSource,DisposeNewsContent.class);
			TableUtils.createTableIfNotExists(connectionSource,NewsRead.class);
	        
			TableUtils.createTableIfNotExists(connectionSource,NewsRelation.class);
	         
			TableUtils.createTableIfNotExists(connectionSource,FavoriteService.class);
			
			TableUtils.createTableIfNotExists(connectionSource,FavoriteInfo.class);
			
			TableUtils.createTableIfNotExists(connectionSource,Article.class);
			
			TableUtils.createTableIfNotExists(connectionSource,ClassifyInfo.class);
			
			TableUtils.createTableIfNotExists(connectionSource,ClassifyRelation.class); //分类和文章关系表
			
		} catch (SQLException e) {
			// A failure stops the remaining creates. The exception is only printed, so opening
			// goes on with whatever tables exist.
			e.printStackTrace();
		}
	 
	}
}
