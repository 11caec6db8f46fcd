/*
 * Reads the device info file from the app's private files folder as UTF-8 text. read only builds
 * the File for that path; readAll opens, reads and closes the file on every call.
 */
package com.velraria.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the device info file kept in the app's files folder; a missing or unreadable file reads
 * as "".
 */
public class InfoReader {

	static final String FILE_NAME = "device_info.dat";

	private final File file;

	private InfoReader(File file) {
		this.file = file;
	}

	public static InfoReader read(Context context) {
		return new InfoReader(new File(context.getFilesDir(), FILE_NAME));
	}

	public String readAll() {
		if (!file.exists()) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[1024];
		try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			int n;
			// Reads in 1024-char chunks; read returns −1 at the end, and the > 0 test stops there.
			while ((n = reader.read(buffer)) > 0) {
				text.append(buffer, 0, n);
			}
		} catch (IOException e) {
			return "";
		}
		return text.toString();
	}
}
