/*
 * Declares a no-argument Callback action and a shared EMPTY callback that does nothing.
 */
package com.solranor.ime.keyboard;

public interface Callbacks {
	public interface Callback {
		public void run();
	}

	public static Callback EMPTY = new Callback() {
		public void run(){}
	};
}
