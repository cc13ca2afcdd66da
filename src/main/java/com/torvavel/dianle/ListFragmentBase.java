/*
 * Common base for the pager pages, so DMainActivity's load callbacks can hand either page a result
 * list or an error status by index.
 */
package com.torvavel.dianle;

import android.support.v4.app.Fragment;

import java.util.List;

public abstract class ListFragmentBase extends Fragment {
	public abstract void showItems(List result);
	public abstract void showError(String status);
}
