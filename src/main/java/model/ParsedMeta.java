package model;

/**
 * A video's meta as the Cast player keeps it for the request being played: the video and its
 * title.
 */
public class ParsedMeta {

    public final String videoId;
    public final String title;

    public ParsedMeta(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }
}
