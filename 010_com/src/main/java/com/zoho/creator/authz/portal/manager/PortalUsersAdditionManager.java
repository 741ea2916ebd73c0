/*
 * Abstract singleton for adding portal users from a list of emails. getInstance lazily creates one
 * PortalUsersAdditionManagerImpl, and constructing it also fetches the validator and addition
 * processor singletons held in the protected fields. Subclasses implement execute and return the
 * NewPortalUser list it builds.
 */
package com.zoho.creator.authz.portal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.portal.manager.PortalUsersAdditionManagerImpl;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.processor.PortalUsersAdditionProcessor;
import com.zoho.creator.authz.validator.portal.PortalUserAdditionValidator;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public abstract class PortalUsersAdditionManager implements Singleton {
	
	private static final SingletonEncapsulate<PortalUsersAdditionManager> ENCAPSULATE = SingletonEncapsulate.newInstance();
	public static PortalUsersAdditionManager getInstance() {
		return ENCAPSULATE.initializeIfNotAndGet(PortalUsersAdditionManagerImpl::new);
	}
	
	/**
	 * portalId is a boxed Long here, while PortalUsersAdditionProcessor.process takes a primitive
	 * long, so passing a null id straight through would throw NullPointerException on unboxing.
	 */
	public abstract List<NewPortalUser> execute(List<String> newUserEmails,Long portalId,boolean isWrkFlow, String loginId, HttpServletRequest servletRequest) throws DataAccessException, MetaException, UserException, LimitationException, ZCLSQLException;
	
	protected PortalUserAdditionValidator validator = PortalUserAdditionValidator.getInstance();
	protected PortalUsersAdditionProcessor processor = PortalUsersAdditionProcessor.getInstance();
	
}
