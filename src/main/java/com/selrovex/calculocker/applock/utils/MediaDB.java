/*
 * Keeps records of hidden images and videos, their backup copies, and logged events in one SQLite
 * file managed through SQLiteOpenHelper. The four media tables share one layout of filename,
 * stored path, original path, size and timestamp, while the fifth holds a path, a caller-supplied
 * time string and a package name. open() must run first: it sets the shared db handle that every
 * query, insert, update and delete except getTaskCount uses, and close() closes that handle.
 * Lookups match on filename and return the first row found, or "", 0 when none matches.
 */
package com.selrovex.calculocker.applock.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaDB extends SQLiteOpenHelper {
    // ++ table name
    private static final String table_images = "Images";
    /**
     * The raw SQL in the lookup methods spells these table names and the column names out as
     * literals, so renaming a constant also means editing those query strings.
     */
    private static final String table_back_images = "backImages";
    private static final String table_videos = "Videos";
    private static final String table_back_videos = "backVideos";
    private static final String table_hack = "Hacks";

    // ++ fields
    private static final String FILENAME = "filename";
    private static final String FILEPATH = "filepath";
    private static final String ORIGINALFILEPATH = "originalfilepath";
    private static final String FILESIZE = "filesize";
    private static final String TIMESTAMP = "timestamp";
    /**
     * Only the Hacks table has this column.
     */
    private static final String PACKAGENAME = "packageName";
    // ++ database info
    private static final String database_NAME = "MediaDB";
    /**
     * Changing this runs onUpgrade, which runs onCreate again: tables missing from an older file
     * are created, and existing tables keep their rows and their old schema.
     */
    private static final int database_VERSION = 21;
    private static final String[] COLUMNS = {FILENAME, FILEPATH};
    /**
     * Null until open() runs, so any method that uses it before then throws a
     * NullPointerException.
     */
    SQLiteDatabase db;


    /**
     * No file is opened here; SQLiteOpenHelper waits for the first getWritableDatabase or
     * getReadableDatabase call to create or upgrade the database.
     */
    public MediaDB(Context context) {
        super(context, database_NAME, null, database_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS is what lets onUpgrade call this method again on a file whose tables
        // already exist without execSQL throwing.
        String CREATE_IMAGES_TABLE =
                "CREATE TABLE  IF NOT EXISTS "
                        + table_images + " ( "
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FILENAME + " TEXT," + FILEPATH + " TEXT,"
                        + ORIGINALFILEPATH + " TEXT,"
                        + FILESIZE + " INTEGER,"
                        + TIMESTAMP + " TEXT)";

        String backup_images =
                "CREATE TABLE  IF NOT EXISTS "
                        + table_back_images + " ( "
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FILENAME + " TEXT," + FILEPATH + " TEXT,"
                        + ORIGINALFILEPATH + " TEXT,"
                        + FILESIZE + " INTEGER,"
                        + TIMESTAMP + " TEXT)";

        String CREATE_VIDEOS_TABLE =
                "CREATE TABLE  IF NOT EXISTS "
                        + table_videos + " ( "
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FILENAME + " TEXT," + FILEPATH + " TEXT,"
                        + ORIGINALFILEPATH + " TEXT,"
                        + FILESIZE + " INTEGER,"
                        + TIMESTAMP + " TEXT)";

        String backup_videos =
                "CREATE TABLE  IF NOT EXISTS "
                        + table_back_videos + " ( "
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FILENAME + " TEXT," + FILEPATH + " TEXT,"
                        + ORIGINALFILEPATH + " TEXT,"
                        + FILESIZE + " INTEGER,"
                        + TIMESTAMP + " TEXT)";

        // This table has no filename column, so its rows are only read all together by getHacks or
        // deleted all together by deleteHack.
        String hacks_table =
                "CREATE TABLE  IF NOT EXISTS "
                        + table_hack + " ( "
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FILEPATH + " TEXT, "
                        + TIMESTAMP + " TEXT, "
                        + PACKAGENAME + " TEXT )";

        db.execSQL(CREATE_IMAGES_TABLE);
        db.execSQL(backup_images);
        db.execSQL(CREATE_VIDEOS_TABLE);
        db.execSQL(backup_videos);
        db.execSQL(hacks_table);
    }

    // +++ Upgrade
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onCreate(sqLiteDatabase);
    }

    // +++ Open Method
    public void open() {
        // The first call triggers onCreate or onUpgrade, so the tables exist before any method
        // here runs; later calls return the helper's cached database.
        db = getWritableDatabase();
    }

    @Override
    public void close() {
        // Needs open() to have run first; after this, the methods that use db need open() again
        // before they work.
        db.close();
    }


    // +++ Insert Image
    public void insertImage(String filename, String filepath, String originalfilepath, long size) {
        ContentValues values = new ContentValues();
        values.put(FILENAME, filename);
        values.put(FILEPATH, filepath);
        values.put(ORIGINALFILEPATH, originalfilepath);
        values.put(FILESIZE, size);
        // The time is stored as the decimal text of epoch milliseconds, so a value of 1234 ms
        // becomes "1234"; addTime returns this text unchanged.
        values.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        db.insert(table_images, null, values);

    }

    // +++ Backup Image
    public void backupImage(String filename, String filepath, String originalFilePath, long size) {
        ContentValues values = new ContentValues();
        values.put(FILENAME, filename);
        values.put(FILEPATH, filepath);
        values.put(ORIGINALFILEPATH, originalFilePath);
        values.put(FILESIZE, size);
        values.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        // No column but id is unique, so backing up the same filename twice adds a second row;
        // filename lookups then return whichever row the query yields first, and deleteBackImage
        // removes all of them.
        db.insert(table_back_images, null, values);
    }

    // +++ Backup Origin
    public String backupImageOrigin(String filename) {
        String originPath = "";
        // The filename is bound as a ? argument, so any characters in it are matched as data. The
        // result is "" when no row matches, but null when the matching row stored a null original
        // path.
        Cursor cursor = db.rawQuery("SELECT originalfilepath FROM backImages WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            originPath = cursor.getString(cursor.getColumnIndex("originalfilepath"));
        }
        cursor.close();
        return originPath;
    }

    // +++ Backup Origin
    public String backupVideoOrigin(String filename) {
        String originPath = "";
        // Same lookup against backVideos: "" on a miss, null if the stored original path is null.
        Cursor cursor = db.rawQuery("SELECT originalfilepath FROM backVideos WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            originPath = cursor.getString(cursor.getColumnIndex("originalfilepath"));
        }
        cursor.close();
        return originPath;
    }

    // +++ Backup Size
    public long backupImageSize(String filename) {
        // Returns 0 when no backup row has this filename. The column is written from a long and
        // read back as one, so sizes of 2 GiB and more stay whole.
        long size = 0;
        Cursor cursor = db.rawQuery("SELECT filesize FROM backImages WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            size = cursor.getLong(cursor.getColumnIndex("filesize"));
        }
        cursor.close();
        return size;
    }

    // +++ Backup Size
    public long backupVideoSize(String filename) {
        // Same as backupImageSize but reads backVideos; 0 when no row matches.
        long size = 0;
        Cursor cursor = db.rawQuery("SELECT filesize FROM backVideos WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            size = cursor.getLong(cursor.getColumnIndex("filesize"));
        }
        cursor.close();
        return size;
    }

    // +++ Backup Video
    public void backupVideo(String filename, String filepath, String originalFilePath, long size) {
        ContentValues values = new ContentValues();
        values.put(FILENAME, filename);
        values.put(FILEPATH, filepath);
        values.put(ORIGINALFILEPATH, originalFilePath);
        values.put(FILESIZE, size);
        values.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        db.insert(table_back_videos, null, values);
    }

    // +++ Restore Image
    public ArrayList<String> restoreImages() {
        ArrayList<String> list = new ArrayList<>();
        // Returns the stored paths of every backed-up image with no ORDER BY, so their order is
        // not set by the query; an empty table gives an empty list.
        Cursor cursor = db.rawQuery("SELECT filepath FROM backImages", new String[]{});
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("filepath"));
            list.add(path);
        }
        cursor.close();
        return list;
    }

    // +++ Restore Video
    public ArrayList<String> restoreVideos() {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT filepath FROM backVideos", new String[]{});
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("filepath"));
            list.add(path);
        }
        cursor.close();
        return list;
    }

    // +++ Get Image ID
    public int getImageId(String filename) {
        int id = 0;
        // Returns 0 on a miss; AUTOINCREMENT ids start at 1, so 0 never names a row and passing it
        // to updateImageFileName changes nothing.
        Cursor cursor = db.rawQuery("SELECT id FROM Images WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();

        return id;
    }

    /**
     * Rewrites every column of the Images row with this id: filename takes newFileName, the other
     * columns take the given values, and timestamp is reset to now.
     */
    public void updateImageFileName(int id, String filename, String filepath, String originalPath,
                                    long size, String newFileName) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put(FILENAME, newFileName);
        values.put(FILEPATH, filepath);
        values.put(ORIGINALFILEPATH, originalPath);
        values.put(FILESIZE, size);
        values.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        // The where clause is built by joining the int into the text, so id 7 gives "id=7".
        db.update(table_images, values, "id" + "=" + id, null);
    }

    // +++ Get File Path From Backup
    public String restorePath(String filename) {
        String path = "";
        // Returns the stored path of the backup, not its original path; "" when no row matches.
        Cursor cursor = db.rawQuery("SELECT filepath FROM backImages WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex("filepath"));
        }
        cursor.close();
        return path;
    }

    // +++ Get Original File Path
    public String originalPath(String filename) {
        String path = "";
        // Reads the Images table, not the backups; "" when no row matches.
        Cursor cursor = db.rawQuery("SELECT originalfilepath FROM Images WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex("originalfilepath"));
        }
        cursor.close();
        return path;
    }

    //  +++ Get Add Time
    public String addTime(String filename) {
        String addTime = "";
        // Returns the millisecond text written by insertImage or updateImageFileName, or "" when
        // no row matches.
        Cursor cursor = db.rawQuery("SELECT timestamp FROM Images WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            addTime = cursor.getString(cursor.getColumnIndex("timestamp"));
        }
        cursor.close();
        return addTime;
    }

    public int getTaskCount() {
        String countQuery = "SELECT  * FROM " + table_images;
        // Uses its own database from getReadableDatabase rather than db, so this count works even
        // before open() has run. It fetches every row and counts them through getCount.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    // +++ Sort List
    public ArrayList<String> sortList(String sortKey) {
        ArrayList<String> list = new ArrayList<>();
        String query = "SELECT filepath FROM Images";
        // sortKey must be non-null; "size" in any letter case sorts largest file first, and any
        // other value leaves the row order unset by the query.
        if (sortKey.equalsIgnoreCase("size")) {
            query = "SELECT filepath FROM Images ORDER BY filesize DESC";
        }

        Cursor cursor = db.rawQuery(query, new String[]{});
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("filepath"));
            list.add(path);
        }
        cursor.close();
        return list;
    }

    // +++ Delete Image
    public void deletePath(String fileName) {
        String[] selectArgs = {fileName};
        // Removes every Images row with this filename, not just one; nothing happens when none
        // match.
        db.delete(table_images, FILENAME + " = ?", selectArgs);
    }

    // +++ Delete Back Photo
    public void deleteBackImage(String filename) {
        String[] selectArgs = {filename};
        db.delete(table_back_images, FILENAME + " = ?", selectArgs);
    }

    // +++ Delete BAck Video
    public void deleteBackVideo(String filename) {
        // Removes every backVideos row with this filename.
        db.delete(table_back_videos, FILENAME + " = ?", new String[]{filename});
    }

    // +++ Insert Video
    public void insertVideo(String filename, String filePath, String absolutePath, long size) {
        ContentValues values = new ContentValues();
        values.put(FILENAME, filename);
        values.put(FILEPATH, filePath);
        // The absolutePath argument is what fills the original-path column, matching how
        // originalPathVideo reads it back.
        values.put(ORIGINALFILEPATH, absolutePath);
        values.put(FILESIZE, size);
        values.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        db.insert(table_videos, null, values);

    }

    // +++ Get Original Path
    public String originalPathVideo(String filename) {
        String path = "";
        Cursor cursor = db.rawQuery("SELECT originalfilepath FROM Videos WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex("originalfilepath"));
        }

        cursor.close();

        return path;
    }

    // +++ Get Add TIme
    public String addTimeVideo(String filename) {
        String time = "";
        Cursor cursor = db.rawQuery("SELECT timestamp FROM Videos WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex("timestamp"));
        }
        cursor.close();

        return time;
    }

    // +++ Get Video Id
    public int getVideoId(String filename) {
        int id = 0;
        // Returns 0 on a miss, which, like in getImageId, matches no AUTOINCREMENT id.
        Cursor cursor = db.rawQuery("SELECT id FROM Videos WHERE filename=?", new String[]{filename});
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    // +++ Update DATa
    public void updateFileName(int id, String filename, String filepath, String originalPath,
                               long size, String newFileName) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put(FILENAME, newFileName);
        values.put(FILEPATH, filepath);
        values.put(ORIGINALFILEPATH, originalPath);
        values.put(FILESIZE, size);
        values.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        db.update(table_videos, values, "id" + "=" + id, null);
    }

    // +++ Delete Video
    public void deletePathVideo(String fileName) {
        String[] selectArgs = {fileName};
        db.delete(table_videos, FILENAME + " = ?", selectArgs);
    }

    // +++ INsert HAck ROW
    public void insertHackRow(String filepath, String timeStampFriendly, String packageName) {
        ContentValues values = new ContentValues();
        values.put(FILEPATH, filepath);
        // Stored exactly as given, unlike the media tables, which store epoch milliseconds, so
        // time values in Hacks can be in a different format.
        values.put(TIMESTAMP, timeStampFriendly);
        values.put(PACKAGENAME, packageName);
        db.insert(table_hack, null, values);
    }

    // +++ Get Hacks
    public List<Hack> getHacks() {
        List<Hack> hacks = new ArrayList<>();
        String query = "SELECT * FROM " + table_hack;
        // Columns are looked up by name, so the SELECT * column order does not matter.
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst returns false on an empty table, which skips the do-while and returns an
        // empty list.
        if (cursor.moveToFirst()) {
            do {
                String filePath = cursor.getString(cursor.getColumnIndex(FILEPATH));
                String timeStampFriendly = cursor.getString(cursor.getColumnIndex(TIMESTAMP));
                String packageName = cursor.getString(cursor.getColumnIndex(PACKAGENAME));
                Hack hack = new Hack(filePath, timeStampFriendly, packageName);
                hacks.add(hack);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return hacks;
    }

    // +++ Delete All Hacks
    public void deleteHack() {
        // A null where clause deletes every row; AUTOINCREMENT keeps counting, so new rows do not
        // reuse the ids of deleted ones.
        db.delete(table_hack, null, null);
    }
}
