package com.torvavel.wfmx.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alib.Logger;

/**
 * Content provider that holds no data. Each method logs its call and returns a neutral value: true
 * from onCreate so the provider loads, an empty string as the type, null from query and insert,
 * and 0 rows from delete and update.
 */
public class StubProvider extends ContentProvider {

    public StubProvider() {
    }

    @Override
    public boolean onCreate() {
        Logger.e(" *** StubProvider onCreate");

        return true;
    }

    @Override
    public String getType(Uri uri) {
        Logger.e(" *** StubProvider getType");

        // The same empty type is returned whatever the URI.
        return new String();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.e(" *** StubProvider query");

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.e(" *** StubProvider insert");

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.e(" *** StubProvider delete");

        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Logger.e(" *** StubProvider update");

        return 0;
    }
}
