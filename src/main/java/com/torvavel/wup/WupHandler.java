package com.torvavel.wup;

import com.alib.Logger;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.ui.FloatWindowManager;
import com.torvavel.wup.protocol.udp.message.AckResponse;
import com.torvavel.wup.protocol.udp.message.ActiveRequest;
import com.torvavel.wup.protocol.udp.message.ActiveResponse;
import com.torvavel.wup.protocol.udp.message.AliveRequest;
import com.torvavel.wup.protocol.udp.message.AliveResponse;
import com.torvavel.wup.protocol.udp.message.QueryRequest;
import com.torvavel.wup.protocol.udp.message.Status;
import com.torvavel.wup.protocol.udp.message.WaitActiveRequest;
import com.torvavel.wup.protocol.udp.message.WaitQueryRequest;
import com.zennora.WifiHelper;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.concurrent.ScheduledFuture;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * Netty inbound handler that runs one retry timer at a time for the active, alive and query flows.
 * Every start and every active or alive response cancels the current timer first. The retries
 * counter is shared by all tasks, and everything runs on the channel's event loop.
 */
public class WupHandler extends ChannelInboundHandlerAdapter {

    private ScheduledFuture<?> timer = null;
    /**
     * Shared send counter for whichever flow is running. Only the start methods, AliveTask's
     * constructor and an OK ack reset it.
     */
    private int retries = 0;

    private final int queryPeriod = 10;
    private final int activePeriod = 10;
    private final int waitPeriod = 30;     // 终端等待请求最大次数
    private final int alivePeriod = 60;

    private int sequence = 0;
    private int requestId = 0;

    private final int appId;
    private final int userId;
    private final InetSocketAddress serverAddress;
    private final WupCallback callback;

    public WupHandler(int appId, int userId, InetSocketAddress serverAddress, WupCallback callback) {
        this.appId = appId;
        this.userId = userId;
        this.serverAddress = serverAddress;
        this.callback = callback;
    }

    /**
     * The check uses the old value. From 0x0FFFFFFF the call returns 0x10000000, and the next call
     * returns 0. Values therefore stay within 0..0x10000000 and never go negative, and the first
     * call returns 1.
     */
    private int nextSequence() {
        if (sequence++ > 0xFFFFFFF) sequence = 0;
        return sequence;
    }

    /**
     * Sends at once and then every 2 s until a response cancels the timer. The userId argument
     * becomes requestId for later acks.
     */
    public void startActiveRequest(Channel channel, int versionCode, int userId, int type, String wifiConfigs) {
        // cancel(false) lets a task that is already running finish instead of interrupting it.
        if (timer != null) timer.cancel(false);
        this.requestId = userId;
        this.retries = 0;

        this.timer = channel.eventLoop().scheduleAtFixedRate(new ActiveTask(channel, this.appId, this.userId, versionCode, userId, type, wifiConfigs), 0, 2, TimeUnit.SECONDS);
    }

    /**
     * Sends at once and then every 6 s. The userId argument becomes requestId for later acks.
     */
    public void startAliveRequest(Channel channel, int userId) {
        if (timer != null) timer.cancel(false);
        this.requestId = userId;
        this.retries = 0;

        this.timer = channel.eventLoop().scheduleAtFixedRate(new AliveTask(channel, this.userId, userId), 0, 6, TimeUnit.SECONDS);
    }

    /**
     * Leaves requestId as set by the last active or alive start.
     */
    public void startQueryRequest(Channel channel, WifiJsonBuilder query) {
        if (timer != null) timer.cancel(false);
        this.retries = 0;

        this.timer = channel.eventLoop().scheduleAtFixedRate(new QueryTask(channel, this.appId, this.userId, query), 0, 2, TimeUnit.SECONDS);
    }

    public void stop() {
        if (timer != null) timer.cancel(false);
    }

