/*
 * Loads every setting from the private SharedPreferences file "PrefsFile" once, in the
 * constructor, into fields. Later reads come from those fields without touching storage again.
 * setPullService, setLoadPhotoOnlyWifi, setClearNewsTop, setClearPhotoTop, the guide setters,
 * setmFont and setmBaiduUid update the field and then write to the file with a synchronous commit.
 * setmPullService, setmLoadPhotoOnlyWifi, setIfClearNewsTop, setIfClearPhotoTop and setmContext
 * change only the in-memory copy. Each instance keeps its own copy, so a value written through one
 * instance shows up in another only after that one is constructed again.
 */
package com.raltetix.news.jiangshanrb.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A helper class to get preferences.
 *
 */
public class Preferences {
	
	/**
	 * Every persisting setter opens "PrefsFile" through this context, so it must stay non-null
	 * after construction; setmContext swaps it, and all later writes go through the new context.
	 */
	private Context mContext;
	/**
	 * Defaults to true when the key has never been stored, so a fresh install starts with this
	 * option on.
	 */
	private boolean mPullService;
	private boolean mLoadPhotoOnlyWifi;
	private boolean ifClearNewsTop;
	private boolean ifClearPhotoTop;
	/**
	 * Each guide flag reads true until its key is stored; its setter stores false, so after one
	 * call any newly built instance reads false for it.
	 */
	private boolean mGuideHomeLeftFlg;
	private boolean mGuideHomeRightFlg;
	private boolean mGuideInteraAddFlg;
	private boolean mGuideSquareTableFlg;
	private boolean mGuideWebNewsAddFlg;
	private boolean mGuideSquareFlg;
	private boolean mGuideWebNewsFlg;
	/**
	 * Kept as a string and defaults to "1" when FONT_SIZE is absent; nothing is parsed here, so
	 * callers get back exactly what setmFont stored.
	 */
	private String mFont;
	private String mBaiduUid = "";
	
	public Preferences(Context context) {
		mContext = context;
		
		// Mode 0 is Context.MODE_PRIVATE. Every setter uses the same file name and mode, so reads
		// and writes always reach the same file.
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFile", 0);
		
		mPullService = settings.getBoolean("PREF_KEY_PULL_SERVICE", 
				true);
		
		mLoadPhotoOnlyWifi = settings.getBoolean("PREF_KEY_LOAD_PHOTO_ONLY_WIFI", 
				false);
		
		ifClearNewsTop = settings.getBoolean("PREF_KEY_CLEAR_NEWS_TOP", 
				false);
		
		ifClearPhotoTop = settings.getBoolean("PREF_KEY_CLEAR_PHOTO_TOP", 
				false);
		
		mGuideHomeLeftFlg= settings.getBoolean("GUIDE_HOME_LEFT_FLG", 
				true);
		
		mGuideHomeRightFlg= settings.getBoolean("GUIDE_HOME_RIGHT_FLG", 
				true);
		
		mGuideInteraAddFlg= settings.getBoolean("GUIDE_INTERA_ADD_FLG", 
				true);
		
		mGuideSquareTableFlg= settings.getBoolean("GUIDE_SQUARE_TABLE_FLG", 
				true);
		
		mGuideWebNewsAddFlg= settings.getBoolean("GUIDE_WEB_NEWS_ADD_FLG", 
				true);

		mGuideSquareFlg= settings.getBoolean("GUIDE_SQUARE_FLG", 
				true);

		mGuideWebNewsFlg= settings.getBoolean("GUIDE_WEB_NEWS_FLG", 
				true);

		mFont = settings.getString("FONT_SIZE", "1");
		
		mBaiduUid = settings.getString("BAIDU_UID", "");
	}
	
	public boolean isPullService() {
		return mPullService;
	}
	
	public void setPullService(boolean pullService) {
		mPullService = pullService;
		
		// A new editor is opened on each call, and commit writes synchronously, so the value is on
		// disk before this method returns.
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("PREF_KEY_PULL_SERVICE", pullService);
		
		editor.commit();
	}

	public boolean isLoadPhotoOnlyWifi() {
		return mLoadPhotoOnlyWifi;
	}

