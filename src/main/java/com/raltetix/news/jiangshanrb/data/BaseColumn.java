/*
 * An empty class with no fields or methods at all.
 */
package com.raltetix.news.jiangshanrb.data;

public class BaseColumn {
}
