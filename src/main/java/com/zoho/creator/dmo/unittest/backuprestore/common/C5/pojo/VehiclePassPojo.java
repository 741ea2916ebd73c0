/*
 * Holds a vehicle pass as its number plate and vehicle type, a value object whose equals and
 * hashCode use both fields and whose toString prints them as JSON.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Objects;

public class VehiclePassPojo
{
	private String vehicleNumberPlate;
	private String vehicleType;

	public String getVehicleNumberPlate()
	{
		return vehicleNumberPlate;
	}

	public void setVehicleNumberPlate(String vehicleNumberPlate)
	{
		this.vehicleNumberPlate = vehicleNumberPlate;
	}

	public String getVehicleType()
	{
		return vehicleType;
	}

	public void setVehicleType(String vehicleType)
	{
		this.vehicleType = vehicleType;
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
		VehiclePassPojo that = (VehiclePassPojo) obj;
		// Both fields must match, and two passes with a null plate and a null type are equal.
		return Objects.equals(vehicleNumberPlate, that.vehicleNumberPlate)
				&& Objects.equals(vehicleType, that.vehicleType);
	}

	@Override
	public int hashCode()
	{
		// Uses the same two fields, so equal passes hash alike.
		return Objects.hash(vehicleNumberPlate, vehicleType);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
