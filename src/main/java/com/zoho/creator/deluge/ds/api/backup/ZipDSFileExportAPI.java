/*
 * Delegates to a version-specific ZIP exporter. preProcess requires exportParams.version and
 * builds the child, which shares this exportParams object; doBackup runs the child's whole execute
 * flow and keeps its stream as out.
 */
package com.zoho.creator.deluge.ds.api.backup;

import com.zoho.creator.deluge.ds.api.backup.zip.FlatZipDSFileExportAPI;

import java.util.Objects;

public class ZipDSFileExportAPI extends DSExportAPI{

    
    public ZipDSFileExportAPI(DSFileType dsFileType) {
        super(dsFileType);
    }

    private ZipDSFileExportAPI childZipFileAPIInstance = null;

    @Override
    protected void preProcess() throws Exception {

        Objects.requireNonNull(exportParams.version, "Must Specify the version no.");
        childZipFileAPIInstance = instanceFromVersion(exportParams.version);
    }

    private ZipDSFileExportAPI instanceFromVersion(String versionNo) {
        switch(versionNo) {
            default :
            FlatZipDSFileExportAPI flatExportAPI = new FlatZipDSFileExportAPI(DSFileType.ZIP);
            // The child is newly built, so its postProcessHook is null, and the hook runs once,
            // from this instance's postProcess.
            flatExportAPI.exportParams = this.exportParams;
            return flatExportAPI;
        }
    }

    @Override
    protected void doBackup() throws Exception {
        out = childZipFileAPIInstance.execute();
    }
    
}
