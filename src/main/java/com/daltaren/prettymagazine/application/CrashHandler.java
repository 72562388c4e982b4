/*
 * Process-wide uncaught-exception handler that appends each crash's stack trace to a log file.
 * init stores the context and installs the single instance as the default handler. Each crash then
 * starts a SaveCrashTask thread, which calls saveCrashLog.
 */
package com.daltaren.prettymagazine.application;

import android.content.Context;

import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context context;

	private CrashHandler() {
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}

		return instance;
	}

	/**
	 * The trace goes first to temp.txt in the Log directory. It is then copied, after a timestamp
	 * header, onto the end of log.txt in chunks of up to 716800 bytes, and temp.txt is deleted.
	 * Any exception is printed and ends the work.
	 */
	void saveCrashLog(Throwable throwable) {
		throwable.printStackTrace();

		try {
			File logDir = MagazineUtils.getSubDirectory(context, "Log");
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
			File tempLog = new File(logDir, "temp.txt");
			FileOutputStream out = new FileOutputStream(tempLog);
			PrintWriter writer = new PrintWriter(out, true);
			String header = "----------"
					+ MagazineUtils.formatTimestamp(System.currentTimeMillis())
					+ "----------\n";
			throwable.printStackTrace(writer);

			writer.write("\n\n");
			MagazineUtils.closeQuietly(writer);
			MagazineUtils.closeQuietly(out);

			File log = new File(logDir, "log.txt");
			RandomAccessFile randomAccess = new RandomAccessFile(log, "rw");

			if (log.exists()) {
				randomAccess.seek(log.length());
			}

			FileInputStream ins = new FileInputStream(tempLog);
			byte stack[] = new byte[700 * 1024];

			randomAccess.writeBytes(header);

			while (true) {
				int len = ins.read(stack);
				if (len > 0) {
					randomAccess.write(stack, 0, len);
				} else {
					MagazineUtils.closeQuietly(ins);
					MagazineUtils.closeQuietly(randomAccess);
					tempLog.delete();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(Context context) {
		this.context = context;

		Thread.UncaughtExceptionHandler handler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		new SaveCrashTask(this, throwable).start();
	}
}
