/*
 * Models an application record whose name and address are small value objects of their own,
 * declared here as static nested classes. The outer equals, hashCode and toString delegate to the
 * nested ones, so comparison and JSON output go field by field down through the applicant's name
 * and address. All three classes follow the same pattern: an exact-class check, null-tolerant
 * field comparison, a hash over the same fields, and Gson output that keeps null fields.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Objects;

public class CandidateApplicationPojo
{
	/**
	 * A boxed Long, so an unset id stays null and equals only another null id.
	 */
	private Long applicationId;
	private NamePojo applicantName;
	private AddressPojo applicantAddress;
	/**
	 * bpStageOptionValue is stored and compared as an exact String, with no trimming or case
	 * folding.
	 */
	private String bpStageOptionValue;

	public Long getApplicationId()
	{
		return applicationId;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public NamePojo getApplicantName()
	{
		return applicantName;
	}

	public void setApplicantName(NamePojo applicantName)
	{
		this.applicantName = applicantName;
	}

	public AddressPojo getApplicantAddress()
	{
		return applicantAddress;
	}

	public void setApplicantAddress(AddressPojo applicantAddress)
	{
		this.applicantAddress = applicantAddress;
	}

	public String getBpStageOptionValue()
	{
		return bpStageOptionValue;
	}

	public void setBpStageOptionValue(String bpStageOptionValue)
	{
		this.bpStageOptionValue = bpStageOptionValue;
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
		CandidateApplicationPojo that = (CandidateApplicationPojo) obj;
		// applicantName and applicantAddress are compared through NamePojo.equals and
		// AddressPojo.equals below; a null name equals only a null name, and likewise for the
		// address.
		return Objects.equals(applicationId, that.applicationId)
				&& Objects.equals(applicantName, that.applicantName)
				&& Objects.equals(applicantAddress, that.applicantAddress)
				&& Objects.equals(bpStageOptionValue, that.bpStageOptionValue);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(applicationId, applicantName, applicantAddress, bpStageOptionValue);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}

	/**
	 * Static nested, so a NamePojo can be created and compared without any
	 * CandidateApplicationPojo instance.
	 */
	public static class NamePojo
	{
		private String prefix;
		private String firstName;
		private String lastName;
		private String suffix;

		public String getPrefix()
		{
			return prefix;
		}

		public void setPrefix(String prefix)
		{
			this.prefix = prefix;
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
			NamePojo that = (NamePojo) obj;
			// All four parts must match exactly, so a prefix of "Mr" and one of "Mr." make two
			// names unequal.
			return Objects.equals(prefix, that.prefix)
					&& Objects.equals(firstName, that.firstName)
					&& Objects.equals(lastName, that.lastName)
					&& Objects.equals(suffix, that.suffix);
		}

		@Override
		public int hashCode()
		{
			// With all four parts null this is 31^4 = 923521, the same value for every empty
			// NamePojo.
			return Objects.hash(prefix, firstName, lastName, suffix);
		}

		@Override
		public String toString()
		{
			// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
			return new GsonBuilder().serializeNulls().create().toJson(this);
		}
	}

	/**
	 * Also static nested and independent of any outer instance; the outer equals relies on its
	 * equality for applicantAddress.
	 */
	public static class AddressPojo
	{
		private String addressLine1;
		private String addressLine2;
		private String cityDistrict;
		private String stateProvince;
		private String postalCode;
		private String country;
		/**
		 * Coordinates are Strings, so they compare as text: "12.5" and "12.50" are unequal even
		 * though they are numerically the same.
		 */
		private String latitude;
		private String longitude;

		public String getAddressLine1()
		{
			return addressLine1;
		}

		public void setAddressLine1(String addressLine1)
		{
			this.addressLine1 = addressLine1;
		}

		public String getAddressLine2()
		{
			return addressLine2;
		}

		public void setAddressLine2(String addressLine2)
		{
			this.addressLine2 = addressLine2;
		}

		public String getCityDistrict()
		{
			return cityDistrict;
		}

		public void setCityDistrict(String cityDistrict)
		{
			this.cityDistrict = cityDistrict;
		}

		public String getStateProvince()
		{
			return stateProvince;
		}

		public void setStateProvince(String stateProvince)
		{
			this.stateProvince = stateProvince;
		}

		public String getPostalCode()
		{
			return postalCode;
		}

		public void setPostalCode(String postalCode)
		{
			this.postalCode = postalCode;
		}

		public String getCountry()
		{
			return country;
		}

		public void setCountry(String country)
		{
			this.country = country;
		}

		public String getLatitude()
		{
			return latitude;
		}

		public void setLatitude(String latitude)
		{
			this.latitude = latitude;
		}

		public String getLongitude()
		{
			return longitude;
		}

		public void setLongitude(String longitude)
		{
			this.longitude = longitude;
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
			AddressPojo that = (AddressPojo) obj;
			// All eight fields must match, including both coordinate strings compared as text.
			return Objects.equals(addressLine1, that.addressLine1)
					&& Objects.equals(addressLine2, that.addressLine2)
					&& Objects.equals(cityDistrict, that.cityDistrict)
					&& Objects.equals(stateProvince, that.stateProvince)
					&& Objects.equals(postalCode, that.postalCode)
					&& Objects.equals(country, that.country)
					&& Objects.equals(latitude, that.latitude)
					&& Objects.equals(longitude, that.longitude);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(addressLine1, addressLine2, cityDistrict, stateProvince, postalCode, country, latitude, longitude);
		}

		@Override
		public String toString()
		{
			// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
			return new GsonBuilder().serializeNulls().create().toJson(this);
		}
	}
}
