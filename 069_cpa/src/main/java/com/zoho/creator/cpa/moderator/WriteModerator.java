/*
 * Pairs a DataSanitizer with persistence options, and the one-argument constructor takes its
 * defaults from CPAUtil.
 */
package com.zoho.creator.cpa.moderator;

import com.zoho.creator.cpa.util.CPAUtil;

public class WriteModerator {

	private DataSanitizer dataSanitizer;
	private PersistenceOption[] persistenceOptions;

	public WriteModerator(DataSanitizer dataSanitizer) {
		this(dataSanitizer, CPAUtil.getDefaultPersistenceOptions());
	}
	/**
	 * Stores the varargs array as given, so a call with no options leaves an empty array rather
	 * than the defaults.
	 */
	public WriteModerator(DataSanitizer dataSanitizer, PersistenceOption ... persistenceOptions) {
		this.dataSanitizer = dataSanitizer;
		this.persistenceOptions = persistenceOptions;
	}

	public DataSanitizer getDataSanitizer() {
		return dataSanitizer;
	}

	public PersistenceOption[] getPersistenceOptions() {
		return persistenceOptions;
	}
}
