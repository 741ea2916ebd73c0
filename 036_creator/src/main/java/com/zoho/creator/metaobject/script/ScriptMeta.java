/*
 * Describes what one script, identified by its script id, refers to: module ids, common component
 * ids, connections as id-to-name pairs, page parameter ids and app variable ids; each lookup can
 * fail with MetaException.
 */
package com.zoho.creator.metaobject.script;

import com.zoho.creator.metaobject.MetaException;

import java.util.Map;
import java.util.Set;

public interface ScriptMeta {

    Long getScriptId();
    
    Set<Long> getModuleIdsInScript() throws MetaException;
    
    Set<Long> getCommonComponentIdsInScript() throws MetaException;
    
    Map<Long, String> getConnectionsInScript() throws MetaException;
    
    Set<Long> getPageParamIdsInScript() throws MetaException;
    
    Set<Long> getAppVariableIdsInScript() throws MetaException;
}
