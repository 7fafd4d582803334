/*
 * Shows the static help layout on top of BaseActivity's setup.
 */
package net.ralrivia.cj.activity;

import android.os.Bundle;

/**
 * 关于（各页菜单中的“关于”）
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
