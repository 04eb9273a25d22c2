/*
 * Server reply holding the ordinary articles and the top articles as two lists.
 */
package com.raltetix.news.jiangshanrb.data;

import java.util.List;

public class GetArticleListResult {
	private List<Article> ArticleList;
	private List<Article> TopArticle;

	public List<Article> getArticleList() {
		return ArticleList;
	}
	public List<Article> getTopArticle() {
		return TopArticle;
	}
}
