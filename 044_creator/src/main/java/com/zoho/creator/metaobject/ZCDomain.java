/*
 * Abstract base for domain metadata objects; its constructor hands the domain name straight to
 * DomainMetaImpl.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.domain.DomainMetaImpl;

public abstract class ZCDomain extends DomainMetaImpl 
{
	
	protected ZCDomain(String domainName) throws DataAccessException 
	{
		super(domainName);
	}

}
