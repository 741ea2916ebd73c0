/*
 * Commons Chain context that carries the portal operation to perform and the PortalContext it acts
 * on through the chain's commands.
 */
package com.zoho.creator.authz.internal.chain.portal.context;

import org.apache.commons.chain.impl.ContextBase;

public class PortalContextBase extends ContextBase{
	public static enum Action {
		CREATE,
		UPDATE_SETTINGS,
		UPDATE_DOMAIN,
		VERIFY_DOMAIN,
		DELETE;
	}
	private Action action;
	PortalContext portal;
	public PortalContextBase(Action action, PortalContext portal) {
		super();
		this.action = action;
		this.portal = portal;
	}
	public Action getAction() {
		return action;
	}
	public void setAction(Action action) {
		this.action = action;
	}
	public PortalContext getPortal() {
		return portal;
	}
	public void setPortal(PortalContext portal) {
		this.portal = portal;
	}

}
