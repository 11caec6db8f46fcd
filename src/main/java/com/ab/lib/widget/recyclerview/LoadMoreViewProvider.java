/*
 * Contract for supplying the loading, no-more, empty and error views of a list.
 */
package com.ab.lib.widget.recyclerview;

import android.view.View;

public interface LoadMoreViewProvider {
	View getLoadingView();

	View getNoMoreView();

	View getEmptyView();

	View getErrorView();
}
