package com.zoho.creator.cortex.agent.streaming;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/** Writes server-sent events ("event:" / "data:" blocks) to an HTTP response as they are produced. */
public class SSEStreamer implements com.zoho.cortex.agent.streaming.Streamer {

	private static final Logger LOGGER = Logger.getLogger(SSEStreamer.class.getName());

	private final PrintWriter writer;
	private boolean closed;

	public SSEStreamer(HttpServletResponse response) throws IOException {
		response.setContentType("text/event-stream");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Connection", "keep-alive");
		this.writer = response.getWriter();
	}

	/** Sends one event; a data value with line breaks is sent as several data lines. */
	@Override
	public synchronized void send(String event, String data) {
		if (closed) {
			return;
		}
		if (event != null) {
			writer.write("event: " + event + "\n");
		}
		for (String line : String.valueOf(data).split("\r\n|\r|\n", -1)) {
			writer.write("data: " + line + "\n");
		}
		writer.write("\n");
		writer.flush();
		if (writer.checkError()) {
			LOGGER.log(Level.INFO, "SSE client went away while sending event {0}", event);
		}
	}

	public synchronized void close() {
		if (!closed) {
			closed = true;
			writer.flush();
			writer.close();
		}
	}
}
