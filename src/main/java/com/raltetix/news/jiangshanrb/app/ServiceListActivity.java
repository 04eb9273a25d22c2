/*
 * Hides the module button bar, shows the service module titled with the name MainActivity put in
 * the intent, and loads columns of classify type 7.
 */
package com.raltetix.news.jiangshanrb.app;

import android.os.Bundle;
import android.view.View;

import com.raltetix.news.jiangshanrb.R;

/** The service module: its NewsFragment under the service's name, and the service columns. */
public class ServiceListActivity extends SlidingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.module_bar).setVisibility(View.GONE);
		showModule(R.id.service_module, getIntent().getStringExtra("INTENT_SERVICE_NAME"));
		loadColumns(7);
	}
}
