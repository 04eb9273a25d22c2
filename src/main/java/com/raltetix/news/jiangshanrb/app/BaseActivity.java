package com.raltetix.news.jiangshanrb.app;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.raltetix.news.jiangshanrb.db.DatabaseHelper;

/** A screen with the app's database: getHelper() gives its DatabaseHelper. */
public class BaseActivity extends OrmLiteBaseActivity<DatabaseHelper> {
}
