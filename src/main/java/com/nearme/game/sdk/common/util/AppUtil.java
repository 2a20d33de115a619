/*
 * Static helpers that identify processes. One finds the current process's name in the activity
 * manager's running list. The other reads a process's parent id from procfs.
 */
package com.nearme.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.util.Scanner;

public class AppUtil {

	public static String getCurrentProcessName(Context context) {
		ActivityManager am = context.getSystemService(ActivityManager.class);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			// Compares each entry against this process's own pid; returns null when no entry
			// matches.
			if (info.pid == Process.myPid()) {
				return info.processName;
			}
		}
		return null;
	}

	/** The fourth field of /proc/pid/stat, or -1. */
	public static int getPPid(int pid) {
		try (Scanner stat = new Scanner(new File("/proc/" + pid + "/stat"))) {
			// Splits the first line on single spaces and parses index 3 as the parent pid.
			return Integer.parseInt(stat.nextLine().split(" ")[3]);
		} catch (Exception e) {
			return -1;
		}
	}
}
