/*
 * Callback that hands a result object to whatever waits on it.
 */
package com.daltaren.prettymagazine.app;

public interface Notifier {

	void signal(Object data);
}
