/*
 * Supplies shared defaults for the gadgets endpoint enums: one base URL read from client
 * properties when the interface initializes, not public, and ISC. Implementing enums inherit these
 * unless they override them.
 */
package com.zoho.creator.iengine.resource.service;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoGadgetsAPI extends InternalIntegratorResource{

  /**
   * Interface fields are implicitly public static final, so every implementor shares this single
   * value.
   */
  String BASE_URL = IEClientFactory.getInstance().getClientProperties()
      .getHttpsServiceUrl("integrationGadgetsUrl");

  default String getBaseUrl() { return BASE_URL; }
  default boolean isPublic() { return false; }
  default boolean isISCApi() { return true; }

}
