/*
 * Carries the inputs for installing an app, gathered through the nested Builder. Callers chain its
 * setters and then call build(), which copies each builder field into a new instance whose getters
 * only read. If a setter is never called, the IDs stay 0, the handler flag stays false and the
 * handler params stay null. App properties start as an empty map that keeps insertion order.
 */
package com.zoho.creator.customapps.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppInstallBean {

	   private final long devSpaceId;
	    private final String prodAppLinkName;
	    private final long loginUserZUID;
	    private final boolean executeHandler;
	    private final Map<String, Object> handlerParams;
	    /**
	     * This is the same map object the builder holds, not a copy, so properties added to that
	     * builder after build() also appear here.
	     */
	    private final Map<Integer, String> appProperties;

	    private AppInstallBean(Builder builder) {
	        this.devSpaceId = builder.devSpaceId;
	        this.prodAppLinkName = builder.prodAppLinkName;
	        this.loginUserZUID = builder.loginUserZUID;
	        this.executeHandler = builder.executeHandler;
	        this.handlerParams = builder.handlerParams;
	        this.appProperties = builder.appProperties;
	    }

	    public long getDevSpaceId() {
	        return devSpaceId;
	    }

	    public String getProdAppLinkName() {
	        return prodAppLinkName;
	    }

	    public long getLoginUserZUID() {
	        return loginUserZUID;
	    }

	    public boolean isExecuteHandler() {
	        return executeHandler;
	    }

	    public Map<String, Object> getHandlerParams() {
	        return handlerParams;
	    }

	    public Map<Integer, String> getAppProperties() {
	        return appProperties;
	    }

	    public static class Builder {
	        private long devSpaceId;
	        private String prodAppLinkName;
	        private long loginUserZUID;
	        private boolean executeHandler;
	        private Map<String, Object> handlerParams;
	        /**
	         * Created once per builder and handed to every instance that builder builds.
	         */
	        private final Map<Integer, String> appProperties = new LinkedHashMap<>();

	        public Builder devSpaceId(long devSpaceId) {
	            this.devSpaceId = devSpaceId;
	            return this;
	        }

	        public Builder prodAppLinkName(String prodAppLinkName) {
	            this.prodAppLinkName = prodAppLinkName;
	            return this;
	        }

	        public Builder loginUserZUID(long loginUserZUID) {
	            this.loginUserZUID = loginUserZUID;
	            return this;
	        }

	        public Builder executeHandler(boolean executeHandler) {
	            this.executeHandler = executeHandler;
	            return this;
	        }

	        /**
	         * The map is kept by reference, so passing null makes getHandlerParams return null.
	         */
	        public Builder handlerParams(Map<String, Object> handlerParams) {
	            this.handlerParams = handlerParams;
	            return this;
	        }

	        /**
	         * A repeated key replaces the old value but keeps its first position in the map:
	         * adding keys 3, 1, 3 with values a, b, c gives {3=c, 1=b}.
	         */
	        public Builder addAppProperty(int propertyKey, String propertyValue) {
	            this.appProperties.put(propertyKey, propertyValue);
	            return this;
	        }

	        public AppInstallBean build() {
	            return new AppInstallBean(this);
	        }
	    }

}
