/*
 * Keeps a process-wide stack of the app's BaseActivity instances so utilities can reach the
 * current screen and close screens in bulk. Activities are expected to push themselves and later
 * call remove; peek gives the most recent one. The finishing methods ask each held activity to
 * finish quietly, and exit does that before ending the process.
 */
package net.ralrivia.cj.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

import net.ralrivia.cj.activity.BaseActivity;

/**
 * Activity堆栈 方便管理
 */
final public class ActivityStack {

	/**
	 * Shared by every caller; the mutating and peeking methods lock on the class.
	 */
	private static Stack<BaseActivity> stack = new Stack<BaseActivity>();

	public static int size() {
		return stack.size();
	}

	public synchronized static void push(BaseActivity activity) {
		stack.push(activity);
	}

	public synchronized static void exit() {
		// Passing null keeps no activity back, so every held activity is finished before the
		// process ends with status 0.
		finishAllBut(null);
		System.exit(0);
	}

	public synchronized static void finishAllBut(BaseActivity activity) {
		// The targets are copied into a separate list first, so finishing an activity never runs
		// while the stack itself is being iterated.
		ArrayList<BaseActivity> list = new ArrayList<BaseActivity>();

		for (BaseActivity act : stack) {
			// Comparison is by reference; a null argument matches nothing, so all entries are
			// kept.
			if (act != activity)
				list.add(act);
		}

		for (BaseActivity act : list) {
			act.finishQuiet();
		}
	}

	public synchronized static void finishAll() {
		finishAllBut(null);
	}

	public synchronized static BaseActivity peek() {
		// Throws EmptyStackException when nothing has been pushed.
		return stack.peek();
	}

	public synchronized static void remove(Activity activity) {
		stack.remove(activity);
		Log.d("cjy", "ActivityStack size:"+stack.size());
	}

}
