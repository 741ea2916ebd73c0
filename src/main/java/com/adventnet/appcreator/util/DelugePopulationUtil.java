/*
 * Resolves the NView names that Deluge script population needs, either from an app's form or from
 * a picklist field of a parent view. getNviewName finds the form row through AppScriptUtil and
 * maps its FORM_ID to a view name. getIteratorTaskOutNview loads the parent view's form,
 * component, picklist and view configuration rows, then follows the picklist to the view of the
 * form it references. Script line numbers are carried into PopulateException messages.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DelugePopulationUtil
{
	public static String getNviewName(Long appID,String formName,Integer lineNumber) throws DataAccessException, WELParserException, PopulateException
	{
		Row formRow = AppScriptUtil.getFormRowFromAppID( appID,formName,lineNumber.intValue(),new Hashtable());
		return AppCreatorUtil.getNViewName((Long)formRow.get("FORM_ID"));
	}

	public static String getIteratorTaskOutNview(String parentNview,String pickListName, Integer lineNumber) throws DataAccessException, PopulateException
	{
		List tableList = new ArrayList();
		tableList.add("Form_Select");
		tableList.add("Form_Select_Option");
		tableList.add("Form_Component");
		tableList.add("Form");
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		// One fetch loads the parent view's form with its components, picklist and option rows, so
		// the label lookups that follow run on this in-memory object.
		Criteria cr = new Criteria(new Column("NviewConfiguration","VIEWNAME"),parentNview,0)	;
		DataObject dataObject =  AppCreatorUtil.getPersistence().get(tableList,cr);
		Criteria labelCr = new Criteria(new Column("Form_Component","LABEL_NAME"),pickListName,0);
		Row formComponentRow = dataObject.getRow("Form_Component",labelCr);
		// No component on the parent form has that label, so the name is tried as the component
		// name of a component referenced by any option row loaded above.
		if(formComponentRow == null)
		{
			//picklist reference
			Criteria refCr = new Criteria(new Column("Page_Component","COMPONENT_NAME"),pickListName,0);
			List refIDList = new ArrayList();
			for(Iterator itr = dataObject.getRows("Form_Select_Option");itr.hasNext();)
			{
				refIDList.add(((Row)itr.next()).get("REF_FORM_COMPONENT_ID"));
			 }
			refCr = refCr.and(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refIDList.toArray(),8));
			tableList = new ArrayList();
			tableList.add("Form_Component");
			tableList.add("Form");
			tableList.add("Page_Component");
			tableList.add("Form_To_SuperDO");
			tableList.add("NviewConfiguration");
			dataObject = AppCreatorUtil.getPersistence().get(tableList,refCr);
			Row nviewRow = dataObject.getRow("NviewConfiguration");
			// Neither a labelled field nor a referenced component of that name leads to a view, so
			// the error is reported against the script line.
			if(nviewRow == null)
				throw new PopulateException(lineNumber.intValue(),"Error at line:"+lineNumber+"\nPicklist/List '"+pickListName+"' does not exists in the target form variable");
			return (String)nviewRow.get("VIEWNAME");
		}
		// The component must be a picklist with select and option rows. Only the first matching
		// option's referenced component is followed.
		Row formSelectRow = dataObject.getRow("Form_Select",formComponentRow);
		Row formSelectOption = formSelectRow == null ? null : dataObject.getRow("Form_Select_Option",formSelectRow);
		// A labelled field without select and option rows is not a picklist and is rejected with
		// the script line number.
		if(formSelectOption == null)
			throw new PopulateException(lineNumber.intValue(),"Error at line:"+lineNumber+"\nField '"+pickListName+"' is not a Picklist/List");
		Long refCompID = (Long) formSelectOption.get("REF_FORM_COMPONENT_ID");
		// A single fetch keyed on the referenced component id loads its form and view
		// configuration, and the VIEWNAME of that configuration row is returned.
		Criteria refCr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refCompID,0);
		tableList = new ArrayList();
		tableList.add("Form_Component");
		tableList.add("Form");
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		dataObject = AppCreatorUtil.getPersistence().get(tableList,refCr);
		Row nviewRow = dataObject.getRow("NviewConfiguration");
		return (String)nviewRow.get("VIEWNAME");
	}

}
