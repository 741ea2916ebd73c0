/*
 * Builds an app's script export as one UTF-8 file in Stratus storage and exposes it as out.
 * preProcess must run before doBackup: it fills in the shared-by name when it is absent and
 * gathers the template inputs that doBackup renders into the stored file, which is then read back.
 */
package com.zoho.creator.deluge.ds.api.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.util.DSGenerationUtil;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlainDSFileExportAPI extends DSExportAPI {

    private static final Logger LOGGER = Logger.getLogger(PlainDSFileExportAPI.class.getName());
    /**
     * Holds the template inputs built in preProcess; they stay null until preProcess runs, and
     * doBackup hands them to the generator.
     */
    HashMap<String, Object> ftlInputs = null;

    public PlainDSFileExportAPI(DSFileType dsFileType) {
        super(dsFileType);
    }

    @Override
    protected void preProcess() throws Exception {

        // A name the caller already set is kept; only a missing one is looked up from scopeId.
        if(exportParams.sharedByDisp == null) {
            exportParams.sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(exportParams.scopeId);
        }

        ftlInputs = DSGenerationUtil.prepareAppDSExportEntities(exportParams.appLinkName, exportParams.sharedByDisp, exportParams.scopeId, exportParams.loginZuid);

    }

    @Override
    protected void doBackup() throws Exception {
        String stratusFileKey = DSUtil.trimStratusFileKey(exportParams.outFilename);
        
        try (
            BufferedWriter bfWr = new BufferedWriter(
                    new OutputStreamWriter(DSUtil.putFileIntoStratus(stratusFileKey), StandardCharsets.UTF_8))
            ) {

            GenerateScript.generateAndWriteAppDefinitionIntoStreamWriter(bfWr, ftlInputs);

        } catch (Throwable e) {
            // The writer is already closed when this runs. The error is logged and rethrown
            // unchanged, so out is not set on failure.
            LOGGER.log(Level.SEVERE, "Error while exporting the app", e);
            throw e;
        }

        out = DSUtil.getFileFromStratus(stratusFileKey);
    }
}
