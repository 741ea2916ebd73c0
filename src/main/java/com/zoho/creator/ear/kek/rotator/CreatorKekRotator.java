/*
 * Routes KEK rotation to one of two consumers chosen by configuration; until configureRotator
 * selects one, rotate does nothing.
 */
package com.zoho.creator.ear.kek.rotator;

import com.zoho.conf.Configuration;
import com.zoho.creator.ear.KeyIvHolder;
import com.zoho.servicelauncher.util.OPConfJson;

import java.util.function.Consumer;

public abstract class CreatorKekRotator implements EARKekRotator {

  Consumer<KeyIvHolder<byte[]>> rotate = key -> {
  };

  protected CreatorKekRotator() {
    super();
  }

  protected void configureRotator(Consumer<KeyIvHolder<byte[]>> sasKekRotator,
      Consumer<KeyIvHolder<byte[]>> masKekRotator) {
    if (Configuration.getBoolean("ear.aws.kek.rotate", Boolean.FALSE.toString())) {
      // Applies only when ear.aws.kek.rotate is true: a multiple-app-server setup uses the second
      // consumer, otherwise the first.
      this.rotate = OPConfJson.getInstance().isMultipleAppServer() ? masKekRotator : sasKekRotator;
    }
  }

  @Override
  public final void rotate(KeyIvHolder<byte[]> newKey) {
    this.rotate.accept(newKey);
  }

}
