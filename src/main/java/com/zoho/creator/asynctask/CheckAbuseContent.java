/*
 * Loads the display names of a form's fields or of a page, chosen by the component type and id
 * given as task inputs, and passes the loaded rows to AppCreatorUtil.checkAbuseContent. The caller
 * gets an instance from getInstance, sets the input list with populateTaskInputList, then calls
 * execute. The list is kept in a field between these calls.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckAbuseContent extends AsyncMethod{

	public static Logger logger=Logger.getLogger(CheckAbuseContent.class.getName());

	/**
	 * Input rows as HashMaps. execute reads VARIABLE_VALUE from entry 0 as an Integer component
	 * type and from entry 1 as a Long component id, so the list needs at least two entries of
	 * those types.
	 */
	private List defTaskInputList;
	
	private CheckAbuseContent(){
	}
	
	public static CheckAbuseContent getInstance(){
		return new CheckAbuseContent();
	}
	
	public void populateTaskInputList(List defTaskInputList){
		this.defTaskInputList=defTaskInputList;
	}
	
	public void execute()
	{
		try{
			HashMap dobjMap = new HashMap();
			// A wrong type or a list that is too short throws here, and the catch below only logs
			// it.
			Integer componentType = (Integer)((HashMap)defTaskInputList.get(0)).get("VARIABLE_VALUE");
			Long componentId = 0L; 
			componentId = (Long)((HashMap)defTaskInputList.get(1)).get("VARIABLE_VALUE");
			// Type 4 selects every Form_Component row whose FORM_ID matches, that is, all fields
			// of that form. Type 3 selects the single Page_Component row by its own id, and any
			// other type does nothing.
			if(componentType.equals(4)){
				Criteria criteria = new Criteria(new Column("Form_Component", "FORM_ID"), componentId, 0);
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
				selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
				selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
				selectQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
				selectQuery.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
				selectQuery.setCriteria(criteria);
				DataObject dobj = PersistenceWrapper.get(selectQuery);
				// The checker reads the rows from the map under the key dobj.
				dobjMap.put("dobj", dobj);
				AppCreatorUtil.checkAbuseContent(componentType,dobjMap);
			}else if(componentType.equals(3)){
				Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId, 0);
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
				selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
				selectQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
				selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
				selectQuery.setCriteria(criteria);
				DataObject dobj = PersistenceWrapper.get(selectQuery);
				dobjMap.put("dobj", dobj);
				AppCreatorUtil.checkAbuseContent(componentType,dobjMap);
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception",ex);
		}
	}
	public long getTimeout() {
		return 5000L;
	}
}
