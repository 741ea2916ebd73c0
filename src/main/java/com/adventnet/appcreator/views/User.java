/*
 * Holds one user's ID, the form component ID it belongs to, and optional name, email and display
 * format, and renders itself as the name or the email according to that format.
 */
package com.adventnet.appcreator.views;

/**
 * To provide users with userName,userID,emailID and corresponding fieldComponentID
 *
 */
class User{
	private Long userId;
	private Long fcId;
	private String userName;
	private String emailId;
	private String displayFormat;
	
	public User(Long uId,Long fcId){
		this.userId = uId;
		this.fcId = fcId;
	}
	
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	
	public void setUserName(String username) {
		this.userName = username;
	}

	public void setFcId(Long fcId) {
		this.fcId = fcId;
	}
	
	public Long getFcId() {
		return fcId;
	}
	
	public void setDisplayFormat(String displayFormat) {
		this.displayFormat = displayFormat;
	}
	
	public String getDisplayFormat() {
		return this.displayFormat;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getUserName() {
		return userName;
	}

	public Long getUserId() {
		return userId;
	}
	
	public String toString() {
		// Format "$1" shows the user name and any other format shows the email; if the chosen
		// field is null the result is "", so "$1" with no name gives "" even when an email is set.
		if( (this.displayFormat.equals("$1")) && (this.userName != null) ){
			return this.userName;
		}else if( (this.emailId !=null) && (!this.displayFormat.equals("$1")) ){
			return this.emailId;
		}else{
			return "";
		}
	}
}
