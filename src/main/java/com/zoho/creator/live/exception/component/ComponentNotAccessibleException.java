/*
 * Signals that a component of an app cannot be accessed. It keeps ComponentException's template
 * and page choices but shows the "fa-ban" image class.
 */
package com.zoho.creator.live.exception.component;

import com.zoho.creator.live.exception.general.ComponentException;

public class ComponentNotAccessibleException extends ComponentException {
	
	public ComponentNotAccessibleException( String appLinkName, String componentLinkName, String sharedByUserName) {
		super(appLinkName, componentLinkName, sharedByUserName);
	}
	
	public ComponentNotAccessibleException( String appLinkName, String componentLinkName, String sharedByUserName, String loginUserName) {
		super(appLinkName, componentLinkName, sharedByUserName, loginUserName);
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		// This matches ComponentException's default. With the three-argument constructor
		// loginUserName stays null, so the first argument is null.
		return new String[] {loginUserName, componentLinkName};
	}
	
	@Override
	public String getImageClass() {
		return "fa-ban";
	}
}
