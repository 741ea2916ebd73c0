/*
 * Wraps each proxied call in hooks: preProcess runs, then the method is invoked reflectively on
 * this handler, then postProcess runs. A completion message is logged whether the call succeeds or
 * fails.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

/**
 * Base handler class for handling general API call via {@link InvocationHandler}
 */
public abstract class RESTIntegrator implements InvocationHandler {

    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(RESTIntegrator.class.getName());

    private Object proxied;

    protected abstract void preProcess() throws Exception;

    protected abstract void postProcess();

    protected abstract void formatResponse(HttpClientResponse httpResp);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        try {
            preProcess();
            // The target is this handler, not the proxy, so subclasses must implement the
            // interface methods themselves.
            result = method.invoke(this, args);
            postProcess();
        } catch (Exception ex) {
            // Unwraps InvocationTargetException so callers receive the method's original
            // exception; postProcess is skipped on failure.
            throw (ex instanceof InvocationTargetException && ex.getCause() != null) ? ex.getCause() : ex;
        } finally {
            logger.log(Level.INFO,"REST integration service complete:: ");
        }
        return result;
    }
}
