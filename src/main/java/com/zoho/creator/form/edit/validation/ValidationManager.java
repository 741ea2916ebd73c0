/*
 * Runs each applicable check method of a validator against one bean. Subclasses supply the
 * validator through getValidator(). validate() collects that validator's methods up its class
 * chain, keeps the ones that suit the current flow, and invokes each with the bean as its single
 * argument. When a check throws a FormValidationException or ApplicationException, that exception
 * is unwrapped from the reflection wrapper and rethrown to the caller.
 */
package com.zoho.creator.form.edit.validation;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.form.edit.validation.annotations.ExcludeValidation;
import com.zoho.creator.form.edit.validation.annotations.FormValidation;
import com.zoho.creator.form.edit.validation.errorhandler.ErrorHandlerRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ValidationManager
{
    /**
     * Both fields are set at construction and read by validate() and by the flow filter.
     */
    public Object componentBean;
    public String flow;

    ValidationManager(Object componentBean, String flow)
    {
        this.componentBean = componentBean;
        this.flow = flow;
    }

    /**
     * Subclasses override this to choose a validator for their bean.
     */
    protected Object getValidator() throws Exception
    {
        return null;
    }

    public void validate() throws Exception
    {
        Object validator = getValidator();
        List<Method> validationMethods = getValidationMethods(validator);

        for (Method method : validationMethods)
        {
            try
            {
                method.invoke(validator, componentBean);
            }
            catch (Exception e)
            {
                // Method.invoke wraps an exception thrown by the check in an
                // InvocationTargetException, so the check's own exception is its cause.
                Throwable cause = e.getCause();
                if(cause != null)
                {
                    if(cause instanceof FormValidationException)
                    {
                        // In a DS flow a FormValidationException is passed to ErrorHandlerRegistry
                        // under the DS key instead of being thrown directly. If that call returns,
                        // the wrapper itself is rethrown below.
                        if(FlowConstants.dsFlows.contains(flow))
                            ErrorHandlerRegistry.getMessage(FlowConstants.DS, (FormValidationException) e.getCause());
                        else throw (FormValidationException) cause;
                    }
                    else if(cause instanceof ApplicationException)
                        throw (ApplicationException) cause;
                }
                // Any other failure, including an access or argument error from invoke, is
                // rethrown unchanged.
                throw e;
            }
        }
    }

    private List<Method> getValidationMethods(Object validator)
    {
        List<Method> methodsForFlow = new ArrayList<>();
        List<Method> methods = getAllMethods(validator.getClass());

        for (Method method : methods) {
            // A method without FormValidation runs in every flow, so a helper on a validator must
            // carry ExcludeValidation or it will be invoked with the bean.
            if (method.isAnnotationPresent(ExcludeValidation.class)) {
                continue;
            }
            if (method.isAnnotationPresent(FormValidation.class)) {
                FormValidation annotation = method.getAnnotation(FormValidation.class);

                boolean isExcluded = false;
                // Exclusions win over inclusions and also compare case-insensitively. For example,
                // flows {APP_IDE} matches a flow of app_ide, and an empty flows list means every
                // flow.
                for (String excludeFlow : annotation.excludeFlows()) {
                    if (excludeFlow.equalsIgnoreCase(flow)) {
                        isExcluded = true;
                        break;
                    }
                }

                if (isExcluded) {
                    continue;
                }

                if (annotation.flows().length == 0) {
                    methodsForFlow.add(method);
                    continue;
                }

                // The loop variable shadows the field, hence this.flow.
                for (String flow : annotation.flows()) {
                    if (flow.equalsIgnoreCase(this.flow)) {
                        methodsForFlow.add(method);
                        break;
                    }
                }
            } else {
                methodsForFlow.add(method);
            }
        }

        return methodsForFlow;
    }

    private static List<Method> getAllMethods(Class<?> clazz) {
        List<Method> methods = new ArrayList<>();
        Set<String> methodSignatures = new HashSet<>();

        // Walk up the hierarchy; methods overridden in a subclass are taken only once
        while (clazz != null && clazz != Object.class) {
            // getDeclaredMethods returns methods in no fixed order, so checks must not rely on
            // running in a given order. Subclass methods are listed before superclass ones.
            for (Method method : clazz.getDeclaredMethods()) {
                String signature = method.getName() + Arrays.toString(method.getParameterTypes());
                if (!methodSignatures.contains(signature)) {
                    methods.add(method);
                    methodSignatures.add(signature);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return methods;
    }
}
