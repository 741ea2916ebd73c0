/*
 * Holds one provider, created reflectively from FnBeanProviderImpl when the class initialises,
 * which hands out the implementation of each function-bean interface through package-private
 * methods.
 */
package com.zoho.creator.functionbean;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class FnBeanProvider {

    private static final Logger LOGGER = Logger.getLogger(FnBeanProvider.class.getName());

    static {
        try {
            // If loading or instantiating the class fails, the error is logged and rethrown, so
            // class initialisation fails and every getInstance call that goes through this class
            // fails too.
            instance = (FnBeanProvider) Class.forName("com.zoho.creator.functionbean.FnBeanProviderImpl").newInstance();
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Failure during static initialization", exception);
            throw new RuntimeException(exception);
        }
    }
    /**
     * This declaration has no initializer, so it does not reset the value the static block above
     * already assigned.
     */
    private static FnBeanProvider instance;

    static FnBeanProvider getInstance() {
        return instance;
    }

    abstract UsageFnBean getUsageFnBeanInstance();

    abstract VariableFnBean getVariableFnBeanInstance();

    abstract RoomFunctionBean getRoomFunctionBeanInstance();

    abstract FavouriteComponentFnBean getFavouriteComponentFnBeanInstance();
}
