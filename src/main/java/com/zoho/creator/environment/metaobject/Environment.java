/*
 * Immutable description of one environment, holding its id, link and display names, type and
 * sequence. getInstance converts an int type code into EnvironmentType before construction.
 * Equality and hashing use account_id, the id, the sequence and the type, but not the names, so
 * two environments that differ only in names compare equal.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;

public class Environment {

	private Long account_id;
	private Long environmnetID;
	private String linkName;
	private String displayName;
	private EnvironmentUtil.EnvironmentType type;
	/**
	 * Boxed from the int constructor argument, so it is never null for instances built here, and
	 * getSequence can unbox it.
	 */
	private Integer sequence;

	private Environment(EnvironmentUtil.EnvironmentType type, Long environmnetID,String displayName,String linkName,int sequence) {
		this.displayName = displayName;
		this.type = type;
		this.environmnetID = environmnetID;
		this.linkName = linkName;
		this.sequence = sequence;
	}

	/**
	 * The only public way to create an instance. It maps the numeric type code to EnvironmentType.
	 */
	public static Environment getInstance(int type, Long environmnetID,String displayName,String linkName,int sequence) {
		return new Environment(EnvironmentUtil.EnvironmentType.getEnvironmentType(type), environmnetID,displayName,linkName,sequence);
	}
	
	public int getSequence() {
		return sequence;
	}
	
	public EnvironmentUtil.EnvironmentType getType() {
		return type;
	}

	public String getLinkName() {
		return linkName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Long getEnvironmnetID() {
		return environmnetID;
	}

	/**
	 * Calling equals on the constant makes a null type return false instead of throwing.
	 */
	public boolean isDevelopmentEnvironment(){
		return EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(this.type);
	}

	public boolean isStageEnvironment(){
		return EnvironmentUtil.EnvironmentType.STAGE.equals(this.type);
	}

	public boolean isProductiontEnvironment(){
		return EnvironmentUtil.EnvironmentType.PRODUCTION.equals(this.type);
	}

	/**
	 * Uses the same fields as equals, which keeps equal environments in the same hash bucket. With
	 * every field null, each step adds 0, so the result is 31 multiplied by itself four times,
	 * 923521.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((account_id == null) ? 0 : account_id.hashCode());
		result = prime * result
				+ ((environmnetID == null) ? 0 : environmnetID.hashCode());
		result = prime * result
				+ ((sequence == null) ? 0 : sequence.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class comparison makes a subclass instance never equal an Environment.
		if (getClass() != obj.getClass())
			return false;
		Environment other = (Environment) obj;
		if (account_id == null) {
			if (other.account_id != null)
				return false;
		} else if (!account_id.equals(other.account_id))
			return false;
		if (environmnetID == null) {
			if (other.environmnetID != null)
				return false;
		} else if (!environmnetID.equals(other.environmnetID))
			return false;
		if (sequence == null) {
			if (other.sequence != null)
				return false;
		} else if (!sequence.equals(other.sequence))
			return false;
		// The types are compared by reference, so they must be the same instance, or both null, to
		// match.
		if (type != other.type)
			return false;
		return true;
	}
	
}
