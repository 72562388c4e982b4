package com.daltaren.prettymagazine.app;

import java.util.ArrayList;

public class ActivityStack {

	/**
	 * Static and shared by all callers with no locking; null until assigned.
	 */
	public static ArrayList activities;
}
