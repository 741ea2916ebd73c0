// Stand-in for the maker's timing of a call to the wide-column store: the time of each call goes to the "metrics" logger.
package com.zoho.instrument.cassandra;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraCall {

	private static final Logger LOGGER = Logger.getLogger("metrics");

	/** Details of the call in progress on this thread. */
	private static final class Details {
		long started = System.nanoTime();
		String query;
		long actualStartTime;
		long endTime;
		long duration = -1;
		long rx;
		long tx;
		int rows;
		String clusterIp;
	}

	private final ThreadLocal<Details> current = new ThreadLocal<>();

	private Details details() {
		Details d = current.get();
		if (d == null) {
			d = new Details();
			current.set(d);
		}
		return d;
	}

	public void start() {
		current.set(new Details());
	}

	public void setQuery(String query) {
		details().query = query;
	}

	public void setActualStartTime(long time) {
		details().actualStartTime = time;
	}

	public void setEndTime(long time) {
		details().endTime = time;
	}

	public void setDuration(long duration) {
		details().duration = duration;
	}

	public void addRx(long bytes) {
		details().rx += bytes;
	}

	public void addTx(long bytes) {
		details().tx += bytes;
	}

	public void setNoOfRowsIterated(int rows) {
		details().rows = rows;
	}

	public void setClusterIp(String clusterIp) {
		details().clusterIp = clusterIp;
	}

	public void complete() {
		finish(null);
	}

	public void complete(Throwable error) {
		finish(error);
	}

	private void finish(Throwable error) {
		Details d = current.get();
		current.remove();
		if (d == null) {
			return;
		}
		double ms = d.duration >= 0 ? d.duration : (System.nanoTime() - d.started) / 1_000_000.0;
		if (error == null) {
			LOGGER.log(Level.FINE, "store call {0} ms host={1} rows={2} rx={3} tx={4} query={5}",
					new Object[] {ms, d.clusterIp, d.rows, d.rx, d.tx, d.query});
		} else {
			LOGGER.log(Level.FINE, "store call failed after " + ms + " ms host=" + d.clusterIp + " query=" + d.query, error);
		}
	}
}
