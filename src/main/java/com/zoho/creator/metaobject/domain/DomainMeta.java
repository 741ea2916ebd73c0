/*
 * Exposes whether a domain resolved to a space, and that space's id.
 */
package com.zoho.creator.metaobject.domain;

public interface DomainMeta {
	public Boolean isDomain();
	public Long getSpaceId();
}
