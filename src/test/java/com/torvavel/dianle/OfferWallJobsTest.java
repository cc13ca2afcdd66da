package com.torvavel.dianle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavel.wm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/** The offer wall (DMainActivity) against the offer-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallJobsTest {

	@Before
	public void setUp() {
		StandIns.startAll();
		StandIns.offers.setEmpty(false);
		StandIns.offers.setError(null);
		StandIns.offers.setBroken(false);
	}

	@Test
	public void wallShowsTheServersAdsAndTasks() {
		DMainActivity activity = open();
		ListView ads = list(activity, AdListFragment.AdListAdapter.class);
		ListView tasks = list(activity, TaskFragment.TaskListAdapter.class);
		waitFor(() -> ads.getAdapter().getCount() > 0 && tasks.getAdapter().getCount() > 0);

		assertEquals(5, ads.getAdapter().getCount());
		View weather = row(ads, 0);
		assertEquals("快看天气", text(weather, R.id.dianle_fragment_list_item_name));
		assertEquals("12.3万下载　5.2M", text(weather, R.id.dianle_fragment_list_item_size));
		assertEquals("60", text(weather, R.id.dianle_fragment_list_item_number));
		assertEquals(View.INVISIBLE, weather.findViewById(R.id.dianle_fragment_list_item_cate).getVisibility());
		View ledger = row(ads, 1);
		assertEquals("随手记账", text(ledger, R.id.dianle_fragment_list_item_name));
		assertEquals("8800下载　8.7M", text(ledger, R.id.dianle_fragment_list_item_size));
		assertEquals(View.VISIBLE, ledger.findViewById(R.id.dianle_fragment_list_item_cate).getVisibility());

		activity.findViewById(R.id.dianjoy_tab_task).performClick();
		assertTrue(tasks.isShown());
		assertEquals(3, tasks.getAdapter().getCount());
		assertEquals("快看天气", text(row(tasks, 0), R.id.dianle_fragment_list_item_name));
		assertEquals("此任务当前可做(试用10秒即可完成)", text(row(tasks, 0), R.id.dianle_fragment_list_item_desc));
		assertEquals("再使用2天可得奖励", text(row(tasks, 1), R.id.dianle_fragment_list_item_desc));
		assertEquals("3天后不卸载可得奖励", text(row(tasks, 2), R.id.dianle_fragment_list_item_desc));
		assertEquals("5", text(row(tasks, 2), R.id.dianle_fragment_list_item_number));
	}

	@Test
	public void tapOnAnAdOpensItsDetail() {
		DMainActivity activity = open();
		ListView ads = list(activity, AdListFragment.AdListAdapter.class);
		waitFor(() -> ads.getAdapter().getCount() > 0);

		ads.performItemClick(row(ads, 0), 0, 0);
		idle();
		AdDetailFragment detail = (AdDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(AdDetailFragment.class.getName());
		Dialog dialog = detail.getDialog();
		assertTrue(dialog.isShowing());
		assertEquals("快看天气", ((TextView) dialog.findViewById(R.id.dianle_fragment_detail_ad_name)).getText().toString());
		LinearLayout steps = (LinearLayout) dialog.findViewById(R.id.dianle_fragment_detail_ad_task_layout);
		assertEquals(3, steps.getChildCount());
		String[] expected = { "首次下载体验可得30积分", "连续使用3天20积分", "第二天签到10积分" };
		for (int i = 0; i < 3; i++) {
			assertEquals("" + (i + 1), text(steps.getChildAt(i), R.id.dianle_detail_dialog_list_step));
			assertEquals(expected[i], text(steps.getChildAt(i), R.id.dianle_detail_dialog_list_text));
		}
		assertEquals(3, ((ViewGroup) dialog.findViewById(R.id.dianle_fragment_detail_ad_thumbnail_layout)).getChildCount());
	}

	@Test
	public void emptyListsShowNoTasks() {
		StandIns.offers.setEmpty(true);
		DMainActivity activity = open();
		TextView adsText = emptyText(list(activity, AdListFragment.AdListAdapter.class));
		TextView tasksText = emptyText(list(activity, TaskFragment.TaskListAdapter.class));
		waitFor(() -> adsText.getText().toString().equals("暂无任务") && tasksText.getText().toString().contains("点击重试"));

		assertEquals("暂无任务", adsText.getText().toString());
		// the task list's parser reads an empty task list as a failure
		assertEquals("未能获取列表，请稍后重试。 “点击重试”", tasksText.getText().toString());
	}

	@Test
	public void serverErrorShowsMessageAndTapReloads() {
		StandIns.offers.setError("服务器维护中");
		DMainActivity activity = open();
		ListView tasks = list(activity, TaskFragment.TaskListAdapter.class);
		TextView adsText = emptyText(list(activity, AdListFragment.AdListAdapter.class));
		TextView tasksText = emptyText(tasks);
		waitFor(() -> adsText.getText().toString().contains("点击重试") && tasksText.getText().toString().contains("点击重试"));
		assertEquals("服务器维护中 “点击重试”", adsText.getText().toString());
		assertEquals("服务器维护中 “点击重试”", tasksText.getText().toString());

		StandIns.offers.setError(null);
		tasksText.performClick();
		assertEquals("正在加载列表", tasksText.getText().toString());
		waitFor(() -> tasks.getAdapter().getCount() > 0);
		assertEquals(3, tasks.getAdapter().getCount());

		// no answer at all: the generic message
		StandIns.offers.setBroken(true);
		TextView brokenText = emptyText(list(open(), AdListFragment.AdListAdapter.class));
		waitFor(() -> brokenText.getText().toString().contains("点击重试"));
		assertEquals("加载失败 “点击重试”", brokenText.getText().toString());
	}

	/** The way GainDialogFragment opens the wall: startDownloadService, then start. */
	private static DMainActivity open() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DMainActivity.startDownloadService(host, "test-app");
		DMainActivity.start(host);
		Intent started = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(DMainActivity.class, started).setup().get();
	}

	private static ListView list(Activity activity, Class<?> adapterType) {
		List<View> all = new ArrayList<View>();
		all.add(activity.getWindow().getDecorView());
		for (int i = 0; i < all.size(); i++) {
			View v = all.get(i);
			if (v instanceof ListView && adapterType.isInstance(((ListView) v).getAdapter())) {
				return (ListView) v;
			}
			if (v instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
					all.add(((ViewGroup) v).getChildAt(c));
				}
			}
		}
		throw new AssertionError("no list with " + adapterType.getSimpleName());
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static TextView emptyText(ListView list) {
		return (TextView) ((View) list.getParent()).findViewById(R.id.dianle_fragment_list_empty_text);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}
}
