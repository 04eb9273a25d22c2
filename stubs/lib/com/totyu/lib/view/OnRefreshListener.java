/* Stand-in for the totyu library's OnRefreshListener (outside code that no registry serves). */
package com.totyu.lib.view;

public interface OnRefreshListener {
	void onRefresh(boolean... _isRefresh);
}
