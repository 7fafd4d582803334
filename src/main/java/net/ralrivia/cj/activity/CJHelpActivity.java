/*
 * Help menu screen with five clickable text entries. A click stores a position code and opens the
 * matching screen. Codes 1, 4 and 5 open HelpMenuActivity, and codes 2 and 3 open
 * AboutHelpActivity through loadView with a zoom transition.
 */
package net.ralrivia.cj.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class CJHelpActivity extends BaseActivity implements View.OnClickListener {

	TextView tvdgbz;

	TextView tvnrds;

	TextView tvother;

	TextView iRequestion, mianFeiZhuanQu;
	/**
	 * Holds the code of the last entry clicked, which loadView reads when it builds its intent.
	 */
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cjhelp_layout);
		this.InitMyCurrent();
	}

	public void InitMyCurrent() {
		tvdgbz = (TextView) this.findViewById(R.id.ibdgbz);
		tvnrds = (TextView) this.findViewById(R.id.ibnrds);
		tvother = (TextView) this.findViewById(R.id.ibother);
		iRequestion = (TextView) this.findViewById(R.id.iRequestion);
		mianFeiZhuanQu = (TextView) this.findViewById(R.id.mianFeiZhuanQu);
		mianFeiZhuanQu.setOnClickListener(this);
		iRequestion.setOnClickListener(this);
		tvdgbz.setOnClickListener(this);
		tvnrds.setOnClickListener(this);
		tvother.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.mianFeiZhuanQu:
			position = 5;
			intent.setClass(this, HelpMenuActivity.class);
			// position + "" stores the code as a String, for example "5". loadView stores it as an
			// int, so each target screen must read the extra with the matching type.
			intent.putExtra("position", position + "");
			startActivity(intent);
			break;
		case R.id.iRequestion:
			position = 4;
			intent.setClass(this, HelpMenuActivity.class);
			intent.putExtra("position", position + "");
			startActivity(intent);
			break;
		case R.id.ibdgbz:
			position = 1;
			intent.setClass(this, HelpMenuActivity.class);
			intent.putExtra("position", position + "");
			startActivity(intent);
			break;
		case R.id.ibnrds:
			position = 2;
			this.loadView();
			break;
		case R.id.ibother:
			position = 3;
			this.loadView();
			break;
		default:
			break;
		}
	}

	public void loadView() {
		Intent intent = new Intent();
		// Here the position is put as an int extra, unlike the String extras used for
		// HelpMenuActivity.
		intent.putExtra("position", position);
		intent.setClass(this, AboutHelpActivity.class);
		startActivity(intent);
		// Build.VERSION.SDK is the API level as a string. overridePendingTransition only exists
		// from API level 5, so the zoom animation is applied only on level 5 or higher.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5){
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
