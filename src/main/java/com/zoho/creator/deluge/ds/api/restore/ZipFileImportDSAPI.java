/*
 * Imports an application from a zip archive. preprocess buffers the whole archive into bytes,
 * scans its entries for a root folder and a config.properties file holding a version, then picks a
 * delegate importer for that version and hands it the same bytes. process and postprocess only
 * forward to the delegate, so preprocess must run first.
 */
package com.zoho.creator.deluge.ds.api.restore;

import com.zoho.creator.deluge.ds.api.restore.zip.FlatZipFileImportDSAPI;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

public class ZipFileImportDSAPI<T>  extends DSImportAPI<T> {

	private static final Logger LOGGER = Logger.getLogger(ZipFileImportDSAPI.class.getName());
	
	public static final String CONFIG_FILE_NAME = "config.properties";
	
	protected Properties config = null;
	
	/**
	 * Stays empty when the archive has no config file; a delegate is still chosen because every
	 * version maps to the same importer.
	 */
	protected String version = "" ;
	
    protected String rootDirName ; 
    
    protected byte[] appMetaZipAsBytes = null;

	protected DSZipMetaEntity dsZipMetaEntity = null;
	
	/**
	 * Created at the end of preprocess; process and postprocess use it.
	 */
	private ZipFileImportDSAPI<byte[]> childZipFileAPIInstance = null;
	
	/**
	 * The bytes are kept so the archive can be parsed twice, once here and again by the delegate;
	 * any other input type leaves the field as it was.
	 */
	protected BufferedInputStream processInput(T file) throws Exception {
		if (file instanceof byte[]) {
			appMetaZipAsBytes = (byte[]) file;
		}
		if (file instanceof InputStream) {
			appMetaZipAsBytes = IOUtils.toByteArray((InputStream) file);
		}
		return new BufferedInputStream(new ByteArrayInputStream(appMetaZipAsBytes));
	}
	
	@Override
	protected void preprocess(T fileStream) throws Exception {
		Objects.requireNonNull(fileStream,"Empty File Stream found");
		 try (
			BufferedInputStream bufferedmasterInputStream = processInput(fileStream);
			ZipInputStream localZipInputStream = new ZipInputStream(bufferedmasterInputStream);
		) {
			 ZipEntry entry = null;
			 while((entry = localZipInputStream.getNextEntry()) != null) {
                 String name = entry.getName();
                 LOGGER.log(Level.SEVERE, "Parsing ZIP Entry ::: {0}", name);
                 // Skips macOS resource-fork entries.
                 if(name.contains("__MACOSX/")) {
                     continue;
                 }
                 if(name.endsWith("/")) {
                     // Drops the trailing slash, e.g. "inventory/" gives "inventory"; a later
                     // directory entry overwrites an earlier one.
                     rootDirName = name.substring(0,name.length()-1);
                     continue;
                 }else if(name.endsWith("/"+CONFIG_FILE_NAME)){
                	config = new Properties();
                	// Loading reads only up to the end of the current zip entry.
                	config.load(localZipInputStream);
                	version= config.getProperty("version");
                	// A config file without a version key fails here with this message.
                	Objects.requireNonNull(version,CONFIG_FILE_NAME + " is not found");
                }
			 }
			 
		 }
		// The local zip stream is closed by now, so the delegate reparses the saved bytes.
		childZipFileAPIInstance = getInstanceFromVersion(version);
		childZipFileAPIInstance.preprocess(appMetaZipAsBytes);
	}

	private ZipFileImportDSAPI<byte[]> getInstanceFromVersion(String version) {
		String versionValue = version;
        // every version is handled by the flat zip importer
        switch (versionValue.hashCode()) {
            default:
            	FlatZipFileImportDSAPI<byte[]> flatZipAPI = new FlatZipFileImportDSAPI<byte[]>(this.dsBean);
                return flatZipAPI;
        }
    }
	
	@Override
	protected void process() throws Exception {
		childZipFileAPIInstance.process();
	}
	
	@Override
	protected void postprocess() throws Exception {
		childZipFileAPIInstance.postprocess();
	}
	
}
