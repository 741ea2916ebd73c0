/*
 * Picks the service-specific configuration at startup. initialize reads a class name from the
 * service.config.supplier.class property, builds that subclass through its no-argument constructor
 * by reflection, and stores it in one shared singleton holder. getInstance then hands that same
 * object to every caller, so initialize has to run first. Subclasses answer three questions: the
 * IAM org type, a notification sender for a template, and a user's IAM role in an org.
 */
package com.zoho.creator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.InitializationException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.lang.reflect.InvocationTargetException;

public abstract class ServiceConfigSupplier implements Singleton {
	private static final SingletonEncapsulate<ServiceConfigSupplier> INSTANCE = SingletonEncapsulate.newInstance(); 
	
	public static void initialize() {
		try {
			INSTANCE.initialize(_getInstance());
		} catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | InstantiationException
				| IllegalAccessException e) {
			// Any reflection failure is rethrown as InitializationException with the same message,
			// for example a misspelt class name that gives ClassNotFoundException.
			throw new InitializationException(e.getMessage(), e);
		}
	}
	
	public static ServiceConfigSupplier getInstance() {
		return INSTANCE.getIfInitialized();
	}
	
	private static ServiceConfigSupplier _getInstance()
			throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException,
			IllegalAccessException {
		String propertyClass = PropertiesUtil.ZCProperties.get("service.config.supplier.class");
		// A missing or whitespace-only value falls through to the IllegalStateException below. A
		// named class that is not a ServiceConfigSupplier fails the cast with ClassCastException,
		// and initialize does not wrap that exception.
		if (propertyClass != null && !propertyClass.isBlank()) {
			return ((ServiceConfigSupplier) Class.forName(propertyClass).getDeclaredConstructor().newInstance());
		}
		throw new IllegalStateException("service.config.supplier.class not configured in zohocreator.properties");
	}
	
	public abstract AccountsConstants.OrgType getIAMOrgType();
	public abstract NotificationSender getNotificationSender(TemplateResource templateResource) throws MetaException;
	public abstract IAMServiceOrg.IAMUserRole getUserIamRole(Long userId, CreatorOrg creatorOrg) throws Exception;
}
