/*
 * Picks one of two help layouts by the position extra; any value other than 2, including a missing
 * extra read as 0, shows other_layout.
 */
package net.ralrivia.cj.activity;

import android.os.Bundle;

/**
 * 帮助页：position为2时内容导视，3时其他帮助
 */
public class AboutHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getIntent().getIntExtra("position", 0) == 2 ? R.layout.nrds_layout : R.layout.other_layout);
	}
}
