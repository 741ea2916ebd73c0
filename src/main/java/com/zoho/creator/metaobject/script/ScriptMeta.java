/*
 * Declares read access to what a script references: its id, sets of module, component, page
 * parameter and app variable ids, and a connection id-to-name map, each possibly failing with
 * MetaException.
 */
package com.zoho.creator.metaobject.script;

import com.zoho.creator.metaobject.MetaException;

import java.util.Map;
import java.util.Set;

public interface ScriptMeta {
  public Long getScriptId();
  public Set<Long> getModuleIdsInScript() throws MetaException;
  public Set<Long> getCommonComponentIdsInScript() throws MetaException;
  public Set<Long> getFormComponentIdsInScript() throws MetaException;
  public Map<Long, String> getConnectionsInScript() throws MetaException;
  public Set<Long> getPageParamIdsInScript() throws MetaException;
  public Set<Long> getAppVariableIdsInScript() throws MetaException;
}
