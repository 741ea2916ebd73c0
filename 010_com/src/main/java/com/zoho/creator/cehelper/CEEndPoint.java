package com.zoho.creator.cehelper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.base.Strings;
import com.zoho.conf.Configuration;

public enum CEEndPoint {
  SHEET2APP("sheet2app.creator.internal.domain", "sheet2app.creator.internal.domain"),
  ZEPTOMAIL_EXTERNAL("integ.transmail.external.domain", "integ.transmail.external.domain"),
  ZEPTOMAIL_INTERNAL("internal1-transmail.internal.domain", "internal1-transmail.internal.domain"),
  SUPPORT_DOMAIN("support.internal.domain", "support-csez.internal.domain"),
  PEOPLE("people.internal.domain", "people-csez.internal.domain"),
  FSM("fsm.external.domain", "fsm-csez.internal.domain"), 
  RECRUIT_ANTIFRAUD("antifraud.recruit.internal.domain", "antifraud.recruit.internal.domain"), 
  ZOHOAPIS("api.creator.internal.domain", "api.creator.internal.domain"), 
  PREVIEWENGINE_THUMBNAILGEN("previewengine-thumbnailgen.docs.internal.domain", "previewengine-thumbnailgen.docs.internal.domain"), 
  PREVIEWENGINE_PREVIEW("previewengine.docs.external.domain", "previewengine.docs.external.domain"),
  PREVIEWENGINE_PUBLICPREVIEW("previewengine-public.docs.external.domain", "previewengine-public.docs.external.domain"),
  PREVIEWENGINE_INTERNAL("previewengine.docs.internal.domain", "previewengine.docs.internal.domain"),
  CREATOR_DOMAIN("creator.internal.domain", "creator-csez.internal.domain"),
  ZOHO_MAPS("mapsapi.creator.internal.domain", "mapsapi.creator-csez.internal.domain"),
  DRE_DOMAIN("dre.internal.domain", "dre-csez.internal.domain"),
  PLATFORMAI("platformai.internal.domain", "platformai.internal.domain"),
  BARCODE_IMAGE_GENERATION("barcodegeneration.creator.internal.domain", "barcodegeneration.creator.internal.domain"),
  KALVI("kalvi.external.domain", "kalvi.external.domain"),
  SALESIQ("salesiq.creator.external.domain", "salesiq.creator.external.domain"),
  CRM_WEB_FORM_CASE_DOMAIN("webformcase-crm.creator.internal.domain", "webformcase-crm.creator.internal.domain"),
  LAUNCHPAD_BOOKINGS_DOMAIN("bookings.launchpad.creator.internal.domain", "bookings.launchpad.creator.internal.domain"),
  CREATOR_BOOKINGS_DOMAIN("bookings.creator.internal.domain", "bookings.creator.internal.domain");
  
  private final String domainKey;
  private final String csezDomainKey;
  /**
   * Null means not resolved yet. volatile makes a value written by one thread visible to others,
   * but there is no lock, so two threads may both read the configuration and the later write wins.
   */
  private volatile String httpsDomainValue;
  private volatile String domainValue;
  /**
   * Set only by doesCEEndpointExists after a failed lookup and never cleared, so that method keeps
   * returning false even if the key is configured later.
   */
  private volatile boolean endPointNotExists;

  private static final String HTTPS_DOMAIN_TEMPLATE = "https://%s";

  /**
   * Both keys must be non-null, non-blank and end in ".domain". A constant that fails throws
   * IllegalArgumentException during enum initialization, which makes the whole enum unusable.
   */
  CEEndPoint(String domainKey, String csezDomainKey) {
    if (domainKey == null || domainKey.isBlank() || !domainKey.endsWith(".domain")) {
      throw new IllegalArgumentException("Invalid domainKey '"+domainKey+"'");
    } else if (csezDomainKey == null || csezDomainKey.isBlank() || !csezDomainKey.endsWith(".domain")) {
      throw new IllegalArgumentException("Invalid csezDomainKey '"+csezDomainKey+"'");
    }
    this.domainKey = domainKey;
    this.csezDomainKey = csezDomainKey;
  }

  public String getDomainKey() {
    return domainKey;
  }

  public String getHTTPServiceURL() {
    if (httpsDomainValue == null) {
      String domainKey = this.domainKey;
      // A null setup name falls back to the default key, so only the exact string "csez" selects
      // the alternate key.
      if (DataModelConstants.ZC_SETUPNAME != null && DataModelConstants.ZC_SETUPNAME.equals("csez")) {
        domainKey = csezDomainKey;
      }
      String valueFromCE = Configuration.getString(domainKey);
      // Nothing is cached on failure, so every later call reads the configuration again and throws
      // again until a value is present.
      if (valueFromCE == null || valueFromCE.isBlank()) {
        throw new IllegalStateException("Value for domainKey '"+domainKey+"' is not configured properly in CE");
      }
      httpsDomainValue = Strings.lenientFormat(HTTPS_DOMAIN_TEMPLATE, valueFromCE);
    }
    return httpsDomainValue;
  }

  /**
   * Resolves through the same key choice as getHTTPServiceURL but without the scheme, and caches
   * in a separate field.
   */
  public String getDomainValue() {
    if (domainValue == null) {
      String domainKey = this.domainKey;
      if (DataModelConstants.ZC_SETUPNAME != null && DataModelConstants.ZC_SETUPNAME.equals("csez")) {
        domainKey = csezDomainKey;
      }
      String valueFromCE = Configuration.getString(domainKey);
      if (valueFromCE == null || valueFromCE.isBlank()) {
        throw new IllegalStateException("Value for domainKey '"+domainKey+"' is not configured properly in CE");
      }
      domainValue = valueFromCE;
    }
    return domainValue;
  }

  public boolean doesCEEndpointExists() {
    // Probes only when no value is cached and no earlier failure was recorded; otherwise it
    // answers from the cached state.
    if (domainValue == null && !endPointNotExists) {
      try {
        getDomainValue();
      } catch(IllegalStateException e) {
        endPointNotExists = true;
      }
    }
    return !endPointNotExists;
  }
}
