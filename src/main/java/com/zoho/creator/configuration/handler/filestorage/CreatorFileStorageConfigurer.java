/*
 * Extends Configurer with a display string and a validation step that throws
 * ConfValidationException when the storage settings are unusable.
 */
package com.zoho.creator.configuration.handler.filestorage;

import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.creator.configuration.handler.Configurer;

public interface CreatorFileStorageConfigurer extends Configurer{
	
	String getPrintableString();
	public void validateConf() throws ConfValidationException;
}
