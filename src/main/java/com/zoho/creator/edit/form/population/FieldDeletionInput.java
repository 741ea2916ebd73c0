/*
 * Holds two flags, both false by default, that FormCUDProcessor casts from its custom data object
 * and passes into field pre-delete and delete processing.
 */
package com.zoho.creator.edit.form.population;

public class FieldDeletionInput 
{
	private boolean updateSequence = false;
	private boolean referencesAlreadyValidated = false;
	
	public static FieldDeletionInput getInstance()
	{
		return new FieldDeletionInput();
	}
	
	public boolean isUpdateSequence() 
	{
		return updateSequence;
	}
	public void setUpdateSequence(boolean updateSequence) 
	{
		this.updateSequence = updateSequence;
	}
	
	public boolean isReferencesAlreadyValidated() 
	{
		return referencesAlreadyValidated;
	}

	public void setReferencesAlreadyValidated(boolean referencesAlreadyValidated) 
	{
		this.referencesAlreadyValidated = referencesAlreadyValidated;
	}

}
