/*
 * Launches and runs a video screen with no title bar. launcher packs url, title and live into an
 * Intent, and onCreate reads them back to fill the title, make the back image finish the screen
 * and play the URI in a VideoView.
 */
package net.dortenor.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import net.dravator.player.R;

/**
 * 视频播放界面
 */
public class VideoTempleActivity extends Activity {

	/**
	 * live为直播(不能拖动进度);后两个参数(直播0,0 点播1,0)不影响播放
	 */
	public static void launcher(String url, String title, Context context,
			boolean live, int type, int position) {
		// type and position are accepted here but are never put into the Intent.
		Intent intent = new Intent(context, VideoTempleActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("live", live);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinhua_video_player_layout);
		((TextView) findViewById(R.id.tvPlayerTitle)).setText(getIntent()
				.getStringExtra("title"));
		findViewById(R.id.Imageback).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		VideoView videoView = (VideoView) findViewById(R.id.vv);
		// Live streams get no MediaController and so no seek bar; a missing live extra counts as
		// on-demand.
		if (!getIntent().getBooleanExtra("live", false)) {
			videoView.setMediaController(new MediaController(this));
		}
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		videoView.start();
	}
}
