/*
 * Defines one lookup that returns a module's primary key for a given field and module name.
 */
package com.zoho.creator.dmo.restore;

public interface LinkFieldRestoreData<ZCFormField>{

    public Long getModulePK(ZCFormField field, String moduleName) throws Exception;
}
