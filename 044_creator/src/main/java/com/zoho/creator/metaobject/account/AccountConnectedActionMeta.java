/*
 * Read interface that gives the Connected_Service_Action entity and the
 * Catered_Connected_Service_Action entity for a connected action id.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Connected_Service_Action;

public interface AccountConnectedActionMeta {
	
	Connected_Service_Action getConnectedActionEntity(Long connectedActionId);
	
	Catered_Connected_Service_Action getCateredConnectedActionEntity(Long connectedActionId);
}
