/*
 * Contract for meta-object references that report the module name they belong to.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

public interface ModuleCompositeValue {
	String getModuleName() throws Exception;
}
