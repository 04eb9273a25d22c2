/*
 * Fragment base whose getHelper() acquires the ORMLite helper on its first call and whose
 * onDestroy releases it only if it was acquired, so each acquire pairs with one release;
 * subclasses supply their view through onInitView.
 */
package com.raltetix.news.jiangshanrb.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.jiangshanrb.db.DatabaseHelper;

/** A fragment with the app's database; its view comes from onInitView. */
public abstract class BaseFragment extends Fragment {
	private DatabaseHelper mHelper;

	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return mHelper;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onInitView(inflater, container);
	}

	public abstract View onInitView(LayoutInflater inflater, ViewGroup container);

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			OpenHelperManager.releaseHelper();
			// Cleared so that a later getHelper() acquires a new helper instead of returning the
			// released one.
			mHelper = null;
		}
	}
}
