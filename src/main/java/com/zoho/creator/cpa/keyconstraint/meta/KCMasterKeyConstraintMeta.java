/*
 * Wraps a form's master key, holding the shared KCKeyMeta rather than a copy.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

public class KCMasterKeyConstraintMeta {
	
	private final KCKeyMeta kcKeyMeta;

	public KCMasterKeyConstraintMeta(KCKeyMeta kcKeyMeta) {
		this.kcKeyMeta = kcKeyMeta;
	}

	public KCKeyMeta getKeyMeta() {
		return kcKeyMeta;
	}
}
