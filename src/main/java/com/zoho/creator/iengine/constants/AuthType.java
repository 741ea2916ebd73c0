/*
 * Models authentication types as two enums sharing the AuthTypeVariant interface, and resolves a
 * stored code or lower-case name back to a constant.
 */
package com.zoho.creator.iengine.constants;

/**
 * The internal codes are 0, 2, 3 and 4 and the external codes are 21 to 27. The ranges never
 * overlap, so a numeric lookup matches at most one constant.
 */
public class AuthType {

	public enum Internal implements AuthTypeVariant{
		ISC_TICKET(0),
		ORG_OAUTH(2), 
		USER_OAUTH(3),
		USER_TICKET(4);
		private int type;
		Internal(int type){
			this.type=type;
		}
		public int getValue(){
			return this.type;
		}
		@Override
		public boolean isInternalType() {
			return true;
		}
		@Override
		public String getTypeString() {
			// Lower-cases the constant name, so USER_OAUTH gives "user_oauth"; the string lookup
			// below depends on this form.
			return name().toLowerCase();
		}
		
	};
	
	public enum External implements AuthTypeVariant{
		OAUTH_1(21), 
		OAUTH_2(22), 
		BASIC_AUTH(23), 
		API_KEY(24), 
		CUSTOM_AUTH(25),
		BEARER_TOKEN(26),
		AWS_SIGNATURE(27);
		private int type;
		External(int type){
			this.type=type;
		}
		public int getValue(){
			return this.type;
		}
		@Override
		public boolean isInternalType() {
			return false;
		}
		@Override
		public String getTypeString() {
			return name().toLowerCase();
		}
	};
	
	public static interface AuthTypeVariant{
		public int getValue();
		public boolean isInternalType();
		public String getTypeString();
	}
	
	/**
	 * Null yields null, while an unmatched code such as 1 throws IllegalArgumentException; 22 is
	 * unboxed and matches OAUTH_2 in the External scan.
	 */
	public static AuthTypeVariant fromValue(Integer authType) {
		
		if(authType == null) {
			return null;
		}
		for(External type: External.values()) {
			if(type.getValue() == authType) {
				return type;
			}
		}
		for(Internal type: Internal.values()) {
			if(type.getValue() == authType) {
				return type;
			}
		}
		
		throw new IllegalArgumentException("Invalid AuthType : "+authType);
	}
	
	public static AuthTypeVariant fromValue(String authType) {
		
		// Unlike the Integer overload, null throws here rather than returning null.
		if(authType == null) {
			throw new IllegalArgumentException("AuthType found null.");
		}
		for(External type: External.values()) {
			// Exact, case-sensitive match against the lower-cased name: "oauth_2" finds OAUTH_2,
			// but "OAUTH_2" throws.
			if(type.getTypeString().equals(authType)) {
				return type;
			}
		}
		for(Internal type: Internal.values()) {
			if(type.getTypeString().equals(authType)) {
				return type;
			}
		}
		
		throw new IllegalArgumentException("Invalid AuthType : "+authType);
	}
}