    /**
     * Messages other than these three response types are ignored.
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        Logger.debug("[R] " + msg);
        if (msg instanceof ActiveResponse) {
            onActiveResponse(ctx, (ActiveResponse) msg);
        } else if (msg instanceof AliveResponse) {
            onAliveResponse(ctx, (AliveResponse) msg);
        } else if (msg instanceof AckResponse) {
            onAckResponse(ctx, (AckResponse) msg);
        }
    }

    /**
     * Any active response stops resending. OK and ERROR end the flow, and WAIT switches to
     * periodic WaitQueryTask polls.
     */
    private void onActiveResponse(ChannelHandlerContext ctx, ActiveResponse active) {
        if (timer != null) timer.cancel(false);
        if (Status.OK.equals(active.getStatus())) {
            callback.onActiveResult(WupCallback.RESULT_OK, active.getResponse());
        } else if (Status.WAIT.equals(active.getStatus())) {
            // retries is not reset here. It keeps counting from the earlier sends and from each
            // wait poll, and once it passes 30 the next WAIT reports timeout instead of polling
            // again.
            if (retries > waitPeriod) {
                callback.onActiveResult(WupCallback.RESULT_TIMEOUT, null);
            } else {
                // A non-positive wait time from the server falls back to 6 s. For example,
                // waitSeconds 0 means the first poll is after 6 s and then every 6 s.
                short period = active.getWaitSeconds() > 0 ? active.getWaitSeconds() : 6;
                this.timer = ctx.channel().eventLoop().scheduleAtFixedRate(new WaitQueryTask(ctx, this.userId, active.getUserId()), period, period, TimeUnit.SECONDS);
                callback.onActiveResult(WupCallback.RESULT_WAIT, null);
            }
        } else {
            callback.onActiveResult(WupCallback.RESULT_ERROR, active.getResponse());
        }
    }

    /**
     * Same flow as onActiveResponse, but WAIT polls with WaitActiveTask.
     */
    private void onAliveResponse(ChannelHandlerContext ctx, AliveResponse alive) {
        if (timer != null) timer.cancel(false);
        if (Status.OK.equals(alive.getStatus())) {
            callback.onAliveResult(WupCallback.RESULT_OK, alive.getResponse());
        } else if (Status.WAIT.equals(alive.getStatus())) {
            if (retries > waitPeriod) {
                callback.onAliveResult(WupCallback.RESULT_TIMEOUT, null);
            } else {
                short period = alive.getWaitSeconds() > 0 ? alive.getWaitSeconds() : 6;
                this.timer = ctx.channel().eventLoop().scheduleAtFixedRate(new WaitActiveTask(ctx, this.userId, alive.getUserId()), period, period, TimeUnit.SECONDS);
                callback.onAliveResult(WupCallback.RESULT_WAIT, null);
            }
        } else {
            callback.onAliveResult(WupCallback.RESULT_ERROR, alive.getResponse());
        }
    }

    /**
     * requestId is recorded on every ack, whatever its status. STOP ends the timer. OK resets
     * retries so the query keeps resending with a fresh count. Other statuses are ignored.
     */
    private void onAckResponse(ChannelHandlerContext ctx, AckResponse ack) {
        FloatWindowManager.recordType1(requestId);
        if (Status.STOP.equals(ack.getStatus())) {
            if (timer != null) timer.cancel(false);
            callback.onQueryResult(WupCallback.RESULT_STOP, null);

        } else if (Status.OK.equals(ack.getStatus())) {
            retries = 0;
            callback.onQueryResult(WupCallback.RESULT_OK, null);
        }
    }

    class QueryTask implements Runnable {
        private final Channel channel;
        private final int appId;
        private final int userId;
        private WifiJsonBuilder wifiList = null;

        public QueryTask(Channel channel, int appId, int userId, WifiJsonBuilder wifiList) {
            this.channel = channel;
            this.appId = appId;
            this.userId = userId;
            this.wifiList = wifiList;
        }

