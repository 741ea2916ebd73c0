package com.zoho.creator.form.edit.validation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use {@code FormValidation} to restrict a validation to specific flows,
 * or to exclude it from specific flows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FormValidation {
	
	/**
	 * This defines the flows to run the validation for.
	 * 
	 * <p>
	 * Use the {@code excludeFlows} property, If you wish to avoid the validation for specific flows.
	 * 
	 * @return the flow values
	 */
	String[] flows() default {};
	
	/**
	 * This defines the flows, for which the validation must not be carried out.  
	 * 
	 * @return the flow values
	 */
	String[] excludeFlows() default {};
}
