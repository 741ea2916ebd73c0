/*
 * Installs an extension widget into a target client widget. Callers chain the setters and then
 * call install(). The widget JSON comes either from the install bean's own meta (the multi-DC
 * case) or from the first WIDGET entry of a loaded package version. It is marked as an extension,
 * pointed at the target's client widget id, and written through the WIDGET component's makeEntry.
 * The static getAppVersionBean and getWidgetJson helpers perform the same package lookup on their
 * own.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.newInstaller.AppInstallerEngine;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExtensionInstaller implements Installer{

    private static Logger logger = Logger.getLogger(ExtensionInstaller.class.getName());
    /**
     * Tag placed in error log messages so failures from this installer can be told apart.
     */
    private static final String FEATURE_TAG = "_EXT_INSTALLER_";
    private InstallerEngine appInstallerEngine = null;
    private PackageSource packageSource = null;
    private TargetExtensionClient targetHost = null;
    private Long loginUserId = null;
    private Long sourceAppId = null;
    private String versionNo = null;
    /**
     * Primitive, so it stays 0 unless setDevScopeId is called; it is used only when no
     * PackageSource was set.
     */
    private long devScopeId;
    private ADLMLogger adlmLogger = null;
    /**
     * Holds 0 until install() succeeds.
     */
    private long installedWidgetId;
    private ExtensionInstallBean extensionInstallBean;

    /**
     * Wires up an engine that refers back to this installer, and turns on the isADLMPublish flag
     * as soon as an instance exists.
     */
    private ExtensionInstaller() {
        appInstallerEngine = new AppInstallerEngine(this);
        AppScriptUtil.isADLMPublish.set(true);
    }

    public static ExtensionInstaller getInstance() {
        return new ExtensionInstaller();
    }

    @Override
    public ExtensionInstaller setPackageSource(PackageSource packageSource) {
        this.packageSource = packageSource;
        return this;
    }

    /**
     * Alternative to a PackageSource: the package is resolved later from devScopeId, this app id
     * and this version. Both values are ignored if setPackageSource(PackageSource) is also called.
     */
    public ExtensionInstaller setPackageSource(long sourceAppId, String versionNo) {
        this.sourceAppId = sourceAppId;
        this.versionNo = versionNo;
        return this;
    }

    @Override
    public ExtensionInstaller setTargetHost(TargetHost targetHost) {
        // Only a TargetExtensionClient is accepted, since executeWidgetMetaLayer needs its client
        // widget id. Any other host throws IllegalArgumentException and leaves the field
        // unchanged.
        if (targetHost instanceof TargetExtensionClient) {
            this.targetHost = (TargetExtensionClient) targetHost;
            return this;
        } else {
            throw new IllegalArgumentException("TargetHost has to be a TargetExtensionClient");
        }
    }

    @Override
    public ExtensionInstaller setLoginUserZuId(Long loginUserId) {
        this.loginUserId = loginUserId;
        return this;
    }

    @Override
    public ExtensionInstaller setLogger(ADLMLogger adlmLogger) {
        this.adlmLogger = adlmLogger;
        return this;
    }

    public ExtensionInstaller setDevScopeId(long devScopeId) {
        this.devScopeId = devScopeId;
        return this;
    }

    public ExtensionInstaller setExtensionInstallBean(ExtensionInstallBean extensionInstallBean) {
        this.extensionInstallBean = extensionInstallBean;
        return this;
    }

    public long getInstalledWidgetId() {
        return installedWidgetId;
    }

    /**
     * Requires the install bean and the target host to be set. Every Exception and Error is logged
     * and rethrown as ADLMToolException; an Error is first wrapped in an Exception for that. On
     * success the id is read from the JSON's widgetId key, and getLong throws if that key is
     * absent.
     */
    @Override
    public void install() throws ADLMToolException {
        logger.log(Level.SEVERE, "Extension Installation Starts");
        try {
            JSONObject widgetJson = executeWidgetMetaLayer();
            this.installedWidgetId = widgetJson.getLong("widgetId");
        } catch (Exception e) {
            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Exception", e);
            throw ADLMToolException.getInstance(e);
        } catch (Error error) {
            logger.log(Level.SEVERE,
                    ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Error Occurred While Installing", error);
            throw ADLMToolException.getInstance(new Exception(error));
        }
    }

    private JSONObject executeWidgetMetaLayer() throws Exception {
        JSONObject widgetJson = null;
        if(extensionInstallBean.isMultiDCExtension()){
            widgetJson = extensionInstallBean.getWidgetMeta();
        }else {
            AppVersionBean appVersionBean = getAppVersionBean();
            widgetJson=getWidgetJson(appVersionBean);
        }
        // Both keys are written in place into whichever JSON object was obtained above.
        widgetJson.put("isExtension", true);
        widgetJson.put("widgetIdToBeUpdated", getTargetHost().getClientWidgetId());
        PreDsEntryBase comp = (PreDsEntryBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);
        comp.makeEntry(widgetJson);
        return widgetJson;
    }

    @Override
    public TargetExtensionClient getTargetHost() {
        return this.targetHost;
    }

    @Override
    public ADLMLogger getLogger() {
        return this.adlmLogger;
    }

    @Override
    public void setIsMockPublish(Boolean isMockPublish) {
        appInstallerEngine.setAsMockInstall();
    }

    /**
     * Resolves the package id of the given app version through the sandbox bean registered for
     * this dev scope, then loads that package.
     */
    public static AppVersionBean getAppVersionBean(long devScopeId, long sourceAppId, String versionNo) throws Exception {
        SandboxBean devSandboxSupportsBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(devScopeId));
        long packageId = devSandboxSupportsBean.getPackageIdForAppVersion(sourceAppId, versionNo);
        PackageSource packageSource =new PlainSource(devScopeId, packageId);
        return getAppVersionBean(packageSource);
    }

    /**
     * Loads the whole package and returns the first app version in its map; which one comes first
     * follows that map's iteration order, and an empty map makes Optional.get throw
     * NoSuchElementException.
     */
    private static AppVersionBean getAppVersionBean(PackageSource packageSource)throws Exception{
        DeploymentPackageBean deploymentPackageBean = PackageUtil.getFullyLoadedDeploymentPackageBean(packageSource);
        return (AppVersionBean) deploymentPackageBean.getAppIdVsApplicationVersionBean().values().stream().findFirst().get();
    }


    /**
     * Takes the first element of the WIDGET array in the version's pre-DS bucket; getJSONArray
     * throws a JSONException when the version has no WIDGET entry.
     */
    public static JSONObject getWidgetJson(long devScopeId, long sourceAppId, String versionNo) throws Exception {
        AppVersionBean appVersionBean = getAppVersionBean(devScopeId, sourceAppId, versionNo);
        return appVersionBean.getPreDsEntryComponentsJSON()
                .getJSONArray(PackageConstants.CreatorComponentType.WIDGET.name())
                .getJSONObject(0);
    }

    private static JSONObject getWidgetJson(AppVersionBean appVersionBean){
        return appVersionBean.getPreDsEntryComponentsJSON()
                .getJSONArray(PackageConstants.CreatorComponentType.WIDGET.name())
                .getJSONObject(0);
    }

    /**
     * A PackageSource, when set, takes priority. Otherwise the values from setPackageSource(long,
     * String) and setDevScopeId are used, and sourceAppId must have been set because it is
     * unboxed.
     */
    private AppVersionBean getAppVersionBean() throws Exception {
        if (this.packageSource == null) {
            return getAppVersionBean(this.devScopeId, this.sourceAppId, this.versionNo);
        } else {
            return getAppVersionBean(this.packageSource);
        }
    }
}
