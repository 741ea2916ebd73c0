// Stand-in for the agent framework's Streamer (sends named events to the client).
package com.zoho.cortex.agent.streaming;

public interface Streamer {

	void send(String event, String data);
}
