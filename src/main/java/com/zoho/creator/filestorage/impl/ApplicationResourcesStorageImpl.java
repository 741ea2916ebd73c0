/*
 * Builds the folder path for application resources under the resources prefix: first Application,
 * then the chosen component's name, then, for CloudFunctions only, the language. Both the
 * component and the language are set through setters before getPrefix is called.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.filestorage.ApplicationResourcesStorage;

import java.util.logging.Logger;

public class ApplicationResourcesStorageImpl extends ResourcesStorageImpl implements ApplicationResourcesStorage {

    ZDSContext.ApplicationResourceComponent applicationResourceComponent;

    /**
     * Starts as null. If the component is CloudFunctions and this was never set, the prefix ends
     * in "/null", because string concatenation prints null that way.
     */
    String cloudFunctionLanguage = null;

    static Logger logger = Logger.getLogger(ApplicationResourcesStorage.class.getName());

    public static ApplicationResourcesStorage getInstance() {
        return new ApplicationResourcesStorageImpl();
    }

    @Override
    public void setApplicationResouceComponent(ZDSContext.ApplicationResourceComponent component) {
        this.applicationResourceComponent = component;
    }

    @Override
    public void setCloudFunctionLanguage(String language) {
        this.cloudFunctionLanguage = language;
    }

    @Override
    protected String getPrefix() {
        if(applicationResourceComponent != null) {
            String prefix = super.getPrefix() + "/Application" + "/" + applicationResourceComponent.getApplicationResourceComponentName();
            // With CloudFunctions and language "java", the prefix becomes <resources
            // prefix>/Application/<component name>/java.
            if(applicationResourceComponent.equals(ZDSContext.ApplicationResourceComponent.CloudFunctions)) {
                prefix = prefix + "/" + cloudFunctionLanguage;
            }
            return prefix;
        }
        return super.getPrefix()+"/Application";
    }
}
