package com.daltaren.prettymagazine.app;

import java.util.ArrayList;

public class ActivityStack {

	/**
	 * The search results the reader pages through. Static and shared by all callers with no
	 * locking; null until assigned.
	 */
	public static ArrayList articles;
}
