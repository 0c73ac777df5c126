/*
 * A video record that can be passed between components as a Parcelable: writeToParcel packs all
 * sixteen string fields into one string array, and the private constructor, reached through
 * CREATOR, unpacks that array by index. The two sides must list the fields in the same order,
 * because nothing but position ties an array slot to a field.
 */
package dravivia.xplayer.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video as the library tables and the folder screen see it. trackId is the media store id.
 */
public class Track implements Parcelable {
    public String trackId;
    public String title;
    public String path;
    public String bucketId;
    public String bucketName;
    public String duration;
    public String dateAdded;
    public String resolution;
    public String type;
    public String trackName;
    public String stream;
    public String artwork;
    public String channelId;
    public String channelTitle;
    public String publishedAt;
    public String trackDuration;

    public Track() {
    }

    private Track(Parcel in) {
        // Index i here must match position i in writeToParcel's array, so adding, removing or
        // reordering a field means changing both places together; otherwise values land in the
        // wrong fields.
        String[] fields = in.createStringArray();
        trackId = fields[0];
        title = fields[1];
        path = fields[2];
        bucketId = fields[3];
        bucketName = fields[4];
        duration = fields[5];
        dateAdded = fields[6];
        resolution = fields[7];
        type = fields[8];
        trackName = fields[9];
        stream = fields[10];
        artwork = fields[11];
        channelId = fields[12];
        channelTitle = fields[13];
        publishedAt = fields[14];
        trackDuration = fields[15];
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[]{trackId, title, path, bucketId, bucketName, duration, dateAdded,
                resolution, type, trackName, stream, artwork, channelId, channelTitle, publishedAt, trackDuration});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
