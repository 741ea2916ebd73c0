/*
 * Runs a stage-2 installation. Chained setters store package source, target host, login user and
 * logger. install then validates the source against the target host into an install batch, stamps
 * the batch with the login user, and passes it with this instance's engine to the SandboxBean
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

public class Stage2Installer implements Installer  {

    private final InstallerEngine installerEngine;

    private PackageSource packageSource = null;

    private TargetHost targetHost = null;
    private Long loginUserId = null;
    private static final Logger LOGGER = Logger.getLogger(Stage2Installer.class.getName());
    private static final String FEATURE_TAG = "_STAGE2_INST_";

    private ADLMLogger adlmLogger;

    /**
     * Each construction builds a fresh engine bound to this instance and sets the isADLMPublish
     * flag to true.
     */
    private Stage2Installer() {
        this.installerEngine = new AppInstallerEngine(this);
        AppScriptUtil.isADLMPublish.set(true);
    }

    public static Stage2Installer getInstance() {
        return new Stage2Installer();
    }

    @Override
    public void install() throws ADLMToolException {
        try {
            // The target host goes both to the validator's constructor and to validate, so it must
            // be set before install; it is kept as a plain TargetHost with no cast.
            PackageValidator pkgValidator = new Stage2PackageValidator(targetHost);
            InstallBatch installBatch = pkgValidator.validate(packageSource, targetHost);
            installBatch.setLoginUserZUID(loginUserId);
            SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean");
            sandboxBean.install(installerEngine, installBatch);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, FEATURE_TAG + "Stage2 Installation Exception", e);
            throw ADLMToolException.getInstance(e);
        } catch (Error error) {
            LOGGER.log(Level.SEVERE, FEATURE_TAG + "Stage2 Installation Error", error);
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
        // No cast is applied, so any TargetHost implementation is accepted, unlike the service
        // installer.
        this.targetHost = targetHost;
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
        // Only Boolean.TRUE turns on mock install; false or null leave the engine as it was, and
        // nothing here turns it off.
        if (Boolean.TRUE.equals(isMockPublish)) {
            installerEngine.setAsMockInstall();
        }
    }
}
