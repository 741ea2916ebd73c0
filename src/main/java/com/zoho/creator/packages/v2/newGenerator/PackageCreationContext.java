/*
 * Carries the inputs for creating a package version: scope, login user ids, the development
 * application, the version number, title and description, and two flags. Instances are built only
 * through the nested Builder and expose getters without setters.
 */
package com.zoho.creator.packages.v2.newGenerator;

import com.zoho.creator.metaobject.ZCApplication;

public class PackageCreationContext {

    private Long scopeId;
    
    private Long loginUserZuid;
    
    private Long loginUserId;
    
    private ZCApplication developmentZCApp;
    
    private String versionNo;

    private boolean hasCyclicDependencies;

    private String versionTitle;

    private String versionDescription;

    /**
     * The initializer is overwritten by the constructor, which always copies the builder's value.
     */
    private boolean isCreateFromDevApp = false;

    /**
     * Private, so Builder.build is the only way to create an instance; each builder field is
     * copied once, so later builder calls do not change a context already built.
     */
    private PackageCreationContext(Builder builder) {

        scopeId = builder.scopeId;
        loginUserZuid = builder.loginUserZuid;
        loginUserId = builder.loginUserId;
        developmentZCApp = builder.developmentZCApp;
        versionNo = builder.versionNo;
        hasCyclicDependencies = builder.hasCyclicDependencies;
        versionTitle = builder.versionTitle;
        versionDescription = builder.versionDescription;
        isCreateFromDevApp = builder.isCreateFromDevApp ;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public Long getLoginUserZuid() {
        return loginUserZuid;
    }

    public Long getLoginUserId(){
        return loginUserId;
    }

    public ZCApplication getDevelopmentZCApp() {
        return developmentZCApp;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public boolean hasCyclicDependencies() {
        return hasCyclicDependencies;
    }

    public boolean isCreateFromDevApp() {
        return isCreateFromDevApp;
    }

    /**
     * Collects values one setter at a time; each setter returns the builder for chaining. Unset
     * Long and String fields stay null and unset booleans stay false, since build checks nothing.
     * For example, building with only scopeId(5L) gives a context whose getVersionNo returns null
     * and hasCyclicDependencies returns false. One builder can build several contexts, which then
     * share the same ZCApplication reference.
     */
    public static class Builder {

        private Long scopeId;

        private Long loginUserZuid;
        
        private Long loginUserId;

        private ZCApplication developmentZCApp;

        private String versionNo;

        private boolean hasCyclicDependencies;
        
        private String versionTitle;

        private String versionDescription;

        private boolean isCreateFromDevApp;

        public Builder scopeId(Long scopeId) {
            this.scopeId = scopeId;
            return this;
        }

        public Builder loginUserZuid(Long loginUserZuid) {
            this.loginUserZuid = loginUserZuid;
            return this;
        }
        
        public Builder loginUserId(Long loginUserId) {
            this.loginUserId = loginUserId;
            return this;
        }
        
        public Builder developmentZCApp(ZCApplication zcDevApp) {
            this.developmentZCApp = zcDevApp;
            return this;
        }
        
        public Builder versionNo(String versionNo) {
            this.versionNo = versionNo;
            return this;
        }

        public Builder hasCyclicDependencies(boolean hasCyclicDependencies) {
            this.hasCyclicDependencies = hasCyclicDependencies;
            return this;
        }

        public Builder versionTitle(String versionTitle) {
            this.versionTitle = versionTitle;
            return this;
        }
        
        public Builder versionDescription(String versionDescription) {
            this.versionDescription = versionDescription;
            return this;
        }

        /**
         * The setter name drops the "is" prefix used by the field and by the getter
         * isCreateFromDevApp.
         */
        public Builder createFromDevApp(boolean isCreateFromDevApp) {
            this.isCreateFromDevApp = isCreateFromDevApp;
            return this;
        }
        /**
         * Each call returns a new context from the builder's current values.
         */
        public PackageCreationContext build() {
            return new PackageCreationContext(this);
        }
    }

    
}
