/*
 * Declares a group type enum whose two constants carry the ints 3 and 4. fromIntValue maps those
 * ints back to the constants and throws IllegalArgumentException for any other value.
 */
package com.zoho.creator.authz.user;

public interface Group {
	enum Type {
		IAM(3),
		GOOGLE(4);
		
		private final int intValue;
		private Type(int intValue) {
			this.intValue = intValue;
		}
		
		public int getValue() {
			return this.intValue;
		}
		
		public static Type fromIntValue(int intValue) {
			switch(intValue) {
				case 3:
					return IAM;
				case 4:
					return GOOGLE;
				default:
					throw new IllegalArgumentException("Invalid Group Type");
			}
		}
	}

}
