/*
 * Holds an account's domain name together with its verification state and enable state, all fixed
 * at construction. Each nested enum maps to an integer code through getIntValue and back through
 * fromIntValue. fromIntValue scans values() and throws IllegalArgumentException for any code no
 * constant carries, so an unknown stored code fails loudly instead of becoming null.
 */
package com.zoho.creator.metaobject.account;

public class AccountDomain
{
	private final String domainName;
	private final VerificationStatus verificationStatus;
	private final Status status;

	public AccountDomain(String domainName, VerificationStatus verificationStatus, Status status)
	{
		this.domainName = domainName;
		this.verificationStatus = verificationStatus;
		this.status = status;
	}

	public String getDomainName()
	{
		return domainName;
	}

	public VerificationStatus getVerificationStatus()
	{
		return verificationStatus;
	}

	public Status getStatus()
	{
		return status;
	}

	@Override
	public String toString()
	{
		return "AccountDomain{" + "domainName='" + domainName + '\'' + ", verificationStatus=" + verificationStatus + ", status=" + status + '}';
	}

	public enum VerificationStatus
	{
		YET_TO_VERIFY(1),
		CNAME_VERIFIED(2),
		SSL_VERIFIED(3);

		private final int intValue;

		private VerificationStatus(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return intValue;
		}

		/**
		 * Linear scan over the three constants, for example 2 returns CNAME_VERIFIED while 0 or 4
		 * falls through to the exception.
		 */
		public static VerificationStatus fromIntValue(int intValue)
		{
			for(VerificationStatus direction: values())
			{
				if(direction.intValue == intValue)
				{
					return direction;
				}
			}
			throw new IllegalArgumentException("Invalid VerificationStatus int value: " + intValue);
		}
	}

	public enum Status
	{
		/**
		 * Codes here can be negative, so fromIntValue(-1) returns SYSTEM_DISABLED and
		 * fromIntValue(2) throws.
		 */
		ENABLED(1),
		DISABLED(0),
		SYSTEM_DISABLED(-1);

		private final int intValue;

		private Status(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return intValue;
		}

		public static Status fromIntValue(int intValue)
		{
			for(Status direction: values())
			{
				if(direction.intValue == intValue)
				{
					return direction;
				}
			}
			throw new IllegalArgumentException("Invalid Status int value: " + intValue);
		}
	}


}
