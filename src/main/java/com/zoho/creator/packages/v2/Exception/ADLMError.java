/*
 * Enumerates the kinds of packaging errors and turns each one, together with an ErrorDetails, into
 * a message from the AppMessageResources bundle. The bundle key is "zc.adlm." plus the constant's
 * key plus a suffix chosen by which components the details contain, and the {n} placeholders are
 * filled from display names and component type names. Any failure while building the message,
 * including a missing or unusable format, is logged and replaced by the generic PUBLISH message.
 */
package com.zoho.creator.packages.v2.Exception;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public enum ADLMError {
	
	/**
	 * The three constants created with true also have a key without any suffix, used when the
	 * details name no component.
	 */
	ENV_CREATION("env.creation.error",true),
	PUBLISH("publish.general.error",true),
	DATA_MIGRATION("datamigration.error", true),

	GENERATION("generation.error"),
	ORDER_CONSTRUCTION("generation.orderingerror.new"),
	RENAME_CONSTRUCTION("generation.renameerror"),
	DELETION_CONSTRUCTION("generation.deletionerror"),

	RENAME_INSTALL("publish.renameerror"),
	DS_COMPONENT_INSTALL("publish.installationerror"),
	COMPONENT_ORDER_INSTALL("publish.reorderingerror.new"),
	DELETION_INSTALL("publish.deletionerror"),
	DELETION_INSTALL_NEW("publish.deletionerrornew_reference"),
	;

	

	private static final Logger LOGGER = Logger.getLogger(ADLMError.class.getName());
	private static final String FEATURE_TAG = "_ERROR_HANDLING_";

// ResourceBundle 
	private static final String PREFIX = "zc.adlm.";

// ErrorFormat Info
	private static final String SUBFORM_COMPONENT_AND_PARENT = ".withsubformcomponentandparent";

	/**
	 * Each suffix selects a message variant and fixes the order of its {n} arguments, as set in
	 * the two getErrorMessage... methods.
	 */
	private static final String COMPONENT_AND_PARENT = ".withcomponentandparent";

	private static final String COMPONENT = ".withcomponentdetails";

	private static final String COMPONENT_TYPE = ".withcomponenttype";

	private static final String PARENT = ".withparent";

	// No additional information.
	private static final String NO_INFO = "";

	/**
	 * Middle part of every bundle key, between the prefix and the format suffix.
	 */
	private final String key;
	private boolean hasNoInfoMessageFormat = false;	// Do not change default to true, if not required.

	ADLMError(String key) {
		this.key = key;
	}
 
	ADLMError(String key, boolean hasNoInfoMessageFormat) {
		this.key = key;
		this.hasNoInfoMessageFormat = hasNoInfoMessageFormat;
	}

	

	/**
	 * Message used whenever details are missing or the specific message cannot be built.
	 */
	static String getGenericErrorMessage() {
		return PUBLISH.getValue(NO_INFO);
	}

	/**
	 * A missing key is logged and returns a fixed placeholder text instead of throwing. With no
	 * args, the bundle value passes through BusinessUtil.replaceContentWithDCsEmailID; with args,
	 * it is formatted directly without that call.
	 */
	static String getFormattedValue(String fullKey, String... args) {
		String value;

		try {
			ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources");
			value = rb.getString(fullKey);
			if (args == null || args.length == 0)
				return BusinessUtil.replaceContentWithDCsEmailID(value);
		}
		catch (MissingResourceException mre) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "ADLM ALERT ::: Error Message missing for key : " + fullKey, mre);
			return "Error message is missing";
		}
		return format(value, args);
	}

	private String getValue(final String subKey) {
		// For example DS_COMPONENT_INSTALL with COMPONENT gives
		// "zc.adlm.publish.installationerror.withcomponentdetails".
		String fullKey = PREFIX + key + subKey;
		return ADLMError.getFormattedValue(fullKey);
	}

	/**
	 * Replaces "{i}" with args[i]. A null argument leaves its placeholder in the text as it was.
	 */
	private static String format(String value, String... args) {
		for (int i = 0; i < args.length; i++) {
			if (args[i] != null)
				value = value.replace("{" + i + "}", args[i]);
		}
		return value;
	}


	/**
	 * Null details, or any exception while building the message (such as a null component type or
	 * no matching format), gives the generic PUBLISH message. The details are logged before the
	 * message is chosen.
	 */
	public String getErrorMessage(final ErrorDetails errorDetails) {
		if (errorDetails != null) {
			try {
				LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Error - {0} \n Component - {1} \n Subform - {2} \n Parent - {3}", 
					new Object[] {
						this,
						ErrorDetails.ErrorComponent.stringify(errorDetails.component),
						ErrorDetails.ErrorComponent.stringify(errorDetails.subform),
						ErrorDetails.ErrorComponent.stringify(errorDetails.parent),
					});

				if (componentNameIsToBeExcluded())
					return getErrorMessageWithoutComponentName(errorDetails);

				return getErrorMessageWithComponentName(errorDetails);
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "ADLM ALERT ::: Exception in getting error message", e);
			}
		}

		return getGenericErrorMessage() ;
	}


	/**
	 * Ordering errors leave out the component's display name, so their formats take the component
	 * type as argument {0}.
	 */
	private boolean componentNameIsToBeExcluded() {
		return this == ADLMError.ORDER_CONSTRUCTION 
			|| this == ADLMError.COMPONENT_ORDER_INSTALL;
	}

	
	/**
	 * The first match wins: subform, then component with parent, then component alone, then parent
	 * alone. The subform branch reads component and parent without checking them for null.
	 */
	private String getErrorMessageWithComponentName(final ErrorDetails errorDetails) {
		if (errorDetails.subform != null)
			return format(getValue(SUBFORM_COMPONENT_AND_PARENT),
				errorDetails.component.displayName,
				errorDetails.component.componentType.getStringValue(),
				errorDetails.subform.displayName,
				errorDetails.parent.displayName
			);

		else if (errorDetails.component != null && errorDetails.parent != null)
			return format(getValue(COMPONENT_AND_PARENT),
				errorDetails.component.displayName,
				errorDetails.component.componentType.getStringValue(),
				errorDetails.parent.displayName,
				errorDetails.parent.componentType.getStringValue());
			
		else if (errorDetails.component != null) {
			// A component with no display name falls back to the type-only format. If the type is
			// also null, control drops to the no-info check below.
			if(errorDetails.component.displayName != null) {
				return format(getValue(COMPONENT),
					errorDetails.component.displayName,
					errorDetails.component.componentType.getStringValue());
			}
			else if(errorDetails.component.componentType != null) {
				return format(getValue(COMPONENT_TYPE),
					errorDetails.component.componentType.getStringValue());
			}
		}

		else if(errorDetails.parent != null)
			return format(getValue(PARENT),
				errorDetails.parent.displayName,
				errorDetails.parent.componentType.getStringValue());

		// Only ENV_CREATION, PUBLISH and DATA_MIGRATION reach a message here. Other constants
		// throw, and getErrorMessage turns that into the generic message.
		if(hasNoInfoMessageFormat) {
			return getValue(NO_INFO);
		}

		throw new IllegalArgumentException("No suitable error message found for the provided error details");
	}

	/**
	 * Same order of checks as the method above, but each format starts with the component type
	 * instead of its display name.
	 */
	private String getErrorMessageWithoutComponentName(final ErrorDetails errorDetails) {

		if (errorDetails.subform != null)
			return format(getValue(SUBFORM_COMPONENT_AND_PARENT),			
				errorDetails.component.componentType.getStringValue(),
				errorDetails.subform.displayName,
				errorDetails.parent.displayName
			);

		else if(errorDetails.component != null && errorDetails.parent != null)
			return format(getValue(COMPONENT_AND_PARENT),
				errorDetails.component.componentType.getStringValue(),
				errorDetails.parent.displayName,
				errorDetails.parent.componentType.getStringValue()
			); 
		else if(errorDetails.component != null)
			return format(getValue(COMPONENT_TYPE),
				errorDetails.component.componentType.getStringValue()
			);
		else if(errorDetails.parent != null)
			return format(getValue(PARENT),
				errorDetails.parent.displayName,
				errorDetails.parent.componentType.getStringValue()
			);
		else if(hasNoInfoMessageFormat)
			return getValue(NO_INFO);
		else
			throw new IllegalArgumentException("No suitable error message found for the provided error details");
	}

}
