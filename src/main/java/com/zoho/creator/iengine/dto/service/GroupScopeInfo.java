/*
 * Bundles a list of ServiceScopeInfo scopes under a group name with an optional id. The list
 * reference is stored as passed, so changes made to it elsewhere show through getScopes.
 */
package com.zoho.creator.iengine.dto.service;

import java.util.List;

public class GroupScopeInfo
{
  private Long groupScopeId;
  private String groupName;
  private List<ServiceScopeInfo> scopes;

  public GroupScopeInfo(Long groupScopeId,String groupName,List<ServiceScopeInfo> scopes)
  {
    this.groupScopeId=groupScopeId;
    this.groupName=groupName;
    this.scopes=scopes;
  }
  /**
   * Leaves groupScopeId null until setGroupScopeId is called.
   */
  public GroupScopeInfo(String groupName,List<ServiceScopeInfo> scopes)
  {
    this.groupName=groupName;
    this.scopes=scopes;
  }
  public Long getGroupScopeId()
  {
    return groupScopeId;
  }
  public void setGroupScopeId(Long groupScopeId)
  {
    this.groupScopeId=groupScopeId;
  }
  public String getGroupName()
  {
    return groupName;
  }
  public void setGroupName(String groupName)
  {
    this.groupName=groupName;
  }
  public List<ServiceScopeInfo> getScopes()
  {
    return scopes;
  }
  public void setScopes(List<ServiceScopeInfo> scopes)
  {
    this.scopes=scopes;
  }
}
