/*
 * Keeps the KEK as two local files, one for the key and one for the IV, at paths derived from the
 * server home. create writes a newly generated pair through LocalKekUtil, and load reads both
 * files back for the base class's getMasterKey.
 */
package com.zoho.creator.ear.kek.provider;

import com.zoho.creator.ear.KeyIvHolder;
import com.zoho.creator.ear.kek.util.LocalKekUtil;
import com.zoho.servicelauncher.util.OPConstants;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class LocalKekProvider extends EARKekProvider {

  private final Logger logger = Logger.getLogger(LocalKekProvider.class.getName());
  
  protected final KeyIvHolder<Path> kekPath = new KeyIvHolder<>(
      Paths.get(OPConstants.getMasterKeyFilePath(OPConstants.SERVER_HOME)),
      Paths.get(OPConstants.getMasterIVFilePath(OPConstants.SERVER_HOME)));

  @Override
  public void create() throws IOException {
    store(newKEK());
  }

  @Override
  protected void store(KeyIvHolder<byte[]> kek) throws IOException {
    // If either file already exists nothing is written and only an error is logged, so create
    // never overwrites an existing KEK and does not fail.
    if (kekPath.getKey().toFile().exists() || kekPath.getIv().toFile().exists()) {
      logger.log(Level.SEVERE, " :: MASTER_KEY ALREADY EXISTS :: ");
    } else {
      LocalKekUtil.write(kek, kekPath);
    }
  }

  @Override
  protected KeyIvHolder<byte[]> load() throws IOException {
    try (FileInputStream keyIS = new FileInputStream(kekPath.getKey().toFile());
        FileInputStream ivIS = new FileInputStream(kekPath.getIv().toFile());) {
      return new KeyIvHolder<>(IOUtils.toByteArray(keyIS), IOUtils.toByteArray(ivIS));
    }
  }

}
