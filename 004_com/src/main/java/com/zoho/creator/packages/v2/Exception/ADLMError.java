/*
 * Builds user-facing error messages for environment, publish, migration and generation failures by
 * choosing the resource key variant that matches which details of the failed component are known.
 * getErrorMessage logs the details, then takes either the with-name or the without-name path. Each
 * path tests subform, then component with parent, then component alone, then parent alone, appends
 * the matching suffix to the prefixed key and fills the {0}, {1} placeholders from the details.
 * When none apply, the bare key is used only for constants built with the flag; otherwise an
 * exception sends the caller to the generic publish message.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public enum ADLMError {

 ENV_CREATION("env.creation.error",true),

 PUBLISH("publish.general.error",true),
 
 DATA_MIGRATION("datamigration.error",true),

 GENERATION("generation.error"),

 ORDER_CONSTRUCTION("generation.orderingerror.new"),

 RENAME_CONSTRUCTION("generation.renameerror"),

 DELETION_CONSTRUCTION("generation.deletionerror"),

 RENAME_INSTALL("publish.renameerror"),

 DS_COMPONENT_INSTALL("publish.installationerror"),

 COMPONENT_ORDER_INSTALL("publish.reorderingerror.new"),

 DELETION_INSTALL("publish.deletionerror"),

 DELETION_INSTALL_NEW("publish.deletionerrornew_reference");

 private static final Logger LOGGER = Logger.getLogger(ADLMError.class.getName());
 private static final String FEATURE_TAG = "_ERROR_HANDLING_";
 private static final String PREFIX = "zc.adlm.";

 private static final String SUBFORM_COMPONENT_AND_PARENT = ".withsubformcomponentandparent";
 private static final String COMPONENT_AND_PARENT = ".withcomponentandparent";

 private static final String COMPONENT = ".withcomponentdetails";
 private static final String COMPONENT_TYPE = ".withcomponenttype";
 private static final String PARENT = ".withparent";

 private static final String NO_INFO = "";

 private final String key;
 /**
  * Set only by the two-argument constructor; true means the key with no suffix has a message to
  * show when no component, subform or parent is given.
  */
 private boolean hasNoInfoMessageFormat = false;

 ADLMError(String key) {
  this.key = key;
 }

 ADLMError(String key , boolean hasNoInfoMessageFormat) {
  this.key = key;
  this.hasNoInfoMessageFormat = hasNoInfoMessageFormat;
 }
 /**
  * Resolves zc.adlm.publish.general.error with no suffix and serves as the fallback for both error
  * enums.
  */
 static String getGenericErrorMessage()
 {
  return PUBLISH.getValue(NO_INFO);
 }

