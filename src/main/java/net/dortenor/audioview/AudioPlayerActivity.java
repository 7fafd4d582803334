/*
 * Screen that hosts an AudioModule view built from the url and radiostation extras, and passes
 * lifecycle events and volume keys on to it. The module exists only after onCreate, so
 * setBackActivityListener and every later callback depend on onCreate having run first.
 */
package net.dortenor.audioview;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

/**
 * 音频播放界面,extras: url, radiostation
 */
public class AudioPlayerActivity extends Activity {
	private AudioModule audioModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before any content is set, because a window feature can no longer be requested
		// after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		audioModule = new AudioModule(this, getIntent().getStringExtra("url"),
				getIntent().getStringExtra("radiostation"));
		setContentView(audioModule);
	}

	public void setBackActivityListener(
			AudioModule.Audio_CallBackActivityStaticListener listener) {
		audioModule.setBackActivityStaticListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		audioModule.onResume();
	}

	@Override
	protected void onPause() {
		audioModule.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		audioModule.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys go to the module and are consumed by returning true; any other key
		// keeps its default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioModule.volumeOnkeyDown();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioModule.volumeOnkeyUp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
