/*
 * Screen with no layout or code beyond the platform Activity.
 */
package com.raltetix.news.jiangshanrb.app;

import android.app.Activity;

public class ShopPhotoWallActivity extends Activity {
}
