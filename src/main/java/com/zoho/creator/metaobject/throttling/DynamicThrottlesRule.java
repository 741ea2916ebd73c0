/*
 * Holds a rule's window, scope and key. The key joins the throttle type's and the resource type's
 * dynamic keys with "+". For example, ORG with GROUP gives "dynamickey.ORG+dynamickey.URL_GROUP".
 * Subclasses fix the window and scope.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.iam.security.ThrottlesRule;

public class DynamicThrottlesRule {

	private ThrottlesRule.Windows window;
	private ThrottlesRule.Scopes scope;
	private String key;
	
	protected DynamicThrottlesRule(ThrottlesRule.Windows window,ThrottlesRule.Scopes scope,ZCThrottle.ThrottleType throttleType,ZCThrottle.ThrottleResourceType throttleResourceType){
		this.window = window;
		this.scope = scope;
		this.key = throttleType.getDynamicKey()+"+"+throttleResourceType.getDynamicKey();
	}
	
	public ThrottlesRule.Windows getWindow() {
		return window;
	}
	
	public ThrottlesRule.Scopes getScope() {
		return scope;
	}
	
	public String getKey() {
		return key;
	}
}
