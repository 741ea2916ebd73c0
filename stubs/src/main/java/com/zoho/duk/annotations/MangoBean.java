// Stand-in for the maker's MangoBean annotation: marks a method to run in a data space and transaction (see com.zoho.commons.bean.MangoBean).
package com.zoho.duk.annotations;

import com.zoho.commons.db.rdbms.enums.TransactionType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** dataSpace: the space name or id ("" = the current one, or the parameter marked with DataSpace). */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MangoBean {

	String dataSpace() default "";

	TransactionType transactionType() default TransactionType._SUPPORTS;
}
