/*
 * Declares a public class that has no fields or methods.
 */
package tv.icomp.vod.vodplayer.connection;

public class VideoConnection {
}
