/*
 * A video entry as the server sends it: Gson fills each field from the JSON key named in its
 * SerializedName, and being Serializable the whole object can be put in an Intent or Bundle. The
 * thumbnail and URL stay the strings received; nothing here checks or loads them.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video of the video list.
 */
public class Video implements Serializable {
    @SerializedName("ID")
    private int id;
    @SerializedName("VideoName")
    private String videoName;
    @SerializedName("VideoThumbnail")
    private String videoThumbnail;
    @SerializedName("VideoUrl")
    private String videoUrl;

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
