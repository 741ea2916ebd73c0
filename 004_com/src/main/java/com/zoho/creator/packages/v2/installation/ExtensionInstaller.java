/*
 * Installs a widget from a packaged application version onto an existing extension client's
 * widget. Chained setters supply the source, as either a PackageSource or a source app id with a
 * version number, along with the target, which must be a TargetExtensionClient, and the dev scope
 * and logger. install runs two steps in order. The meta step takes the first WIDGET entry from the
 * first app version's pre-DS-entry components, marks it as an extension aimed at the client's
 * widget id, and makes the entry. The integration step loads the widget file through a DataLoader,
 * updates the widget with it and records the installed widget id, and any failure, including an
 * Error, is rethrown as ADLMToolException.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.newInstaller.AppInstallerEngine;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExtensionInstaller implements Installer {
  private static Logger logger = Logger.getLogger(ExtensionInstaller.class.getName());
  private static final String FEATURE_TAG = "_EXT_INSTALLER_";
  private InstallerEngine appInstallerEngine = null;
  private PackageSource packageSource = null;
  private TargetExtensionClient targetHost = null;
  private Long loginUserId = null;
  private Long sourceAppId = null;
  private String versionNo = null;
  private long devScopeId;
  private ADLMLogger adlmLogger = null;

  private long installedWidgetId;

  /**
   * The engine is bound to this installer and is used only for mock-install switching.
   * isADLMPublish is set to true as soon as an installer is created.
   */
  private ExtensionInstaller() {
    appInstallerEngine = new AppInstallerEngine(ExtensionInstaller.this);
     AppScriptUtil.isADLMPublish.set(true);
  }

  public static ExtensionInstaller getInstance() {
    return new ExtensionInstaller();
  }

  public ExtensionInstaller setPackageSource(PackageSource packageSource) {
    this.packageSource = packageSource;
    return this;
  }

  /**
   * These values are used only when no PackageSource has been set; getAppVersionBean then resolves
   * them into a PlainSource.
   */
  public ExtensionInstaller  setPackageSource(long sourceAppId, String versionNo) {
    this.sourceAppId = sourceAppId;
    this.versionNo = versionNo;
    return this;
  }

  /**
   * Any other TargetHost type is rejected with IllegalArgumentException, and the field is left
   * unchanged.
   */
  public ExtensionInstaller setTargetHost(TargetHost targetHost) {
    if (targetHost instanceof TargetExtensionClient) {
      this.targetHost = (TargetExtensionClient) targetHost;
      return this;
    }
    throw new IllegalArgumentException("TargetHost has to be a TargetExtensionClient");
  }

  public ExtensionInstaller setLoginUserZuId(Long loginUserId) {
    this.loginUserId = loginUserId;
    return this;
  }

  public ExtensionInstaller setLogger(ADLMLogger adlmLogger) {
    this.adlmLogger = adlmLogger;
    return this;
  }

  public ExtensionInstaller setDevScopeId(long devScopeId) {
    this.devScopeId = devScopeId;
    return this;
  }

   public long getInstalledWidgetId(){
     
     return installedWidgetId; 
   }

  /**
   * The integration step reads "filePath", "zcAppId" and "widgetId" from the same JSON object that
   * the meta step passed to makeEntry, so the two must run in this order. An Error is wrapped in
   * an Exception before it is converted.
   */
  public void install() throws ADLMToolException {
    logger.log(Level.SEVERE, "Extension Installation Starts");
    try {
      JSONObject widgetJson = executeWidgetMetaLayer();
      executeWidgetIntegrationLayer(widgetJson);
    } catch (Exception e) {
      logger.log(Level.SEVERE , ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Exception", e);
      throw ADLMToolException.getInstance(e);
    }
    catch (Error error) {
      logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Error Occurred While Installing" , error);
      throw ADLMToolException.getInstance(new Exception(error));
    }
  }

  private JSONObject executeWidgetMetaLayer() throws Exception{
    AppVersionBean appVersionBean = getAppVersionBean();
    // Only the first WIDGET element is installed. org.json throws if the group has no WIDGET array
    // or the array is empty.
    JSONObject widgetJson = (JSONObject) appVersionBean.getPreDsEntryComponentsJSON().getJSONArray(PackageConstants.CreatorComponentType.WIDGET.name()).getJSONObject(0);
    widgetJson.put("isExtension", true); 
    widgetJson.put("widgetIdToBeUpdated", targetHost.getClientWidgetId()); 
    // The same registered WIDGET component is cast to PreDsEntryBase here and to FileBase in the
    // integration step, so it must be both.
    PreDsEntryBase comp = (PreDsEntryBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);
    comp.makeEntry(widgetJson);
    return widgetJson;
  }
  private void executeWidgetIntegrationLayer(JSONObject widgetJson) throws Exception{
    FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);

    // packageSource is non-null here, because getAppVersionBean assigns it during the meta step
    // when none was set.
    DataLoader dataLoader = DataLoader.getInstance(packageSource.getDeveloperScopeId());
    try (InputStream widgetSourceFile = dataLoader.loadFile(widgetJson.getString("filePath"))) {
      filecomp.updateFile(widgetJson.getLong("zcAppId"), widgetJson.getLong("widgetId"), widgetSourceFile);
    }
    // Set only after the file update succeeds, so it stays 0 if install fails earlier.
    installedWidgetId = widgetJson.getLong("widgetId");
  }

  @Override
  public TargetExtensionClient getTargetHost() {
    return targetHost;
  }

  @Override
  public ADLMLogger getLogger() {
    return adlmLogger;
  }

  @Override
  public void setIsMockPublish(Boolean isMockPublish) {
    // Any value other than Boolean.FALSE, including null, switches the engine to mock install.
    if (!Boolean.FALSE.equals(isMockPublish)) {
      appInstallerEngine.setAsMockInstall();
    }
  }

  /**
   * The resolved PlainSource is stored in packageSource and reused by later calls. The first value
   * of the app-id map is returned, so with several apps the choice follows the map's iteration
   * order, and an empty map makes get() throw NoSuchElementException.
   */
  private AppVersionBean getAppVersionBean() throws Exception {
    if (packageSource == null) {
      SandboxBean devSandboxSupportsBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(devScopeId));
      long packageId = devSandboxSupportsBean.getPackageIdForAppVersion(sourceAppId, versionNo);
      packageSource = new PlainSource(devScopeId, packageId);
    }
    DeploymentPackageBean deploymentPackageBean = PackageUtil.getFullyLoadedDeploymentPackageBean(packageSource);
    return deploymentPackageBean.getAppIdVsApplicationVersionBean().values().stream().findFirst().get();
  }
  
 
}
