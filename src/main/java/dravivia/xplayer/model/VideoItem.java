/*
 * A serializable record for one video, sent as a list in an intent extra to VideoViewActivity.
 * openCursorItem fills only duration (milliseconds from MediaStore), title and path.
 */
package dravivia.xplayer.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class VideoItem implements Serializable {
    private String bucketId = "";
    private String bucketName = "";
    public int duration = 0;
    private long dateAdded = 0;
    private String dateText = "";
    private String durationText = "";
    public String path = "";
    public String title = "";
    private int resumePosition = 0;
    private Bitmap thumbnail = null;
    private String resolution = null;
    public int index = 0;
}
