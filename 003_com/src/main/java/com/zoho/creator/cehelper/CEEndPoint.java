package com.zoho.creator.cehelper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.base.Strings;
import com.zoho.conf.Configuration;

/**
 * Each constant names two CE keys. Which key is read depends on the setup name, and each value is
 * cached after its first successful lookup.
 */
public enum CEEndPoint {

    SHEET2APP("sheet2app.creator.internal.domain", "sheet2app.creator.internal.domain"),
    ZEPTOMAIL_EXTERNAL("integ.transmail.external.domain", "integ.transmail.external.domain"),
    ZEPTOMAIL_INTERNAL("internal1-transmail.internal.domain", "internal1-transmail.internal.domain"),
    SUPPORT_DOMAIN("support.internal.domain", "support-csez.internal.domain"),
    PEOPLE("people.internal.domain", "people-csez.internal.domain"),
    FSM("fsm.external.domain", "fsm-csez.internal.domain"),
    RECRUIT_ANTIFRAUD("antifraud.recruit.internal.domain", "antifraud.recruit.internal.domain"),
    ZOHOAPIS("api.creator.internal.domain", "api.creator.internal.domain"),
    PREVIEWENGINE_THUMBNAILGEN("previewengine-thumbnailgen.docs.internal.domain",
            "previewengine-thumbnailgen.docs.internal.domain"),
    PREVIEWENGINE_PREVIEW("previewengine.docs.external.domain", "previewengine.docs.external.domain"),
    PREVIEWENGINE_PUBLICPREVIEW("previewengine-public.docs.external.domain",
            "previewengine-public.docs.external.domain"),
    PREVIEWENGINE_INTERNAL("previewengine.docs.internal.domain", "previewengine.docs.internal.domain"),
    CREATOR_DOMAIN("creator.internal.domain", "creator-csez.internal.domain"),
    DRE_DOMAIN("dre.internal.domain", "dre-csez.internal.domain"),
    PLATFORMAI("platformai.internal.domain", "platformai.internal.domain");

    private static final String HTTPS_DOMAIN_TEMPLATE = "https://%s";

    /**
     * The CE configuration keys for this end point. Both keys must end with ".domain";
     * the csez key is used when the setup name is "csez".
     */
    private final String domainKey;
    /**
     * Volatile is needed on the cache fields below so that the unlocked first null check sees a
     * fully published value.
     */
    private final String csezDomainKey;

    /**
     * Lazily resolved values, looked up from CE only once.
     */
    private volatile String httpsDomainValue;
    private volatile String domainValue;

    /**
     * Initializes the CEEndPoint with the {@code domainKey} and the
     * {@code csezDomainKey}.
     *
     * @param domainKey     The CE configuration key for the end point
     * @param csezDomainKey The CE configuration key used on the csez setup
     */
    CEEndPoint(String domainKey, String csezDomainKey) {
        // These checks run during enum initialization. A bad key makes CEEndPoint fail to load, so
        // no constant at all is usable.
        if (domainKey == null || domainKey.isBlank() || !domainKey.endsWith(".domain")) {
            throw new IllegalArgumentException("Invalid domainKey '" + domainKey + "'");
        }
        if (csezDomainKey == null || csezDomainKey.isBlank() || !csezDomainKey.endsWith(".domain")) {
            throw new IllegalArgumentException("Invalid csezDomainKey '" + csezDomainKey + "'");
        }
        this.domainKey = domainKey;
        this.csezDomainKey = csezDomainKey;
    }

    /**
     * Returns the end point of the service associated with this CEEndPoint.
     *
     * @return The HTTP URL with the `https:` scheme
     */
    public String getHTTPServiceURL() {
        // The two caches are filled independently, and each one does its own CE lookup. A failed
        // lookup throws and leaves the field null, so the next call tries again.
        if (httpsDomainValue == null) {
            synchronized (this) {
                if (httpsDomainValue == null) {
                    // Uses double-checked locking for ensuring a single evaluation
                    String domainKey = this.domainKey;
                    // A null setup name counts as non-csez. The choice is made only on first
                    // resolution, so a later change to ZC_SETUPNAME is not seen.
                    if (DataModelConstants.ZC_SETUPNAME != null && DataModelConstants.ZC_SETUPNAME.equals("csez")) {
                        domainKey = csezDomainKey;
                    }
                    String valueFromCE = Configuration.getString(domainKey);
                    if (valueFromCE == null || valueFromCE.isBlank()) {
                        // reject undefined domainKey
                        throw new IllegalStateException("Value for domainKey '" + domainKey +
                                                        "' is not configured properly in CE");
                    }

                    // build the uriString
                    this.httpsDomainValue = Strings.lenientFormat(HTTPS_DOMAIN_TEMPLATE, valueFromCE);
                }
            }
        }
        return this.httpsDomainValue;
    }

    /**
     * Returns the end point of the service associated with this CEEndPoint.
     *
     * @return The domain value for this service end point
     */
    public String getDomainValue() {
        if (domainValue == null) {
            synchronized (this) {
                if (domainValue == null) {
                    // Uses double-checked locking for ensuring a single evaluation
                    String domainKey = this.domainKey;
                    if (DataModelConstants.ZC_SETUPNAME != null && DataModelConstants.ZC_SETUPNAME.equals("csez")) {
                        domainKey = csezDomainKey;
                    }
                    String valueFromCE = Configuration.getString(domainKey);
                    if (valueFromCE == null || valueFromCE.isBlank()) {
                        // reject undefined domainKey
                        throw new IllegalStateException("Value for domainKey '" + domainKey +
                                                        "' is not configured properly in CE");
                    }
                    this.domainValue = valueFromCE;
                }
            }
        }
        return this.domainValue;
    }
}
