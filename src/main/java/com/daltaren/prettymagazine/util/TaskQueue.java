/*
 * Keeps a lazily created, process-wide list of Runnables; runAll runs every queued task, newest
 * first, logging and skipping any that throw.
 */
package com.daltaren.prettymagazine.util;

import java.util.ArrayList;

public class TaskQueue {
	private final ArrayList tasks = new ArrayList();
	private static TaskQueue instance;
	
	private TaskQueue(){}
	
	public static synchronized void runAll(){
		if (instance==null) instance = new TaskQueue();
		int size = instance.tasks.size();
		// Tasks stay in the list after running, so each runAll repeats all of them.
		for (int i=size-1; i>=0; i--){
			try {
				((Runnable)instance.tasks.get(i)).run();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public static void enqueue(Runnable task){
		if (instance==null) instance = new TaskQueue();
		instance.tasks.add(task);
		
	}
}
