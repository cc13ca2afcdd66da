/*
 * Main screen. A two-page ViewPager holds the wifi and discovery fragments and is switched by two
 * tab buttons. A switch is bound to the system WifiManager, and a navigation drawer holds a
 * profile header, three setting toggles and update, about and exit items. onCreate builds the
 * fragments and pager, starts a background update check, builds the drawer, may show a permission
 * dialog and registers on the EventBus; onDestroy unregisters. Bus events switch pages, refresh
 * the profile or sync the wifi switch, and activity results other than the scanner's are re-posted
 * on the bus. Dialogs, drawer items and server requests get listener objects constructed with this
 * activity.
 */
package com.torvavel.wfmx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alib.DeviceInfo;
import com.alib.Logger;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.typeface.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.torvavel.event.ActionEvent;
import com.torvavel.event.ActivityResult;
import com.torvavel.event.ConnectionState;
import com.torvavel.event.NetworkType;
import com.torvavel.event.ProgressEvent;
import com.torvavel.download.Listener;
import com.torvavel.wfmx.ToastUtil;
import com.torvavel.wfmx.WifiSettings;
import com.torvavel.wfmx.logout.WlanLogoutTask;
import com.torvavel.wfmx.net.MemberInfo;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.net.response.UpdateResponse;
import com.torvavel.wfmx.ui.*;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wm.R;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, 
													View.OnClickListener, 
														CompoundButton.OnCheckedChangeListener {
	
	private static final String UPDATE_DOWNLOAD_ID_KEY = "update_download_id";
	
	/**
	 * Identifiers attached to the drawer's primary items so a click listener can tell them apart.
	 */
	private static final int ITEM_GAIN_ID = 100001;
	private static final int ITEM_UPDATE_ID = 200001;
	private static final int ITEM_ABOUT_ID = 200002;
	private static final int ITEM_EXIT_ID = 200003;
	
	private Toolbar toolbar = null;
	private Drawer drawer = null;
	private AccountHeader accountHeader = null;
	private ProfileDrawerItem profileItem = null; 
	
	private SwitchCompat wifiSwitch = null;
	private ImageButton wifiTabButton;
	private ImageButton discoveryTabButton;
	
	private TabPagerAdapter pagerAdapter = null;
	private ViewPager viewPager  = null;
	
	/**
	 * Array order fixes the page indices: 0 is wifi and 1 is discovery, matching the tab buttons,
	 * onPageSelected and the NetworkType handler.
	 */
	private KeyEventFragment[] fragments = null;
	private String[] tabTitles = null;
	SharedPreferences preferences;
	/**
	 * Holds the progress dialog most recently shown by logout or checkForUpdate; each call
	 * overwrites it.
	 */
	com.afollestad.materialdialogs.MaterialDialog dialog = null;
	
	/**
	 * Built when the activity is constructed; loadInitialData calls its onEvent, and getListener
	 * hands it out.
	 */
	private Listener listener = new MainActivityTask(this);

	public Listener getListener(){
		return this.listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Fragments and titles must exist before the adapter is set below, because TabPagerAdapter
		// reads both arrays directly.
		this.fragments = new KeyEventFragment[] {
				new WifiFragment(),
				new DiscoveryFragment()
		};
		this.tabTitles = new String[] {
				this.getString(R.string.main_tab_wifi_title),
				this.getString(R.string.main_tab_discovery_title) 
		};
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }
		
		this.wifiTabButton = (ImageButton)this.findViewById(R.id.main_tab_wifi);
		this.wifiTabButton.setOnClickListener(this);
		// The wifi tab starts selected because the pager opens on page 0.
		this.wifiTabButton.setSelected(true);
		this.discoveryTabButton = (ImageButton)this.findViewById(R.id.main_tab_discovery);
		this.discoveryTabButton.setOnClickListener(this);
		
		this.wifiSwitch = (SwitchCompat)this.findViewById(R.id.main_wifi_switch);
		this.wifiSwitch.setOnCheckedChangeListener(this);
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		this.viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		this.viewPager.setAdapter(this.new TabPagerAdapter(this.getSupportFragmentManager()));
		this.viewPager.addOnPageChangeListener(this);
		
		this.loadInitialData();
		
		// Needs the toolbar found above, because the drawer is attached to it.
		this.setupDrawer();
		// Hotspot scans need the location permission; without it only exit and help are offered.
		if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
			PermissionDialogFragment.newInstance(new PermissionListener(this)).show(this.getSupportFragmentManager().beginTransaction(), PermissionDialogFragment.class.getName());
		}
	
		// Paired with EventBus.getDefault().unregister(this) in onDestroy.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so that no bus event reaches the activity while it
		// is being destroyed.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Builds the profile header from the current member info, then the drawer bound to the
	 * toolbar. Items appear in the order given, with two dividers grouping them. The three switch
	 * items start from the static WifiSettings flags and report changes to their own listeners,
	 * and withSelectedItem(-1) leaves no item highlighted.
	 */
	private void setupDrawer() {
		
		this.profileItem = this.createProfileItem();
		
		this.accountHeader = new AccountHeaderBuilder()
				.withActivity(this)
				.withHeaderBackground(R.drawable.ic_drawer_header_bg)
				.addProfiles(profileItem)
				.withSelectionListEnabledForSingleProfile(false)
				.withOnAccountHeaderListener(new DrawerItemSelectedListener(this))
				.build();
		
		this.drawer = new DrawerBuilder()
				.withActivity(this)
				.withToolbar(toolbar)
				.withAccountHeader(accountHeader)
				.addDrawerItems(new PrimaryDrawerItem().withIdentifier(ITEM_GAIN_ID).withName(R.string.navigation_gain)
							.withIcon(FontAwesome.Icon.faw_diamond)
							.withBadge("+10")
							.withBadgeTextColor(0xFFD50000),
						new DividerDrawerItem(),
						new SwitchDrawerItem().withName(R.string.navigation_mobile_data_off)
							.withIcon(GoogleMaterial.Icon.gmd_swap_vert)
							.withChecked(WifiSettings.mobileDataOff)
							.withOnCheckedChangeListener(new MobileDataToggleListener(this)),
						new SwitchDrawerItem().withName(R.string.navigation_auto_connect)
							.withIcon(GoogleMaterial.Icon.gmd_rotate_left)
							.withChecked(WifiSettings.autoConnect)
							.withOnCheckedChangeListener(new AutoConnectToggleListener(this)),
						new SwitchDrawerItem().withName(R.string.navigation_auto_query)
							.withIcon(GoogleMaterial.Icon.gmd_find_replace)
							.withChecked(WifiSettings.autoQuery)
							.withOnCheckedChangeListener(new AutoQueryToggleListener(this)),
						new DividerDrawerItem(),
						new PrimaryDrawerItem().withIdentifier(ITEM_UPDATE_ID).withName(R.string.navigation_update)
							.withIcon(GoogleMaterial.Icon.gmd_sync)
							.withBadge(this.getString(R.string.navigation_update_result, DeviceInfo.getVersionName()))
							.withBadgeTextColor(0xFF0288D1),
						new PrimaryDrawerItem().withIdentifier(ITEM_ABOUT_ID).withName(R.string.navigation_about)
							.withIcon(GoogleMaterial.Icon.gmd_help_outline),
						new PrimaryDrawerItem().withIdentifier(ITEM_EXIT_ID).withName(R.string.navigation_exit)
							.withIcon(FontAwesome.Icon.faw_power_off)
						)
				.withOnDrawerItemClickListener(new DrawerMenuClickListener(this))
				.k(false)
				.withSelectedItem(-1)
				.build();
	
	}
	
	/**
	 * Opens the scanner through CaptureActivityAnyOrientation with orientation unlocked; the
	 * result comes back through onActivityResult.
	 */
	public void startScan() {
		IntentIntegrator integrator = new IntentIntegrator(this);
		integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
		integrator.setOrientationLocked(false);
		integrator.initiateScan();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Scanner results are parsed here and not forwarded. Every other result is posted on the
		// EventBus as an ActivityResult so that subscribers there can handle it.
		super.onActivityResult(requestCode, resultCode, intent);
		// request code used by the barcode scanner
		if(requestCode == 49374) {
			IntentResult res = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
			if(res != null) {
				res.getContents();
			}
		}else {
			de.greenrobot.event.EventBus.getDefault().post(new ActivityResult(requestCode, resultCode, intent));
		}
	}

	/**
	 * Builds a new profile item and also stores it in profileItem. There are three cases: no
	 * MemberInfo gives a not-logged-in entry; a member with a non-empty phone shows the phone with
	 * score and experience; a member with a null or empty phone shows not-logged-in text with the
	 * score. Every case uses identifier 1.
	 */
	private ProfileDrawerItem createProfileItem() {
		
		this.profileItem = new ProfileDrawerItem();
		if (profileItem == null) {
			this.profileItem = new ProfileDrawerItem().withIdentifier(1);
		}
		
		MemberInfo memberInfo = MemberInfo.getInstance(this);
		
		if (memberInfo == null) {
			this.profileItem.withName("未登录").withEmail("点击头像可登录")
					.withIcon(this.getResources().getDrawable(R.mipmap.unlogin)).withIdentifier(1);
		} else {
			if (memberInfo.getPhone() != null && !memberInfo.getPhone().equals("")) {
				this.profileItem.withName(memberInfo.getPhone())
						.withEmail("积分：" + memberInfo.getScore() + "　经验：" + memberInfo.getExperience())
						.withIcon(this.getResources().getDrawable(R.mipmap.logined)).withIdentifier(1);
			} else {
				this.profileItem.withName("未登录")
						.withEmail("积分：" + memberInfo.getScore() + "　　点击头像可登录")
						.withIcon(this.getResources().getDrawable(R.mipmap.unlogin)).withIdentifier(1);
			}
		}	
		return this.profileItem;
	}
	
	/**
	 * Always returns true. Without MemberInfo it does nothing. A member with a phone gets a
	 * confirmation dialog whose buttons go to DialogDismissCallback, and a member with a null or
	 * empty phone gets the login dialog instead.
	 */
	final boolean confirmLogout() {
		MemberInfo memberInfo = MemberInfo.getInstance(this);
		if(memberInfo != null) {
			if(memberInfo.getPhone() != null && !memberInfo.getPhone().equals("")) {
				com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog
			            .Builder(this);
				builder.content("退出当前账户 " + memberInfo.getPhone() + " ？");
				builder.positiveText("暂不注销");
				builder.negativeText("注销").callback(new DialogDismissCallback(this))
						.show();
			}else {
				LoginDialog.show(this);
			}
		}
		return true;
	}
	
	/**
	 * Shows a cancellable, indeterminate progress dialog, kept in dialog, and then sends the
	 * unbind request with success and network-error callbacks built on this activity.
	 */
	final void logout() {
		dialog = new com.afollestad.materialdialogs.MaterialDialog
                .Builder(this)
                .content("正在注销")
                .cancelable(true)
                .negativeText("取消")
                .progress(true, 0)
                .callback(new EmptyDialogCallback(this))
                .keyListener(new BackKeyDismissListener(this))
                .show();
		
		ServerApi.requestUnbind(new ResponseSuccessCallback(this), new NetworkErrorCallback(this));
	}

    @Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		// The wifi state may have changed while the screen was paused, so the switch is re-read
		// from WifiManager on each resume.
		this.syncWifiSwitch();
		Logger.log("MainActivity onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
		com.umeng.analytics.MobclickAgent.onPause(this);
		Logger.log("MainActivity onPause");
	}
	
	/**
	 * Back closes an open drawer first; otherwise two presses within 2000 ms send the task to the
	 * background rather than finishing it. Example: a press at t=10000 is stored and a hint is
	 * shown; a press at t=11500 (1500 ≤ 2000) moves to back; a press at t=12500 instead starts a
	 * new window. MENU toggles the drawer.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		//true为不向下传递，false为向下传递
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.drawer != null && this.drawer.isDrawerOpen()) {
				this.drawer.closeDrawer();
			}else {
				long currentTime = System.currentTimeMillis();
				//有按过一次了，且时间小于2000毫秒
				if(this.lastBackPressTime != 0 && (currentTime - this.lastBackPressTime) <= 2000) {
					this.moveTaskToBack(true);
				}else {
					this.lastBackPressTime = currentTime;
					ToastUtil.show(this, "再按一次返回到桌面", Toast.LENGTH_SHORT);
				}
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if(this.drawer != null && this.drawer.isDrawerOpen()) {
					this.drawer.closeDrawer();
					return result;
				}
				
				if(this.drawer != null && !this.drawer.isDrawerOpen()) {
					this.drawer.openDrawer();
					return result;
				}
			}
			// Other keys, and MENU when the drawer is null, go to the superclass handler.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 0 means no earlier back press has been recorded.
	 */
	private long lastBackPressTime = 0;
	
	public void openWebsite () {
		BrowserFragment.show(this, ServerApi.getBaseUrl());
	}
	
	/**
	 * Rebuilds the item from the current MemberInfo and pushes it to the header, so setupDrawer
	 * must have run first for accountHeader to be set.
	 */
	public void refreshProfile() {
		this.profileItem = this.createProfileItem();
		this.accountHeader.updateProfile(profileItem);
	}
	
	/**
	 * Called by EventBus on the main thread, by its onEventMainThread naming rule. INTERNET
	 * selects page 1, WIFI selects page 0, and any other value leaves the pager as it is.
	 */
	public void onEventMainThread (NetworkType connection) {
		if(NetworkType.INTERNET.equals(connection)) {
			this.viewPager.setCurrentItem(1);
		}
		if(NetworkType.WIFI.equals(connection)) {
			this.viewPager.setCurrentItem(0);
		}
	}
	
	/**
	 * Types 0 and 1 both refresh the header, type 2 requests member data, and any other type is
	 * ignored.
	 */
	public void onEventMainThread (ActionEvent actionEvent) {
		switch(actionEvent.type) {
		case 0:
			refreshProfile();
			break;
		case 1:
			refreshProfile();
			break;
		case 2:
			ServerApi.requestMemberWithDefaults();
			break;
		}
	}

	/**
	 * The dialog is not cancelable, so only its buttons, handled by ExitDialogCallback, or the
	 * back-key listener close it.
	 */
	final void confirmExit() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title("确认要退出程序吗？")
								.positiveText("退出").negativeText("取消")
								.cancelable(false)
								.callback(new ExitDialogCallback(this))
								.keyListener(new BackKeyDismissListener(this))
								.show();
	}

	/**
	 * Sends the task to back, posts ConnectionState(0) on the bus, starts the WLAN logout task
	 * with reason EXIT and then finishes; the process itself keeps running.
	 */
	final void exitApp() {
		moveTaskToBack(true);
		de.greenrobot.event.EventBus.getDefault().post(new ConnectionState(0));
		WlanLogoutTask.start(this, DisconnectReason.EXIT);
		this.finish();
	}
	
	/**
	 * Runs exitApp, then ends the process with status 0.
	 */
	public void exitProcess(){
		exitApp();
		System.exit(0);
	} 
	
	final void showNetworkError() {
		ToastUtil.show(this, "网络异常，请检查当前是否有可用网络", Toast.LENGTH_LONG);
	}

	/**
	 * getUpdate() of 0 means the installed version is current, shown as a toast. Otherwise a
	 * non-cancelable dialog offers the download URL to DownloadUpdateCallback.
	 */
	void onManualUpdateResult(final UpdateResponse response) {
		if(response.getUpdate() == 0) {
			ToastUtil.show(this, "已经是最新版本", Toast.LENGTH_LONG);
		}else {
			String url = response.getUrl();
			new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(response.getTitle() + " " + response.getVersion()).content(response.getDescription())
						.positiveText("立刻更新").negativeText("取消").cancelable(false).callback(new DownloadUpdateCallback(this, url))
						.keyListener(new BackKeyDismissListener(this)).show();
		}
	}
	
	/**
	 * Same dialog as onManualUpdateResult, but nothing is shown when getUpdate() is 0.
	 */
	void onAutoUpdateResult(final UpdateResponse response) {
		if(response.getUpdate() != 0) {
			String url = response.getUrl();
			new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(response.getTitle() + " " + response.getVersion()).content(response.getDescription())
						.positiveText("立刻更新").negativeText("取消").cancelable(false).callback(new DownloadUpdateCallback(this, url))
						.keyListener(new BackKeyDismissListener(this)).show();
		}
	}

	/**
	 * Shows a cancellable progress dialog, kept in dialog, and then requests update info with the
	 * manual-check listeners.
	 */
	final void checkForUpdate() {
		this.dialog = new com.afollestad.materialdialogs.MaterialDialog
                .Builder(this)
                .content("正在检查新版本")
                .cancelable(true)
                .negativeText("取消")
                .progress(true, 0)
                .callback(new EmptyDialogCallback(this))
                .keyListener(new BackKeyDismissListener(this))
                .show();
		ServerApi.requestUpdate(
				new UpdateResponseListener(this), 
				new UpdateErrorCallback(this));
	}

	/**
	 * Runs a background update request without a progress dialog, then calls the listener's
	 * onEvent.
	 */
	private void loadInitialData() {
		ServerApi.requestUpdate(new BackgroundUpdateListener(this),
				new BackgroundUpdateErrorListener(this));
		this.listener.onEvent();
	}
	
	
	/**
	 * Reads the activity's fragments and tabTitles arrays, so positions must lie within them; the
	 * page count is the number of fragments, here two.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter{

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}
		
		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position){
			return tabTitles[position];
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_wifi:
			this.viewPager.setCurrentItem(0);
			break;
		case R.id.main_tab_discovery:
			this.viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
	  // Only flips the buttons when the target one is not already selected; positions other than 0
	  // and 1 change nothing.
	  if(position == 0 && !this.wifiTabButton.isSelected()) {
		  this.wifiTabButton.setSelected(true);
		  this.discoveryTabButton.setSelected(false);
	  }else if(position == 1 && !this.discoveryTabButton.isSelected()) {
		  this.wifiTabButton.setSelected(false);
		  this.discoveryTabButton.setSelected(true);
	  }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * Calls setWifiEnabled only when the radio is headed the other way: checked while disabled or
	 * disabling turns it on, and unchecked while enabled or enabling turns it off. When
	 * syncWifiSwitch sets the switch from the real state, the state already matches and no call is
	 * made.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		WifiManager wifi = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		int status = wifi.getWifiState();
		if(isChecked) {
			if(status == WifiManager.WIFI_STATE_DISABLED 
					|| status == WifiManager.WIFI_STATE_DISABLING) {
				wifi.setWifiEnabled(true);
			}	
		}else {
			if(status == WifiManager.WIFI_STATE_ENABLED 
					|| status == WifiManager.WIFI_STATE_ENABLING) {
				wifi.setWifiEnabled(false);
			}
		}
	}
	
	/**
	 * Only the two stable states move the switch; enabling, disabling and unknown leave it as it
	 * is.
	 */
	private void syncWifiSwitch() {
		WifiManager wifi = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		int status = wifi.getWifiState();
		if(WifiManager.WIFI_STATE_DISABLED == status) {
			this.wifiSwitch.setChecked(false);
		}
		if(WifiManager.WIFI_STATE_ENABLED == status) {
			this.wifiSwitch.setChecked(true);
		}
	}
	
	/**
	 * The event's progress value is compared with WifiManager state constants and treated as a
	 * wifi state here.
	 */
	public void onEventMainThread(ProgressEvent progressEvent){
		int status = progressEvent.progress;
		if(WifiManager.WIFI_STATE_DISABLED == status) {
			this.wifiSwitch.setChecked(false);
		}
		
		if(WifiManager.WIFI_STATE_ENABLED == status) {
			this.wifiSwitch.setChecked(true);
		}		
	}
}
