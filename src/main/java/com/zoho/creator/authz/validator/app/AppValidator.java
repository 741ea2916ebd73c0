/*
 * Declares checks that an application is a production app, is not an environment app, or is an
 * environment app in one of the given stages, each failing by throwing UserException.
 */
package com.zoho.creator.authz.validator.app;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;

import java.util.EnumSet;

public interface AppValidator
{
	public void validateAppIsProductionApp(Long appId) throws UserException;
	public void validateAppIsNonEnvironmentalApp(Long appId) throws UserException;
	public void validateEnvironmentalAppIsInStage(Long appId, EnumSet<ApplicationMetaImpl.AppEnvironmentType> stages) throws UserException;
}
