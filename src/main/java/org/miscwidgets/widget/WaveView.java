/*
 * Compound view that inflates a play button with five wave images. play gives each wave its own
 * animation with a staggered start time, and stop clears the animations and hides the waves.
 */
package org.miscwidgets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dravator.player.R;

/**
 * 播放按钮和围绕它的波纹,播放时波纹依次扩散
 */
public class WaveView extends RelativeLayout {
	public ImageButton ibPlayer;
	private ImageView[] waves;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wave_view, this);
		ibPlayer = (ImageButton) findViewById(R.id.ibPlayer);
		waves = new ImageView[] { (ImageView) findViewById(R.id.ivWave1),
				(ImageView) findViewById(R.id.ivWave2),
				(ImageView) findViewById(R.id.ivWave3),
				(ImageView) findViewById(R.id.ivWave4),
				(ImageView) findViewById(R.id.ivWave5) };
	}

	public void play() {
		for (int i = 0; i < waves.length; i++) {
			// Each wave gets a fresh Animation because each needs its own start time; with a 1000
			// ms duration the five would start 0, 200, 400, 600 and 800 ms from now.
			Animation ani = AnimationUtils.loadAnimation(getContext(),
					R.anim.wave_ani);
			// 各圈错开开始,之后按动画自身循环
			ani.setStartTime(AnimationUtils.currentAnimationTimeMillis()
					+ ani.getDuration() * i / waves.length);
			waves[i].setAnimation(ani);
			waves[i].setVisibility(View.VISIBLE);
			waves[i].invalidate();
		}
	}

	public void stop() {
		for (ImageView wave : waves) {
			wave.clearAnimation();
			// INVISIBLE keeps each wave's layout space, so the button does not shift.
			wave.setVisibility(View.INVISIBLE);
		}
	}
}
