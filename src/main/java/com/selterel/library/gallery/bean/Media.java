/*
 * Holds one gallery entry's id, title, path, size, duration and times. The full constructor chains
 * to the four-argument one and then fills the time fields through setModifiedTime, while the
 * month-header constructor takes year and month as given instead of deriving them.
 */
package com.selterel.library.gallery.bean;

import java.util.Calendar;

/**
 * One picture or video of the gallery, or (mediaType -1) the header of a month. The year, month
 * and order inside the month come from the modified time in ms.
 */
public class Media {

    public int id;
    public String title;
    public int mediaType;
    public long modified;
    public int modifiedYear;
    /**
     * Zero-based as Calendar.MONTH gives it, so January is 0 and December is 11; header callers
     * must pass the same scale to match.
     */
    public int modifiedMonth;
    /** Order inside the month: later is larger. */
    public long modifiedOther;
    private String path;
    private long duration;
    private int width;
    private int height;
    /**
     * Starts false and changes only through setBadFile.
     */
    private boolean badFile;

    public Media(int id, String title, String path, long duration, int mediaType, int width, int height, long modified) {
        this(id, title, path, mediaType);
        this.duration = duration;
        this.width = width;
        this.height = height;
        // Runs after the chained constructor, because that one leaves modified, year, month and
        // modifiedOther at 0.
        setModifiedTime(modified);
    }

    public Media(int id, String title, String path, int mediaType) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.mediaType = mediaType;
    }

    /** A month header. */
    public Media(int id, String title, String path, int mediaType, long modified, int year, int month) {
        this(id, title, path, mediaType);
        this.modified = modified;
        // Set equal to modified, the same way setModifiedTime does it for a picture or video.
        this.modifiedOther = modified;
        this.modifiedYear = year;
        this.modifiedMonth = month;
    }

    public void setModifiedTime(long modified) {
        // Calendar.getInstance uses the device's default time zone, so one time in ms can land in
        // different months on devices in different zones, e.g. a moment just before midnight on
        // the last day of a month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(modified);
        this.modified = modified;
        this.modifiedYear = calendar.get(Calendar.YEAR);
        this.modifiedMonth = calendar.get(Calendar.MONTH);
        this.modifiedOther = modified;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isBadFile() {
        return badFile;
    }

    public void setBadFile(boolean badFile) {
        this.badFile = badFile;
    }
}
