package com.zoho.creator.zcapi.errorhandler.exception;

import java.util.Map;

public class MobileComponentNotSupportedException extends APIV2Exception {

    private String featureKey = null;

    public MobileComponentNotSupportedException(Map<String,String> multiFileUploadFeature) {
        super(ApiV2ErrorCodes.MOBILE_VERSION_NOT_SUPPORTED);
        // Any other entries in the map are ignored, and a map without FEATURE_KEY leaves
        // featureKey null.
        this.featureKey = multiFileUploadFeature.get("FEATURE_KEY");
    }

    public String getFeatureKey() {
        return featureKey;
    }

    public void setFeatureKey(String featureKey) {
        this.featureKey = featureKey;
    }
}
