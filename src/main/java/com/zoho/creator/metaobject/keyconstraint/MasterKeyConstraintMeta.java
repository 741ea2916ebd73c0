/*
 * Exposes the key that serves as a form's master key.
 */
package com.zoho.creator.metaobject.keyconstraint;

public interface MasterKeyConstraintMeta {
	
	public KeyMeta getKeyMeta();

}
