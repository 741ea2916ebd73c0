package com.zoho.creator.metaobject.taskqueue;

import com.zoho.creator.taskqueue.executionpool.ExecutionPool;

import java.util.Map;
import java.util.Set;

/**
 * Looks up execution pools by name and lists org-bounded pool names per org.
 */
public interface ExecutionPoolsMeta {
  ExecutionPool getExecutionPool(String executionPoolName);
  Map<String, ExecutionPool> getAllExecutionPools();
  
  /**
   * @return it returns a Map of OrgId to Names of Pools of type ORG_BOUNDED.
   */
  Map<Long, Set<String>> getOrgBoundedExecPoolNames();
}
