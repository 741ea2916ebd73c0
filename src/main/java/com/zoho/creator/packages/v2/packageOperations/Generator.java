/*
 * Base for package generators, configured through chained setters before generate builds a
 * DeploymentPackageBean. Package name, description, type, app versions, logger and the dev and
 * cyclic-dependency flags stay on the generator for subclasses to read. Developer scope, login
 * user, dev creation and mock publish are passed straight to generationEngine, so a subclass must
 * assign generationEngine before those setters are called.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONArray;

public abstract class Generator {

    protected GenerationEngine generationEngine;
    protected Validator validator;
    public static enum GenerateMode{
        APPGENERATOR,
        SERVICEGENERATOR,
    }
    /**
     * Defaults to an empty array, so generate sees no versions unless setAppVersions is called.
     */
    protected JSONArray appVersions = new JSONArray();
    protected String packageName;
    protected String packageDescription;
    protected PackageConstants.DeploymentPackageType packageType;
    /**
     * Stays null until setLogger is called, so getLogger can return null.
     */
    protected ADLMLogger adlmLogger = null;
    protected boolean isDevCreation = false;
    protected boolean isCyclicDependencyPresentForEnvCreation = false;

    public abstract DeploymentPackageBean generate() throws Exception;

    public Generator setAppVersions(JSONArray appVersions){
        this.appVersions = appVersions;
        return this;
    }

    public Generator setPackageName(String packageName){
        this.packageName = packageName;
        return this;
    }

    public Generator setPackageDescription(String packageDescription){
        this.packageDescription = packageDescription; 
        return this;
    }

    public Generator setPackageType(PackageConstants.DeploymentPackageType packageType){
        this.packageType = packageType;
        return this;
    }

    public Generator setDeveloperScope(Long developerScope) {
        generationEngine.setDeveloperScope(developerScope);
        return  this;
    }

    public Generator setLoginUserId(Long loginUserId) {
        generationEngine.setLoginUserId(loginUserId);
        return this;
    }

    public Generator setLogger(ADLMLogger adlmLogger){
        this.adlmLogger = adlmLogger;
        return this;
    }

    /**
     * The flag is stored here and also set on the engine, so the generator and the engine agree on
     * it.
     */
    public Generator setIsDevCreation(boolean isDevCreation) {
        this.isDevCreation = isDevCreation;
        this.generationEngine.setisDevCreation(isDevCreation);
        return this;
    }

    public Generator setCyclicDependencyPresentForEnvCreation(boolean isCyclicDependencyPresentForEnvCreation) {
        this.isCyclicDependencyPresentForEnvCreation = isCyclicDependencyPresentForEnvCreation;
        return this;
    }
    
    public ADLMLogger getLogger(){
        return this.adlmLogger;
    }

    /**
     * Only an explicit TRUE marks the engine as a mock publish; null or false leave it unchanged,
     * and nothing here clears it. It returns void, so it cannot sit inside a setter chain.
     */
    public void setIsMockPublish(Boolean isMockPublish) {
        if (Boolean.TRUE.equals(isMockPublish)) {
            this.generationEngine.setAsMockPublish();
        }
    }
}
