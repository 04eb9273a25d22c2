/*
 * Callback that shows a new column in place of the previous one.
 */
package com.raltetix.news.jiangshanrb.app;

import com.raltetix.news.jiangshanrb.data.ClassifyInfo;

public interface ColumnSwitch {
	void switchColumn(ClassifyInfo newColumn, ClassifyInfo preColumn, int... imgId);
}
