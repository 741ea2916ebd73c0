/*
 * Maps each kind of package failure to a key in the AppMessageResources bundle and builds a user
 * message from it. getErrorMessage picks a key suffix from whichever parts of ErrorDetails are
 * set: subform, component with parent, component alone, component type only, or parent only. It
 * then looks up the text and fills the numbered placeholders with names and type strings. If
 * nothing fits, or a step throws, it falls back to the generic PUBLISH message.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public enum ADLMError {
	// Generic errors that also have a message without component details.
	ENV_CREATION("env.creation.error", true), 
	PUBLISH("publish.general.error", true), 
	DATA_MIGRATION("datamigration.error", true),

	GENERATION("generation.error"), 
	ORDER_CONSTRUCTION("generation.orderingerror"), 
	RENAME_CONSTRUCTION("generation.renameerror"), 
	DELETION_CONSTRUCTION("generation.deletionerror"), 

	RENAME_INSTALL("publish.renameerror"), 
	DS_COMPONENT_INSTALL("publish.installationerror"), 
	COMPONENT_ORDER_INSTALL("publish.reorderingerror"), 
	DELETION_INSTALL("publish.deletionerror");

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
	private boolean hasNoInfoMessageFormat = false;

	ADLMError(String key) {
		this.key = key;
	}

	ADLMError(String key, boolean hasNoInfoMessageFormat) {
		this.key = key;
		this.hasNoInfoMessageFormat = hasNoInfoMessageFormat;
	}

	/**
	 * The full key is prefix, then constant key, then suffix; for example, GENERATION with
	 * COMPONENT gives zc.adlm.generation.error.withcomponentdetails. A missing bundle or key is
	 * logged and replaced by fixed placeholder text instead of being thrown.
	 */
	private String getValue(String subKey) {
		String fullKey = PREFIX + key + subKey;
		try {
			ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources");
			return rb.getString(fullKey);
		} catch (MissingResourceException mre) {
			LOGGER.log(Level.SEVERE,
					ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "ADLM ALERT ::: Error Message missing for key : "
							+ fullKey,
					mre);
			return "Error message is missing";
		}
	}

	/**
	 * Replaces {i} with args[i] literally, and a null argument leaves its placeholder in place;
	 * for example, "{0} in {1}" with ("Orders", null) stays "Orders in {1}".
	 */
	private String format(String value, String... args) {
		for (int i = 0; i < args.length; i++) {
			if (args[i] != null) {
				value = value.replace("{" + i + "}", args[i]);
			}
		}
		return value;
	}

	public String getErrorMessage(HandledADLMException.ErrorDetails errorDetails) {
		if (errorDetails != null) {
			try {
				LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG
						+ "Error - {0} \n Component - {1} \n Subform - {2} \n Parent - {3}",
						new Object[] { this, HandledADLMException.ErrorComponent.stringify(errorDetails.component),
								HandledADLMException.ErrorComponent.stringify(errorDetails.subform),
								HandledADLMException.ErrorComponent.stringify(errorDetails.parent) });
				// When a subform is set, this branch also reads component and parent without null
				// checks; a null there throws into the catch below, which ends in the PUBLISH
				// message.
				if (errorDetails.subform != null) {
					return format(getValue(SUBFORM_COMPONENT_AND_PARENT), errorDetails.component.displayName,
							errorDetails.component.componentType.getStringValue(), errorDetails.subform.displayName,
							errorDetails.parent.displayName);
				} else if (errorDetails.component != null && errorDetails.parent != null) {
					return format(getValue(COMPONENT_AND_PARENT), errorDetails.component.displayName,
							errorDetails.component.componentType.getStringValue(), errorDetails.parent.displayName,
							errorDetails.parent.componentType.getStringValue());

				} else if (errorDetails.component != null) {
					// A component without a display name uses the type-only text; with neither a
					// name nor a type it falls through to the no-info check.
					if (errorDetails.component.displayName != null) {
						return format(getValue(COMPONENT), errorDetails.component.displayName,
								errorDetails.component.componentType.getStringValue());
					} else if (errorDetails.component.componentType != null) {
						return format(getValue(COMPONENT_TYPE), errorDetails.component.componentType.getStringValue());
					}
				} else if (errorDetails.parent != null) {
					return format(getValue(PARENT), errorDetails.parent.displayName,
							errorDetails.parent.componentType.getStringValue());
				}
				// Also reached when the component has neither a display name nor a type.
				if (hasNoInfoMessageFormat) {
					return getValue(NO_INFO);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "ADLM ALERT ::: Exception in getting error message");
			}
		}
		// Null details, a caught exception, or a type that has no no-info text all end here.
		return PUBLISH.getValue(NO_INFO);
	}
}
