/*
 * Common contract for installers: setters return the installer for chaining, install runs the work
 * and reports failure as ADLMToolException, and setIsMockPublish carries the mock-publish flag.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;

/**
 * Installer class receives a package and target installation pair.
 * 
 */
public interface Installer {

  enum InstallMode {
    APPINSTALLER, SERVICEINSTALLER, STAGE2, EXTENSION
  };

  Installer setPackageSource(PackageSource packageSource);

  TargetHost getTargetHost();

  Installer setTargetHost(TargetHost targetHost);

  Installer setLoginUserZuId(Long loginUserId);

  Installer setLogger(ADLMLogger adlmLogger);

  ADLMLogger getLogger();

  void install() throws ADLMToolException;

  void setIsMockPublish(Boolean isMockPublish);
}
