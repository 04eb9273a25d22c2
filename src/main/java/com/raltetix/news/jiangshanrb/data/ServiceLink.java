/*
 * Record that ORMLite stores in the ServiceLink table through ServiceLinkDao, and that XStream
 * fills from the attributes of an Image element.
 */
package com.raltetix.news.jiangshanrb.data;

import com.raltetix.news.jiangshanrb.db.dao.ServiceLinkDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@DatabaseTable(tableName = "ServiceLink", daoClass = ServiceLinkDao.class)
@XStreamAlias("Image")
public class ServiceLink {
	/**
	 * Assigned by SQLite on insert and not among the XML attributes. With no getter, only ORMLite
	 * reaches it.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	// INDEX
	@DatabaseField
	@XStreamAsAttribute
	private String Idx;
	// 内容
	@DatabaseField
	@XStreamAsAttribute
	private String Detail;
	/**
	 * File and Url are kept exactly as given, with no check that either is set.
	 */
	@DatabaseField
	@XStreamAsAttribute
	private String File;
	@DatabaseField
	@XStreamAsAttribute
	private String Url;
	
	
	public String getFile() {
		return File;
	}
	public void setFile(String file) {
		File = file;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getIdx() {
		return Idx;
	}
	public void setIdx(String idx) {
		Idx = idx;
	}
	
	

}
