/*
 * Request body describing one user action: who acted (id, token, device key, IP, GPS), what the
 * action was, and on which article, model, table, link and column. All fields are strings except
 * the user and column ids, which are longs. Only setters exist, so the values can be read back
 * only through reflection.
 */
package com.raltetix.news.jiangshanrb.net.data;

public class ActionParam {
	private long Uidx;
	private String GPS;
	private String TokenId;
	private String DeviceKey;
	private String ActionType;
	private String ArticleIdx;
	private String IsImage;
	private String Title;
	private String IP;
	private String ModelIdx;
	private String TableIdx;
	private String ViewUrl;
	private String ColumnName;
	private long ColumnIdx;

	public void setUidx(long uidx) {
		Uidx = uidx;
	}
	public void setGPS(String gPS) {
		GPS = gPS;
	}
	public void setTokenId(String tokenId) {
		TokenId = tokenId;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	public void setActionType(String actionType) {
		ActionType = actionType;
	}
	public void setArticleIdx(String articleIdx) {
		ArticleIdx = articleIdx;
	}
	public void setIsImage(String isImage) {
		IsImage = isImage;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	public void setModelIdx(String modelIdx) {
		ModelIdx = modelIdx;
	}
	public void setTableIdx(String tableIdx) {
		TableIdx = tableIdx;
	}
	public void setViewUrl(String viewUrl) {
		ViewUrl = viewUrl;
	}
	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}
	public void setColumnIdx(long columnIdx) {
		ColumnIdx = columnIdx;
	}
}
