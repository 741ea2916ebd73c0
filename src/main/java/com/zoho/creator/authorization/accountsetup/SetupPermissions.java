/*
 * Lists the account setup permissions, each of which carries a fixed Integer value that getValue
 * returns.
 */
package com.zoho.creator.authorization.accountsetup;

public enum SetupPermissions 
{
  CREATE_APP_ACCESS(1),
 	ACCOUNT_SETUP_ACCESS(2),
 	SUBSCRIPTION_ACCESS(3),
 	ADMINISTRATOR_ACCESS(4),
 	ALL_ACCESS(15);
  
  Integer value;
  private SetupPermissions(Integer value){
    this.value = value;
  }
  
  public Integer getValue()
  {
    return this.value;
  }
}