        @Override
        public void run() {
            if (retries++ > 10) {
                if (timer != null) timer.cancel(false);
                callback.onQueryResult(WupCallback.RESULT_TIMEOUT, null);
            } else {
                // toJson runs on each send, so changes to the builder show up in the next request.
                QueryRequest request = new QueryRequest(serverAddress, nextSequence(), this.userId, this.appId, this.wifiList.toJson());
                channel.writeAndFlush(request);
                Logger.debug("[S] REQ_QUERY " + retries);
            }
        }
    }

    /**
     * Creating it resets the shared retries. Sends 61 times, at 0, 6, …, 360 s, and on the run at
     * 366 s cancels the timer instead of sending.
     */
    class AliveTask implements Runnable {
        private final Channel channel;
        private final int appId;
        private final int userId;

        public AliveTask(Channel channel, int appId, int userId) {
            this.channel = channel;
            this.appId = appId;
            this.userId = userId;
            retries = 0;
        }

        @Override
        public void run() {
            if (retries++ > 60) {
                if (timer != null) timer.cancel(false);
                callback.onAliveResult(WupCallback.RESULT_TIMEOUT, null);
                Logger.error("WUP Alive Timeout");
            } else {
                // The IP is read on every send, so an address change reaches the server with the
                // next alive.
                int ip = WifiHelper.getIpAddressInt(WFMX.getInstance());
                AliveRequest request = new AliveRequest(serverAddress, nextSequence(), this.appId, this.userId, ip);
                channel.writeAndFlush(request);
                Logger.debug("[S] REQ_ALIVE " + retries + "," + request.getSequence() + "," + this.userId + "," + ip);
                FloatWindowManager.recordType0(this.userId);
            }
        }
    }

    class ActiveTask implements Runnable {
        private final Channel channel;
        private final int appId;
        private final int userId;
        private final int mode;
        private final int requestId;
        private final int extra;
        private String payload = null;

        public ActiveTask(Channel channel, int appId, int userId, int mode, int requestId, int extra, String payload) {
            this.channel = channel;
            this.appId = appId;
            this.userId = userId;
            this.mode = mode;
            this.requestId = requestId;
            this.extra = extra;
            this.payload = payload;
        }

        @Override
        public void run() {
            if (retries++ > 10) {
                if (timer != null) timer.cancel(false);
                callback.onActiveResult(WupCallback.RESULT_TIMEOUT, null);
            } else {
                channel.writeAndFlush(new ActiveRequest(serverAddress, nextSequence(), this.userId, this.appId, mode, requestId, extra, this.payload));
                Logger.debug("[S] REQ_ACTIVE" + retries);
            }
        }
    }

    /**
     * Has no limit of its own. The cap is checked only when the next WAIT response arrives.
     */
    class WaitQueryTask implements Runnable {
        private final ChannelHandlerContext context;
        private final int appId;
        private final int userId;

        public WaitQueryTask(ChannelHandlerContext context, int appId, int userId) {
            this.context = context;
            this.appId = appId;
            this.userId = userId;
        }

        @Override
        public void run() {
            retries++;
            // Writing through the context still passes the encoder, because it sits earlier in the
            // pipeline than this handler.
            context.writeAndFlush(new WaitQueryRequest(serverAddress, nextSequence(), this.appId, this.userId));
            Logger.debug("[S] WAIT QUERY " + this.userId + " " + retries);
        }
    }

    class WaitActiveTask implements Runnable {
        private final ChannelHandlerContext context;
        private final int appId;
        private final int userId;

        public WaitActiveTask(ChannelHandlerContext context, int appId, int userId) {
            this.context = context;
            this.appId = appId;
            this.userId = userId;
        }

        @Override
        public void run() {
            retries++;
            context.writeAndFlush(new WaitActiveRequest(serverAddress, nextSequence(), this.appId, this.userId));
            Logger.debug("[S] WAIT ACTIVE " + this.userId + " " + retries);
        }
    }
}