	public void setLoadPhotoOnlyWifi(boolean loadPhotoOnlyWifi) {
		mLoadPhotoOnlyWifi = loadPhotoOnlyWifi;
		
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("PREF_KEY_LOAD_PHOTO_ONLY_WIFI", loadPhotoOnlyWifi);
		
		editor.commit();
	}
	
	public boolean getClearNewsTop() {
		return ifClearNewsTop;
	}
	
	public void setClearNewsTop(boolean clearTop) {
		ifClearNewsTop = clearTop;
		
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Stores the field rather than the parameter, but the field was just assigned from it, so
		// the cached and stored values match after this call.
		editor.putBoolean("PREF_KEY_CLEAR_NEWS_TOP", ifClearNewsTop);
		
		editor.commit();
	}
	
	public boolean getClearPhotoTop() {
		return ifClearPhotoTop;
	}
	
	public void setClearPhotoTop(boolean clearTop) {
		ifClearPhotoTop = clearTop;
		
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("PREF_KEY_CLEAR_PHOTO_TOP", ifClearPhotoTop);
		
		editor.commit();
	}
	
	/**
	 * Shared by all guide setters: it always stores false under the given key. The boolean passed
	 * to a guide setter therefore reaches only the field, and the file holds false for that key
	 * from then on.
	 */
	private void setEditor(String _key){
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean(_key, false);
		
		editor.commit();
		
	}
	/**
	 * @return the mContext
	 */
	public Context getmContext() {
		return mContext;
	}

	/**
	 * @param mContext the mContext to set
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * @return the mPullService
	 */
	public boolean ismPullService() {
		// Reads the same field as isPullService, so the two getters always agree.
		return mPullService;
	}

	/**
	 * @param mPullService the mPullService to set
	 */
	public void setmPullService(boolean mPullService) {
		// Changes only this instance's cached value. A Preferences built afterwards still reads
		// the last value written by setPullService, or the default true.
		this.mPullService = mPullService;
	}

	/**
	 * @return the mLoadPhotoOnlyWifi
	 */
	public boolean ismLoadPhotoOnlyWifi() {
		return mLoadPhotoOnlyWifi;
	}

	/**
	 * @param mLoadPhotoOnlyWifi the mLoadPhotoOnlyWifi to set
	 */
	public void setmLoadPhotoOnlyWifi(boolean mLoadPhotoOnlyWifi) {
		// Memory only; the stored PREF_KEY_LOAD_PHOTO_ONLY_WIFI value is untouched, unlike with
		// setLoadPhotoOnlyWifi.
		this.mLoadPhotoOnlyWifi = mLoadPhotoOnlyWifi;
	}

	/**
	 * @return the ifClearNewsTop
	 */
	public boolean isIfClearNewsTop() {
		return ifClearNewsTop;
	}

	/**
	 * @param ifClearNewsTop the ifClearNewsTop to set
	 */
	public void setIfClearNewsTop(boolean ifClearNewsTop) {
		// Memory only; use setClearNewsTop to make the value survive a new instance.
		this.ifClearNewsTop = ifClearNewsTop;
	}

	/**
	 * @return the ifClearPhotoTop
	 */
	public boolean isIfClearPhotoTop() {
		return ifClearPhotoTop;
	}

	/**
	 * @param ifClearPhotoTop the ifClearPhotoTop to set
	 */
	public void setIfClearPhotoTop(boolean ifClearPhotoTop) {
		// Memory only; use setClearPhotoTop to persist.
		this.ifClearPhotoTop = ifClearPhotoTop;
	}

	/**
	 * @return the mGuideHomeLeftFlg
	 */
	public boolean ismGuideHomeLeftFlg() {
		return mGuideHomeLeftFlg;
	}

	/**
	 * @param mGuideHomeLeftFlg the mGuideHomeLeftFlg to set
	 */
	public void setmGuideHomeLeftFlg(boolean mGuideHomeLeftFlg) {
		this.mGuideHomeLeftFlg = mGuideHomeLeftFlg;
		// Sets the field to the argument, then setEditor stores false for GUIDE_HOME_LEFT_FLG. A
		// new instance therefore reads false even if true was passed here.
		setEditor("GUIDE_HOME_LEFT_FLG");
	}

