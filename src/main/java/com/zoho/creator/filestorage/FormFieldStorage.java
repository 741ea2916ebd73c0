package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.FormFieldStorageImpl;

/**
 * <p> Files uploaded from any formField type can be stored here. </p> 
 * 
 *
 */
public interface FormFieldStorage extends FormStorage {
	
	/**
	 * Returns a new instance of this FormFieldStorage object.
	 * 
	 * @param appId
	 * @param formId
	 * @param formComponentId
	 * 
	 * @return a new instance of this FormFieldStorage.
	 */
	public static FormFieldStorage newInstance(long appId, long formId, long formComponentId) {
		// There is no record id, so this level spans every record of the field. That is the scope
		// deleteAllFilesInFormField clears.
		return new FormFieldStorageImpl(appId, formId, formComponentId);
	}

	/**
	 * Deletes all objects associated with the particular FormField. 
	 * Note that this method need not be used during recordDeletion/updation/Form deletion as the files are soft deleted automatically.
	 * 
	 * Calls to this method with ongoing workelements lead to UNRECOVERABLE FAILURE/LOSS OF DATA. 
	 * 
	 * Users should themselves check for the absence of such workElements before calling this.
	 * 
	 * Though Files tied to a record are automatically deleted while record-deletion / updation / form-deletion, calls to this method should only
	 * be used in case when there is some undesirable issues with this automatic deletion. Once files are deleted with this method, it CANNOT be recovered.
	 */
	public void deleteAllFilesInFormField();
}
