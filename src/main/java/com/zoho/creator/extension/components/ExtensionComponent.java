/*
 * Base type for components that list their items for an application. getInstance maps an
 * ExtensionConstants.ExtensionComponent value to its implementation.
 */
package com.zoho.creator.extension.components;

import com.zoho.creator.extension.constants.ExtensionConstants;

import org.json.JSONArray;

public abstract class ExtensionComponent {
	
	public static ExtensionComponent getInstance(ExtensionConstants.ExtensionComponent component) {
		switch (component) {
		case WIDGETS:
				return new Widget();
		}
		return null;
	}
	
	public abstract JSONArray fetchAll(long applicationId) throws Exception; 
}
