/*
 * Reads an uploaded ZIP of an app definition, finds its config.properties to learn the format
 * version, and then hands the same bytes to a version-specific importer that does the real work.
 * The whole input is held in memory as a byte array, so it can be scanned here and then parsed
 * again by the child. preprocess must run before process and postprocess, because those two only
 * delegate to the child it creates.
 */
package com.zoho.creator.deluge.ds.api.restore;

import com.zoho.creator.deluge.ds.api.restore.zip.FlatZipFileImportDSAPI;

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

public class ZipFileImportDSAPI<T> extends DSImportAPI<T> {

    private static final Logger LOGGER = Logger.getLogger(ZipFileImportDSAPI.class.getName());


  public static final String CONFIG_FILE_NAME = "config.properties";

  protected Properties config = null;
  protected String version = null;
  protected String rootDirName;

  protected byte[] appMetaZipAsBytes = null;

    private ZipFileImportDSAPI<byte[]> childZipFileAPIInstance = null;

  /**
   * A byte array is used as is, and an InputStream is read to its end. For any other type the
   * field keeps its earlier value.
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
    Objects.requireNonNull(fileStream, "Empty File Stream found");

    try (
        BufferedInputStream bufferedmasterInputStream = processInput(fileStream);
        ZipInputStream localZipInputStream = new ZipInputStream(bufferedmasterInputStream)) {
      ZipEntry entry = null;
      while ((entry = localZipInputStream.getNextEntry()) != null) {
        String name = entry.getName();
        LOGGER.log(Level.SEVERE, "Parsing ZIP Entry ::: {0}", name);
        /** Ignore the MAC OS directories */
        if (name.contains("__MACOSX/")) {
          continue;
        }
        /** get the root dir Name */
        if (name.endsWith("/")) {
          // Strips the trailing slash, so "MyApp/" becomes "MyApp". When the ZIP has several
          // folders, the last one listed wins.
          rootDirName = name.substring(0, name.length() - 1);
          continue;
        }
        // Matches only a config.properties inside some folder. One at the top of the archive has
        // no leading slash and is not read.
        if (name.endsWith("/" + CONFIG_FILE_NAME)) {
          config = new Properties();
          // The ZIP stream ends at the end of this entry, so only the config bytes are loaded.
          config.load(localZipInputStream);
          version = config.getProperty("version");
          continue;
        }

      }
    }

    // A ZIP with no config file, or with a config that lacks version, fails here with a
    // NullPointerException.
    Objects.requireNonNull(version, CONFIG_FILE_NAME + " is not found");
    childZipFileAPIInstance = getInstanceFromVersion(version);


    childZipFileAPIInstance.preprocess(appMetaZipAsBytes);
  }



    private ZipFileImportDSAPI<byte[]> getInstanceFromVersion(String versionNo) {
        // Every version string maps to the flat importer, which is given this instance's dsBean.
        switch(versionNo) {
            default:
               return new FlatZipFileImportDSAPI<byte[]>(dsBean);
        }
    }

    @Override
    protected void process() throws Exception {
        // Throws a NullPointerException if preprocess has not run, since the child is created
        // there.
        childZipFileAPIInstance.process();
    }

    @Override
    protected void postprocess() throws Exception {
        childZipFileAPIInstance.postprocess();
    }

}
