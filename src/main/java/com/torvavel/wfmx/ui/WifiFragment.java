/*
 * Shows the phone's current Wi-Fi connection in a top panel and the scanned access points in a
 * two-group expandable list, driven by EventBus events delivered to its onEvent and
 * onEventMainThread handlers. Scan snapshots fill and sort the two lists. Connection-state and
 * connect-result events show, update or hide the panel. A connected panel starts an IP check
 * through ServerApi.checkIp, whose outcome feeds the speed, safety, raise and progress rows. The
 * fields connectedAp, checking, raiseVisible, raiseFinished and raisePlan are shared across these
 * handlers, and the panel's tag holds the access point the detail rows read.
 */
package com.torvavel.wfmx.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alib.Logger;
import com.torvavel.event.KeyValue;
import com.torvavel.event.ProgressEvent;
import com.torvavel.event.ScanSnapshot;
import com.torvavel.event.WifiDetails;
import com.torvavel.event.WifiSnapshot;
import com.torvavel.wfmx.SpUtils;
import com.torvavel.wfmx.ToastUtil;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.connect.ConnectResult;
import com.torvavel.wfmx.connect.ConnectResultEvent;
import com.torvavel.wfmx.connect.ConnectState;
import com.torvavel.wfmx.connect.ConnectStateEvent;
import com.torvavel.wfmx.connect.MobileDataResult;
import com.torvavel.wfmx.connect.MobileDataTask;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wfmx.status.ScanProgress;
import com.torvavel.wfmx.status.ScanQueryResult;
import com.torvavel.wfmx.status.scan.WifiScanTask;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wfmx.logout.ResultCode;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;
import com.zennora.NetworkState;
import com.zennora.WifiHelper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class WifiFragment extends KeyEventFragment implements View.OnClickListener, View.OnLongClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PtrHandler {

    private static final int MODE_HIDDEN = 0;
    private static final int MODE_SHOWN = 1;

    /**
     * Pull-to-refresh container whose handler is this fragment; its refresh animation is ended by
     * the ScanQueryResult and ScanProgress handlers.
     */
    PtrClassicFrameLayout refreshLayout = null;

    private ExpandableListView listView = null;
    private WifiListAdapter adapter = null;
    private TextView switchView = null;

    /**
     * Group 1 rows, taken from ScanSnapshot.previous; setNetworks stores the snapshot's list
     * object itself, so sorting reorders that same list.
     */
    private List<AccessPoint> otherNetworks = null;
    /**
     * Group 0 rows, taken from ScanSnapshot.current; null until the first snapshot, in which case
     * each group shows only its placeholder row.
     */
    private List<AccessPoint> freeNetworks = null;
    private String freeGroupTitle = null;
    private String otherGroupTitle = null;

    /**
     * Access point the panel stands for. It is set by updateConnectionView and connectTo and
     * cleared by hideConnection, and the list hides the row with its SSID.
     */
    private AccessPoint connectedAp = null;
    private View connectionLayout = null;
    ImageView signalIcon=null;
    private TextView nameText = null;
    TextView descriptionText=null;
    ProgressBar progressBar =null;
    TextView statusText=null;

    View infoLayout;
    private View speedLayout,safeLayout,raiseLayout,progressLayout;
    /**
     * Query row inside the group 0 header, captured each time getGroupView draws that header; null
     * until the header has been drawn.
     */
    private View queryLayout = null;

    TextView raiseValueText=null,raiseDescText=null;
    private Drawable level0Drawable, level1Drawable, level2Drawable, level3Drawable, level4Drawable;

    /**
     * Orders both lists by descending signal on every sortNetworks call.
     */
    private SignalComparator networkComparator = new SignalComparator();
    private WifiManager wifiManager =null;
    private ConnectivityManager connectivityManager =null;
    /**
     * Shared by RaisePlan and showSpeed.
     */
    private Random random = new Random();
    /**
     * True after showRaise(true); makes showRaiseResult show only the base amount.
     */
    private boolean raiseVisible=false;
    /**
     * Set by RaiseEvent and cleared by showRaise; while true, showRaiseResult shows base plus
     * bonus.
     */
    private boolean raiseFinished=false;
    /**
     * Last plan passed to showRaiseResult, replayed by refreshRaise when a RaiseEvent arrives.
     */
    private RaisePlan raisePlan = null;
    /**
     * Progress dialog opened by showOpenNetworkDialog; it stays referenced after it is dismissed.
     */
    private MaterialDialog progressDialog = null;

    /**
     * Set when updateConnectionStatus starts an IP check and cleared on a CONNECTED WifiSnapshot.
     * While it is true, a call with success false shows a result instead of starting another
     * check.
     */
    private boolean checking=false;
    /**
     * Selects the branch of updateConnectionStatus's result step: true starts startSafetyCheck,
     * false shows the failure path.
     */
    boolean autoCheck=true;
    /**
     * Reset to an empty string each time showPasswordDialog opens a dialog.
     */
    String password="";
    /**
     * Last NetworkState delivered by a WifiSnapshot event.
     */
    private NetworkState connectionState = NetworkState.UNKNOWN;

    /**
     * Registers with EventBus here and unregisters in onDestroy, so events are received for the
     * fragment's whole lifetime, not only while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("WifiFragment onCreate");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("WifiFragment onCreateView");
        freeGroupTitle = getResources().getString(R.string.FRAGMENT_WIFI_GROUP_FREE);
        otherGroupTitle = getResources().getString(R.string.FRAGMENT_WIFI_GROUP_OTHER);
        wifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        level0Drawable = getResources().getDrawable(R.mipmap.ic_signal_0);
        level1Drawable = getResources().getDrawable(R.mipmap.ic_signal_1);
        level2Drawable = getResources().getDrawable(R.mipmap.ic_signal_2);
        level3Drawable = getResources().getDrawable(R.mipmap.ic_signal_3);
        level4Drawable = getResources().getDrawable(R.mipmap.ic_signal_4);
        View view = inflater.inflate(R.layout.fragment_wifi, container, false);
        connectionLayout = view.findViewById(R.id.fragment_wifi_list_connection_layout);
        connectionLayout.setOnClickListener(this);
        connectionLayout.setOnLongClickListener(this);
        signalIcon= (ImageView)view.findViewById(R.id.fragment_wifi_list_connection_signal);
        nameText = (TextView)view.findViewById(R.id.fragment_wifi_list_connection_name);
        descriptionText= (TextView)view.findViewById(R.id.fragment_wifi_list_connection_description);
        progressBar= (ProgressBar)view.findViewById(R.id.fragment_wifi_list_connection_pg);
        statusText= (TextView)view.findViewById(R.id.fragment_wifi_list_connection_status);

        infoLayout = view.findViewById(R.id.fragment_wifi_list_connection_info_layout);
        infoLayout.setOnClickListener(this);
        speedLayout = view.findViewById(R.id.fragment_wifi_list_connection_speed_layout);
        speedLayout.setOnClickListener(this);
        speedLayout.setOnLongClickListener(this);
        safeLayout = view.findViewById(R.id.fragment_wifi_list_connection_safe_layout);
        safeLayout.setOnClickListener(this);
        safeLayout.setOnLongClickListener(this);
        raiseLayout = view.findViewById(R.id.fragment_wifi_list_connection_raise_layout);
        raiseLayout.setOnClickListener(this);
        raiseLayout.setOnLongClickListener(this);
        progressLayout = view.findViewById(R.id.fragment_wifi_list_connection_progress_layout);
        progressLayout.setOnClickListener(this);
        progressLayout.setOnLongClickListener(this);
        raiseValueText= (TextView)raiseLayout.findViewById(R.id.fragment_wifi_list_connection_raise_val);
        raiseDescText= (TextView)raiseLayout.findViewById(R.id.fragment_wifi_list_connection_raise_desc);
        switchView = (TextView)view.findViewById(R.id.fragment_wifi_switch);
        switchView.setOnClickListener(this);
        adapter = new WifiListAdapter(getActivity());
        listView = (ExpandableListView)view.findViewById(R.id.fragment_wifi_list);
        listView.setAdapter(adapter);
        // Both groups are expanded here because onGroupClick consumes every header tap, so the
        // user can never expand or collapse them.
        listView.expandGroup(0);
        listView.expandGroup(1);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);

        refreshLayout=(PtrClassicFrameLayout)view.findViewById(R.id.rotate_header_list_view_frame);
        refreshLayout.setPtrHandler(this);

        return view;
    }

    @Override
    public void onDestroy() {
        Logger.info("WifiFragment onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("WifiFragment onResume");
        // Redraws the panel from the live WifiManager connection, if any, and then asks the system
        // for a new scan; startScan does not wait for results.
        AccessPoint ap = getCurrentAccessPoint();
        if(ap!=null) {
            updateConnectionView(ap,null);
            adapter.notifyDataSetChanged();
        }
        // The enable-Wi-Fi switch is hidden on every resume; a ProgressEvent with
        // WIFI_STATE_DISABLED shows it again.
        switchView.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        wifiManager.startScan();
    }

    /**
     * Unlike the onEventMainThread handlers, EventBus calls this method on whichever thread posted
     * the snapshot.
     */
    public void onEvent(ScanSnapshot snapshot) {
        Logger.debug("onEvent ScanResultsAvailableEvent");
        setNetworks(snapshot.current,snapshot.previous);
    }

    private void setNetworks(List<AccessPoint> netA, List<AccessPoint> netB) {
        freeNetworks = netA;
        otherNetworks = netB;
        sortNetworks();
    }

    /**
     * Sorts both lists in place with networkComparator and then redraws the list.
     */
    private void sortNetworks(){
        // the lists come with the first scan snapshot
        if (freeNetworks != null) {
            Collections.sort(freeNetworks, networkComparator);
            Collections.sort(otherNetworks, networkComparator);
        }
        // The list is redrawn even when no lists exist yet, so the placeholder rows are refreshed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches the delivered state, and acts only on CONNECTED and DISCONNECTED; any other state is
     * stored without touching the views.
     */
    public void onEvent(WifiSnapshot wsnapshot) {
        connectionState = wsnapshot.extra;
        Logger.debug("onEvent NetworkStateChangedEvent : "+connectionState);
        if(connectionState.equals(NetworkState.CONNECTED)||connectionState.equals(NetworkState.DISCONNECTED))
        {
            if(connectionState.equals(NetworkState.CONNECTED)) {
                AccessPoint ap = getCurrentAccessPoint();
                if(ap!=null) {
                    // Clearing checking first makes the following updateConnectionView call start
                    // a fresh IP check: updateConnectionStatus(false, ap) then sees checking false
                    // and takes its start branch, unless ConnectWlanFragment reports a connection
                    // in progress.
                    checking = false;
                    updateConnectionView(ap,null);
                }
            }
            if(connectionState.equals(NetworkState.DISCONNECTED))
            {
                hideConnection();
            }
            sortNetworks();
        }
    }

    public void onEventMainThread(SpeedFragment.SpeedDoneEvent event){
        // a failed test leaves the last figure
        if (event.event == null) {
            return;
        }
        // Writes the event's value text, a space and its unit text into the speed row's value
        // view.
        TextView textView = (TextView) speedLayout.findViewById(R.id.fragment_wifi_list_connection_speed_val);
        textView.setText(event.event.valueText+" "+event.event.unitText);
    }

    /**
     * Marks the raise step as finished and replays the stored plan, so the raise row switches to
     * base plus bonus.
     */
    public void onEventMainThread(RaiseFragment.RaiseEvent event){
        raiseFinished=true;
        refreshRaise();
    }

    public void onEvent(WifiDetails details) {
        Logger.verbose("onEvent RssiChangedEvent : " + details.networkId);

        // The event's networkId is passed as the RaisePlan state; any value outside 0 to 4
        // produces a plan whose values are all zero.
        RaisePlan plan = new RaisePlan(details.networkId);
        showRaiseResult(plan);
    }

    private void refreshRaise(){
        if(raisePlan!=null) {
            showRaiseResult(raisePlan);
        }
    }

    /**
     * Stores the plan and shows it in one of three ways: after a finished raise, while the raise
     * row is open, or as the panel's signal icon and description. Example: state 2 has base 6 and
     * bonus 12, so the finished path shows 18 and the open-row path shows 6.
     */
    private void showRaiseResult(RaisePlan plan){
        raisePlan = plan;
        if(raiseFinished){
            raiseDescText.setVisibility(View.GONE);
            raiseValueText.setText(String.format(getString(R.string.FRAGMENT_WIFI_RAISE_RESULT),plan.raiseBase+plan.raiseBonus));
            YoYo.with(Techniques.Landing).duration(1000).playOn(raiseValueText);
            // The updater is posted 500 ms later on descriptionText's handler, while the 1000 ms
            // landing animation is still running.
            descriptionText.postDelayed(new SignalDetailUpdater(this,plan),500);
        }else if(raiseVisible){
            raiseDescText.setVisibility(View.VISIBLE);
            raiseValueText.setText(String.format(getString(R.string.FRAGMENT_WIFI_RAISE_RESULT), plan.raiseBase));
            YoYo.with(Techniques.Landing).duration(1000).playOn(raiseValueText);
            descriptionText.postDelayed(new SignalUpdater(this,plan),500);
        } else {
            // The plan's signalLevel is used here, not its state, so getSignalIcon's thresholds of
            // 20 apply; for example, state 2 gives 40 to 43, which selects the level 2 icon.
            signalIcon.setImageDrawable(getSignalIcon(plan.signalLevel));
            descriptionText.setText(getString(R.string.FRAGMENT_WIFI_CONNECTION_DETAIL, plan.signalLevel));
        }
    }

    /**
     * The event's progress holds a WifiManager WIFI_STATE_* value; enabling, disabling and unknown
     * states leave both views as they are.
     */
    public void onEvent(ProgressEvent event){
        Logger.debug("onEvent WifiStateChanged");
        int wifiState = event.progress;

        if(WifiManager.WIFI_STATE_ENABLED == wifiState) {
            switchView.setVisibility(View.INVISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        else if(WifiManager.WIFI_STATE_DISABLED == wifiState) {
            switchView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only logs the event.
     */
    public void onEvent(KeyValue error){
        Logger.debug("onEvent ErrorAuthenticatingEvent");
    }

    public void onEventMainThread(ConnectStateEvent event){
        // CONNECTED is skipped here; the panel for a finished connection is drawn by the
        // WifiSnapshot handler with a null state.
        if(!event.state.equals(ConnectState.CONNECTED))
            updateConnectionView(event.target,event.state);
    }

    /**
     * CANCELED, ERROR, FAILURE and TIMEOUT all hide the panel through hideConnection; SUCCESS does
     * nothing in this handler.
     */
    public void onEventMainThread(ConnectResultEvent event) {
        if(ConnectResult.CANCELED.equals(event.result)) {
            hideConnection();
        }
        else if(ConnectResult.ERROR.equals(event.result)) {
            hideConnection();
            // tip stays null, so the dialog's tip line is hidden, only when the target has no
            // stored password and no FLAG_PASSWORD_FOUND bit.
            String tip=null;
            if(event.target.getPassword()!=null)
                tip="";
            else if((event.target.getFlags() & AccessPoint.FLAG_PASSWORD_FOUND)>0)
                tip="";
            showPasswordDialog(event.target,tip);
        }
        else if(ConnectResult.SUCCESS.equals(event.result)) {
        }
        else if(ConnectResult.FAILURE.equals(event.result)) {
            // The toast shows the SSID followed by the result's string form.
            ToastUtil.show(getActivity(), event.target.getSsid()+" "+event.result,Toast.LENGTH_LONG);
            hideConnection();
        }
        else if(ConnectResult.TIMEOUT.equals(event.result)) {
            ToastUtil.show(getActivity(), event.target.getSsid()+" "+event.result,Toast.LENGTH_LONG);
            hideConnection();
        }
    }
    /**
     * Every result ends the pull-to-refresh animation, redraws the list and hides the query row;
     * CANCELED and NO_AP do nothing beyond these steps.
     */
    public void onEventMainThread(ScanQueryResult result){
        refreshLayout.refreshComplete();
        adapter.notifyDataSetChanged();
        // The query row exists only once getGroupView has drawn the group 0 header.
        if(queryLayout!=null)
            queryLayout.setVisibility(View.GONE);
        if(ScanQueryResult.CANCELED.equals(result)) {

        }
        else if(ScanQueryResult.NO_AP.equals(result)) {

        }
        else if(ScanQueryResult.OK.equals(result)) {

            // OK asks WifiService to rebuild the network list.
            WifiService.getInstance().refreshNetworkList();
        }
        else if(ScanQueryResult.NETWORK_ERROR.equals(result)) {
            showNetworkErrorDialog();
        }

    }
    /**
     * A progress update ends the pull animation but shows the query row, so the row stays visible
     * until a ScanQueryResult arrives.
     */
    public void onEventMainThread(ScanProgress progress){
        refreshLayout.refreshComplete();
        adapter.notifyDataSetChanged();
        if(queryLayout!=null)
            queryLayout.setVisibility(View.VISIBLE);
    }


    public void onEventMainThread(ResultCode code){
        // The codes are compared as integers, so any ResultCode instance with the SUCCESS or
        // ONLINE code matches. Passing success true always sends updateConnectionStatus to its
        // start branch.
        if(ResultCode.SUCCESS.getCode() ==code.getCode()||ResultCode.ONLINE.getCode() ==code.getCode()) {
            updateConnectionStatus(true,null);
        }
    }

    private void showNetworkErrorDialog() {
        // The dialog cannot be cancelled by touch, so it closes only through its button callback
        // or its key listener.
        new MaterialDialog.Builder(getActivity())
                .content("")
                .positiveText("")
                .negativeText("")
                .cancelable(false)
                .callback(new DismissDialogCallback(this))
                .keyListener(new ScanBackKeyListener(this))
                .show();
    }

    final void showOpenNetworkDialog() {
        // Shows an indeterminate progress dialog, because progress(true, 0) has no maximum, and
        // then starts MobileDataTask on the thread pool. The dialog is closed by the
        // MobileDataResult handler.
        progressDialog=new MaterialDialog.Builder(getActivity())
                .content("正在打开数据网络")
                .cancelable(false)
                .negativeText("")
                .progress(true,0)
                .callback(new CancelDialogCallback(this))
                .keyListener(new PasswordBackKeyListener(this))
                .show();

        new MobileDataTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Closes the progress dialog for any result; only SUCCESS then posts ScanEnableRunnable on
     * refreshLayout after 100 ms.
     */
    public void onEventMainThread(MobileDataResult result){
        if(progressDialog!=null&&progressDialog.isShowing())
            progressDialog.dismiss();
        if(MobileDataResult.SUCCESS.equals(result)) {
            refreshLayout.postDelayed(new ScanEnableRunnable(this),100);
        }
    }

    /**
     * Row views cached in each child view's tag by getChildView; accessPoint is set only when the
     * row shows a network.
     */
    static class ChildViewHolder {
        TextView emptyText, nameText,wlanText, descriptionText;
        ImageView signalIcon = null;
        View layout = null;
        View line = null;
        AccessPoint accessPoint =null;
    }

    /**
     * A non-null state means a connection is in progress: the detail rows are hidden and the
     * state's label and spinner are shown. A null state means the device is connected: the access
     * point goes into connectionLayout's tag, where showSafety, showRaise and hideConnection read
     * it, and the status and spinner are hidden.
     */
    private void updateConnectionView(AccessPoint ap,ConnectState state) {
        connectedAp = ap;
        if(state!=null)
        {
            hideConnectionDetails();
            // A background is present only when updateConnectionStatus set its OK or error look;
            // removing it restores plain grey status text.
            if(statusText.getBackground()!=null) {
                statusText.setBackgroundResource(0);
                statusText.setTextColor(0xFF727272);
            }
            statusText.setText(state.getLabel());
            statusText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            connectionLayout.setTag(ap);
            statusText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // ap.getSignal() is the same value the list passes to getSignalIconForIndex, and here it
        // serves as the RaisePlan state.
        RaisePlan plan =new RaisePlan(ap.getSignal());
        nameText.setText(ap.getSsid());
        showRaiseResult(plan);

        // The panel is revealed only when it is GONE; in the connected case the spinner is also
        // hidden.
        if(connectionLayout.getVisibility() == View.GONE) {
            connectionLayout.setVisibility(View.VISIBLE);
            if (state == null) {
                progressBar.setVisibility(View.GONE);
            }
        }
        // An IP check is started only for a connected panel and only while ConnectWlanFragment
        // reports that no connection is in progress.
        if(state==null&& !ConnectWlanFragment.isConnecting())
            updateConnectionStatus(false,ap);
    }

    /**
     * Hides the panel unless its tagged access point has a different SSID from connectedAp. In
     * that case only the tag is cleared and the method returns, leaving the panel visible.
     * Example: tag "A" with connectedAp "B" clears the tag; the next call finds the tag null,
     * clears connectedAp and hides the panel.
     */
    final void hideConnection(){
        if(connectedAp !=null) {
            AccessPoint curr = (AccessPoint) connectionLayout.getTag();
            if (curr != null&&!curr.getSsid().equals(connectedAp.getSsid())) {
                connectionLayout.setTag(null);
                return;
            }
            connectedAp = null;
        }
        if(connectionLayout.getVisibility()==View.VISIBLE) {
            connectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Has two branches. While a check is running, a call with success false shows the result: with
     * autoCheck true it styles the status and runs startSafetyCheck, otherwise it takes the
     * failure path. Any other call, including success true, resets the status look and starts a
     * new IP check.
     */
    void updateConnectionStatus(boolean success,AccessPoint ap){
        if(checking && !success){
            if(autoCheck){
                statusText.setBackgroundResource(R.drawable.tv_ok_bg);
                statusText.setText("");
                startSafetyCheck();
            }else {
                // With autoCheck off, a network with a known carrier is disconnected through
                // WifiHelper.disconnectAll and its details are hidden, without showing the error
                // status or dialog.
                if(ap!=null&&! ap.getCarrier().equals(CarrierType.UNKNOWN)){
                    WifiHelper.disconnectAll(getActivity());
                    hideConnectionDetails();
                    return;
                }
                statusText.setBackgroundResource(R.drawable.tv_error_bg);
                statusText.setText("");
                showNetworkCheckFailure();
            }
            statusText.setVisibility(View.VISIBLE);
        }else {
            hideConnectionDetails();
            checking = true;
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText("");
            statusText.setBackgroundResource(0);
            statusText.setTextColor(0xFF727272);
            statusText.setVisibility(View.VISIBLE);
            // The start time and the access point are handed to NetworkCheckCallback together with
            // this fragment.
            final long start=System.currentTimeMillis();
            ServerApi.checkIp(new NetworkCheckCallback(this,start,ap));
        }
    }
    /**
     * Showing reads a stored speed text from SpUtils under the key "<bssid>|<ssid>" of the live
     * connection. It acts only when the row is hidden and a connection exists, so repeated calls
     * do not re-read the value. Hiding also hides the safety and raise rows.
     */
    private void showSpeed(boolean show){
        if(show){
            if(speedLayout.getVisibility()!=View.VISIBLE) {
                TextView textView = (TextView) speedLayout.findViewById(R.id.fragment_wifi_list_connection_speed_val);
                AccessPoint accessPoint =getCurrentAccessPoint();
                if(accessPoint!=null) {
                    String speedVal=SpUtils.getString(getActivity()
                            ,accessPoint.getBssid()+"|"+accessPoint.getSsid(),null);
                    if(speedVal!=null) {
                        textView.setText(speedVal);
                    }else {
                        int val = random.nextInt(200) + 326;
                        textView.setText(String.format("", val));
                    }
                    speedLayout.setVisibility(View.VISIBLE);
                }
            }
        }else {
            showSafety(false);
            showRaise(false);
            speedLayout.setVisibility(View.GONE);
        }
    }
    /**
     * The warning text applies only when the tagged access point has FLAG_NO_PASSWORD and an
     * UNKNOWN carrier; any other case, including a null tag, gets the OK texts. The texts are set
     * only when the row goes from hidden to visible.
     */
    void showSafety(boolean show){
        if(show){
            if(safeLayout.getVisibility()!=View.VISIBLE) {
                TextView valText = (TextView) safeLayout.findViewById(R.id.fragment_wifi_list_connection_safe_val);
                TextView descText = (TextView) safeLayout.findViewById(R.id.fragment_wifi_list_connection_safe_desc);
                AccessPoint ap = (AccessPoint)connectionLayout.getTag();
                if(ap!=null&&(ap.getFlags() & AccessPoint.FLAG_NO_PASSWORD)>0
                        && CarrierType.UNKNOWN.equals(ap.getCarrier())) {
                    valText.setText(getString(R.string.FRAGMENT_WIFI_SAFE_WARN));
                    descText.setText(getString(R.string.FRAGMENT_WIFI_SAFE_DETAIL_WARN));
                    descText.setTextColor(0xFFFF9800);
                }else{
                    valText.setText(getString(R.string.FRAGMENT_WIFI_SAFE_OK));
                    descText.setText(getString(R.string.FRAGMENT_WIFI_SAFE_DETAIL));
                    descText.setTextColor(0xFF0288D1);
                }
                safeLayout.setVisibility(View.VISIBLE);
            }
        }else {
            safeLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Showing resets raiseFinished, so the row shows only the base amount until a RaiseEvent
     * arrives. It expects connectionLayout's tag to hold the access point set by
     * updateConnectionView, and builds a new plan from its signal.
     */
    void showRaise(boolean show){
        if(show){
            raiseVisible=true;
            raiseFinished=false;
            AccessPoint ap = (AccessPoint)connectionLayout.getTag();
            RaisePlan plan =new RaisePlan(ap.getSignal());
            showRaiseResult(plan);
            if(raiseLayout.getVisibility()!=View.VISIBLE) {
                raiseLayout.setVisibility(View.VISIBLE);
            }
        }else {
            raiseVisible=false;
            raiseFinished=false;
            raiseLayout.setVisibility(View.GONE);
        }
    }
    /**
     * A null text hides the progress row; any other text is shown in it.
     */
    void showProgress(String txt){
        if(txt!=null){
            TextView textView = (TextView) progressLayout.findViewById(R.id.fragment_wifi_list_connection_progress_status);
            textView.setText(txt);
            if(progressLayout.getVisibility()!=View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }else {
            progressLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Resets the panel to its bare form. Hiding the raise row here also clears both raise flags,
     * so the next showRaiseResult call falls back to the icon view.
     */
    final void hideConnectionDetails(){
        showSpeed(false);
        showSafety(false);
        showRaise(false);
        showProgress(null);
    }
    /**
     * Runs only while the speed row is hidden, so it cannot restart while details are already
     * shown. It shows speed and progress, then posts ProgressRaiseRunnable after 1000 ms and
     * ResetStateRunnable after 4000 ms on speedLayout.
     */
    final void startSafetyCheck() {
        if(speedLayout.getVisibility() != View.VISIBLE) {
            showSpeed(true);
            showProgress(getString(R.string.FRAGMENT_WIFI_SAFE_PROGRESS));
            speedLayout.postDelayed(new ProgressRaiseRunnable(this), 1000);
            speedLayout.postDelayed(new ResetStateRunnable(this), 4000);
        }
    }

    /*****************drop down list refresh*****************/
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the list content is already scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Starts WifiScanTask; the refresh header stays open until a ScanProgress or
        // ScanQueryResult handler calls refreshComplete.
        new WifiScanTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /*****************drop down list refresh end*****************/
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, which keeps both groups in the expanded state set in
        // onCreateView.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        AccessPoint ap = (AccessPoint)adapter.getChild(groupPosition, childPosition);
        // the first row of each group is a placeholder without an access point
        if(ap==null)
            return false;
        // The branches are checked in order. A known carrier opens the account connect screen. A
        // network that has none of the no-password, configured or password-found bits asks for a
        // password. Everything else gets a confirm dialog; for example, flags holding only
        // FLAG_CONFIGURED lead to the confirm dialog.
        int flags = ap.getFlags();
        if((flags & AccessPoint.FLAG_CARRIER_KNOWN)>0){
            WFMX.getInstance().setAccount(ap);
            ConnectFragment.show((android.support.v4.app.FragmentActivity) getActivity());
        }else if((flags & AccessPoint.FLAG_NO_PASSWORD)<=0&&(flags & AccessPoint.FLAG_CONFIGURED)<=0&&(flags & AccessPoint.FLAG_PASSWORD_FOUND)<=0){
            showPasswordDialog(ap,null);
        }else{
            showConnectDialog(ap);
        }

        return false;
    }

    /**
     * connectedAp is set before the service connects, so the redraw already hides this network's
     * row in getChildView.
     */
    void connectTo(AccessPoint ap) {
        connectedAp = ap;
        WifiService.getInstance().connectTo(ap);
        adapter.notifyDataSetChanged();
    }

    /**
     * Signals below 3 add a content line to the dialog; otherwise the two branches set the same
     * buttons. The dialog cannot be cancelled by touch.
     */
    private void showConnectDialog(AccessPoint ap) {
        MaterialDialog.Builder builder= new MaterialDialog.Builder(getActivity());
        builder.title(ap.getSsid()+" "+"?");
        if(ap.getSignal()<3) {
            builder.content(ap.getSsid()+"");
            builder.positiveText("");
            builder.negativeText("");
        }else {
            builder.positiveText("");
            builder.negativeText("");
        }
        builder.cancelable(false);
        builder.callback(new ConnectDialogCallback(this,ap));
        builder.keyListener(new ConnectBackKeyListener(this));

        builder.show();
    }

    /**
     * The dialog is built before it is shown so its custom views can be wired. The positive button
     * starts disabled, presumably until PasswordTextWatcher enables it, and a null text hides the
     * tip line.
     */
    private void showPasswordDialog(final AccessPoint ap,String text){
        MaterialDialog dialog = null;
        MaterialDialog.Builder builder= new MaterialDialog.Builder(getActivity());
        builder.title(""+ap.getSsid());
        builder.customView(R.layout.dialog_password, true);
        builder.positiveText("");
        builder.negativeText("");
        builder.cancelable(false);
        builder.keyListener(new DetailBackKeyListener(this));
        builder.callback(new ConnectConfirmCallback(this,ap));
        dialog = builder.build();

        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        final EditText passwordInput = (EditText) dialog.getCustomView().findViewById(R.id.dialog_password_et);
        final TextView passwordTip = (TextView) dialog.getCustomView().findViewById(R.id.dialog_password_tip);
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this,positiveAction));
        final CheckBox showPassword = (CheckBox) dialog.getCustomView().findViewById(R.id.dialog_password_cb);
        showPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(this,passwordInput));
        dialog.show();
        password="";
        positiveAction.setEnabled(false);
        if(text!=null) {
            passwordTip.setText(text);
            passwordTip.setVisibility(View.VISIBLE);
        }else
            passwordTip.setVisibility(View.GONE);
    }

    /**
     * A null access point shows the empty info dialog instead. Otherwise the dialog shows the
     * BSSID, the local IP from WifiHelper and infoLayout's tag read as a String.
     */
    private void showConnectionInfo(AccessPoint ap){
        if(ap==null){
            showEmptyInfoDialog();
        }else {
            MaterialDialog dialog =null;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(ap.getSsid());
            builder.customView(R.layout.dialog_connection, true);
            builder.positiveText("");
            builder.negativeText("");
            builder.neutralText("");
            builder.callback(new DisconnectDialogCallback(this));
            dialog = builder.build();
            TextView bssidText = (TextView)dialog.getCustomView().findViewById(R.id.dialog_connection_bssid);
            bssidText.setText(ap.getBssid());
            TextView lanText = (TextView)dialog.getCustomView().findViewById(R.id.dialog_connection_lan);
            lanText.setText(WifiHelper.getIpAddressString(getActivity()));
            TextView wanText = (TextView)dialog.getCustomView().findViewById(R.id.dialog_connection_wan);
            wanText.setText((String) infoLayout.getTag());
            dialog.show();
        }
    }

    private void showEmptyInfoDialog(){
        new MaterialDialog.Builder(getActivity())
                .title("")
                .positiveText("")
                .negativeText("")
                .callback(new ForgetDialogCallback(this))
                .build()
                .show();
    }

    /**
     * Reads the live connection through getCurrentAccessPoint and expects it to be non-null,
     * because its SSID and BSSID fill the dialog.
     */
    final void showNetworkCheckFailure() {
        AccessPoint ap = getCurrentAccessPoint();
        MaterialDialog dialog =null;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title("");
        builder.titleColor(0xFFFF3D00);
        builder.customView(R.layout.dialog_network_check_failure, true);
        builder.positiveText("");
        builder.negativeText("");
        builder.neutralText("");
        builder.callback(new DisconnectConfirmCallback(this));
        dialog = builder.build();
        TextView ssidText = (TextView)dialog.getCustomView().findViewById(R.id.dialog_network_check_failure_ssid);
        ssidText.setText(ap.getSsid());
        TextView bssidText = (TextView)dialog.getCustomView().findViewById(R.id.dialog_network_check_failure_bssid);
        bssidText.setText(ap.getBssid());
        TextView lanText = (TextView)dialog.getCustomView().findViewById(R.id.dialog_network_check_failure_lan);
        lanText.setText(WifiHelper.getIpAddressString(getActivity()));
        dialog.show();
    }

    /**
     * Levels 1 to 4 get their own icons; -1, 0 and every other value get the level 0 icon.
     */
    private Drawable getSignalIconForIndex(int index){
        Drawable icon=level0Drawable;
        switch (index){
            case -1:
                icon=level0Drawable;
                break;
            case 0:
                icon=level0Drawable;
                break;
            case 1:
                icon=level1Drawable;
                break;
            case 2:
                icon=level2Drawable;
                break;
            case 3:
                icon=level3Drawable;
                break;
            case 4:
                icon=level4Drawable;
                break;
            default:
                icon=level0Drawable;
        }
        return icon;
    }
    /**
     * Picks an icon in steps of 20. Example: 43 selects level 2, 81 selects level 4, and anything
     * below 20 selects level 0.
     */
    Drawable getSignalIcon(int signal){
        Drawable icon;
        if (signal >= 80) {
            icon = level4Drawable;
        }
        else if (signal >= 60) {
            icon = level3Drawable;
        }
        else if (signal >= 40) {
            icon = level2Drawable;
        }
        else if (signal >= 20) {
            icon = level1Drawable;
        }
        else {
            icon = level0Drawable;
        }

        return icon;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_wifi_list_connection_info_layout:
                showConnectionInfo(getCurrentAccessPoint());
                break;
            case R.id.fragment_wifi_list_connection_speed_layout:
                AccessPoint ap0=getCurrentAccessPoint();
                if(ap0!=null)
                    SpeedFragment.start(getActivity(),ap0);
                break;
            case R.id.fragment_wifi_list_connection_safe_layout:
                AccessPoint ap=getCurrentAccessPoint();
                if(ap!=null)
                    SafeFragment.start(getActivity(), ap);
                break;
            case R.id.fragment_wifi_list_connection_raise_layout:
                AccessPoint ap2=getCurrentAccessPoint();
                if(ap2!=null) {
                    // A fresh plan is built here; its base and bonus depend only on the state, so
                    // the amount is stable. Example: signal 3 passes 8 + 16 = 24.
                    RaisePlan plan = new RaisePlan(ap2.getSignal());
                    RaiseFragment.show(getActivity(), ap2, plan.raiseBase+ plan.raiseBonus);
                }
                break;
            case R.id.fragment_wifi_switch:
                enableWifi();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves every long press unconsumed.
        return false;
    }

    /**
     * The switch is hidden as soon as Wi-Fi is asked to turn on, without waiting for a
     * ProgressEvent.
     */
    private void enableWifi() {
        wifiManager.setWifiEnabled(true);
        switchView.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
    }
    private void updateConnectionState() {
        WifiInfo info = wifiManager.getConnectionInfo();

        if(info == null) {
            connectionState =  NetworkState.UNKNOWN;
            return;
        }

        SupplicantState state = info.getSupplicantState();

        if(state == null) {
            connectionState =  NetworkState.UNKNOWN;
            return;
        }

        NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(state);

        if(state.equals(SupplicantState.COMPLETED)) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null) {
                NetworkInfo.DetailedState detailedState2 = networkInfo.getDetailedState();
                if(detailedState2 != null && detailedState2.equals(NetworkInfo.DetailedState.CONNECTED))
                    detailedState = detailedState2;
            }
        }
        connectionState = NetworkState.fromDetailedState(detailedState);
    }

    private NetworkState getConnectionState() {
        if(connectionState == NetworkState.UNKNOWN) {
            updateConnectionState();
        }
        return connectionState;
    }

    /**
     * Builds an access point from WifiManager's live connection and returns null when there is no
     * SSID, no BSSID or no IP address. The SSID's surrounding quotes are stripped before
     * CarrierType.fromName is applied. Known carriers use the carrier label as the name; every
     * other network uses its SSID and CarrierType.UNKNOWN. getChildView calls this once for each
     * row it draws.
     */
    private AccessPoint getCurrentAccessPoint() {
        AccessPoint result = null;
        WifiInfo info =wifiManager.getConnectionInfo();
        if( info !=null){
            String ssid = info.getSSID();
            if(ssid != null && !ssid.trim().equals("")) {
                ssid = ssid.replaceAll("\"", "");
                CarrierType carrier = CarrierType.fromName(ssid);
                String bssid = info.getBSSID();

                // An IP address of 0 means no address is assigned yet, so a network that is
                // associated but has no address is treated as having no connection.
                if(bssid==null||bssid.equals("")||info.getIpAddress()==0){
                    return null;
                }else if(carrier.equals(CarrierType.CMCC)) {
                    result = new AccessPoint(wifiManager,CarrierType.CMCC.getLabel(), ssid, null, bssid,null, AccessPoint.toSignalLevel(info.getRssi()), 0, 0, CarrierType.CMCC, 1);
                }else if(carrier.equals(CarrierType.CMCC_WEB)) {
                    result = new AccessPoint(wifiManager,CarrierType.CMCC_WEB.getLabel(), ssid, null, bssid,null, AccessPoint.toSignalLevel(info.getRssi()), 0, 0, CarrierType.CMCC_WEB, 1);
                }else if(carrier.equals(CarrierType.ChinaUnicom)) {
                    result = new AccessPoint(wifiManager,CarrierType.ChinaUnicom.getLabel(), ssid, null, bssid,null, AccessPoint.toSignalLevel(info.getRssi()), 0, 0, CarrierType.ChinaUnicom, 1);
                }else if(carrier.equals(CarrierType.ChinaNet)) {
                    result = new AccessPoint(wifiManager,CarrierType.ChinaNet.getLabel(), ssid, null, bssid,null, AccessPoint.toSignalLevel(info.getRssi()), 0, 0, CarrierType.ChinaNet, 1);
                }
                else {
                    result = new AccessPoint(wifiManager,ssid, ssid, null, bssid,null, AccessPoint.toSignalLevel(info.getRssi()), 0, 0, CarrierType.UNKNOWN, 2);
                }
            }
        }
        return result;
    }

    /**
     * Has exactly two groups, and each reserves child 0 as a placeholder. For example, three free
     * networks give group 0 four children, and child 1 maps to list index 0.
     */
    class WifiListAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater = null;
        private Context context = null;

        public WifiListAdapter(Context context){
            inflater = LayoutInflater.from(context);
            this.context = context;
        }
        @Override
        public int getChildrenCount(int groupPosition) {
            int count=1;
            if(0==groupPosition){
                if(freeNetworks!=null)
                    count=freeNetworks.size()+1;
            }else if(1==groupPosition){
                if(otherNetworks!=null)
                    count=otherNetworks.size()+1;
            }
            return count;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            AccessPoint ap=null;
            if(0==groupPosition){
                if(childPosition==0){
                    ap=null;
                }else if(freeNetworks!=null&&freeNetworks.size()>=childPosition)
                    ap=freeNetworks.get(childPosition-1);
            }else if(1==groupPosition){
                if(childPosition==0){
                    ap=null;
                }else if(otherNetworks!=null&&otherNetworks.size()>=childPosition)
                    ap=otherNetworks.get(childPosition-1);
            }
            return ap;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if(convertView != null && convertView.getTag() != null) {
                holder = (ChildViewHolder)convertView.getTag();
            }
            else {
                convertView = inflater.inflate(R.layout.fragment_wifi_list_child, parent, false);
                holder = new ChildViewHolder();
                holder.layout = convertView.findViewById(R.id.fragment_wifi_list_child_layout);
                holder.emptyText=(TextView)convertView.findViewById(R.id.fragment_wifi_list_child_empty);
                holder.nameText = (TextView)convertView.findViewById(R.id.fragment_wifi_list_child_name);
                holder.wlanText= (TextView)convertView.findViewById(R.id.fragment_wifi_list_child_wlan);
                holder.descriptionText = (TextView)convertView.findViewById(R.id.fragment_wifi_list_child_description);
                holder.signalIcon = (ImageView)convertView.findViewById(R.id.fragment_wifi_list_child_signal);
                holder.line = convertView.findViewById(R.id.fragment_wifi_list_child_line);
                convertView.setTag(holder);
            }
            AccessPoint current=getCurrentAccessPoint();
            AccessPoint ap =(AccessPoint)getChild(groupPosition,childPosition);
            String connected="";
            String currentSsid="";
            if(connectedAp!=null)
                connected= connectedAp.getSsid();
            if(current!=null)
                currentSsid=current.getSsid();
            if(ap==null) {
                holder.layout.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                // Group 0's empty text appears when nothing is connected and the group has no
                // networks, or when a connection exists and the group has at most one network.
                // Example: connected with one free network gives a count of 2, so the text is
                // shown.
                if (current==null&&groupPosition==0&&getChildrenCount(groupPosition) == 1) {
                    holder.emptyText.setVisibility(View.VISIBLE);
                }else if(current!=null&&groupPosition==0&&getChildrenCount(groupPosition) <= 2){
                    holder.emptyText.setVisibility(View.VISIBLE);
                } else {
                    holder.emptyText.setVisibility(View.GONE);
                }
            } else if(!ap.getSsid().equals(currentSsid) && !ap.getSsid().equals("")
                    && !ap.getSsid().equals(connected)) {
                holder.emptyText.setVisibility(View.GONE);
                holder.layout.setVisibility(View.VISIBLE);
                holder.accessPoint = ap;
                holder.nameText.setText(ap.getSsid());
                // The carrier badge is shown only for networks whose carrier is known.
                if(ap.getCarrier().equals(CarrierType.UNKNOWN)) {
                    holder.wlanText.setVisibility(View.GONE);
                }else {
                    holder.wlanText.setVisibility(View.VISIBLE);
                }
                holder.descriptionText.setText(ap.getDisplayText());
                // Group 0 rows use the free-network icon background; group 1 rows use the plain
                // one.
                if(groupPosition==0)
                    holder.signalIcon.setBackgroundResource(R.mipmap.ic_signal_free_bg);
                else
                    holder.signalIcon.setBackgroundResource(R.mipmap.ic_signal_bg);
                holder.signalIcon.setImageDrawable(getSignalIconForIndex(ap.getSignal()));
                // The divider under the group's last row is hidden but still takes up its space.
                if(isLastChild)
                    holder.line.setVisibility(View.INVISIBLE);
                else
                    holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.layout.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if(convertView != null) {
                holder = (GroupViewHolder)convertView.getTag();
            }
            else {
                convertView = inflater.inflate(R.layout.fragment_wifi_list_group, parent, false);
                holder = new GroupViewHolder();
                holder.titleText = (TextView)convertView.findViewById(R.id.fragment_wifi_list_group_title);
                convertView.setTag(holder);
                holder.queryLayout = convertView.findViewById(R.id.fragment_wifi_list_group_query_layout);
            }
            if(0 == groupPosition) {
                holder.titleText.setText(freeGroupTitle);
                queryLayout = holder.queryLayout;
            }
            else if(1 == groupPosition) {
                holder.titleText.setText(otherGroupTitle);
            }
            return convertView;
        }
        class GroupViewHolder {
            TextView titleText;
            View queryLayout;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


    }
    /**
     * Sorts by descending signal: compare returns c2 minus c1, so signal 4 against 2 gives -2 and
     * the stronger network comes first.
     */
    class SignalComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSignal((AccessPoint)o1,(AccessPoint)o2);
        }

        public int compareSignal(AccessPoint c1, AccessPoint c2) {
            return c2.getSignal() - c1.getSignal();
        }
    }

    // Maps a signal level (0-4) to a displayed signal value and raise amounts
    class RaisePlan {
        /**
         * The state selects the amounts and a signalLevel range, and nextInt(4) adds 0 to 3 to the
         * low end. Example: state 3 gives 60 to 63 with base 8 and bonus 16, and state 4 gives 81
         * to 84 with base 6 and bonus 10. Any other state gives all zeros. The plan draws on the
         * fragment's shared Random.
         */
        public final int state, signalLevel, raiseBase, raiseBonus;
        public RaisePlan(int state){
            this.state=state;
            switch (state){
                case 0:
                    signalLevel=1+random.nextInt(4);
                    raiseBase=2;
                    raiseBonus=4;
                    break;
                case 1:
                    signalLevel=20+random.nextInt(4);
                    raiseBase=2*2;
                    raiseBonus=4*2;
                    break;
                case 2:
                    signalLevel=40+random.nextInt(4);
                    raiseBase=2*3;
                    raiseBonus=4*3;
                    break;
                case 3:
                    signalLevel=60+random.nextInt(4);
                    raiseBase=2*4;
                    raiseBonus=4*4;
                    break;
                case 4:
                    signalLevel=81+random.nextInt(4);
                    raiseBase=2*3;
                    raiseBonus=5*2;
                    break;
                default:
                    signalLevel=0;
                    raiseBase=0;
                    raiseBonus=0;
                    break;
            }
        }
    }
}
