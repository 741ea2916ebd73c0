package com.zoho.creator.ear.kek.rotator;

import com.zoho.creator.ear.KeyIvHolder;

/**
 * Implementations receive the new key and IV as one holder.
 */
public interface EARKekRotator {

  /**
   * This method should be called whenever there is change in KEK
   *  
   */
  void rotate(KeyIvHolder<byte[]> newKey);

}
