/*
 * Holds one club record with a club name, a contact email and phone, and two name groups: a main
 * name of prefix, first, last and suffix, and an assistant name with the same four parts. Equality
 * covers all eleven fields, hashCode hashes the same eleven, and toString writes them as JSON
 * through Gson.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Objects;

public class ClubPojo
{
	/**
	 * The assistant fields are separate from the unprefixed name fields; nothing in this class
	 * copies one group into the other or checks one against the other.
	 */
	private String assistantFirstName;
	private String assistantLastName;
	private String assistantPrefix;
	private String assistantSuffix;
	private String clubName;
	private String email;
	private String firstName;
	private String lastName;
	private String phone;
	private String prefix;
	private String suffix;

	public String getAssistantFirstName()
	{
		return assistantFirstName;
	}

	public void setAssistantFirstName(String assistantFirstName)
	{
		this.assistantFirstName = assistantFirstName;
	}

	public String getAssistantLastName()
	{
		return assistantLastName;
	}

	public void setAssistantLastName(String assistantLastName)
	{
		this.assistantLastName = assistantLastName;
	}

	public String getAssistantPrefix()
	{
		return assistantPrefix;
	}

	public void setAssistantPrefix(String assistantPrefix)
	{
		this.assistantPrefix = assistantPrefix;
	}

	public String getAssistantSuffix()
	{
		return assistantSuffix;
	}

	public void setAssistantSuffix(String assistantSuffix)
	{
		this.assistantSuffix = assistantSuffix;
	}

	public String getClubName()
	{
		return clubName;
	}

	public void setClubName(String clubName)
	{
		this.clubName = clubName;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public String getSuffix()
	{
		return suffix;
	}

	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		ClubPojo that = (ClubPojo) obj;
		// Main and assistant name parts are compared position by position, so swapping them makes
		// two clubs unequal. Example: club A has firstName "X" and assistantFirstName "Y", club B
		// has "Y" and "X"; with every other field equal the result is still false.
		return Objects.equals(assistantFirstName, that.assistantFirstName)
				&& Objects.equals(assistantLastName, that.assistantLastName)
				&& Objects.equals(assistantPrefix, that.assistantPrefix)
				&& Objects.equals(assistantSuffix, that.assistantSuffix)
				&& Objects.equals(clubName, that.clubName)
				&& Objects.equals(email, that.email)
				&& Objects.equals(firstName, that.firstName)
				&& Objects.equals(lastName, that.lastName)
				&& Objects.equals(phone, that.phone)
				&& Objects.equals(prefix, that.prefix)
				&& Objects.equals(suffix, that.suffix);
	}

	@Override
	public int hashCode()
	{
		// Uses the same eleven fields in the same order as equals, so equal clubs always produce
		// the same hash.
		return Objects.hash(assistantFirstName, assistantLastName, assistantPrefix, assistantSuffix, clubName, email, firstName, lastName, phone, prefix, suffix);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
