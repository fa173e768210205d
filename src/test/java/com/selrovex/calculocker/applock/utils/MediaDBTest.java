/*
 * Tests MediaDB against a real SQLite database under Robolectric. The tests cover image and video
 * rows from insert through rename and delete, image and video backup rows, intruder rows, and
 * opening a database file built at an older schema version. The count and list assertions assume
 * each test starts from an empty database.
 */
package com.selrovex.calculocker.applock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaDBTest {
    private MediaDB db;

    /**
     * Runs before every test, so each test body uses db without opening it first.
     */
    @Before
    public void openVault() {
        db = new MediaDB(RuntimeEnvironment.getApplication());
        db.open();
    }

    @Test
    public void hidesListsRenamesAndDeletesImages() {
        db.insertImage("a.jpg", "/vault/a.jpg", "/DCIM/a.jpg", 100);
        db.insertImage("b.jpg", "/vault/b.jpg", "/DCIM/b.jpg", 300);

        // getTaskCount counts the image rows, which is two after two inserts.
        assertEquals(2, db.getTaskCount());
        // sortList returns vault paths. "size" orders them largest first, so b (300) comes before
        // a (100). "date" keeps the insertion order, a then b.
        assertEquals(Arrays.asList("/vault/b.jpg", "/vault/a.jpg"), db.sortList("size"));
        assertEquals(Arrays.asList("/vault/a.jpg", "/vault/b.jpg"), db.sortList("date"));
        assertEquals("/DCIM/a.jpg", db.originalPath("a.jpg"));
        // addTime returns the insert time as epoch milliseconds in text form, so it is parsed and
        // checked to lie within 60 seconds of now.
        long added = Long.parseLong(db.addTime("a.jpg"));
        assertTrue(Math.abs(System.currentTimeMillis() - added) < 60_000);

        int id = db.getImageId("a.jpg");
        assertTrue(id > 0);
        // The arguments are id, old name, new vault path, original path, size and new name. The
        // row keeps its id but is found only by the new name afterwards.
        db.updateImageFileName(id, "a.jpg", "/vault/c.jpg", "/DCIM/a.jpg", 100, "c.jpg");
        // A name with no matching row gives id 0, while real ids are positive.
        assertEquals(0, db.getImageId("a.jpg"));
        assertEquals(id, db.getImageId("c.jpg"));
        // originalPath returns an empty string, not null, when no row has the name.
        assertEquals("", db.originalPath("a.jpg"));

        // deletePath is called with the file name, and only the other image remains afterwards.
        db.deletePath("c.jpg");
        assertEquals(0, db.getImageId("c.jpg"));
        assertEquals(Collections.singletonList("/vault/b.jpg"), db.sortList("size"));
    }

    @Test
    public void hidesRenamesAndDeletesVideos() {
        db.insertVideo("v.mp4", "/vault/v.mp4", "/DCIM/v.mp4", 5000);
        int id = db.getVideoId("v.mp4");
        assertTrue(id > 0);
        assertEquals("/DCIM/v.mp4", db.originalPathVideo("v.mp4"));
        assertTrue(!db.addTimeVideo("v.mp4").isEmpty());

        db.updateFileName(id, "v.mp4", "/vault/w.mp4", "/DCIM/v.mp4", 5000, "w.mp4");
        assertEquals(0, db.getVideoId("v.mp4"));
        assertEquals(id, db.getVideoId("w.mp4"));

        db.deletePathVideo("w.mp4");
        assertEquals(0, db.getVideoId("w.mp4"));
        assertEquals("", db.originalPathVideo("w.mp4"));
    }

    @Test
    public void keepsImageBackups() {
        // A size of 3,000,000,000 is above the int maximum of 2,147,483,647. The assertion
        // therefore checks that the backup size is stored and read back as a long without
        // truncation.
        db.backupImage("a.jpg", "/backup/a.jpg", "/DCIM/a.jpg", 3_000_000_000L);
        assertEquals("/DCIM/a.jpg", db.backupImageOrigin("a.jpg"));
        assertEquals(3_000_000_000L, db.backupImageSize("a.jpg"));
        // restorePath looks up the backup path by name, and restoreImages lists the backup paths
        // of all backup rows.
        assertEquals("/backup/a.jpg", db.restorePath("a.jpg"));
        assertEquals(Collections.singletonList("/backup/a.jpg"), db.restoreImages());

        db.deleteBackImage("a.jpg");
        // After the backup row is deleted, size lookups give 0 and origin lookups give an empty
        // string.
        assertEquals(0, db.backupImageSize("a.jpg"));
        assertEquals("", db.backupImageOrigin("a.jpg"));
        assertTrue(db.restoreImages().isEmpty());
    }

    @Test
    public void keepsVideoBackups() {
        db.backupVideo("v.mp4", "/vault/v.mp4", "/DCIM/v.mp4", 3_000_000_000L);
        assertEquals("/DCIM/v.mp4", db.backupVideoOrigin("v.mp4"));
        assertEquals(3_000_000_000L, db.backupVideoSize("v.mp4"));
        assertEquals(Collections.singletonList("/vault/v.mp4"), db.restoreVideos());

        db.deleteBackVideo("v.mp4");
        assertEquals(0, db.backupVideoSize("v.mp4"));
        assertTrue(db.restoreVideos().isEmpty());
    }

    @Test
    public void recordsListsAndClearsIntruders() {
        db.insertHackRow("/vault/face1.jpg", "16 Dec 2026 10:00", "com.example.mail");
        db.insertHackRow("/vault/face2.jpg", "16 Dec 2026 11:00", "com.example.bank");

        // getHacks returns rows in insertion order, so the first record holds face1's values.
        List<Hack> hacks = db.getHacks();
        assertEquals(2, hacks.size());
        Hack first = hacks.get(0);
        assertEquals("/vault/face1.jpg", first.getFilePath());
        assertEquals("16 Dec 2026 10:00", first.getTimeStampFriendly());
        assertEquals("com.example.mail", first.getPackageName());

        // deleteHack takes no arguments and removes every intruder row.
        db.deleteHack();
        assertTrue(db.getHacks().isEmpty());
    }

    @Test
    public void opensAVaultMadeByAnEarlierVersion() {
        db.close();
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("MediaDB");
        // Removes the file created by openVault so the handmade file starts empty.
        app.deleteDatabase("MediaDB");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE Images (id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT,"
                + " filepath TEXT, originalfilepath TEXT, filesize INTEGER, timestamp TEXT)");
        old.execSQL("INSERT INTO Images (filename, filepath, originalfilepath, filesize, timestamp)"
                + " VALUES ('a.jpg', '/vault/a.jpg', '/DCIM/a.jpg', 100, '1')");
        // Stores 20 as the file's SQLite user_version. The reopened MediaDB reads this as the
        // version of the existing file.
        old.setVersion(20);
        old.close();

        db = new MediaDB(app);
        db.open();
        assertEquals("/DCIM/a.jpg", db.originalPath("a.jpg"));
        db.insertHackRow("/vault/face.jpg", "now", "com.example.mail");
        assertEquals(1, db.getHacks().size());
        db.backupImage("a.jpg", "/backup/a.jpg", "/DCIM/a.jpg", 100);
        assertEquals("/backup/a.jpg", db.restorePath("a.jpg"));
        db.backupVideo("v.mp4", "/backup/v.mp4", "/DCIM/v.mp4", 100);
        assertEquals(Collections.singletonList("/backup/v.mp4"), db.restoreVideos());
        db.insertVideo("v.mp4", "/vault/v.mp4", "/DCIM/v.mp4", 100);
        assertEquals("/DCIM/v.mp4", db.originalPathVideo("v.mp4"));
    }
}
