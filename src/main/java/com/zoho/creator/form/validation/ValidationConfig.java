/*
 * Holds the options a validation run consults: whether duplicate checking is on, which is off by
 * default, and a map from validation type to the component types that skip it. A new config
 * already marks file-type fields as skipping ZFS file validation, and allowZFSValidation removes
 * that entry.
 */
package com.zoho.creator.form.validation;

import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ValidationConfig 
{
  public enum ValidationType
  {
    MANDATORY_VALIDATION,  
    DUPLICATE_VALIDATION,
	MAX_LENGTH_VALIDATION,   
	MAX_DECIMAL_LENGTH_VALIDATION,
	FORMAT_VALIDATION,
	NOT_ALLOWED_VALUE_VALIDATION,
	ZFS_FILE_VALIDATION
  } 
  
  /**
   * Read by FormValidator's list validation to decide whether unique-field values are gathered and
   * checked.
   */
  private boolean doDuplicateValidation = false;
  
  // validation types to skip for the given component types
  private HashMap<ValidationType,Set<ZCDBFormField.ComponentType>> skipValidationForField = new HashMap<>();
  
  public ValidationConfig()
  {
	configureDefaultValidation();
  }
  
  private void configureDefaultValidation()
  {
    // Copies Fields.fileTypeFields into a new set, so edits to this config's set leave that shared
    // collection unchanged.
    Set<ZCDBFormField.ComponentType> fileFieldSet = new HashSet<ZCDBFormField.ComponentType>(Fields.fileTypeFields);
	setSkipValidationForField(ValidationType.ZFS_FILE_VALIDATION, fileFieldSet);
  }

  
  
  public boolean isDoDuplicateValidation()
  {
    return doDuplicateValidation;
  }
  
  public void allowZFSValidation()
  {
	// Removing the entry drops the skip for every component type under ZFS file validation, not
	// only for file fields.
	HashMap<ValidationType, Set<ZCDBFormField.ComponentType>> skipValidationFields = getSkipValidationForField();
	if(skipValidationFields.containsKey(ValidationType.ZFS_FILE_VALIDATION)) {
		skipValidationFields.remove(ValidationType.ZFS_FILE_VALIDATION);
	}
  }
  
  public void setDoDuplicateValidation(boolean doDuplicateValidation)
  {
    this.doDuplicateValidation = doDuplicateValidation;
  }
  
  /**
   * Returns the live map, so callers who change it change this config.
   */
  public HashMap<ValidationType, Set<ZCDBFormField.ComponentType>> getSkipValidationForField()
  {
	return skipValidationForField;
  }
  
  public void setSkipValidationForField(ValidationType validationType,Set<ZCDBFormField.ComponentType> fields)
  {
	// Replaces any set already stored for that validation type rather than merging with it.
	skipValidationForField.put(validationType, fields);
  }
  
  
}
