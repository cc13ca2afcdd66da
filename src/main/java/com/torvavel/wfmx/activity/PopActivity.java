/*
 * Hosts whatever fragment BaseFragment.getCurrent() returns, under a toolbar titled from that
 * fragment, with an up arrow handled by PopCloseClickListener. The current fragment must be set
 * before this activity is created. Back lets the fragment run onFinish before the normal back
 * handling. setStatusBarColor and setToolbarColor let callers recolor the window chrome.
 */
package com.torvavel.wfmx.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;

import com.torvavel.wfmx.ui.BaseFragment;
import com.torvavel.wm.R;

public class PopActivity extends AppCompatActivity {

	private Toolbar toolbar = null;
	BaseFragment fragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pop);
		
		// The next line calls getTitle on this result, so getCurrent must not return null here.
		this.fragment = BaseFragment.getCurrent();
		this.toolbar = (Toolbar)this.findViewById(R.id.activity_pop_toolbar);
		this.toolbar.setTitle(this.fragment.getTitle());

		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		this.toolbar.setNavigationOnClickListener(new PopCloseClickListener(this));
		
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.activity_pop_fragment_container, this.fragment);
		transaction.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// onFinish runs before super.onBackPressed, while the activity and the fragment are still
		// in place.
		this.fragment.onFinish();
		super.onBackPressed();
	}
	
	public void setStatusBarColor(int color){
		// The status bar color is changed only from LOLLIPOP on; on earlier versions the call does
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
			Window window = getWindow(); 
			window.setStatusBarColor(color); 
		} 
	}

	public void setToolbarColor(int color){
		this.toolbar.setBackgroundColor(color);
	}
}
