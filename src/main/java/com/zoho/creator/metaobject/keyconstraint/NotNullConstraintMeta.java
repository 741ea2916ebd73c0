/*
 * Gives a not-null constraint's name and the component id it covers.
 */
package com.zoho.creator.metaobject.keyconstraint;

public interface NotNullConstraintMeta {
	
		String getName();
		Long getFieldId();
	}
