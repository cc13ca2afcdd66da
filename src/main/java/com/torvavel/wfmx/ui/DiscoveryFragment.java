package com.torvavel.wfmx.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvavel.wfmx.activity.MainActivity;
import com.torvavel.wm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page 1 of the main screen: entries for the website, the QR scan, the pay list and help.
 */
public class DiscoveryFragment extends KeyEventFragment implements View.OnClickListener {

    public DiscoveryFragment() {
    }

    /**
     * Opens a HelpFragment; texts holds title/content pairs, one pair per row.
     */
    public static void showHelp(FragmentActivity activity, String title, String... texts) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (int i = 0; i + 1 < texts.length; i += 2) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("title", texts[i]);
            item.put("content", texts[i + 1]);
            items.add(item);
        }
        HelpFragment help = new HelpFragment();
        help.setTitle(title);
        help.setItems(items);
        help.show(activity.getSupportFragmentManager().beginTransaction(), HelpFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        view.findViewById(R.id.fragment_discovery_website).setOnClickListener(this);
        view.findViewById(R.id.fragment_discovery_scan).setOnClickListener(this);
        view.findViewById(R.id.fragment_discovery_pay).setOnClickListener(this);
        view.findViewById(R.id.fragment_discovery_help).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_discovery_website:
                ((MainActivity) getActivity()).openWebsite();
                break;
            case R.id.fragment_discovery_scan:
                ((MainActivity) getActivity()).startScan();
                break;
            case R.id.fragment_discovery_pay:
                PayDialogFragment.show((FragmentActivity) getActivity());
                break;
            case R.id.fragment_discovery_help:
                showHelp((FragmentActivity) getActivity(), "帮助",
                        "连接WiFi", "在WiFi页点击列表中的热点即可连接，加密热点需输入密码。",
                        "运营商WLAN", "连接CMCC、ChinaNet等运营商热点后，应用会自动完成登录。",
                        "积分", "签到、分享和完成任务都可获得积分，积分可在侧栏查看。");
                break;
        }
    }
}
