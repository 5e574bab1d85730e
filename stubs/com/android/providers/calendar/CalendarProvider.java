// Stand-in for the phone's calendar provider (authority com.android.calendar), which Robolectric does
// not have. It keeps the calendars, events and reminders tables that CalendarManager reads and writes in
// SQLite: content://com.android.calendar/<table> and <table>/<id>. It is never in the app's manifest;
// tests and the start register it: Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY).
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * No calendar permission is checked here, while the phone's provider refuses callers that lack
 * READ_CALENDAR or WRITE_CALENDAR.
 */
public class CalendarProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.calendar";

    private static final List<String> TABLES = Arrays.asList("calendars", "events", "reminders");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calendar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                        + " account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
                        + " visible INTEGER, sync_events INTEGER, calendar_timezone TEXT,"
                        + " calendar_access_level INTEGER, maxReminders INTEGER, allowedReminders TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " calendar_id INTEGER NOT NULL, title TEXT, description TEXT, eventLocation TEXT,"
                        + " allDay INTEGER, hasAlarm INTEGER, dtstart INTEGER, dtend INTEGER, duration TEXT,"
                        + " eventTimezone TEXT, rrule TEXT, uid2445 TEXT, organizer TEXT, guestsCanModify INTEGER,"
                        + " accessLevel INTEGER, selfAttendeeStatus INTEGER, eventStatus INTEGER)");
                db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                        + " minutes INTEGER, method INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table named by the first path segment; unknown paths are refused as the phone's provider does. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.isEmpty() || !TABLES.contains(path.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return path.get(0);
    }

    /** Adds "_id=?" for an item URI (table/id) to the caller's selection. */
    private static String selection(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id=?" : "(" + selection + ") AND _id=?";
    }

    private static String[] selectionArgs(Uri uri, String[] args) {
        if (uri.getPathSegments().size() < 2) {
            return args;
        }
        String[] all = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
        all[all.length - 1] = uri.getLastPathSegment();
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection(uri, selection),
                selectionArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
    }

    /**
     * Removes matching rows outright; the phone's provider, for an app that is not a sync adapter,
     * only marks deleted events as deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection(uri, selection),
                selectionArgs(uri, selectionArgs));
    }

    /**
     * Gives null for every URI, whereas the phone's provider reports MIME types for events and
     * reminders.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
