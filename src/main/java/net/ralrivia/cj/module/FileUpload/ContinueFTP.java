/*
 * Uploads local files over FTP with resume support and reports progress to a Handler. connect must
 * succeed first: it logs in, switches to passive binary mode and records the home directory.
 * upload returns to that directory, enters the target folder, resumes from the remote size and
 * streams the rest while checking the stop flag.
 */
package net.ralrivia.cj.module.FileUpload;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.ralrivia.cj.activity.FileUploadActivity;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * 支持断点续传的FTP上传。handler收到上传百分比0..99,每个文件传完时收到100,
 * 失败时收到FileUploadActivity.FTP_ERROR。
 */
public class ContinueFTP {
	private FTPClient ftpClient = new FTPClient();
	private Handler handler;
	private String home;
	/**
	 * volatile so that a stopUpload call from another thread is seen by the copy loop.
	 */
	private volatile boolean stop = false;

	public ContinueFTP(Handler handler) {
		this.handler = handler;
	}

	public boolean isConnected() {
		return ftpClient.isConnected();
	}

	public void connect(String hostname, int port, String username,
			String password) throws IOException {
		ftpClient.connect(hostname, port);
		if (!ftpClient.login(username, password)) {
			ftpClient.disconnect();
			throw new IOException("FTP登录失败");
		}
		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		// Each upload starts from this directory, so relative target paths resolve the same way
		// every time.
		home = ftpClient.printWorkingDirectory();
	}

	/**
	 * 上传到remote("日期目录/文件名"),目录不存在则创建,远端已有部分文件时从其大小处续传
	 */
	public FtpUploadStatus upload(String local, String remote)
			throws IOException {
		// For "d/a.jpg", dir is "d" and name is "a.jpg"; remote must contain '/', or substring
		// gets -1 and throws.
		String dir = remote.substring(0, remote.lastIndexOf('/'));
		String name = remote.substring(remote.lastIndexOf('/') + 1);
		ftpClient.changeWorkingDirectory(home);
		if (!ftpClient.changeWorkingDirectory(dir)
				&& !(ftpClient.makeDirectory(dir) && ftpClient
						.changeWorkingDirectory(dir))) {
			return fail(FtpUploadStatus.CREATE_DIRECTORY_FAILED);
		}
		File file = new File(local);
		FTPFile[] files = ftpClient.listFiles(name);
		// Only a single listing match counts as a partial file; no match or several matches means
		// starting from zero.
		long remoteSize = files.length == 1 ? files[0].getSize() : 0;
		if (remoteSize > file.length()) {
			return fail(FtpUploadStatus.REMOTE_BIGGER_LOCAL);
		}
		// The restart offset makes the server continue at remoteSize, and skip moves the local
		// stream to the same byte.
		ftpClient.setRestartOffset(remoteSize);
		OutputStream out = ftpClient.storeFileStream(name);
		boolean done = false;
		if (out != null) {
			InputStream in = new FileInputStream(file);
			try {
				in.skip(remoteSize);
				byte[] buf = new byte[4096];
				long sent = remoteSize;
				int percent = -1;
				int len;
				while (!stop && (len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					sent += len;
					// Percent of the whole file with resumed bytes included, so 5000 of 20000
					// bytes gives 25.
					int p = (int) (sent * 100 / file.length());
					// 100只在服务器确认后发一次
					if (p != percent && p < 100) {
						percent = p;
						handler.sendEmptyMessage(p);
					}
				}
			} finally {
				in.close();
				out.close();
			}
			// completePendingCommand reads the server's final reply after the stream closes; a
			// stop still counts as a failure.
			done = ftpClient.completePendingCommand() && !stop;
		}
		if (done) {
			handler.sendEmptyMessage(100);
			return remoteSize > 0 ? FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS
					: FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS;
		}
		return fail(remoteSize > 0 ? FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED
				: FtpUploadStatus.UPLOAD_NEW_FILE_FAILED);
	}

	// 用户停止时不报错
	private FtpUploadStatus fail(FtpUploadStatus status) {
		if (!stop) {
			handler.sendEmptyMessage(FileUploadActivity.FTP_ERROR);
		}
		return status;
	}

	public void stopUpload() {
		// Only sets the flag: the loop ends after its current block, and fail then sends no error.
		stop = true;
	}
}
