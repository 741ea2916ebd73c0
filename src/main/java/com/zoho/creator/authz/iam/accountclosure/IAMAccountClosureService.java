/*
 * Declares the account-closure steps: pre-close checks for members and for the account, then
 * closing and deleting members and the account. Each step takes string ids, returns a JSONObject,
 * and declares no checked exception.
 */
package com.zoho.creator.authz.iam.accountclosure;

import com.zoho.accounts.CloseAccountUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract interface IAMAccountClosureService
{
  /**
   * Member ids arrive as one String here, while deleteAccount takes members as a JSONArray.
   */
  public abstract JSONObject preCloseMembersCheck(String accountId, String memberIds, CloseAccountUtil.AccountCloseType closeType, String reason);
  
  public abstract JSONObject preCloseAccountCheck(String accountId, String userId);
  
  public abstract JSONObject closeMember(String accountId, String memberId, JSONObject details);
  
  public abstract JSONObject closeAccount(String accountId);
  
  public abstract JSONObject deleteMembers(String accountId, String memberIds);
  
  public abstract JSONObject deleteAccount(String accountId, JSONArray members);
}
