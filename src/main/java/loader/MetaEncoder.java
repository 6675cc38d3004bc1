package loader;

import android.util.Base64;

import com.vdocipher.aegis.player.VdoInitParams;

import java.io.UnsupportedEncodingException;

import model.ParsedMeta;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a VdoCipher playback info (Base64 of a JSON object holding "videoId") and a video's meta
 * (a JSON object holding at least its "title").
 */
public final class MetaEncoder {

    private MetaEncoder() {
    }

    /** The video id in the playback info; bad Base64 throws IllegalArgumentException. */
    public static String getVideoId(String playbackInfo) throws UnsupportedEncodingException, JSONException {
        if (playbackInfo == null) {
            throw new IllegalArgumentException("no playback info");
        }
        return new JSONObject(new String(Base64.decode(playbackInfo, Base64.DEFAULT), "UTF-8")).getString("videoId");
    }

    public static ParsedMeta parseMeta(String meta, VdoInitParams request) throws UnsupportedEncodingException, JSONException {
        if (meta == null) {
            throw new JSONException("null not allowed");
        }
        return new ParsedMeta(getVideoId(request.playbackInfo), new JSONObject(meta).getString("title"));
    }
}
