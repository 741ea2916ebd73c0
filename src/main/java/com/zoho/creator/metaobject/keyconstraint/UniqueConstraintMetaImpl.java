/*
 * Stores the given KeyMeta unchanged and returns that same reference, without checking it.
 */
package com.zoho.creator.metaobject.keyconstraint;

public class UniqueConstraintMetaImpl implements UniqueConstraintMeta {
	
	KeyMeta keyMeta;
	
	public UniqueConstraintMetaImpl(KeyMeta keyMeta) {
		
		this.keyMeta = keyMeta;
	}
	
	@Override
	public KeyMeta getKeyMeta() {

		return keyMeta;
	}

}
