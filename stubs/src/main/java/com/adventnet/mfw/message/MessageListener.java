// Stand-in for the maker's MessageListener: receives the messages published on a topic it subscribed to.
package com.adventnet.mfw.message;

public interface MessageListener {

	void onMessage(Object message);
}
