/*
 * Hands out one lazily created PushNotifierImpl; callers push a message to a zuid through the
 * abstract sendCustomMessage.
 */
package com.zoho.creator.pushnotification;

public abstract class PushNotifier {

  private static PushNotifier pushNotifier = null;

  public static PushNotifier getInstance() {

    if (pushNotifier == null) {
      pushNotifier = new PushNotifierImpl();
    }
    return pushNotifier;
  }


  public abstract void sendCustomMessage(String zuid, Object message);

}
