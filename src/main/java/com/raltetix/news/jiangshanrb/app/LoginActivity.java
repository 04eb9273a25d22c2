/*
 * Stand-in for the sign-in service, which is not rebuilt: a name field and a button. Signing in
 * stores the user, an id and a token in AppContents, as the sign-in would, and answers result code 6,
 * the one WebNewsActivity takes for a sign-in that succeeded.
 */
package com.raltetix.news.jiangshanrb.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.UUID;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		final EditText name = (EditText) findViewById(R.id.login_name);
		findViewById(R.id.login_button).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Leading and trailing spaces are trimmed, so they never become part of the stored
				// name.
				String userName = name.getText().toString().trim();
				// An empty or all-blank name does nothing: nothing is stored, and the screen stays
				// open with no result set.
				if (userName.length() > 0) {
					// The id is the name's hash with the sign bit cleared, so it is never
					// negative: a hash of -5 gives 2147483643. The token is a fresh random UUID on
					// every sign-in.
					AppContents.getUserInfo().signIn(userName.hashCode() & 0x7fffffff, userName, UUID.randomUUID().toString());
					setResult(6);
					finish();
				}
			}
		});
	}
}
