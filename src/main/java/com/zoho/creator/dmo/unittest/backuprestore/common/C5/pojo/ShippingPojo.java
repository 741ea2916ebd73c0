/*
 * Holds one shipping record: company, address lines, city, state, postal code, country,
 * coordinates as text, ream count, receiver signature and invoice. It is a plain value object
 * whose equals, hashCode and toString all cover the same twelve fields. Only the invoice setter
 * changes its input, so an invoice read back through getInvoice is already the reduced name that
 * equals compares.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;
import com.zoho.creator.dmo.unittestutil.BRUnitTestUtil;

import java.util.Objects;

public class ShippingPojo
{
	private String addressLine1;
	private String addressLine2;
	private String cityDistrict;
	private String companyName;
	private String country;
	/**
	 * Holds what BRUnitTestUtil.getFileName returned, not the argument, so two records match on
	 * invoice when the reduced names match even if the values passed in differed.
	 */
	private String invoice;
	private String latitude;
	private String longitude;
	/**
	 * A boxed Long, so an unset count stays null, and a null count is not equal to zero.
	 */
	private Long numberOfReams;
	private String postalCode;
	/**
	 * Unlike the invoice, the signature is stored exactly as passed.
	 */
	private String receiverSignature;
	private String stateProvince;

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

	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getInvoice()
	{
		return invoice;
	}

	public void setInvoice(String invoice)
	{
		// Only the file name is kept (the stored value carries an id prefix), as in CaseStudyPojo.
		this.invoice = BRUnitTestUtil.getFileName(invoice);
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

	public Long getNumberOfReams()
	{
		return numberOfReams;
	}

	public void setNumberOfReams(Long numberOfReams)
	{
		this.numberOfReams = numberOfReams;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getReceiverSignature()
	{
		return receiverSignature;
	}

	public void setReceiverSignature(String receiverSignature)
	{
		this.receiverSignature = receiverSignature;
	}

	public String getStateProvince()
	{
		return stateProvince;
	}

	public void setStateProvince(String stateProvince)
	{
		this.stateProvince = stateProvince;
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
		ShippingPojo that = (ShippingPojo) obj;
		// Every one of the twelve fields must match; a mismatch in any one, including null against
		// a value, makes the records unequal.
		return Objects.equals(addressLine1, that.addressLine1)
				&& Objects.equals(addressLine2, that.addressLine2)
				&& Objects.equals(cityDistrict, that.cityDistrict)
				&& Objects.equals(companyName, that.companyName)
				&& Objects.equals(country, that.country)
				&& Objects.equals(invoice, that.invoice)
				&& Objects.equals(latitude, that.latitude)
				&& Objects.equals(longitude, that.longitude)
				&& Objects.equals(numberOfReams, that.numberOfReams)
				&& Objects.equals(postalCode, that.postalCode)
				&& Objects.equals(receiverSignature, that.receiverSignature)
				&& Objects.equals(stateProvince, that.stateProvince);
	}

	@Override
	public int hashCode()
	{
		// Covers the same twelve fields as equals, keeping equal records on equal hashes.
		return Objects.hash(addressLine1, addressLine2, cityDistrict, companyName, country, invoice, latitude, longitude, numberOfReams, postalCode, receiverSignature, stateProvince);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
