/*
 * Declares one lookup that returns a list of production application ids.
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.metaobject.MetaException;

import java.util.List;

public interface WebApplicationHelper {

	List<Long> getAllProductionAppIds()
			throws MetaException;
	
}
