/*
 * Holds one process-wide ServiceConfigSupplier chosen by configuration. initialize() reads a class
 * name from the service.config.supplier.class property, builds that class reflectively through its
 * no-argument constructor and stores it in a SingletonEncapsulate, and getInstance() then returns
 * it through getIfInitialized. Subclasses supply the IAM org type and notification sender for the
 * deployment. Reflective failures are rethrown as InitializationException, while a missing or
 * blank property raises IllegalStateException directly.
 */
package com.zoho.creator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.InitializationException;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.config.util.PropertiesUtil;

import java.lang.reflect.InvocationTargetException;

public abstract class ServiceConfigSupplier implements Singleton {
    /**
     * Holder for the single supplier; it is filled only by initialize().
     */
    private static final SingletonEncapsulate<ServiceConfigSupplier> INSTANCE = SingletonEncapsulate.newInstance();

    public static void initialize() {
        try {
            INSTANCE.initialize(_getInstance());
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
            throw new InitializationException(e.getMessage(), e);
        }
    }

    public static ServiceConfigSupplier getInstance() {
        return INSTANCE.getIfInitialized();
    }

    private static ServiceConfigSupplier _getInstance() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        // The property names the concrete subclass to use for this deployment.
        String propertyClass = PropertiesUtil.ZCProperties.get("service.config.supplier.class");
        // isBlank also rejects a value that is only whitespace.
        if (null == propertyClass || propertyClass.isBlank()) {
            throw new IllegalStateException("service.config.supplier.class not configured in zohocreator.properties");
        }
        // The named class needs an accessible no-argument constructor. If it is not a
        // ServiceConfigSupplier, the cast throws ClassCastException, which the catch in initialize
        // does not cover.
        return (ServiceConfigSupplier) Class.forName(propertyClass).getDeclaredConstructor().newInstance();
    }

    public abstract AccountsConstants.OrgType getIAMOrgType();
    
    public abstract NotificationSender getNotificationSender();
    
}
