/*
 * On top of SlidingActivity's layout, the news, video and vote buttons swap the module shown in
 * front. The service button opens ServiceListActivity with its own label as the service name. The
 * news module is shown first, and then columns of classify type 4 are loaded.
 */
package com.raltetix.news.jiangshanrb.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltetix.news.jiangshanrb.R;
import com.totyu.lib.view.OnSingleClickListener;

/** The start: the news module with its columns, and buttons for the other modules. */
public class MainActivity extends SlidingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OnSingleClickListener moduleListener = new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				showModule(v.getId(), null);
			}
		};
		findViewById(R.id.news_module).setOnClickListener(moduleListener);
		findViewById(R.id.video_module).setOnClickListener(moduleListener);
		findViewById(R.id.vote_module).setOnClickListener(moduleListener);
		findViewById(R.id.service_module).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(MainActivity.this, ServiceListActivity.class);
				intent.putExtra("INTENT_SERVICE_NAME", ((Button) v).getText().toString());
				startActivity(intent);
			}
		});
		// showModule must set the fragment before the column list arrives, because choosing a
		// column calls that fragment.
		showModule(R.id.news_module, null);
		loadColumns(4);
	}
}
