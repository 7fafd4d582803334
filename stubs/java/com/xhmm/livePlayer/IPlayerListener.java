/*
 * Stand-in for the listener interfaces of the proprietary xhmm native player SDK, not the real
 * library (it is not served anywhere). Only the members the app uses; see LivePlayer.
 */
package com.xhmm.livePlayer;

public interface IPlayerListener {

	interface IBufferingUpdateListener {
		boolean OnBufferingUpdate(int iBufferingPercent);
	}

	interface ITimeUpdateListener {
		boolean OnTimeUpdate(int iCurPos, int iDuration);
	}

	/** iInfoCode: 1 准备好并开始播放, 2 播放结束 */
	interface IInfoListener {
		boolean OnInfo(int iInfoCode, String data);
	}

	interface IErrorListener {
		boolean OnError(int iErrorCode, String errorString);
	}
}
