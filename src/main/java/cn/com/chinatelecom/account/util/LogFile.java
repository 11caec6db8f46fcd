/*
 * Stores one text entry in a single file at eAccount/Log/ipa_ol.ds under the app's internal files
 * directory, and reads it back. writeLog looks up the file with getLogFile, creates it with
 * createLogFile if it is absent, then replaces its whole content through writeFile. readLog reads
 * the content back through getLogFile. Every I/O failure is printed and swallowed, so callers get
 * an empty string or an unchanged file rather than an exception.
 */
package cn.com.chinatelecom.account.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class LogFile {

	/**
	 * Lines are appended without separators, so a file holding the lines a and b comes back as ab.
	 * A missing file gives an empty string, and a read error returns whatever was read before it.
	 */
	public static String readLog(Context context) {
		File logFile = getLogFile(context);
		StringBuilder sb = new StringBuilder();
		if (logFile == null || !logFile.exists()) {
			return "";
		}
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		try {
			fis = new FileInputStream(logFile);
			isr = new InputStreamReader(fis);
			reader = new BufferedReader(isr);
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e4) {
					e4.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public static void writeLog(Context context, String log) {
		File file = getLogFile(context);
		// A missing file is created so the first write can succeed; if creation fails, file is
		// null and writeFile returns without writing.
		if (file == null || !file.exists()) {
			file = createLogFile(context);
		}
		writeFile(file, log);
	}

	private static void writeFile(File file, String log) {
		if (file == null || !file.exists()) {
			return;
		}
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			// Append is false, so each write replaces the previous content, and a null or empty
			// log leaves an empty file.
			fileWriter = new FileWriter(file, false);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(TextUtils.isEmpty(log) ? "" : log);
			bufferedWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null, without creating anything, when the context, the directory or the file is
	 * missing, so reading never creates files.
	 */
	private static File getLogFile(Context context) {
		if (context == null) {
			return null;
		}
		File file = null;
		try {
			String eAccountDirPath = context.getFilesDir() + "/eAccount/Log/";
			File eAccountDir = new File(eAccountDirPath);
			if (!eAccountDir.exists()) {
				return null;
			}
			file = new File(eAccountDir, "ipa_ol.ds");
			if (!file.exists()) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	private static File createLogFile(Context context) {
		if (context == null) {
			return null;
		}
		File file = null;
		try {
			String eAccountDirPath = context.getFilesDir() + "/eAccount/Log/";
			File eAccountDir = new File(eAccountDirPath);
			if (!eAccountDir.exists()) {
				eAccountDir.mkdirs();
			}
			file = new File(eAccountDir, "ipa_ol.ds");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}
}
