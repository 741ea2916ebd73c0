/*
 * Holds the master key's KeyMeta as given and returns that same instance, with no checks.
 */
package com.zoho.creator.metaobject.keyconstraint;

public class MasterKeyConstraintMetaImpl implements MasterKeyConstraintMeta {
	
	KeyMeta keyMeta;
	
	public MasterKeyConstraintMetaImpl(KeyMeta keyMeta) {
		
		this.keyMeta = keyMeta;
	}
	
	@Override
	public KeyMeta getKeyMeta() {

		return keyMeta;
	}

}
