/*
 * Resolves each constant's configuration key to an https base URL, reading the value from
 * Configuration on first use and caching it per constant.
 */
package com.zoho.creator.cehelper;

import com.google.common.base.Strings;
import com.zoho.conf.Configuration;

public enum CEEndPoint {

  SHEET2APP("sheet2app.creator.internal.domain"),
  ZEPTOMAIL_EXTERNAL("integ.transmail.external.domain"),
  ZEPTOMAIL_INTERNAL("internal1-transmail.internal.domain"),
  SUPPORT_DOMAIN("support.internal.domain"),
  PEOPLE("people.internal.domain"),
  FSM("fsm.external.domain"),
  RECRUIT_ANTIFRAUD("antifraud.recruit.internal.domain");

  private static final String HTTPS_DOMAIN_TEMPLATE = "https://%s";
  private final String domainKey;
  private volatile String httpsDomainValue;

  CEEndPoint(String domainKey) {
    // Enum constructors run when the class initialises, so a bad key here makes the whole enum
    // fail to load.
    if (domainKey == null || domainKey.isBlank() || !domainKey.endsWith(".domain")) {
      throw new IllegalArgumentException("Invalid domainKey '" + domainKey + "'");
    }
    this.domainKey = domainKey;
  }

  public String getHTTPServiceURL() {
    // Double-checked locking on the volatile field reads configuration at most once per constant.
    // A missing or blank value throws and leaves the field null, so the next call tries again.
    if (httpsDomainValue == null) {
      synchronized (this) {
        if (httpsDomainValue == null) {
          String valueFromCE = Configuration.getString(domainKey);
          if (valueFromCE == null || valueFromCE.isBlank()) {
            throw new IllegalStateException("Value for domainKey '" + domainKey + "' is not configured properly in CE");
          }
          httpsDomainValue = Strings.lenientFormat(HTTPS_DOMAIN_TEMPLATE, valueFromCE);
        }
      }
    }
    return httpsDomainValue;
  }

}
