package com.zoho.creator.deluge.ds.api.backup;

import com.adventnet.appcreator.util.SpaceUtil;

import java.io.InputStream;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.logging.Logger;

/**
 * Base of the export flow. Subclasses fill in preProcess and doBackup, and doBackup must leave the
 * result in out.
 */
public abstract class DSExportAPI {

    /**
     * FileType of the backup: plain DS file or ZIP
     * 
     */
	public enum DSFileType {
        PLAIN_FILE,
        ZIP
    }

    DSFileType dsFileType = null;

	public DSExportAPI(DSFileType dsFileType) {
		this.dsFileType = dsFileType;
	}

	protected static final Logger LOGGER = Logger.getLogger(DSExportAPI.class.getName());

	protected InputStream out = null;
	private Long superAdminIAMZuid = null;

    /**
     * Holds the mandatory parameter that are required to be set to generate the backup
     * 
     */
	public DSExportParams exportParams = null;


	/**
	 * 
	 * @see Users can define the custom function that needs to be executed just after the ds backup fully generated {@code DSExportAPI#postProcessHook}
	 */
	public BiConsumer<Object, InputStream> postProcessHook = null;

	public DSExportParams initExportParam() {
		exportParams = new DSExportParams();
		return exportParams;
	}

	public DSExportParams initExportParam(Long scopeID, Long loginZuid, String appLinkName) {
		exportParams = new DSExportParams(scopeID, loginZuid, appLinkName);
		return exportParams;
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing DSExportAPI.
	 * initExportParam creates one and also stores it in exportParams.
	 */
	public class DSExportParams {
		public Long scopeId = null;
		public Long loginZuid = null;
		public Long appID = null;
		public String appLinkName = null;
		public String sharedByDisp = null;
		public String version = null;
		public String context = null;
		public String dsName = null;
		public String outFilename = null;

		/**
		 * Reached only through initExportParam(). Every field, including outFilename and dsName,
		 * starts as null.
		 */
		private DSExportParams() {
			LOGGER.fine("Restricting from creating the default constructor");
		}

		/**
		 * outFilename and dsName both default to appLinkName. Set them afterwards to override.
		 */
		public DSExportParams(Long scopeID, Long loginZuid, String appLinkName) {
			this.scopeId = scopeID;
			this.loginZuid = loginZuid;
			this.appLinkName = appLinkName;
			setOutFilename(this.appLinkName);
			setDsName(this.appLinkName);
		}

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

	}

	/**
	 * Execute the specified version of export DS file 
	 * 
	 * @throws Exception
	 */
	public InputStream execute() throws Exception {
		//default flow must be overridden if needed.
		preProcess();
		// The order matters: preProcess prepares the inputs for doBackup, and postProcess rejects
		// a null out.
		doBackup();
		return postProcess();
	}


    /**
     * Factory Method to instantiate the Export API instance based on the DSFileType
     * 
     * @param dsFileType
     * @return the export API instance
     */
    public static DSExportAPI getInstance(DSFileType dsFileType) {

        // Any type other than ZIP yields the plain export. A null type fails with a
        // NullPointerException in the switch.
        switch(dsFileType) {
        case ZIP:
            return new ZipDSFileExportAPI(dsFileType);
        default:
            return new PlainDSFileExportAPI(dsFileType);
        }

    }

    protected abstract void preProcess() throws Exception;
    //Generate the application DS
    protected abstract void doBackup() throws Exception;

    protected InputStream postProcess() throws Exception {
    	Objects.requireNonNull(out, "Output Stream is not generated Successfully.");
    	if(postProcessHook != null) {
    		// The hook receives the same stream that is returned, so whatever it reads is no
    		// longer available to the caller.
    		postProcessHook.accept(exportParams, out);
    	}
    	return out;
    }

    protected Long getSuperAdminIAMZuid() throws Exception {
		Objects.requireNonNull(exportParams.scopeId, "ScopeID is required.");
	    // Looked up once per instance. A null result is not cached, so the lookup repeats on the
	    // next call.
	    if(superAdminIAMZuid == null) {
	    	superAdminIAMZuid = SpaceUtil.getAdminZuidForSpaceId(exportParams.scopeId);
	    }
		return superAdminIAMZuid;
	}

	
}
