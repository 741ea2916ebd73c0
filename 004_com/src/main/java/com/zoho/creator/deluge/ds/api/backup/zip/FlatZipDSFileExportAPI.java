/*
 * Wraps the plain export in a ZIP stored in Stratus. The ZIP holds a folder entry named after
 * outFilename, a config.properties carrying version 1.0, and the .ds content produced by a nested
 * plain exporter. preProcess must run first so that the nested exporter exists and shares this
 * instance's exportParams. doBackup then writes each entry in order and reads the finished archive
 * back into out. The import side looks for this config.properties under a folder to choose its
 * reader.
 */
package com.zoho.creator.deluge.ds.api.backup.zip;

import com.zoho.creator.deluge.ds.api.backup.DSExportAPI;
import com.zoho.creator.deluge.ds.api.backup.PlainDSFileExportAPI;
import com.zoho.creator.deluge.ds.api.backup.ZipDSFileExportAPI;
import com.zoho.creator.deluge.util.DSUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Writes a ZIP with a folder entry named outFilename. It holds config.properties and a .ds entry
 * named from getFileName(dsName), each prefixed by outFilename and "/".
 */
public class FlatZipDSFileExportAPI extends ZipDSFileExportAPI{

    PlainDSFileExportAPI plainDSExportAPI = null;

    public FlatZipDSFileExportAPI(DSFileType dsFileType) {
        super(dsFileType);
    }

    @Override
    protected void preProcess() throws Exception {
        plainDSExportAPI = new PlainDSFileExportAPI(DSFileType.PLAIN_FILE);
        // Passes the same params object, not a copy, so any field the plain exporter fills in is
        // also seen here.
        plainDSExportAPI.exportParams = this.exportParams;
    }

    @Override
    protected void doBackup() throws Exception {

        String stratusFileKey = DSUtil.trimStratusFileKey(exportParams.outFilename);
        ZipOutputStream zipOPStream = null;
        
        // Closing the writer also closes the ZIP stream, which writes the archive's directory
        // before the file is fetched back at the end.
        try (
            BufferedWriter bWriter = new BufferedWriter(
                new OutputStreamWriter(zipOPStream = new ZipOutputStream(DSUtil.putFileIntoStratus(stratusFileKey)))
            )
        ) {

            ZipEntry dsZipEntry = new ZipEntry(exportParams.outFilename + "/");
            zipOPStream.putNextEntry(dsZipEntry);

            //write the config file to the folder
            dsZipEntry = new ZipEntry(exportParams.outFilename + "/" + "config.properties");
            zipOPStream.putNextEntry(dsZipEntry);
            Properties prop = new Properties();
            prop.setProperty("version", "1.0");
            // Properties.store flushes the writer, so the config text reaches this entry before
            // the next putNextEntry starts.
            prop.store(bWriter, null);

            // create DS file inside the folder
            dsZipEntry = new ZipEntry(exportParams.outFilename + "/" + DSUtil.getFileName(exportParams.dsName) + ".ds");
            zipOPStream.putNextEntry(dsZipEntry);

            try(InputStream appDsFileStream = plainDSExportAPI.execute()) {
                // The bytes are copied straight into the ZIP stream. The writer has nothing
                // pending because store already flushed it.
                IOUtils.copy(appDsFileStream, zipOPStream);
            }

        }
        
        out = DSUtil.getFileFromStratus(stratusFileKey);

    }
    
}
