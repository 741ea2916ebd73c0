/*
 * Abstract singleton that adds users to a portal from a list of emails and returns the
 * NewPortalUser list produced; getInstance lazily creates one PortalUsersAdditionProcessorImpl.
 * The helper, user processor, validator and portals DAO are fetched as that instance is
 * constructed. They are held in non-final protected fields, so a subclass may replace any of them.
 */
package com.zoho.creator.authz.portal.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.portal.processor.PortalUsersAdditionProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.helper.PortalUserAdditionHelper;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.validator.portal.PortalUserAdditionValidator;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public abstract class PortalUsersAdditionProcessor implements Singleton {
	
	private static final SingletonEncapsulate<PortalUsersAdditionProcessor> ENCAPSULATE = SingletonEncapsulate.newInstance();
	public static PortalUsersAdditionProcessor getInstance(){
		return ENCAPSULATE.initializeIfNotAndGet(PortalUsersAdditionProcessorImpl::new);
	}
	/**
	 * portalId is a primitive long here, unlike the boxed Long taken by
	 * PortalUsersAdditionManager.execute. loginId and servletRequest are passed along for the
	 * implementation to use.
	 */
	public abstract List<NewPortalUser> process(List<String> emails,long portalId,boolean isWrkFlow, String loginId,HttpServletRequest servletRequest) throws DataAccessException, MetaException, UserException, LimitationException, ZCLSQLException;
	
	
	protected PortalUserAdditionHelper helper = PortalUserAdditionHelper.getInstance();
	protected MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	protected PortalUserAdditionValidator validator = PortalUserAdditionValidator.getInstance();
	/**
	 * Creating this processor therefore also creates each of these four singletons for the first
	 * time if none exists yet.
	 */
	protected CustomerPortalsDao portalsDao = CustomerPortalsDao.getInstance();
}
