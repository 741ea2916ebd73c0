/*
 * Exports an application's definition as a plain UTF-8 script file stored in Stratus. preProcess
 * fills in the sharer's display name and builds the template inputs, and doBackup streams the
 * generated script into Stratus and reads the stored file back into out. doBackup relies on the
 * inputs preProcess prepared, so it must run second.
 */
package com.zoho.creator.deluge.ds.api.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.util.DSGenerationUtil;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlainDSFileExportAPI extends DSExportAPI {
	
	private static final Logger LOGGER = Logger.getLogger(PlainDSFileExportAPI.class.getName());
	/**
	 * Template inputs, null until preProcess assigns them.
	 */
	HashMap<String, Object> ftlInputs = null;
	
	public PlainDSFileExportAPI(DSFileType dsFileType) {
		super(dsFileType);
	}

	@Override
	protected void preProcess() throws Exception {
		// A caller-supplied display name is kept; otherwise it is looked up from the scope id.
		if ( this.exportParams.sharedByDisp == null ) {
			this.exportParams.sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(exportParams.scopeId);
		}
		this.ftlInputs = DSGenerationUtil.prepareAppDSExportEntities(
			this.exportParams.appLinkName, 
			this.exportParams.sharedByDisp, 
			this.exportParams.scopeId, 
			this.exportParams.loginZuid
		);
		// The export flags share the map with the app entities, so templates read both.
		this.ftlInputs.put("isCanvasExportNeeded", this.exportParams.isCanvasNeeded);
		this.ftlInputs.put("isWidgetExportNeeded", this.exportParams.isWidgetNeeded);
		this.ftlInputs.put("isSectionDSGenFromAppMenu", this.exportParams.getSectionDSGenFromAppMenu());
	}

	@Override
	protected void doBackup() throws Exception {
		String stratusFileKey = DSUtil.trimStratusFileKey(this.exportParams.outFilename);
		// Closing the writer here flushes the buffered text into Stratus before the file is read
		// back below.
		try (
			BufferedWriter bfWr = new BufferedWriter(new OutputStreamWriter(DSUtil.putFileIntoStratus(stratusFileKey), "UTF-8"));
		) {
			GenerateScript.generateAndWriteAppDefinitionIntoStreamWriter(bfWr, this.ftlInputs);
		} catch(Throwable e) {
			LOGGER.log(Level.SEVERE, "Error while exporting the app", e);
			throw e;
		}
		// Reads back with the same trimmed key used for writing.
		this.out = DSUtil.getFileFromStratus(stratusFileKey);
	}
	
	
	
	
}
