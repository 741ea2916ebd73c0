/*
 * Limits which Deluge functions and statements a script may use, by action type, and throws an
 * ExecutionException when a restricted one is met. Each instance keeps the action type set at
 * construction and a mutable async-execution flag that starts false. For third-party forms,
 * getInstance returns IntegWFExecutionRestrictions.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionRestrictionsInterface;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

public class DelugeExecutionRestriction implements ExecutionRestrictionsInterface 
{
  protected final int actionType;
  boolean isAsyncFunctionExecution;
  
  protected DelugeExecutionRestriction(int actionType) 
  {
    this.actionType = actionType;
    isAsyncFunctionExecution = false;
  }
  
  public static DelugeExecutionRestriction getInstance()
  {
    // The default -1 matches no restricted case in the switches below.
    return getInstance(-1);
  }
  
  public static DelugeExecutionRestriction getInstance(int actionType)
  {
    return new DelugeExecutionRestriction(actionType);
  }
  
  public static DelugeExecutionRestriction getInstance(boolean isThirdPartyForm, int actionType)
  {
    return isThirdPartyForm ? IntegWFExecutionRestrictions.getInstance(actionType) : getInstance(actionType);
  }
  
  public void validateRestrictFunction(String functionName, String functionCategory, NViewComponent nViewComponent, int lineNo) 
  {
    switch (actionType) 
    {
      // batch workflow actions
      case 47 :
      case 48 :
      case 49 :
        // Categories are compared case-sensitively, while GETALL and distinct ignore case. Each
        // match throws through throwError with the function name and "batch workflow" as
        // placeholders.
        if (functionCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(functionName)) 
        {
          throwError("unSupportedTask", lineNo, functionName, "batch workflow");
        }
        else if (functionCategory.equals("FETCHFUNCTION") && functionName.equalsIgnoreCase("GETALL")) 
        {
          throwError("unSupportedTask", lineNo, functionName, "batch workflow");
        }
        else if (functionCategory.equals("AGGREGATEFUNCTION") && functionName.equalsIgnoreCase("distinct")) 
        {
          throwError("unSupportedTask", lineNo, functionName, "batch workflow");
        }
        break;

      default:
        break;
    }
  }
  
  public void validateRestrictStatement(String statement, int lineNo) throws ExecutionException
  {
    // Only ASYNCFUNCTION is checked. The conditions are tested in order and the first that holds
    // throws error 146, so a disabled feature is reported before a version problem.
    if (statement.equals("ASYNCFUNCTION")) 
    {
      if (!FeatureUtil.isFeatureEnabled(620)) 
      {
        throwExecutionError(146, lineNo, "asyncfunctionError", "asyncFnUserNotSupported");
      }
      else if (DelugeUtil.isVersion6())
      { 
        throwExecutionError(146, lineNo, "asyncfunctionError", "asyncFnVersionNotSupported");
      }
      else if (ZohoCreatorUtil.IS_ONPREMISE)
      {
        throwExecutionError(146, lineNo, "asyncfunctionError", "asyncFnVersionNotSupported");
      }
      else if(DelugeUtil.isRestrictAsyncStatement(actionType))
      {
        throwExecutionError(146, lineNo, "asyncfunctionError", "asyncFnNotSupported", DelugeUtil.getActionTypeStr(actionType));
      }
    }
  }
  
  @Override
  public void validateDataAccessRestriction(String statement, int lineNo) {}
  
  @Override
  public boolean isAsyncFunctionExecution() 
  {
    return isAsyncFunctionExecution;
  }
  
  @Override
  public void setAsyncFunctionExecution(boolean value) 
  {
    isAsyncFunctionExecution = value;
  }
  
  public void throwError(ExecutionException eex) throws ExecutionException 
  {
    // For action types 47 to 49 the given exception is rethrown; for any other type the method
    // returns and the caller continues.
    switch (actionType) 
    {
      case 47 :
      case 48 :
      case 49 :
        throw eex;
    }
  }
  
  protected void throwError(String message, int lineNo, String... placeholders) 
  {
    // This always throws with code 141 and cause key invalidState. ExecutionException must be
    // unchecked, since callers such as validateRestrictFunction declare no throws clause.
    throw ExecutionException.getInstance(141, "invalidState", message, placeholders, lineNo);
  }
  
  private void throwExecutionError(int errorCode, int lineNo, String causeKey, String message, String... placeholders) 
  {
    throw ExecutionException.getInstance(errorCode, causeKey, message, placeholders, lineNo);
  }
}
