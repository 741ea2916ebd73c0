/*
 * A process-wide holder for service-specific configuration. initialize reads the implementation
 * class name from the service.config.supplier.class property, creates that class reflectively
 * through its no-argument constructor, and stores the result in a SingletonEncapsulate.
 * getInstance returns the stored object, so initialize must run first. Subclasses supply the IAM
 * org type, the notification sender, the user IAM role lookup, the Zoho One app name and the home
 * page.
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

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ServiceConfigSupplier implements Singleton {
    private static final SingletonEncapsulate<ServiceConfigSupplier> INSTANCE = SingletonEncapsulate.newInstance();

    public static void initialize() {
        try {
            INSTANCE.initialize(_getInstance());
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
            // Reflection failures are wrapped in InitializationException. A missing or blank
            // property surfaces instead as an IllegalStateException, which this catch does not
            // handle.
            throw new InitializationException(e.getMessage(), e);
        }
    }

    public static ServiceConfigSupplier getInstance() {
        return INSTANCE.getIfInitialized();
    }

    private static ServiceConfigSupplier _getInstance() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        String propertyClass = PropertiesUtil.ZCProperties.get("service.config.supplier.class");
        if(propertyClass == null || propertyClass.isBlank()) {
            throw new IllegalStateException("service.config.supplier.class not configured in zohocreator.properties");
        }

        // getDeclaredConstructor also finds a non-public no-argument constructor, but newInstance
        // still needs access to it. Exceptions thrown by the constructor arrive wrapped in
        // InvocationTargetException.
        Constructor<?> constructor = Class.forName(propertyClass).getDeclaredConstructor();
        return (ServiceConfigSupplier) constructor.newInstance();
    }

    public abstract AccountsConstants.OrgType getIAMOrgType();

    public abstract NotificationSender getNotificationSender(TemplateResource templateResource) throws MetaException;

    public abstract IAMServiceOrg.IAMUserRole getUserIamRole(Long iamUserID, CreatorOrg org) throws Exception;

    public abstract String getZohoOneAppName();

    public abstract String getServiceHomePage();
}
