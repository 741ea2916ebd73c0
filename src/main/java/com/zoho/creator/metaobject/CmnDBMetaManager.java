/*
 * Resolves workflow, criteria and custom function scripts through a two-step lookup in a shared
 * CmnAppMeta: a source file id maps to a common-app file id, and that id maps to the script text.
 * Each miss is filled from CommonAppUtil or PlatformFilePopulationUtil and stored back. The
 * CmnAppMeta comes from the meta cache book keeper; on a cache miss it is deserialized from a
 * per-space file and put into that cache. deflateCmnAppMetaObj writes it back to the file with
 * Java serialization. A null script is not stored, so it is looked up again on the next call.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.deluge.objects.CmnAppMeta;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.service.util.CommonAppUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CmnDBMetaManager {
	private static final Logger LOGGER = Logger.getLogger(CmnDBMetaManager.class.getName());

	/**
	 * Sole instance, created eagerly and returned by getInstance; the other members are static and
	 * do not use it.
	 */
	private static final CmnDBMetaManager META_MANAGER_BEAN = new CmnDBMetaManager();

	private CmnDBMetaManager() {

	}

	public static Persistence getPersistence() {
		// Read persistence scoped by the developer scope id, passed as a string.
		return AppCreatorUtil.getReadPersistence(AuthUtil.getDeveloperScopeId().toString());
	}

	public static Persistence getCachePersistence() {
		// Cache-backed, read-only variant for the same scope.
		return AppCreatorUtil.getReadOnlySupportTransCachePersistence(AuthUtil.getDeveloperScopeId().toString());
	}

	public static CmnDBMetaManager getInstance() {

		return META_MANAGER_BEAN;
	}

	public static String getCriteriaScript(App_Workflow_Groups appWorkflowGroup, String formLinkName) throws Exception {

		CmnAppMeta cmnAppMeta = getCmnAppMeta();
		Long fileID = appWorkflowGroup.getCriteriaId();
		// The criteria id of the workflow group is the key for the first lookup step.
		Long cmnAppFileId = cmnAppMeta.getCmnAppFileId(fileID);
		if (cmnAppFileId == null) {
			// On a miss, the common-app id is derived from the criteria id and the group, then
			// remembered so later calls skip this step.
			cmnAppFileId = CommonAppUtil.getCriteriaID(fileID, appWorkflowGroup);
			cmnAppMeta.putFileId(fileID, cmnAppFileId);
		}
		String script = cmnAppMeta.getScript(cmnAppFileId);
		if (script == null) {
			LOGGER.log(Level.SEVERE, "CommonDBFlow::::Fetching script from cache -FileID: {0} - [MISS]", cmnAppFileId);
			// Only a non-null result is cached, so a missing script triggers this fetch again on
			// every call.
			script = PlatformFilePopulationUtil.getCriteriaScriptfromCmnDB(cmnAppFileId, formLinkName);
			if (script != null) {
				cmnAppMeta.putScript(cmnAppFileId, script);
			}
		}
		return script;
	}

	public static String getWorkflowScript(App_Workflow_Actions wfaction, String formLinkName) throws Exception {
		return getWorkflowScript(wfaction, formLinkName, null);
	}

	public static String getWorkflowScript(App_Workflow_Actions wfaction, String formLinkName, String fieldName)
			throws Exception {
		// The workflow type passed down is read from the action's group's workflow, so callers
		// need not supply it.
		return getWorkflowScript(wfaction, formLinkName, fieldName,
				wfaction.getGroupIdBean().getWorkflowIdBean().getType().intValue());
	}

	// Serializes the cmnAppMeta object and writes it to ZFS
	public static void deflateCmnAppMetaObj(CmnAppMeta cacheObject) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out = null;
		try {
			LOGGER.log(Level.SEVERE, "Deflating cmnAppMeta to ZFS");
			// The file name is built from the space id in the same way as in inflateCmnAppMetaObj;
			// the two must stay in step or the written object is never read back.
			String filePath = "CmnDBMeta_" + AppCreatorUtil.getZohoSpaceId();
			out = new ObjectOutputStream(bos);
			out.writeObject(cacheObject);
			out.flush();
			byte[] objectBytes = bos.toByteArray();
			CreatorFileAPI.getInstance(AppCreatorUtil.getZohoSpaceId().toString()).addFile(filePath, objectBytes);

		} catch (Exception e) {
			// Failures are logged and swallowed, so callers see no exception despite the throws
			// clause.
			LOGGER.log(Level.SEVERE, "[ZCP] DEFLATING CMNAPPMETA - ERROR :: ", e);
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[ZCP] DEFLATING CMNAPPMETA CLOSING RESOURCE - ERROR :: ", e);
			}
		}
	}

	public static CmnAppMeta inflateCmnAppMetaObj() throws Exception {
		ObjectInputStream objectInputStream = null;
		InputStream inputStream = null;
		// An empty object is returned when the file does not exist or reading it fails.
		CmnAppMeta cmnAppMeta = new CmnAppMeta();
		String filePath = "CmnDBMeta_" + AppCreatorUtil.getZohoSpaceId();
		try {
			LOGGER.log(Level.SEVERE, "Inflating cmnAppMeta from ZFS");
			CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance(AppCreatorUtil.getZohoSpaceId().toString());
			if (creatorFileAPI.isFileExist(filePath)) {
				inputStream = creatorFileAPI.getFile(filePath);
				objectInputStream = new ObjectInputStream(inputStream);
				// The stored bytes must deserialize into the current CmnAppMeta class, or the
				// catch below returns the empty default.
				cmnAppMeta = (CmnAppMeta) objectInputStream.readObject();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] INFLATING CMNAPPMETA - ERROR :: ", e);
		} finally {

			try {
				if (objectInputStream != null) {
					objectInputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[ZCP] INFLATING CMNAPPMETA CLOSING RESOURCE - ERROR :: ", e);
			}
		}
		return cmnAppMeta;
	}

	// fetches cmnAppMeta obj from cache else from ZFS
	private static CmnAppMeta getCmnAppMeta() throws Exception {
		CmnAppMeta cmnAppMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getCmnAppMeta();
		if (cmnAppMeta == null) {
			LOGGER.log(Level.SEVERE, "CommonDBFlow::::Fetching cmnAppMeta from cache [MISS]");
			cmnAppMeta = inflateCmnAppMetaObj();
			// Whatever was inflated, including an empty object after a failure, is cached, so
			// later calls do not read the file again.
			CGCacheBookKeeper.getMetaCacheBookKeeper().putCmnAppMeta(cmnAppMeta); // puts the inflated object in cache
		}
		return cmnAppMeta;
	}

	public static String getWorkflowScript(App_Workflow_Actions wfaction, String formLinkName, String fieldName, int type)
			throws Exception {
		// The action's custom process id is the key for the first lookup step.
		Long fileID = wfaction.getCustomProcessId();
		CmnAppMeta cmnAppMeta = getCmnAppMeta();
		Long cmnAppFileId = cmnAppMeta.getCmnAppFileId(fileID);

		if (cmnAppFileId == null) {
			cmnAppFileId = CommonAppUtil.getFileID(wfaction);
			cmnAppMeta.putFileId(fileID, cmnAppFileId);
		}
		String script = cmnAppMeta.getScript(cmnAppFileId);
		if (script == null) {
			LOGGER.log(Level.SEVERE, "CommonDBFlow::::Fetching script from cache -FileID: {0} - [MISS]", cmnAppFileId);
			script = PlatformFilePopulationUtil.getScriptFromCmnDB(wfaction, formLinkName, fieldName, cmnAppFileId,
					false, type);
			if (script != null) {
				cmnAppMeta.putScript(cmnAppFileId, script);
			}
		}
		return script;
	}

	public static String getCustomWorkflowScript(Hashtable<String, Object> functionDetail) throws Exception {

		// The WFFILE_ID entry must hold a Long, otherwise the cast throws ClassCastException.
		Long fileID = (Long) functionDetail.get("WFFILE_ID");
		CmnAppMeta cmnAppMeta = getCmnAppMeta();
		Long cmnAppFileId = cmnAppMeta.getCmnAppFileId(fileID);

		if (cmnAppFileId == null) {
			cmnAppFileId = CommonAppUtil.getFileID(functionDetail);
			cmnAppMeta.putFileId(fileID, cmnAppFileId);
		}
		String script = cmnAppMeta.getScript(cmnAppFileId);
		if (script == null) {
			LOGGER.log(Level.SEVERE, "CommonDBFlow::::Fetching script from cache -FileID: {0} - [MISS]", cmnAppFileId);
			// No action, form or field is passed here; only the resolved common-app file id
			// identifies the script.
			script = PlatformFilePopulationUtil.getScriptFromCmnDB(null, null, null, cmnAppFileId, false,
					18);

			if (script != null) {
				cmnAppMeta.putScript(cmnAppFileId, script);
			}
		}
		return script;
	}

	public static void deflateCmnAppMetaObj() throws Exception {
		try {
			// Writes the currently cached object, inflating it from the file first if the cache is
			// empty; any error is only logged.
			deflateCmnAppMetaObj(getCmnAppMeta());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while deflating cmnAppMeta object into ZFS", e);
		}
	}

	public static void invalidateCmnAppMetaCache(){
		// Invalidates the cache region named PlatformScriptCache.
		CCDIUtil.invalidate("PlatformScriptCache");
	}
}
