package com.torvavel.wfmx.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.RewardScheduler;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.dianle.AdDetailFragment;
import com.torvavel.dianle.AdInfo;
import com.torvavel.dianle.DMainActivity;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.net.response.AdsResponse;
import com.torvavel.wm.R;
import com.umeng.socialize.controller.ShareService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

import offerwall.OfferWall;

/**
 * "Earn points": daily sign-in, the offer platforms from the server config, four offer slots and
 * the share buttons.
 */
public class GainDialogFragment extends DialogFragment implements View.OnClickListener {
    /** Preference that keeps the points tip from showing again. */
    static final String TIP_KEY = "gain_tip_hidden";
    /** App id the offer wall SDK knows this app by. */
    static final String DIANLE_APP_ID = "wm";

    /** Offer platforms in the order the list dialog shows them. */
    List<AdsResponse.Ad> offers = null;
    ShareService shareService = null;
    SocializeListeners.ShareListener shareListener = null;
    MaterialDialog progressDialog = null;

    View ad1Layout = null;
    TextView ad1Text = null;
    ImageView ad1Image = null;
    View ad2Layout = null;
    TextView ad2Text = null;
    ImageView ad2Image = null;
    View ad3Layout = null;
    TextView ad3Text = null;
    ImageView ad3Image = null;
    View ad4Layout = null;
    TextView ad4Text = null;
    ImageView ad4Image = null;

    public static void open(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag(GainDialogFragment.class.getName());
        if (previous != null) {
            ft.remove(previous);
        }
        ft.addToBackStack(null);
        GainDialogFragment dialog = new GainDialogFragment();
        dialog.setCancelable(true);
        dialog.show(ft, GainDialogFragment.class.getName());

        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(TIP_KEY, false)) {
            TipDialogFragment.newInstance(TIP_KEY, "赚积分", "每日签到、分享和完成任务都可获得积分，积分可在侧栏查看。",
                    "不再提示", "知道了").show(activity.getSupportFragmentManager().beginTransaction(), TipDialogFragment.class.getName());
        }
    }

    static void showOffers(GainDialogFragment owner, AdsResponse response) {
        if (owner.getActivity() == null) {
            return;
        }
        owner.offers = response.getAds();
        List<String> names = new ArrayList<String>();
        for (AdsResponse.Ad ad : owner.offers) {
            names.add(ad.getName());
        }
        new MaterialDialog.Builder(owner.getActivity())
                .title("选择任务平台")
                .items(names.toArray(new CharSequence[names.size()]))
                .itemsCallback(new AdPlatformClickListener(owner))
                .positiveText("关闭")
                .callback(new DialogCloseCallback(owner))
                .show();
    }

    static void openDianleOffer(GainDialogFragment owner, AdsResponse.Ad offer) {
        DMainActivity.startDownloadService(owner.getActivity(), DIANLE_APP_ID);
        DMainActivity.start(owner.getActivity());
    }

    static void openSsbOffer(GainDialogFragment owner, AdsResponse.Ad offer) {
        OfferWall.open(owner.getActivity(), offer.getName());
    }

    static void openBeiduoOffer(GainDialogFragment owner, AdsResponse.Ad offer) {
        OfferWall.open(owner.getActivity(), offer.getName());
    }

    static void openAdOffer(GainDialogFragment owner, AdsResponse.Ad offer) {
        OfferWall.open(owner.getActivity(), offer.getName());
    }

    void showError() {
        if (getActivity() == null) {
            return;
        }
        new MaterialDialog.Builder(getActivity())
                .content("任务平台加载失败，请稍后重试")
                .negativeText("取消")
                .callback(new DialogCancelCallback(this))
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar);
        shareService = new ShareService();
        shareListener = new ShareResultListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gain, container, false);
        view.findViewById(R.id.fragment_gain_title).setOnClickListener(this);
        view.findViewById(R.id.fragment_gain_sign_in).setOnClickListener(this);
        view.findViewById(R.id.fragment_gain_offers).setOnClickListener(this);

        view.findViewById(R.id.fragment_gain_share_qq).setOnClickListener(new QqShareClickListener(this));
        view.findViewById(R.id.fragment_gain_share_qzone).setOnClickListener(new QzoneShareClickListener(this));
        view.findViewById(R.id.fragment_gain_share_sina).setOnClickListener(new SinaShareClickListener(this));
        view.findViewById(R.id.fragment_gain_share_weixin).setOnClickListener(new WeixinShareClickListener(this));
        view.findViewById(R.id.fragment_gain_share_weixin_circle).setOnClickListener(new WeixinCircleShareClickListener(this));

        ad1Layout = view.findViewById(R.id.fragment_gain_ad1_layout);
        ad1Text = (TextView) view.findViewById(R.id.fragment_gain_ad1_text);
        ad1Image = (ImageView) view.findViewById(R.id.fragment_gain_ad1_image);
        ad2Layout = view.findViewById(R.id.fragment_gain_ad2_layout);
        ad2Text = (TextView) view.findViewById(R.id.fragment_gain_ad2_text);
        ad2Image = (ImageView) view.findViewById(R.id.fragment_gain_ad2_image);
        ad3Layout = view.findViewById(R.id.fragment_gain_ad3_layout);
        ad3Text = (TextView) view.findViewById(R.id.fragment_gain_ad3_text);
        ad3Image = (ImageView) view.findViewById(R.id.fragment_gain_ad3_image);
        ad4Layout = view.findViewById(R.id.fragment_gain_ad4_layout);
        ad4Text = (TextView) view.findViewById(R.id.fragment_gain_ad4_text);
        ad4Image = (ImageView) view.findViewById(R.id.fragment_gain_ad4_image);
        ad1Layout.setOnClickListener(this);
        ad2Layout.setOnClickListener(this);
        ad3Layout.setOnClickListener(this);
        ad4Layout.setOnClickListener(this);

        DMainActivity.startDownloadService(getActivity(), DIANLE_APP_ID);
        RewardScheduler.loadAdList(getActivity(), 0, 4, new DianleDataListener(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_gain_title:
                dismiss();
                break;
            case R.id.fragment_gain_sign_in:
                progressDialog = new MaterialDialog.Builder(getActivity())
                        .content("正在签到")
                        .cancelable(true)
                        .progress(true, 0)
                        .show();
                ServerApi.requestSignIn(new SignInSuccessListener(this), new SignInErrorListener(this));
                break;
            case R.id.fragment_gain_offers:
                ServerApi.requestOffers(new ConfigLoadListener(this), new RetryErrorListener(this));
                break;
            case R.id.fragment_gain_ad1_layout:
            case R.id.fragment_gain_ad2_layout:
            case R.id.fragment_gain_ad3_layout:
            case R.id.fragment_gain_ad4_layout:
                // The slot's tag is the AdInfo DianleDataListener put there; empty slots are hidden.
                AdInfo info = (AdInfo) v.getTag();
                if (info != null) {
                    AdDetailFragment.show((FragmentActivity) getActivity(), info, WFMX.getInstance().getDianleManager());
                }
                break;
        }
    }
}
