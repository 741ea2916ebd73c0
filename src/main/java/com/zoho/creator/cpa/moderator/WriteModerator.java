/*
 * Carries the settings for a write: a sanitizer of either of two DataSanitizer types, the
 * persistence options, and two flags for asynchronous field computation and skipping workflow
 * sync. Constructors without explicit options fall back to CPAUtil's defaults, and nothing changes
 * the fields after construction.
 */
package com.zoho.creator.cpa.moderator;

import com.zoho.creator.cpa.sanitizer.DataSanitizer;
import com.zoho.creator.cpa.util.CPAUtil;

public class WriteModerator {
	/**
	 * Typed Object because constructors accept both the sanitizer package's and this package's
	 * DataSanitizer, so callers of getDataSanitizer must check which one they got.
	 */
	private final Object dataSanitizer;
	private boolean enableAsycFieldComputation=false;
	private boolean skipWorkflowSync=false;
	private final PersistenceOption[] persistenceOptions ;
	
	public WriteModerator(DataSanitizer dataSanitizer) {
		this(dataSanitizer, CPAUtil.getDefaultPersistenceOptions());
	}
	
	public WriteModerator(DataSanitizer dataSanitizer, PersistenceOption ...persistenceOptions ) {
		this.dataSanitizer = dataSanitizer;
		this.persistenceOptions = persistenceOptions;
	}
	
	/**
	 * Only the two-flag constructors set the flags, so a moderator built from this package's
	 * sanitizer keeps both false. A bare null argument matches both single-argument constructors
	 * and needs a cast to compile.
	 */
	public WriteModerator(com.zoho.creator.cpa.moderator.DataSanitizer dataSanitizer) {
		this(dataSanitizer, CPAUtil.getDefaultPersistenceOptions());
	}

	public WriteModerator(com.zoho.creator.cpa.moderator.DataSanitizer dataSanitizer, PersistenceOption ...persistenceOptions ) {
		this.dataSanitizer = dataSanitizer;
		this.persistenceOptions = persistenceOptions;
	}
	
	public WriteModerator(DataSanitizer dataSanitizer,boolean enableAsycFieldComputation,boolean skipWorkflowSync) {
		this(dataSanitizer, enableAsycFieldComputation, skipWorkflowSync, CPAUtil.getDefaultPersistenceOptions());
	}
	
	public WriteModerator(DataSanitizer dataSanitizer,boolean enableAsycFieldComputation,boolean skipWorkflowSync, PersistenceOption ...persistenceOptions) {
		this.dataSanitizer = dataSanitizer;
		this.enableAsycFieldComputation = enableAsycFieldComputation;
		this.skipWorkflowSync = skipWorkflowSync;
		this.persistenceOptions = persistenceOptions;
	}

	public Object getDataSanitizer() {
		return dataSanitizer;
	}

	public PersistenceOption[] getPersistenceOptions() {
		return persistenceOptions;
	}
	
	public boolean isAsyncFieldComputationEnabled() {
		return enableAsycFieldComputation;
	}

	public boolean isSkipWorkflowSync() {
		return skipWorkflowSync;
	}
}
