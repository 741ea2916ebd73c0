package com.adventnet.appcreator.util;

import com.adventnet.appcreator.user.CreatorUser;

import java.io.IOException;

/**
 * This class extends IOException , used to check the access to a creator application.
 * This class is used to pass the exception in the login
 */
public class CreatorAccessException extends IOException 
{
  private String redirUrl;
  private CreatorUser user;
  private String type;

  /**
   * No message reaches IOException, so getMessage() returns null. Callers read the type, redirect
   * URL and user instead.
   */
  public CreatorAccessException( String type,String url, CreatorUser user )
  {
    this.redirUrl=url;
    this.user=user;
    this.type = type;
  }
  public String getRedirectUrl(){
    return this.redirUrl;
  }  
  public CreatorUser getUser(){
    return this.user;
  }  
 
  public String getType(){
    return this.type;
  }
}
