/*
 * Shared string keys: the live-name key, and the action names used by the play-control broadcasts.
 */
package net.ralrivia.cj.comm;

public interface DataReceours {

    public static final String cjtv_liveName = "livename";

    // 播放控制广播使用的action
    public static final String PLAY_STRING_CMD = "play_string_cmd";
    public static final String PLAY_STRING_STATUS = "play_string_status";
}
