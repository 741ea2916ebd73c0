/*
 * Supplies the KMS agent with its master key by loading a key-encryption key and IV once through a
 * subclass-defined load, then caching the wrapped result. Subclasses decide how the KEK is
 * created, stored and loaded; newKEK gives them a fresh random AES key and IV to store.
 */
package com.zoho.creator.ear.kek.provider;

import com.zoho.creator.ear.KeyIvHolder;
import com.zoho.ear.agent.kmsagent.util.KMSAgentMaster;
import com.zoho.ear.agent.kmsagent.util.KMSAgentMasterInterface;
import com.zoho.ear.common.util.EARException;
import com.zoho.ear.common.util.RandomGenerator;
import com.zoho.servicelauncher.util.Util;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class EARKekProvider implements KMSAgentMasterInterface {

  private KMSAgentMaster kmsAgentMaster;

  private final Logger logger = Logger.getLogger(EARKekProvider.class.getName());

  /*
   * Loads the KEK once and caches it; stops the server if it cannot be loaded.
   */
  @Override
  public KMSAgentMaster getMasterKey() {
    if (this.kmsAgentMaster == null) {
      try {
        logger.log(Level.FINE, "Loading EAR KEK");
        KeyIvHolder<byte[]> keys = load();
        if (keys == null || keys.isEmpty()) {
          throw new EARException("EAR KEKs not found!");
        }
        // The same key and IV are passed for both pairs of KMSAgentMaster arguments.
        this.kmsAgentMaster =
            new KMSAgentMaster(keys.getKey(), keys.getIv(), keys.getKey(), keys.getIv());
        logger.log(Level.FINE, "EAR KEK Loaded");
      } catch (Exception e) {
        logger.log(Level.SEVERE, "Exception while loading EAR KEKs", e);
        // The server is stopped with status -1 first; the RuntimeException then still reaches the
        // caller.
        Util.stopServer(-1);
        throw new RuntimeException(e);
      }
    }
    return this.kmsAgentMaster;
  }

  abstract public void create() throws Exception;

  protected abstract void store(KeyIvHolder<byte[]> kek) throws Exception;

  protected abstract KeyIvHolder<byte[]> load() throws Exception;

  protected KeyIvHolder<byte[]> newKEK() {
    logger.log(Level.INFO, "Generating new KEK");
    return new KeyIvHolder<>(RandomGenerator.getAESKey(), RandomGenerator.getAESIV());
  }

}
