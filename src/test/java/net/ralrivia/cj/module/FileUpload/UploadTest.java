/*
 * Drives FileUploadActivity under Robolectric the way a user would: it taps grid cells, answers
 * the picker dialog and the gallery intents, and presses upload or cancel. It then checks the
 * dialog, the progress text, the listener result and the bytes that arrive in today's folder under
 * the FTP root. The helpers build seeded local files, pick them, list the day folder, detect
 * running UploadManager threads and confirm dialogs. The results list collects what the listener
 * set on UploadManager.getIns() receives; open() registers that listener, and the no-listener test
 * clears it. The last test calls ContinueFTP directly to check resuming and the remote-bigger
 * refusal.
 */
package net.ralrivia.cj.module.FileUpload;

import static net.ralrivia.cj.activity.Launcher.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.ralrivia.cj.activity.FileUploadActivity;
import net.ralrivia.cj.activity.Launcher;
import net.ralrivia.cj.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** FileUploadActivity (started with the extras it reads) and the FTP upload rules, against the FTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/**
	 * Root that remote paths are resolved against: target/stubs/ftp beside the folder named by the
	 * stubs.dir property.
	 */
	static final File FTP = new File(new File(System.getProperty("stubs.dir", "stubs")).getAbsoluteFile().getParentFile(), "target/stubs/ftp");
	/**
	 * Today's folder, named as yyyyMMdd; every uploaded path is expected to begin with this name.
	 */
	static final File DAY = new File(FTP, new SimpleDateFormat("yyyyMMdd").format(new Date()));
	/**
	 * One entry per result the listener gets: the ok flag followed by the JSON, e.g.
	 * true[{"path":...}] or false[].
	 */
	final List<String> results = new ArrayList<String>();

	/** The screen as a caller starts it, handing UploadManager the listener that takes the result. */
	FileUploadActivity open(int max) {
		// Registered before the activity starts, so a result from this run lands in results.
		UploadManager.getIns().setOnFileUploadComplete((ok, json) -> results.add(ok + json));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FileUploadActivity.class).putExtra("maxFileNum", max);
		return Launcher.start(FileUploadActivity.class, i);
	}

	static File file(String name, int size) throws Exception {
		byte[] b = new byte[size];
		// Seeded with the size, so the content is fixed for each size and can be compared with the
		// bytes read back from the FTP folder.
		new Random(size).nextBytes(b);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), b);
		return f;
	}

	/** Taps the + cell, picks 相册 (0) or 视频 (1) and answers with the file. */
	static void pick(FileUploadActivity up, int which, File f) {
		GridView grid = up.findViewById(R.id.gvMain);
		// The last adapter cell is the + cell only while fewer than maxFileNum files are chosen.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.ivImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
		// The dialog choice must open the gallery for the matching media type before the result
		// carrying the file's Uri is delivered.
		assertEquals(which == 0 ? "image/*" : "video/*", pick.getType());
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	static Set<String> day() {
		String[] names = DAY.list();
		// File.list gives null until the folder exists; a mutable HashSet is returned because
		// callers remove from it.
		return new HashSet<String>(names == null ? List.of() : Arrays.asList(names));
	}

	/** An upload thread of UploadManager still runs. */
	static boolean uploading() {
		// The prefix match also catches inner and anonymous classes, whose names are
		// UploadManager's name followed by $.
		return Thread.getAllStackTraces().values().stream().anyMatch(
				st -> Arrays.stream(st).anyMatch(e -> e.getClassName().startsWith(UploadManager.class.getName())));
	}

	static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives an empty string until a dialog shows, so until can test the message without a null
		// check.
		return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : "";
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted on the main looper before the caller checks isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void picksDeletesAndUploadsWithProgress() throws Exception {
		FileUploadActivity up = open(3);
		GridView grid = up.findViewById(R.id.gvMain);
		File image = file("a.jpg", 9000), video = file("clip.MP4", 7000);
		pick(up, 0, image);
		pick(up, 1, video);
		pick(up, 0, file("b.jpg", 5000));
		assertEquals(3, grid.getAdapter().getCount()); // maxFileNum reached: no + cell
		// Cell 2 holds the third file; deleting it frees a slot, so the + cell returns and the
		// count stays 3 with two files.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.ivDelete).performClick();
		assertEquals(3, grid.getAdapter().getCount());

		up.findViewById(R.id.bUpload).performClick();
		assertEquals(View.VISIBLE, up.findViewById(R.id.rlProgress).getVisibility());
		assertTrue(until(() -> message().equals("上传完成！")));
		assertEquals("100%", ((TextView) up.findViewById(R.id.tvProgress)).getText().toString());
		ok();
		assertTrue(up.isFinishing());

		// remote name: time, six letters, lower-case type; in today's folder
		assertEquals(1, results.size());
		// Each run ending in "path":"X" becomes X plus a newline, so splitting gives the paths in
		// order; the text after the last path is left as a further element.
		String[] paths = results.get(0).replaceAll(".*?\"path\":\"([^\"]+)\"", "$1\n").split("\n");
		assertTrue(results.get(0), results.get(0).startsWith("true[{\"path\":\""));
		// 13 digits, six lower-case letters, then the extension in lower case, so clip.MP4 must
		// arrive as .mp4.
		assertTrue(paths[0], paths[0].matches(DAY.getName() + "/\\d{13}[a-z]{6}\\.jpg"));
		assertTrue(paths[1], paths[1].matches(DAY.getName() + "/\\d{13}[a-z]{6}\\.mp4"));
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(FTP, paths[0]).toPath()));
		assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(FTP, paths[1]).toPath()));
	}

	@Test
	public void withNoListenerTheFinishedUploadJustClosesTheScreen() throws Exception {
		UploadManager.getIns().setOnFileUploadComplete(null); // nothing in the app hands one on
		// Started without the maxFileNum extra, unlike open().
		FileUploadActivity up = Launcher.start(FileUploadActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FileUploadActivity.class));
		pick(up, 0, file("n.jpg", 4000));
		up.findViewById(R.id.bUpload).performClick();
		assertTrue(until(() -> message().equals("上传完成！")));
		ok();
		assertTrue(up.isFinishing());
	}

	@Test
	public void cancelStopsTheRemainingFiles() throws Exception {
		FileUploadActivity up = open(Integer.MAX_VALUE);
		for (int i = 1; i <= 3; i++) {
			pick(up, 0, file("c" + i + ".jpg", 10000 * i));
		}
		Set<String> before = day();
		// the upload thread waits at its first progress message while the main queue is held
		synchronized (Looper.getMainLooper().getQueue()) {
			up.findViewById(R.id.bUpload).performClick();
			up.findViewById(R.id.bCancle).performClick();
		}
		assertTrue(up.isFinishing());
		assertTrue(until(() -> !uploading()));
		Set<String> added = day();
		added.removeAll(before);
		// At most the file in flight when cancel hit may appear, and it must be partial: each
		// picked file is at least 10000 bytes (10000, 20000, 30000).
		assertTrue(added.toString(), added.size() <= 1);
		for (String n : added) {
			assertTrue(new File(DAY, n).length() < 10000);
		}
		// A cancelled upload never reaches the listener.
		assertTrue(results.isEmpty());
	}

	@Test
	public void ftpErrorShowsFailureOnce() throws Exception {
		FileUploadActivity up = open(1);
		pick(up, 0, file("e.jpg", 5000));
		String port = System.getProperty("cj.ftp.port");
		// Port 0 binds a free port and closing the socket releases it, so nothing listens there
		// and the FTP connect fails.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("cj.ftp.port", String.valueOf(s.getLocalPort()));
		}
		try {
			up.findViewById(R.id.bUpload).performClick();
			assertTrue(until(() -> message().equals("由于网络原因,上传失败,请重试！")));
			assertTrue(until(() -> !uploading()));
		} finally {
			System.setProperty("cj.ftp.port", port);
		}
		assertEquals("连接FTP失败", ShadowToast.getTextOfLatestToast());
		// Exactly one toast is shown over the whole failed run.
		assertEquals(1, ShadowToast.shownToastCount());
		ok();
		assertTrue(up.isFinishing());
		// The listener still gets a result, with false and an empty list.
		assertEquals(Arrays.asList("false[]"), results); // nothing was sent
	}

	@Test
	public void resumesAPartialRemoteFileAndRefusesABiggerOne() throws Exception {
		List<Integer> got = new ArrayList<Integer>();
		ContinueFTP ftp = new ContinueFTP(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				got.add(m.what);
			}
		});
		ftp.connect("127.0.0.1", Integer.getInteger("cj.ftp.port"), "FTP_USER", "FTP_PASSWORD");
		File local = file("r.jpg", 20000);
		String dir = "resume" + System.nanoTime();
		File partial = new File(FTP, dir + "/r.jpg");
		partial.getParentFile().mkdirs();
		// The remote file holds the first 8000 of 20000 bytes, so only the last 12000 need
		// sending.
		Files.write(partial.toPath(), Arrays.copyOf(Files.readAllBytes(local.toPath()), 8000));
		assertEquals(FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS, ftp.upload(local.getPath(), dir + "/r.jpg"));
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(partial.toPath()));
		// Handler messages arrive through the main looper, so the test waits for 100 before
		// comparing the list.
		assertTrue(until(() -> got.contains(100)));
		// 8000/20000 = 40% is already remote, so the reports are 60 (12000 bytes), 80 (16000) and
		// 100 (20000).
		assertEquals(Arrays.asList(60, 80, 100), got); // counted from the remote size

		got.clear();
		// 30000 remote bytes against a 20000-byte local file.
		Files.write(new File(FTP, dir + "/big.jpg").toPath(), new byte[30000]);
		assertEquals(FtpUploadStatus.REMOTE_BIGGER_LOCAL, ftp.upload(local.getPath(), dir + "/big.jpg"));
		assertTrue(until(() -> !got.isEmpty()));
		// The refusal reaches the handler only as FTP_ERROR, with no progress messages.
		assertEquals(Arrays.asList(FileUploadActivity.FTP_ERROR), got);
	}
}
