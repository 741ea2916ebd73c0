/*
 * Runs a developer-package installation. The caller fills in package source, target client
 * account, login user and logger through chained setters, then calls install. install validates
 * the source into an install batch and hands it, with this instance's engine, to the SandboxBean
 * looked up by name. The engine wraps this installer, so it can read the host and logger back
 * through the getters. Any Exception or Error is logged and rethrown as ADLMToolException.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.newInstaller.AppInstallerEngine;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceInstaller implements Installer {
    private final InstallerEngine installerEngine;

    private PackageSource packageSource = null;

    private TargetClientAccount targetHost = null;

    private Long loginUserId = null;

    private static final Logger LOGGER = Logger.getLogger(ServiceInstaller.class.getName());

    private static final String FEATURE_TAG = "_SRVC_INST_";

    private ADLMLogger adlmLogger;

    /**
     * Each construction builds a fresh engine bound to this instance and sets the isADLMPublish
     * flag to true before any install runs.
     */
    private ServiceInstaller() {
        this.installerEngine = new AppInstallerEngine(this);
        AppScriptUtil.isADLMPublish.set(true);
    }

    public static ServiceInstaller getInstance() {
        return new ServiceInstaller();
    }

    @Override
    public void install() throws ADLMToolException {
        try {
            // The fields start null, so setTargetHost and setPackageSource must be called before
            // install for the validator to see real values.
            PackageValidator pkgValidator = new DeveloperPackageValidator(targetHost);
            InstallBatch installBatch = pkgValidator.validate(packageSource);
            installBatch.setLoginUserZUID(loginUserId);
            SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean");
            sandboxBean.install(installerEngine, installBatch);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, FEATURE_TAG + "Service Installation Exception", e);
            throw ADLMToolException.getInstance(e);
        } catch (Error error) {
            LOGGER.log(Level.SEVERE, FEATURE_TAG + "Service Installation Error", error);
            // Errors are wrapped so they surface as ADLMToolException too.
            throw ADLMToolException.getInstance(new Exception(error));
        }
    }

    @Override
    public Installer setPackageSource(PackageSource packageSource) {
        this.packageSource = packageSource;
        return this;
    }

    @Override
    public Installer setTargetHost(TargetHost targetHost) {
        // The cast accepts only a TargetClientAccount; any other TargetHost implementation fails
        // here with ClassCastException.
        this.targetHost = (TargetClientAccount) targetHost;
        return this;
    }

    @Override
    public Installer setLoginUserZuId(Long loginUserId) {
        this.loginUserId = loginUserId;
        return this;
    }

    @Override
    public Installer setLogger(ADLMLogger adlmLogger) {
        this.adlmLogger = adlmLogger;
        return this;
    }

    @Override
    public TargetHost getTargetHost() {
        return targetHost;
    }

    @Override
    public ADLMLogger getLogger() {
        return adlmLogger;
    }

    @Override
    public void setIsMockPublish(Boolean isMockPublish) {
        // Only an explicit TRUE switches the engine to mock install; false or null leave the
        // current mode, and nothing here switches it back.
        if (Boolean.TRUE.equals(isMockPublish)) {
            installerEngine.setAsMockInstall();
        }
    }

}
