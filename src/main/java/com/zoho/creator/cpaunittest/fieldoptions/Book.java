/*
 * A plain holder for one book record's field values. Every value is kept as a String, grouped into
 * basic details, date and time, a non-repeating address section, distributor lookup values and
 * formula results.
 */
package com.zoho.creator.cpaunittest.fieldoptions;

public class Book {
	
	public String no;
	public String title;
	public String discountPercentage;
	public String authorFirstName;
	public String authorLastName;

	// Date and Time fields
	public String releaseDate;
	public String releaseTime;
	public String nextAvailableDateTime;
	
	// Non-repeating Section
	public String recordLinkId;
	public String addressOne;
	public String city;
	public String state;
	public String pincode;
	public String country;
	
	// Bidirectional Lookup Field
	public String distributorUserName;
	public String distributorFirstName;
	public String distributorLastName;
	public String distributorFirstAndLastName;
	public String distributorUserLastAndFirstName;
	public String distributorUserEmailId;

	// Formula fields
	public String bookDescOldMultilineFormula;
	public String bookDescNewVarcharFormula;
}
