// Stand-in for the OkGo library (com.lzy.okgo), which no registry serves: the persistent task
// list, one row per task tag in the app's database "okgo.db" holding the serialized Progress.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager extends SQLiteOpenHelper {

    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(application());
        }
        return instance;
    }

    /** The real library gets the Application from OkGo.init; here it is taken from the process. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private DownloadManager(Context context) {
        super(context, "okgo.db", null, 1);
        // No task runs in a new process, so tasks left waiting or loading start over as idle.
        for (Progress p : getAll()) {
            if (p.status == Progress.WAITING || p.status == Progress.LOADING) {
                p.status = Progress.NONE;
                update(p);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download (tag TEXT PRIMARY KEY, status INTEGER, date INTEGER, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Progress> getAll() {
        return query(null, null);
    }

    public List<Progress> getFinished() {
        return query("status = ?", new String[]{String.valueOf(Progress.FINISH)});
    }

    public List<Progress> getDownloading() {
        return query("status != ?", new String[]{String.valueOf(Progress.FINISH)});
    }

    /** Inserts or replaces the row of this task. */
    public void replace(Progress progress) {
        getWritableDatabase().insertWithOnConflict("download", null, values(progress), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the row of this task if it is still stored. */
    public void update(Progress progress) {
        getWritableDatabase().update("download", values(progress), "tag = ?", new String[]{progress.tag});
    }

    public void delete(String tag) {
        getWritableDatabase().delete("download", "tag = ?", new String[]{tag});
    }

    private List<Progress> query(String where, String[] args) {
        List<Progress> list = new ArrayList<Progress>();
        Cursor c = getReadableDatabase().query("download", new String[]{"data"}, where, args, null, null, "date ASC");
        try {
            while (c.moveToNext()) {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(0)));
                list.add((Progress) in.readObject());
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static ContentValues values(Progress progress) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(progress);
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("status", progress.status);
        values.put("date", progress.date);
        values.put("data", bytes.toByteArray());
        return values;
    }
}
