/*
 * Exposes the key behind a unique constraint, master keys included.
 */
package com.zoho.creator.metaobject.keyconstraint;

public interface UniqueConstraintMeta {

	public KeyMeta getKeyMeta();
}
