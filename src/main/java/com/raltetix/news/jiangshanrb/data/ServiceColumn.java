/*
 * Holds one service column as XStream reads it from a TSServiceColumn element, on top of the
 * fields inherited from BaseColumn. Each column can carry child columns of the same type in
 * ListTSServiceColumn, so a parsed result forms a tree. IsLeafNode and ParentID sit beside that
 * list and are not checked against it here.
 */
package com.raltetix.news.jiangshanrb.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("TSServiceColumn")
public class ServiceColumn extends BaseColumn {
	private String IconImageUrl;
	private boolean IsLeafNode;
	private String LastUpdateTime;
	private int ParentID;
	private int ServiceID;
	private int Type;
	/**
	 * Stays null until it is set or filled by the parser, so code walking the tree must test it
	 * before iterating.
	 */
	private List<ServiceColumn> ListTSServiceColumn;
	
	public String getIconImageUrl() {
		return IconImageUrl;
	}
	public void setIconImageUrl(String iconImageUrl) {
		IconImageUrl = iconImageUrl;
	}
	public boolean isIsLeafNode() {
		return IsLeafNode;
	}
	public void setIsLeafNode(boolean isLeafNode) {
		IsLeafNode = isLeafNode;
	}
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
	public int getParentID() {
		return ParentID;
	}
	public void setParentID(int parentID) {
		ParentID = parentID;
	}
	public int getServiceID() {
		return ServiceID;
	}
	public void setServiceID(int serviceID) {
		ServiceID = serviceID;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public List<ServiceColumn> getListTSServiceColumn() {
		return ListTSServiceColumn;
	}
	public void setListTSServiceColumn(List<ServiceColumn> listTSServiceColumn) {
		ListTSServiceColumn = listTSServiceColumn;
	}
	
	
}
