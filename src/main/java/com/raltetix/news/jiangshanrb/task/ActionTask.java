/*
 * An AsyncTask that posts each ActionParam it is given, in turn, to Settings.ACTION_URL through a
 * JSONAccessor, asks for a String reply and drops it. Nothing is handed back to the main thread.
 */
package com.raltetix.news.jiangshanrb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.jiangshanrb.common.Settings;
import com.raltetix.news.jiangshanrb.net.data.ActionParam;
import com.totyu.lib.communication.http.JSONAccessor;

/** Records the user's actions: each param is posted to the action server. */
public class ActionTask extends AsyncTask<ActionParam, Void, Void> {
	private Context mContext;

	public ActionTask(Context context) {
		// Keeps the application context instead of the caller's, so a running task holds no
		// activity.
		mContext = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(ActionParam... params) {
		for (ActionParam param : params) {
			new JSONAccessor(mContext, 1).execute(Settings.ACTION_URL, param, String.class);
		}
		return null;
	}
}
