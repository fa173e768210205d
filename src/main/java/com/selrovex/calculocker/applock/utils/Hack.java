/*
 * Holds one intruder record as three read-only strings: a stored file path, a display-ready time
 * text and a package name.
 */
package com.selrovex.calculocker.applock.utils;

/**
 * One intruder record, as MediaDB.getHacks reads it from the Hacks table.
 */
public class Hack {
    private final String filePath;
    private final String timeStampFriendly;
    private final String packageName;

    /**
     * The values are stored as given, with no null or format checks. The argument order matches
     * the order insertHackRow takes in the tests.
     */
    public Hack(String filePath, String timeStampFriendly, String packageName) {
        this.filePath = filePath;
        this.timeStampFriendly = timeStampFriendly;
        this.packageName = packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTimeStampFriendly() {
        return timeStampFriendly;
    }

    public String getPackageName() {
        return packageName;
    }
}
