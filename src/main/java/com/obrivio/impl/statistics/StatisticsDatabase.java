/*
 * Keeps report URLs that could not be sent yet in a SQLite table, each row with a random UUID key
 * and a count of attempts left. saveHttpLog adds a row. pollHttpLogs reads every row back as
 * LogEntry objects and deletes them in the same call, so each stored entry is handed out once; if
 * its request fails, the caller must save it again.
 */
package com.obrivio.impl.statistics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

final class StatisticsDatabase extends SQLiteOpenHelper {
    private static final String tableHttpLog = "http_log";
    private static final String fHttpLogId = "id";
    private static final String fHttpLogTimes = "times";
    private static final String fHttpLogContent = "msg";
    
	
	protected StatisticsDatabase(Context context){
        // Schema version 1; onCreate runs only when the database is first created, and the empty
        // onUpgrade leaves existing tables as they are.
        super(context, "bat_statistics.db", null, 1);
	}		
	
	public final void onCreate(SQLiteDatabase db) {
        StringBuilder sbLogSql = new StringBuilder();
        sbLogSql.append("create table if not exists log");
        sbLogSql.append("(id char(36) primary key,msg text not null)");
        db.execSQL(sbLogSql.toString());
        StringBuilder sbSql = new StringBuilder();
        // Builds "create table if not exists http_log(id char(36) primary key,msg text not
        // null,times integer not null)"; 36 characters fit a UUID string.
        sbSql.append("create table if not exists ").append(tableHttpLog);
        sbSql.append("(").append(fHttpLogId).append(" char(36) primary key,");
        sbSql.append(fHttpLogContent).append(" text not null,");
        sbSql.append(fHttpLogTimes).append(" integer not null)");
        db.execSQL(sbSql.toString());
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
    
    public final void saveHttpLog(String content, int maxTimesTry) {
        // Null, empty or non-http strings are dropped without a row. A database error is printed
        // and swallowed, so the entry is lost instead of being thrown to the caller.
        if(!TextUtils.isEmpty(content) && content.startsWith("http")){
            try {
            	SQLiteDatabase db = getReadableDatabase();
                db.execSQL("insert into " + tableHttpLog + "("+fHttpLogId+","+fHttpLogContent+","+fHttpLogTimes+") values(?,?,?)", new Object[]{UUID.randomUUID(), content, maxTimesTry});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } 
    }
    
    
    protected final List<LogEntry> pollHttpLogs() {
        List<LogEntry> logs = new ArrayList<LogEntry>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String[] columns = {fHttpLogId, fHttpLogContent, fHttpLogTimes};
            cursor = db.query(tableHttpLog, columns, null, null, null, null, null);
            // Ids are collected while reading so that exactly the rows returned are deleted; rows
            // inserted after the query keep their place.
            String[] values = new String[cursor.getCount()];
            int valueIndex = 0;
            while(cursor.moveToNext()) {
                logs.add(new LogEntry(cursor.getString(cursor.getColumnIndex(fHttpLogContent)), cursor.getInt(cursor.getColumnIndex(fHttpLogTimes)) ));
                values[valueIndex++] = cursor.getString(cursor.getColumnIndex(fHttpLogId));
            }
            // Skipped on an empty table, since "in()" with no placeholders is not valid SQL. At most
            // 999 ids a statement: SQLite before 3.32 takes no more variables in one.
            for (int from = 0; from < values.length; from += 999) {
                String[] ids = Arrays.copyOfRange(values, from, Math.min(values.length, from + 999));
                //删除
                StringBuilder sbSql = new StringBuilder();
                sbSql.append("delete from ").append(tableHttpLog).append(" where ").append(fHttpLogId).append(" in(");
                // One placeholder per id, then the trailing comma is removed: 3 ids give
                // in(?,?,?).
                for(int i = 0;i < ids.length; i++) {
                    sbSql.append("?,");
                }
                sbSql.deleteCharAt(sbSql.length() - 1);
                sbSql.append(")");
                db.execSQL(sbSql.toString(), ids);
            }
        } catch (Exception e) {
            // If this fails part way through, the entries already read are still returned, and
            // rows not yet deleted stay for a later poll.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return logs;
    }
}
