/*
 * Holds one result's list of DataColumn rows and its AllPage number, read back through getters
 * alone.
 */
package com.raltetix.news.jiangshanrb.net.data;

import com.raltetix.news.jiangshanrb.data.DataColumn;

import java.util.List;

public class CommentResult {
	private List<DataColumn> Data;
	private int AllPage;

	public List<DataColumn> getData() {
		return Data;
	}
	public int getAllPage() {
		return AllPage;
	}
}
