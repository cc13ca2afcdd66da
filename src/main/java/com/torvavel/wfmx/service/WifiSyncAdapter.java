/*
 * Sync adapter shell: both constructors pass their flags to AbstractThreadedSyncAdapter, keep the
 * context's ContentResolver and log, and onPerformSync only logs, leaving syncResult unchanged.
 */
package com.torvavel.wfmx.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.alib.Logger;

public class WifiSyncAdapter extends AbstractThreadedSyncAdapter {
    ContentResolver resolver;

    public WifiSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);

        resolver = context.getContentResolver();

        Logger.e(" *** SyncAdapter() ");
	}

    /**
     * Also passes allowParallelSyncs, which lets the platform run syncs for different accounts at
     * the same time.
     */
    public WifiSyncAdapter(Context context, boolean autoInitialize,
            boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);

        resolver = context.getContentResolver();

        Logger.e(" *** SyncAdapter() ");
    }

	@Override
	public void onPerformSync(Account account, Bundle extras,
                              String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        // No data is read or written, and no error counts are set on syncResult.
        Logger.e(" *** SyncAdapter onPerformSync");
	}

}
