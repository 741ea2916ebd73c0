/*
 * Reports an app error tied to encryption. The exception is marked user specific and shown with
 * its own icon class.
 */
package com.zoho.creator.live.exception.general;

public class AppEncryptingException extends AppException{
	public AppEncryptingException ( String appLinkName, String sharedByUsername, String loginUserName) {
		super(appLinkName,sharedByUsername, loginUserName );
		super.setUserSpecific(true);
	}
	/**
	 * This replaces the base lookup on the captured user with one based on the captured Variables.
	 * If that lookup throws, for example because no Variables were captured, the role is 0.
	 */
	public Integer getUserRole(){
		try{
			// 2 for developers and administrators, 4 for other users
			if(getVariables().isDeveloper() || getVariables().isAdministrator() || getVariables().isAdmin()){
				return Integer.parseInt("2");
			}else{
				return Integer.parseInt("4");
			}
		}catch(Exception e){
			return 0 ;
		}
	}
	@Override
	public String getImageClass() {
		return "zc-live-encrypt-icon";
	}
}
