/*
 * Template for exporting an application definition: execute runs preProcess, doBackup and
 * postProcess in that order, with subclasses supplying the first two and setting the protected out
 * stream. Parameters must be built first through initExportParam, because the subclasses read
 * exportParams directly. postProcess rejects a missing stream and passes the parameters and stream
 * to an optional hook before returning it. getInstance chooses the concrete exporter by file type.
 */
package com.zoho.creator.deluge.ds.api.backup;

import com.adventnet.appcreator.util.SpaceUtil;

import java.io.InputStream;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.logging.Logger;

public abstract class DSExportAPI {
	
	public static enum DSFileType { PLAIN_FILE, ZIP }
	
	DSFileType dsFileType = null;
	protected static final Logger LOGGER = Logger.getLogger(DSExportAPI.class.getName());
	
	protected InputStream out = null;
	/**
	 * Cached result of getSuperAdminIAMZuid, filled on first use.
	 */
	private Long superAdminIAMZuid = null;
	
	public DSExportParams exportParams = null;
	
	public DSExportAPI(DSFileType dsFileType) {
		this.dsFileType = dsFileType;
	}
	
	/**
	 * Optional callback run by postProcess; it receives the same stream that execute returns, so
	 * whatever it reads is no longer available to the caller.
	 */
	public BiConsumer<Object, InputStream> postProcessHook = null;
	
	 /**
	    * <h1>DSExportParams</h1>
	    * <p>
	    * This class provides the following params parameters
	    * <ul>
	    * <li>scopeId</li>
	    * <li>loginZuid</li>
	    * <li>appID</li>
	    * <li>appLinkName</li>
	    * <li>sharedByDisp</li>
	    * <li>version</li>
	    * <li>context</li>
	    * </ul>
	    * </p>
	    * 
	    */
	public class DSExportParams {
		
		/**
		 * Reachable from outside only through initExportParam(); unlike the three-argument
		 * constructor it leaves outFilename and dsName null, so these must be set before an export
		 * that derives its storage key from outFilename.
		 */
		private DSExportParams() {
			LOGGER.fine("Restricting from creating the default constructor");
		}
		
		public DSExportParams(Long scopeID, Long loginZuid, String appLinkName) {
			this.scopeId = scopeID;
			this.loginZuid = loginZuid;
			this.appLinkName = appLinkName;
			// Both default to the link name, e.g. "inventory" gives outFilename and dsName
			// "inventory"; the setters can override them afterwards.
			setOutFilename(this.appLinkName);
			setDsName(this.appLinkName);
		}
		
		public Long scopeId = null;
		public Long loginZuid = null;
		public Long appID = null;
		public String appLinkName = null;
		public String sharedByDisp = null;
		public String version = null;
		public String context = null;
		public String dsName = null;
		public String outFilename = null;
		public Boolean isCanvasNeeded = Boolean.FALSE;
		public Boolean isWidgetNeeded = Boolean.FALSE;
		
		/**
		 * Defaults to null rather than FALSE, and its setter returns void, so it cannot be chained
		 * like the other setters.
		 */
		private Boolean isSectionDSGenFromAppMenu = null;
		
		/**
		 * Setters return this for chaining, e.g. initExportParam(scope, zuid,
		 * name).setAppID(id).setVersion(v).
		 */
		public DSExportParams setScopeId(Long scopeId) {
			this.scopeId = scopeId;
			return this;
		}
		
		public DSExportParams setLoginZuid(Long loginZuid) {
			this.loginZuid = loginZuid;
			return this;
		}
		
		public DSExportParams setAppID(Long appID) {
			this.appID = appID;
			return this;
		}
		
		public DSExportParams setVersion(String version) {
			this.version = version;
			return this;
		}
		
		public DSExportParams setAppLinkName(String appLinkName) {
			this.appLinkName = appLinkName;
			return this;
		}
		
		public DSExportParams setSharedByDisp(String sharedByDisp) {
			this.sharedByDisp = sharedByDisp;
			return this;
		}
		
		public DSExportParams setContext(String context) {
			this.context = context;
			return this;
		}
		
		public DSExportParams setDsName(String dsName) {
			this.dsName = dsName;
			return this;
		}
		
		public DSExportParams setOutFilename(String outFilename) {
			this.outFilename = outFilename;
			return this;
		}
		
		public DSExportParams setCanvasNeeded(Boolean canvasNeeded) {
			this.isCanvasNeeded = canvasNeeded;
			return this;
		}
		
		public DSExportParams setWidgetNeeded(Boolean widgetNeeded) {
			this.isWidgetNeeded = widgetNeeded;
			return this;
		}

		public Boolean getSectionDSGenFromAppMenu() {
			return isSectionDSGenFromAppMenu;
		}

		public void setSectionDSGenFromAppMenu(Boolean sectionDSGenFromAppMenu) {
			isSectionDSGenFromAppMenu = sectionDSGenFromAppMenu;
		}

	}
	
	public DSExportParams initExportParam() {
		// Replaces any params set earlier on this exporter and returns the new object for
		// chaining.
		return this.exportParams = new DSExportParams();
	}
	
	public DSExportParams initExportParam(Long scopeID, Long loginZuid, String appLinkName) {
		return this.exportParams = new DSExportParams(scopeID, loginZuid, appLinkName);
	}
	
	public InputStream execute() throws Exception {
		preProcess();
		doBackup();
		return postProcess();
	}
	
	public static DSExportAPI getInstance(DSFileType dsFileType) {
		// Any type other than ZIP, including PLAIN_FILE, gives the plain exporter;
		// FlatZipDSFileExportAPI is never returned here, and a null type makes the switch throw
		// NullPointerException.
		switch(dsFileType) {
			case ZIP :
			return new ZipDSFileExportAPI(dsFileType);
			default:
			return new PlainDSFileExportAPI(dsFileType);
		}
	}
	
	protected abstract void preProcess() throws Exception;
	
	protected abstract void doBackup() throws Exception;
	
	protected InputStream postProcess() throws Exception {
		// Fails with this message when doBackup did not set out.
		Objects.requireNonNull(this.out, "Output Stream is not generated Successfully.");
		if ( this.postProcessHook != null ) {
			this.postProcessHook.accept(exportParams, this.out);
		}
		return this.out;
	}
	
	protected Long getSuperAdminIAMZuid() throws Exception { 
		// scopeId is required; the lookup is cached after the first non-null result, so later
		// calls reuse it.
		Objects.requireNonNull(this.exportParams.scopeId, "ScopeID is required.");
		if ( this.superAdminIAMZuid == null ) {
			this.superAdminIAMZuid = SpaceUtil.getAdminZuidForSpaceId(this.exportParams.scopeId);
		}
		return this.superAdminIAMZuid;
	}
}
