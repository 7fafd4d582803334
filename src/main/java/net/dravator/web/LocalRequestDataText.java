/*
 * Keeps text payloads as files in a caller-given directory through one shared instance. Saving
 * first trims the directory, evicting the oldest files when it holds over 20 MB or the card has
 * under 20 MB free. It then writes only if more than 20 MB remain free. Reading refreshes a file's
 * modification time, so recently read files are evicted last.
 */
package net.dravator.web;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class LocalRequestDataText {

	// 缓存目录允许的大小上限（MB）
	public static final long SDCARD_CACHE_SIZE = 20;

	// SDcard剩余空间的下限（MB），低于该值时开始清理文件
	public static final long SDCARD_SURPLUS_SIZE = 20;

	// 定义MB的计算常量
	public static final long MB = 1024 * 1024;

	static LocalRequestDataText localMemory = new LocalRequestDataText();

	static public LocalRequestDataText getLocalMemory() {
		return localMemory;
	}

	public void saveTextValues(String content, String filename, String cate) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_UNMOUNTED)) {
			File textfileDir = new File(cate);
			if (!textfileDir.exists()) {
				textfileDir.mkdirs();
			}
			// 清理文件
			removeCache(textfileDir);
			// Free space is measured after removeCache, in whole MB; at 20 MB or less free, the
			// content is dropped without any error.
			boolean haveCache = freeSpaceOnSd() > SDCARD_CACHE_SIZE;
			if (haveCache) {
				// cate is joined to filename with no separator, so it must end in one, as
				// CRASHHANDLER_TEXTDIR does.
				File textfile = new File(cate + filename);
				// 删除原来的缓存
				if (textfile.exists()) {
					textfile.delete();
				}
				if (!textfile.exists()) {
					try {
						textfile.createNewFile();
						BufferedWriter output = new BufferedWriter(
								new FileWriter(textfile));
						output.write(content);
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	public String getTextValues(String filename, String cate) {
		String textResult = null;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_UNMOUNTED)) {
			File textfile = new File(cate + filename);
			// Reading stamps the file as newest, which delays its eviction and restarts the
			// five-minute age check that WebDataSubmitUtils applies.
			updateFileTime(textfile);
			// 如果文件存在
			if (textfile.exists()) {
				try {
					BufferedReader br = new BufferedReader(new FileReader(
							textfile));
					textResult = "";
					String flag = br.readLine();
					while (flag != null) {
						// Lines are joined without their line breaks; an empty file yields an
						// empty string, and a missing file or read error yields null.
						textResult = textResult + flag;
						flag = br.readLine();
					}
					return textResult;
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		}
		return textResult;
	}

	void log(String str) {
		Log.i("weibo", "LocalMemory--" + str);
	}

	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		@SuppressWarnings("deprecation")
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MB;
		// Available blocks times block size, truncated to whole MB; for example, 10000 blocks of
		// 4096 bytes gives 39 MB.
		return (int) sdFreeMB;
	}

	private void updateFileTime(File file) {
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	/**
	 * 如果缓存目录过大或SdCard剩余空间小于定值，就开始清理文件
	 * 
	 * @param textfileDir
	 */
	private void removeCache(File textfileDir) {
		if (textfileDir == null || !textfileDir.exists()) {
			return;
		}
		File[] files = textfileDir.listFiles();
		if (files == null) {
			return;
		} else {
			long totalSize = 0;
			for (File file : files) {
				totalSize += file.length();
			}

			// 超过20M或剩余空间不足20M的时候，就开始清理最旧的文件
			if (totalSize / MB > SDCARD_CACHE_SIZE
					|| SDCARD_CACHE_SIZE > freeSpaceOnSd()) {
				// Deletes about 40% of the files plus one, capped at the file count: 10 files
				// gives 5 deletions, 1 file gives 1, and an empty directory gives 0.
				int removeFactor = Math.min((int) (0.4 * files.length + 1), files.length);
				Arrays.sort(files, new FileLastModifSort());
				for (int i = 0; i < removeFactor; i++) {
					files[i].delete();
				}
			}
		}
	}

	/**
	 * Orders files oldest modification first, so removeCache deletes from the front.
	 */
	public class FileLastModifSort implements Comparator<File> {
		@Override
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
