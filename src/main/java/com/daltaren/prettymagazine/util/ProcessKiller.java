/*
 * Thread that kills the process with the given pid when started.
 */
package com.daltaren.prettymagazine.util;

public class ProcessKiller extends Thread {
	int pid;
	
	public ProcessKiller(int pid) {
		this.pid = pid;
	}
	
	public void run() {
		android.os.Process.killProcess(pid);  
	}
}
