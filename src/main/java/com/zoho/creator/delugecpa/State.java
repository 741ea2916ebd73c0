/*
 * Holds the buffered-writes and reload flags, both false until set through package-private
 * accessors.
 */
package com.zoho.creator.delugecpa;

public class State {

	private boolean bufferedWrites = false, reload = false;

	boolean hasBufferedWrites() {
		return bufferedWrites;
	}

	void setBufferedWrites(boolean bufferedWrites) {
		this.bufferedWrites = bufferedWrites;
	}

	boolean reload() {
		return reload;
	}

	void setReload(boolean reload) {
		this.reload = reload;
	}

}
