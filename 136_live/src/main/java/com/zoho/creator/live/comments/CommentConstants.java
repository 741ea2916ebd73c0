/*
 * Integer codes for comment levels and page-size defaults, plus a before/after fetch direction
 * that converts to and from an int.
 */
package com.zoho.creator.live.comments;

public class CommentConstants {

	public enum FetchType{
		
		BEFORE(1),AFTER(2);
		
		private int value;
		
		FetchType(int value){
			this.value = value;
		}
		
		public int getType() {
			return value;
		}
		
		public static FetchType getFetchType(int value) {
			for (FetchType eachFetch : FetchType.values()) {
				if(eachFetch.getType() == value) return eachFetch;
			}
			// Any code other than 1 or 2 yields null.
			return null;
		}
	}
	
	public static final int COMMENT = 1, REPLY_LEVEL_1 = 2, DEFAULT_LIMIT = 50,DEFAULT_SIBLING_LIMIT = 5, MINIMAL_SIBLING_LIMIT = 2, OPTIMAL_REPLY_COUNT = 20;
}
