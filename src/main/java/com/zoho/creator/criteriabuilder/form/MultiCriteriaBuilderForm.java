/*
 * Keeps several CriteriaBuilderForm trees by key, alongside a profileId, so one submission can
 * carry multiple independent criteria.
 */
package com.zoho.creator.criteriabuilder.form;

import java.util.HashMap;

import org.apache.struts.action.ActionForm;

public class MultiCriteriaBuilderForm extends ActionForm
{

	private HashMap<String, Object> mhm = new HashMap<String, Object>();
	private String profileId = null;

	public void setCriteriaBuiderMap(String key, CriteriaBuilderForm cbForm)
	{
		mhm.put(key, cbForm);
	}

	/**
	 * Creates and stores an empty form for an unknown key, so this never returns null.
	 */
	public CriteriaBuilderForm getCriteriaBuiderMap(String key)
	{
		if (mhm.get(key) != null)
		{
			return (CriteriaBuilderForm) mhm.get(key);
		}
		else
		{
			mhm.put(key, new CriteriaBuilderForm());
			return (CriteriaBuilderForm) mhm.get(key);
		}
	}

}
