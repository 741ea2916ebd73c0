/*
 * Immutable cache entry for a banner, holding an enabled flag, its content and a closeBy value.
 * Equality and hashing cover all three fields.
 */
package com.zoho.creator.onpremise.cache.object;

import com.zoho.creator.onpremise.cache.CacheObject;

import java.io.Serializable;
import java.util.Objects;

public class BannerCO implements CacheObject, Serializable{
	
	private static final long serialVersionUID = 8933704237136423996L;
	
	private final boolean enabled;
	private final String content;
	private final int closeBy;


	/**
	 * Returns only the enabled flag. Content may still be null, and isEmpty checks that
	 * separately.
	 */
	public boolean show() {
		return enabled;
	}

	public String getContent() {
		return content;
	}

	public int getCloseBy() {
		return closeBy;
	}

	public BannerCO(boolean enabled, String content, int closer) {
		super();
		this.enabled = enabled;
		this.content = content;
		this.closeBy = closer;
	}
	
	@Override
	public boolean isEmpty() {
		// Only null content counts as empty, so a disabled banner with content is still not empty.
		return (content == null);
	}

	@Override
	public int hashCode() {
        // Hashes the same three fields that equals compares, so equal banners get equal hashes;
        // Objects.hashCode gives 0 for null content.
        int hash = 17;
        hash = 31 * hash + Boolean.hashCode(enabled);
        hash = 31 * hash + Objects.hashCode(content);
        hash = 31 * hash + Integer.hashCode(closeBy);
		return hash;
	}

	@Override
	public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // BannerCO.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BannerCO obj = (BannerCO) o;
        return (enabled == obj.enabled && Objects.equals(content, obj.content) && (closeBy == obj.closeBy));
	}
	
	@Override
	public String toString() {
        return "Banner {enabled = '" + enabled + "'"
                + "content = '" + content + "'"
                + "closeBy = '" + closeBy + "'}";
    }
}
