package com.vdocipher.aegis.media;

/**
 * Stand-in for the VdoCipher SDK (not served by any registry): a video, audio or caption track.
 * The stand-in player has none to offer.
 */
public class Track {
}
