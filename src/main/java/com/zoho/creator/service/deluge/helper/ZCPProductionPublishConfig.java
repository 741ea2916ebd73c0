/*
 * Builds the script argument map for the PRODUCTION_PUBLISH config type, carrying a version
 * number, a custom layout URL and a setup value. The Builder collects these three strings, the
 * constructor copies them into final fields after the parent helper takes its builder state, and
 * getParamValueMap wraps them in one inner map.
 */
package com.zoho.creator.service.deluge.helper;

import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.HashMap;
import java.util.Map;

public class ZCPProductionPublishConfig extends ZCPServiceHelper{

    private static final String VERSION = "version";
    private static final String SETUP = "setup";
    private static final String CUSTOM_LAYOUT_URL = "customLayoutURL";
    private static final String ARGS_VERSION_DETAILS = "args-versionDetails";

    /**
     * Final, so they keep the builder's values for the object's whole life; any of them left unset
     * in the builder is null.
     */
    private final String versionNumber;
    private final String customLayoutURL;
    private final String setup;

    protected ZCPProductionPublishConfig(Builder builder) throws CloneNotSupportedException {
        super(builder);
       this.versionNumber = builder.versionNumber;
       this.customLayoutURL = builder.customLayoutURL;
       this.setup = builder.setup;
    }

    @Override
    public Map<String, Object> getParamValueMap() throws Exception {

        // The returned map has the single key args-versionDetails, whose inner map always holds
        // setup, version and customLayoutURL, even when their values are null.
        Map<String, Object> paymentHandlerArgs = new HashMap<>();
        Map<String, Object> versionMap = new HashMap<>();

        versionMap.put(SETUP,this.setup);
        versionMap.put(VERSION,this.versionNumber);
        versionMap.put(CUSTOM_LAYOUT_URL,this.customLayoutURL);
        paymentHandlerArgs.put(ARGS_VERSION_DETAILS, versionMap);
        return paymentHandlerArgs;
    }

    public static class Builder extends ZCPServiceHelper.Builder<Builder>{

        private String versionNumber;
        private String customLayoutURL;
        private String setup;

        public Builder() {
            super(ZCPScriptConstants.ServiceConfigType.PRODUCTION_PUBLISH);
        }

        @Override
        public ZCPServiceHelper build() throws CloneNotSupportedException {
            return new ZCPProductionPublishConfig(this);
        }

        @Override
        protected Builder self() {
            return this;
        }

        /**
         * These with methods return this directly, which is the same object self() returns, so
         * they chain with the inherited builder methods.
         */
        public Builder withVersionNumber(String versionNumber){
            this.versionNumber = versionNumber;
            return  this;
        }
        public Builder withCustomLayoutURL(String customLayoutURL){
            this.customLayoutURL = customLayoutURL;
            return  this;
        }
        public Builder withSetup(String setup){
            this.setup = setup;
            return  this;
        }
    }
}
