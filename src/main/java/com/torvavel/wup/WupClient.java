package com.torvavel.wup;

import com.alib.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

/**
 * Each client owns its own event loop group. Shutting it down ends the bound channel and the
 * handler's timer along with it.
 */
public class WupClient {

    private final EventLoopGroup eventLoopGroup = new NioEventLoopGroup();

    final WupHandler handler;

    public WupClient(int appId, int userId, InetSocketAddress address) {
        handler = new WupHandler(appId, userId, address, new EventCallback());
    }

    private void bindActive(int versionCode, int userId, int type, String wifiConfigs) {
        Logger.debug("wup client start active");
        try {
            Bootstrap activeStrap = new Bootstrap();
            activeStrap.group(eventLoopGroup);
            activeStrap.channel(NioDatagramChannel.class);
            activeStrap.handler(new PipelineInitializer(handler));
            // Port 0 binds an ephemeral local UDP port. The request starts only after the listener
            // sees the bind succeed.
            activeStrap.bind(0).addListener(new ActiveBindListener(this, versionCode, userId, type, wifiConfigs));

        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            this.shutdown();
        }
    }

    private void bindAlive(int userId) {
        Logger.debug("wup client start alive");
        try {
            Bootstrap aliveStrap = new Bootstrap();
            aliveStrap.group(eventLoopGroup);
            aliveStrap.channel(NioDatagramChannel.class);
            aliveStrap.handler(new PipelineInitializer(handler));
            aliveStrap.bind(0).addListener(new AliveBindListener(this, userId));

        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            this.shutdown();
        }
    }

    private void bindQuery(WifiJsonBuilder query) {
        Logger.debug("wup client start query");
        try {
            Bootstrap queryStrap = new Bootstrap();
            queryStrap.group(eventLoopGroup);
            queryStrap.channel(NioDatagramChannel.class);
            queryStrap.handler(new PipelineInitializer(handler));
            queryStrap.bind(0).addListener(new QueryBindListener(this, query));

        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            this.shutdown();
        }
    }

    final void shutdown() {
        Logger.debug("wup client stop work");
        if (this.eventLoopGroup != null) {
            // shutdownGracefully returns before the group has actually stopped.
            this.eventLoopGroup.shutdownGracefully();
        }
    }

    /**
     * Active and alive share the activeClient slot, so starting either one replaces the other. The
     * query client is independent.
     */
    private static WupClient activeClient = null;
    private static WupClient queryClient = null;

    /**
     * Synchronized so concurrent starts cannot leave two clients in one slot. The old client is
     * shut down before its replacement is created.
     */
    public synchronized static void startActive(int appId, int userId, int versionCode, int requestId, int type, String wifiConfigs, InetSocketAddress serverAddress
    ) {
        if (activeClient != null) {
            activeClient.shutdown();
            activeClient = null;
        }
        activeClient = new WupClient(appId, userId, serverAddress);
        activeClient.bindActive(versionCode, requestId, type, wifiConfigs);
    }

    public synchronized static void startAlive(int appId, int userId, int queryId, InetSocketAddress serverAddress
    ) {
        if (activeClient != null) {
            activeClient.shutdown();
            activeClient = null;
        }
        activeClient = new WupClient(appId, userId, serverAddress);
        activeClient.bindAlive(queryId);
    }

    public static synchronized void startQuery(int appId, int userId, WifiJsonBuilder query, InetSocketAddress serverAddress) {
        if (queryClient != null) {
            queryClient.shutdown();
            queryClient = null;
        }
        queryClient = new WupClient(appId, userId, serverAddress);
        queryClient.bindQuery(query);
    }

    public static synchronized void stopActive() {
        if (activeClient != null) {
            activeClient.shutdown();
            activeClient = null;
        }
    }

    public static synchronized void stopQuery() {
        if (queryClient != null) {
            queryClient.shutdown();
            queryClient = null;
        }
    }
}
