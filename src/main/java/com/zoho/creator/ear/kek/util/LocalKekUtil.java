/*
 * Writes a KEK pair to its key and IV files, backing up any earlier file and copying each new one
 * into the creator conf directory.
 */
package com.zoho.creator.ear.kek.util;

import com.zoho.creator.ear.KeyIvHolder;
import com.zoho.servicelauncher.util.OPConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class LocalKekUtil {

  private static final Logger LOGGER = Logger.getLogger(LocalKekUtil.class.getName());
  
  public static synchronized void write(KeyIvHolder<byte[]> keys, KeyIvHolder<Path> kekPath) throws IOException {
    // The key is written before the IV; if the IV write fails, the new key file is already in
    // place.
    write(keys.getKey(), kekPath.getKey().toFile());
    write(keys.getIv(), kekPath.getIv().toFile());
  }
  
  private static void write(byte[] content, File file) throws IOException {
    try {
      LOGGER.log(Level.INFO, "writing contents to {0}", file.getAbsolutePath());
      if (file.exists()) {
        // The backup keeps the file name, so an earlier backup of the same name is replaced.
        FileUtils.copyFile(file, Paths.get(OPConstants.OP_UTILITY_CONF_PATH, file.getName()).toFile());
      }
      FileUtils.writeByteArrayToFile(file, content);
      FileUtils.copyFile(file, Paths.get(OPConstants.CREATOR_CONF_PATH, file.getName()).toFile());
    } catch (IOException e) {
      LOGGER.log(Level.SEVERE, " :: Error while writing kek files ::", e);
      throw e;
    }
  }

}
