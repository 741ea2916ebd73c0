/*
 * Pairs one caller-supplied object with an insertion-ordered queue of scheduler job configurations
 * keyed by component ID.
 */
package com.zoho.creator.deluge.dszip.bean;

import com.zoho.creator.scheduler.configuration.JobConfiguration;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportDSMetaBean<T> {

	private static final Logger LOGGER = Logger.getLogger(ImportDSMetaBean.class.getName());

	/**
	 * Putting an ID again replaces its job but keeps that ID's original place in the iteration
	 * order.
	 */
	private LinkedHashMap<Long, JobConfiguration> sysSchduleQueue = new LinkedHashMap<Long, JobConfiguration>();
	private T acssociatedObj = null;

	public T getAssociatedObj() {
		return acssociatedObj;
	}

	/**
	 * Being private, this constructor forces outside code to supply the associated object.
	 */
	@SuppressWarnings("unused")
	private ImportDSMetaBean() {
		LOGGER.log(Level.FINE, "dummy logger");
	}

	public ImportDSMetaBean(T associatedObj) {
		acssociatedObj = associatedObj;
	}

	public void addToSystemSchduleQueue(Long compID, JobConfiguration newJob) {
		sysSchduleQueue.put(compID, newJob);
	}
	/**
	 * Returns the live map, not a copy.
	 */
	public LinkedHashMap<Long, JobConfiguration> getSystemSchedulesQueue(){
		return sysSchduleQueue;
	}
}