	/**
	 * @return the mGuideHomeRightFlg
	 */
	public boolean ismGuideHomeRightFlg() {
		return mGuideHomeRightFlg;
	}

	/**
	 * @param mGuideHomeRightFlg the mGuideHomeRightFlg to set
	 */
	public void setmGuideHomeRightFlg(boolean mGuideHomeRightFlg) {
		this.mGuideHomeRightFlg = mGuideHomeRightFlg;
		setEditor("GUIDE_HOME_RIGHT_FLG");
	}

	/**
	 * @return the mGuideInteraAddFlg
	 */
	public boolean ismGuideInteraAddFlg() {
		return mGuideInteraAddFlg;
	}

	/**
	 * @param mGuideInteraAddFlg the mGuideInteraAddFlg to set
	 */
	public void setmGuideInteraAddFlg(boolean mGuideInteraAddFlg) {
		this.mGuideInteraAddFlg = mGuideInteraAddFlg;
		setEditor("GUIDE_INTERA_ADD_FLG");
	}

	/**
	 * @return the mGuideSquareTableFlg
	 */
	public boolean ismGuideSquareTableFlg() {
		return mGuideSquareTableFlg;
	}

	/**
	 * @param mGuideSquareTableFlg the mGuideSquareTableFlg to set
	 */
	public void setmGuideSquareTableFlg(boolean mGuideSquareTableFlg) {
		this.mGuideSquareTableFlg = mGuideSquareTableFlg;
		setEditor("GUIDE_SQUARE_TABLE_FLG");
	}

	/**
	 * @return the mGuideWebNewsAddFlg
	 */
	public boolean ismGuideWebNewsAddFlg() {
		return mGuideWebNewsAddFlg;
	}

	/**
	 * @param mGuideWebNewsAddFlg the mGuideWebNewsAddFlg to set
	 */
	public void setmGuideWebNewsAddFlg(boolean mGuideWebNewsAddFlg) {
		this.mGuideWebNewsAddFlg = mGuideWebNewsAddFlg;
		setEditor("GUIDE_WEB_NEWS_ADD_FLG");
	}

	/**
	 * @return the mGuideSquareFlg
	 */
	public boolean ismGuideSquareFlg() {
		return mGuideSquareFlg;
	}

	/**
	 * @param mGuideSquareFlg the mGuideSquareFlg to set
	 */
	public void setmGuideSquareFlg(boolean mGuideSquareFlg) {
		this.mGuideSquareFlg = mGuideSquareFlg;
		setEditor("GUIDE_SQUARE_FLG");
	}

	/**
	 * @return the mGuideWebNewsFlg
	 */
	public boolean ismGuideWebNewsFlg() {
		return mGuideWebNewsFlg;
	}

	/**
	 * @param mGuideWebNewsFlg the mGuideWebNewsFlg to set
	 */
	public void setmGuideWebNewsFlg(boolean mGuideWebNewsFlg) {
		this.mGuideWebNewsFlg = mGuideWebNewsFlg;
		setEditor("GUIDE_WEB_NEWS_FLG");
	}

	/**
	 * @return the mFont
	 */
	public String getmFont() {
		return this.mFont;
	}

	/**
	 * @param mFont the mFont to set
	 */
	public void setmFont(String mFont) {
		this.mFont = mFont;
		
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Stored under the same key the constructor reads, so the next instance starts with this
		// value instead of "1".
		editor.putString("FONT_SIZE", mFont);
		
		editor.commit();
	}
	
	/**
	 * @return the mBaiduUid
	 */
	public String getmBaiduUid() {
		return mBaiduUid;
	}

	/**
	 * @param mBaiduUid the mBaiduUid to set
	 */
	public void setmBaiduUid(String mBaiduUid) {
		this.mBaiduUid = mBaiduUid;
		
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Persisted under BAIDU_UID, so it survives restarts and is what the constructor reads
		// back in place of the empty default.
		editor.putString("BAIDU_UID", mBaiduUid);
		
		editor.commit();
	}
}
