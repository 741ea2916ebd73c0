/*
 * Abstract source of context-dependent objects: an edit-mode locker, an environment lock core, and
 * file or image upload validators looked up by field label.
 */
package com.zoho.creator.provider;

import com.zoho.creator.app.EditModeLocker;
import com.zoho.creator.filehandler.validator.extended.ExtendedFileValidator;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPICore;

public abstract class ContextualInstanceProvider {

	public abstract EditModeLocker getEditModeLocker();
	
	public abstract EnvironmentLockAPICore getEnvironmentLockAPICore();
	
	public abstract ExtendedFileValidator getFileUploadValidator(String fieldLabelName);
	
	public abstract ExtendedFileValidator getImageUploadValidator(String fieldLabelName);
}
