/*
 * Stores favourite videos on the device in one SQLite table keyed by video id. Adding writes a row
 * typed "song", removing deletes by id, and isFavorite checks whether a row exists. getVideos
 * rebuilds VideoItem objects of one type in insertion order. Each call opens the database through
 * the helper, which creates the table on first use.
 */
package app.api.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.api.model.VideoItem;

/**
 * The favourite videos, kept on the device. Each is stored with its type; every favourite is a
 * "song".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "animate_me.db";
    private static final String TABLE_FAVOURITE = "favourite";

    public DatabaseHelper(Context context) {
        // Version 1; onUpgrade runs only when this number rises.
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Also called on every launch, so it keeps a table that exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITE
                + " (id TEXT PRIMARY KEY, youtube_id TEXT, title TEXT, views TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds the table only when it is missing; existing rows and columns stay as they are.
        onCreate(db);
    }

    public void addFavorite(VideoItem video) {
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("youtube_id", video.getYoutubeId());
        values.put("title", video.getTitle());
        values.put("views", video.getViews());
        values.put("type", "song");
        // A row with the same id is replaced: SQLite deletes the old row and inserts a new one, so
        // the video moves to the end of getVideos' order.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String id) {
        getWritableDatabase().delete(TABLE_FAVOURITE, "id = ?", new String[]{id});
    }

    public boolean isFavorite(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, null, "id = ?", new String[]{id}, null, null, null);
        // Any matching row counts; id is the primary key, so the count is 0 or 1.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * The stored videos of that type, in the order they were added.
     */
    public ArrayList<VideoItem> getVideos(String type) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // Ascending rowid is insertion order; an unknown type gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, null, "type = ?", new String[]{type}, null, null, "rowid");
        while (cursor.moveToNext()) {
            // The type column is not read back into the item.
            videos.add(new VideoItem(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("youtube_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("views"))));
        }
        cursor.close();
        return videos;
    }
}
