/*
 * Audio player screen built on AudioPlayerActivity, started through launcher with a stream URL and
 * a station name as extras. It registers itself for the player module's callbacks, closes itself
 * when the finish callback reports true, and shows a toast for share requests. The status and
 * collection callbacks do nothing.
 */
package net.ralrivia.cj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dortenor.audioview.AudioModule;
import net.dortenor.audioview.AudioPlayerActivity;

public class AudioActivity extends AudioPlayerActivity implements
		AudioModule.Audio_CallBackActivityStaticListener {

	private static final int timedelay = 0;

	public static void launcher(String path, String radiostation, Context arg0) {
		Intent intent = new Intent(arg0, AudioActivity.class);
		// The extras are stored under the plain string keys "url" and "radiostation", so any
		// reader must use the same keys.
		intent.putExtra("url", path);
		intent.putExtra("radiostation", radiostation);
		arg0.startActivity(intent);
	}

	/* 当前电台项目数据 */
	private ArrayList<Object> PG_Data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackActivityListener(this);

		// The cast holds because getRaido_list builds an ArrayList. The list starts empty.
		PG_Data = (ArrayList<Object>) this.getRaido_list();

	}

	/**
	 * 获取节目单
	 * */
	public List<Object> getRaido_list() {
		Calendar mDate = Calendar.getInstance();

		int hour = mDate.get(Calendar.HOUR_OF_DAY);
		int minute = mDate.get(Calendar.MINUTE);
		minute = minute - 2;
		ArrayList<Object> PG_List = new ArrayList<Object>();

		// Always returns a new, empty list.
		return PG_List;
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};

	@Override
	public void audio_callBackActivityStatus(boolean arg0) {

	}

	@Override
	public void audio_callbackFinsh(boolean arg0) {
		// A false value leaves the activity open.
		if (arg0) {
			finish();
		}

	}

	@Override
	public void audio_collection() {

	}

	@Override
	public void audio_share(String radio_station, String pg_name) {
		// String.valueOf turns a null station into the text "null". For example, ("News",
		// "Morning") gives the toast "News Morning".
		Toast.makeText(this, new StringBuilder(String.valueOf(radio_station))
				.append(" ").append(pg_name).toString(), Toast.LENGTH_LONG)
				.show();

	}
}
