/*
 * Holds a primary and an optional secondary SMTP server as one cacheable value. It counts as empty
 * whenever the primary is null, even if a secondary is set.
 */
package com.zoho.creator.onpremise.cache.object;

import com.zoho.creator.onpremise.cache.CacheObject;
import com.zoho.creator.service.mail.SMTPServerInfo;

import java.util.Objects;

public class SMTPCO implements CacheObject {
	private SMTPServerInfo primary = null;
	private SMTPServerInfo secondary = null;
	
	public void setPrimary(SMTPServerInfo primary) {
		this.primary = primary;
	}
	
	public void setSecondary(SMTPServerInfo secondary) {
		this.secondary = secondary;
	}
	
	public SMTPServerInfo getPrimary() {
		return this.primary;
	}
	
	public SMTPServerInfo getSecondary() {
		return this.secondary;
	}
	
	@Override
	public boolean isEmpty() {
		return this.primary == null;
	}

	@Override
	public int hashCode() {
		// Nulls hash to 0, and the sum uses both fields, matching equals.
		return Objects.hashCode(this.primary) + Objects.hashCode(this.secondary);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		
		if(!(o instanceof SMTPCO)) {
			return false;
		}
		
		SMTPCO other = (SMTPCO) o;
		
		// Two objects are equal only when both primary and secondary match, treating two nulls as
		// equal.
		return Objects.equals(this.primary, other.primary) && Objects.equals(this.secondary, other.secondary);
	}

	@Override
	public String toString() {
		return "SMTPCO {Primary = '" + this.primary + "'Secondary = '" + this.secondary + "'}";
	}

}
