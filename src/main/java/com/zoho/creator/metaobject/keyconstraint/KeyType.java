/*
 * Lists key kinds with their stored integer codes. fromValue turns a stored TYPE code back into a
 * constant and rejects unknown codes.
 */
package com.zoho.creator.metaobject.keyconstraint;

public enum KeyType {

	INDEX(1),
	UNIQUE_KEY(101),
	MASTER_KEY(102),
	;
	
	private final int intValue;
	
	public int getIntValue() {return intValue;}

	private KeyType(int intValue) {
		
		this.intValue = intValue;
	}
	
	public static KeyType fromValue(int intValue) {
		
		for(KeyType keyType : KeyType.values()) {
			
			if(keyType.intValue == intValue) {
				
				return keyType;
			}
		}
		
		throw new IllegalArgumentException("Invalid KeyType: " + intValue);
	}

}
