/*
 * Signals that a component does not exist. The description carries only the component link name,
 * so no login user is taken.
 */
package com.zoho.creator.live.exception.component;

import com.zoho.creator.live.exception.general.ComponentException;

public class ComponentNotFoundException extends ComponentException {
	
	public ComponentNotFoundException( String appLinkName, String componentLinkName, String shareByUserName) {
		super(appLinkName, componentLinkName, shareByUserName);
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		return new String[] {componentLinkName};
	}
}