private String getValue(String suffix) {
  String fullKey = PREFIX + key + suffix;
  return getFormattedValue(fullKey);
 }

 /**
  * Expects a complete key and loads the AppMessageResources bundle for the default locale; a
  * missing bundle or key is logged and answered with a fixed text instead of an exception.
  */
 static String getFormattedValue(String fullKey, String... additionalValues) {
  try {
   ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources");
   String value = rb.getString(fullKey);
        // With no extra values, any placeholders stay in the returned text unchanged.
        if (additionalValues == null || additionalValues.length == 0) {
            return value;
        }
        
   return format(value, additionalValues);
  } catch (MissingResourceException mre) {
   LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "ADLM ALERT ::: Error Message missing for key : " + fullKey, mre);
   return "Error message is missing";
  }
 }

 /**
  * Replaces each {i} with the value at index i by plain text replacement, so every occurrence is
  * replaced; for example "{0} in {1}" with ("Name", "Orders") becomes "Name in Orders". A null
  * value leaves its placeholder as it is.
  */
 private static String format(String value, String... additionalValues) {
  for (int i = 0; i < additionalValues.length; i++) {
   if (additionalValues[i] != null) {
        value = value.replace("{" + i + "}", additionalValues[i]);
      }
  }

  return value;
 }

 /**
  * A null errorDetails, or any exception raised while choosing a variant, including the
  * IllegalArgumentException thrown when none fits, ends in the generic message.
  */
 public String getErrorMessage(HandledADLMException.ErrorDetails errorDetails) {
  if (errorDetails != null) {
   try {
    LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Error - {0} \n Component - {1} \n Subform - {2} \n Parent - {3}", new Object[] { this, HandledADLMException.ErrorComponent.stringify(errorDetails.component), HandledADLMException.ErrorComponent.stringify(errorDetails.subform), HandledADLMException.ErrorComponent.stringify(errorDetails.parent) });

    // For the two ordering errors the component's display name is left out of the arguments, so
    // their keys number the placeholders starting from the component type.
    if (componentNameIsToBeExcluded()) {
     return getErrorMessageWithoutComponentName(errorDetails);
       }

    return getErrorMessageWithComponentName(errorDetails);
   } catch (Exception e) {
    LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "ADLM ALERT ::: Exception in getting error message", e);
   }
  }

  return getGenericErrorMessage();
 }

 private boolean componentNameIsToBeExcluded() {
  return (this == ORDER_CONSTRUCTION || this == COMPONENT_ORDER_INSTALL);
 }

 private String getErrorMessageWithComponentName(HandledADLMException.ErrorDetails errorDetails) {
  // The subform case also reads component and parent, passing component name, component type,
  // subform name and parent name as {0} to {3}.
  if (errorDetails.subform != null) {
   return format(getValue(SUBFORM_COMPONENT_AND_PARENT), errorDetails.component.displayName, errorDetails.component.componentType.getStringValue(), errorDetails.subform.displayName, errorDetails.parent.displayName);
  }
  // With both present, {0} to {3} are component name, component type, parent name and parent type.
  if (errorDetails.component != null && errorDetails.parent != null) {
   return format(getValue(COMPONENT_AND_PARENT), errorDetails.component.displayName, errorDetails.component.componentType.getStringValue(), errorDetails.parent.displayName, errorDetails.parent.componentType.getStringValue());
  }
  if (errorDetails.component != null) {
   // A component with no display name falls back to the type-only variant; with neither a name nor
   // a type it drops to the no-info check below, because the parent branch is skipped.
   if (errorDetails.component.displayName != null) {
    return format(getValue(COMPONENT), errorDetails.component.displayName, errorDetails.component.componentType.getStringValue());
   } else if (errorDetails.component.componentType != null) {
    return format(getValue(COMPONENT_TYPE ), errorDetails.component.componentType.getStringValue());
   }
  } else if (errorDetails.parent != null) {
   return format(getValue(PARENT), errorDetails.parent.displayName, errorDetails.parent.componentType.getStringValue());
     }
  
  // Only ENV_CREATION, PUBLISH and DATA_MIGRATION set this flag, so for the others details with
  // nothing usable end in the exception and then the generic message.
  if(hasNoInfoMessageFormat)
  {
   return getValue(NO_INFO);
  }
  else {
   throw new IllegalArgumentException("No suitable error message found for the provided error details");
     }
 }

 /**
  * Same order of checks as the with-name variant, but each argument list omits the component
  * display name, so placeholders shift down by one and a component is described only by its type.
  */
 private String getErrorMessageWithoutComponentName(HandledADLMException.ErrorDetails errorDetails) {
  if (errorDetails.subform != null) {
   return format(getValue(SUBFORM_COMPONENT_AND_PARENT), errorDetails.component.componentType.getStringValue(), errorDetails.subform.displayName, errorDetails.parent.displayName);
  }
  if (errorDetails.component != null && errorDetails.parent != null) {
   return format(getValue(COMPONENT_AND_PARENT), errorDetails.component.componentType.getStringValue(), errorDetails.parent.displayName, errorDetails.parent.componentType.getStringValue());
  }
  if (errorDetails.component != null) {
   return format(getValue(COMPONENT_TYPE ), errorDetails.component.componentType.getStringValue());
  } else if (errorDetails.parent != null) {
   return format(getValue(PARENT), errorDetails.parent.displayName, errorDetails.parent.componentType.getStringValue());
     }
  
  if(hasNoInfoMessageFormat)
  {
   return getValue(NO_INFO);
  }
  else {
   throw new IllegalArgumentException("No suitable error message found for the provided error details");
     }
 }
}
