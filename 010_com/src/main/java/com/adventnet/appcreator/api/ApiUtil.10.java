package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ApiUtil{

	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

	/**
	 * Builds one condition from a parsed criteria tree node and chains it onto cri using
	 * prevRelOperator. The field name is added to crteriaCompList, and a text form is appended to
	 * buff according to type. It returns null after putting a code in errList for an unknown field
	 * (2900), a bad operator (2901) or a value outside the allowed list (2902). It also returns
	 * null, with nothing added to errList, when building the condition throws.
	 */
	private static Criteria getCriteriaObject(String appOwner,DataObject dobj,CommonTree criteriaTree,Criteria cri,String prevRelOperator,Hashtable errList,StringBuffer buff,String type,ZCForm zcform,List<String> crteriaCompList)
	{
		String name = null,value = null,operator = null;
		int typ = -1;
		Object[] values = new Object[0];
		typ = criteriaTree.getType();
		int cCount = criteriaTree.getChildCount();
		// A childless node is read as a bare field name, meaning name == true.
		if(cCount == 0){
			name = criteriaTree.getText();
			operator = "==";
			value = "true";
		}
		else if(typ == 751){
			name = ((CommonTree)criteriaTree.getChild(0)).getText();
			operator = "==";
			value = "false";
		}
		else if(typ == 29){
			CommonTree comTree = (CommonTree)criteriaTree.getChild(0);
			CommonTree leftComTree = (CommonTree)comTree.getChild(0);
			leftComTree = childCommonTree(leftComTree);
			CommonTree rightComTree = (CommonTree)comTree.getChild(1);
			rightComTree = childCommonTree(rightComTree);
			name = leftComTree.getText();
			value = rightComTree.getText();
			operator = comTree.getText();
			if(rightComTree.getType() == 805){//A string is surrounded with double quotes
				value = value.substring(1,value.length()-1);
			}
		}
		else{
			name = ((CommonTree)criteriaTree.getChild(0)).getText();
			CommonTree valTree = (CommonTree)criteriaTree.getChild(1);
			operator = criteriaTree.getText();
			// For "in", each child's text becomes one entry of values. value is set to "" so the
			// later string steps get a non-null value.
			if(operator.equalsIgnoreCase("in")){
				values = new Object[valTree.getChildCount()];
				for(int i=0;i<valTree.getChildCount();i++)
				{
					values[i] = valTree.getChild(i).getText();
				}
				value = "";
			} else {
				value = valTree.getText();
				int valType = valTree.getType();
				if(valType == 805){//A string is surrounded with double quotes
					value = value.substring(1,value.length()-1);
				}
			}
		}
		if(name != null){
			crteriaCompList.add(name);
		}

		int i = -1,cmpType = -1;
		String dbColName = null;
		Long id = null,delfcId = null;
		String tableName = null,compOper = null,dateFormat = "dd-MMM-yyyy",frmTZone = DataModelConstants.DEFAULTTIMEZONE;
		String applinkname = "";

		// "==" and "=" both become Equals. Any other operator text, such as "in", is kept as given
		// and checked by isValidOperator.
		if(operator.equals("!="))
		{
			compOper = "NotEqual";
			i =  getConstant(compOper);
		}
		else if(operator.equals("<="))
		{
			compOper = "LessThanOrEqual";
			i =  getConstant(compOper);
		}
		else if(operator.equals(">="))
		{
			compOper = "GreaterThanOrEqual";
			i =  getConstant(compOper);
		}
		else if(operator.equals("<"))
		{
			compOper = "LessThan";
			i =  getConstant(compOper);
		}
		else if(operator.equals(">"))
		{
			compOper = "GreaterThan";
			i =  getConstant(compOper);
		}
		else if(operator.equals("=="))
		{
			compOper = "Equals";
			i =  getConstant(compOper);
		}
		else if(operator.equals("="))
		{
			compOper = "Equals";
			i =  getConstant(compOper);
		}
		else
		{
			compOper = operator;
			i =  getConstant(compOper);
		}
		// If this lookup throws, the error is only logged. Processing continues with cmpType -1
		// and null table and column names.
		try{
			Row row = dobj.getRow("Form");
			if(row != null)
			{
				tableName = (String)row.get("TABLE_NAME");
				id = (Long) row.get("FORM_ID");
			}
			// The field is found by its label name. With no match the method records 2900 and
			// stops.
			Criteria crit = new Criteria(new Column("Form_Component","LABEL_NAME"),name,0);
			Row lbRow = dobj.getRow("Form_Component",crit);
			if(lbRow == null){
				errList.put(2900,"Invalid column name \""+name+"\"specified");
				return null;
			}
			cmpType = (Integer)lbRow.get("COMPONENT_TYPE");
			delfcId = (Long)lbRow.get("FORM_COMPONENT_ID");
			dbColName = (String)lbRow.get("COLUMN_NAME");
		}catch(DataAccessException oo){
			LOGGER.log(Level.SEVERE,"Exception",oo);
		}
		 try{
			 Row applnRow = dobj.getRow("WebApplication");
			 if(applnRow != null)
			 {
				 applinkname = (String)applnRow.get("LINK_NAME");
			 }
			 
		 }catch(DataAccessException dae){
			  LOGGER.log(Level.SEVERE,"Exception",dae);
		  }      		
		 // The web app's date format and time zone replace the defaults only when a non-empty link
		 // name was found.
		 if(applinkname != null && !"".equals(applinkname)){
			 Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(applinkname);
			 dateFormat = (String)webAppsHash.get("dateFormat");
			 frmTZone = (String)webAppsHash.get("timeZone");
		 }

        if(!isValidOperator(cmpType,compOper)){
        	errList.put(2901,"Invalid operator \""+compOper+"\" specified for "+name);
        	return null;
        }
        // A type 22 value is parsed with the app's date format and shifted from the app time zone
        // to DEFAULTTIMEZONE. It is then replaced by Timestamp.toString() text in the form
        // yyyy-mm-dd hh:mm:ss.f.
        if(cmpType == 22){
			Timestamp ts = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
			// A missing or empty time zone from the web app falls back to the default, so the
			// conversion always gets a zone.
			if(frmTZone == null || "".equals(frmTZone)){
        		frmTZone = DataModelConstants.DEFAULTTIMEZONE;
        	}
        	ts = DateTimeUtil.convertTimeZone(ts,frmTZone,DataModelConstants.DEFAULTTIMEZONE);
        	value = ts.toString();
		}
        // For component types 13 and 12 the condition is redirected to the referenced form's table
        // and column. The value must equal an entry of getPossibleValues exactly. An exception
        // here is only logged, and the method goes on with whatever table and column were set by
        // then.
        if(cmpType == 13 || cmpType == 12){
        	try
        	{
        		ApiBean bean = getApiBean();
				DataObject fcDobj = bean.getFormDetails(id,true,true,false);
				Criteria ccl = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),delfcId,0);
				Row fsRow = fcDobj.getRow("Form_Select_Option",ccl);

				Long refFcId1 = (Long)fsRow.get("REF_FORM_COMPONENT_ID");
				Criteria cclt = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFcId1,0);
				Row refFcRow = fcDobj.getRow("Form_Component",cclt);
				String dbRefColName = (String)refFcRow.get("COLUMN_NAME");
				Row refFormRow = fcDobj.getRow("Form",refFcRow);
				String refTableName = (String)refFormRow.get("TABLE_NAME");
				tableName = refTableName;
				dbColName = dbRefColName;
				List possVal1 = new ArrayList();
				possVal1 = getPossibleValues(appOwner,delfcId,name);
				if(!possVal1.contains(value))
				{
					errList.put(2902,"Invalid column value \""+value+"\"specified");
					return null;
				}
			}catch(Exception exp)
		     {
				LOGGER.log(Level.SEVERE,"Exception",exp);
			 }
		}
        try{
        	Hashtable dummy = null;
        	// Only "in" passes the values array. Every other operator passes the single value
        	// string.
        	if(compOper.equalsIgnoreCase("in")){
        		cri = getCriteria(cri,dummy,delfcId,tableName,dbColName,values,compOper,prevRelOperator,cmpType,frmTZone,dateFormat);
        	}
        	else{
        		cri = getCriteria(cri,dummy,delfcId,tableName,dbColName,value,compOper,prevRelOperator,cmpType,frmTZone,dateFormat);
        	}
			// csv and json share one text form. Other types append nothing.
			if(type.equalsIgnoreCase("xml"))
		    {
			    buff = getXMLValuesForCriteria(name,value,compOper,prevRelOperator,buff);
		    }
		    else if(type.equalsIgnoreCase("csv"))
		    {
		    	buff = getValuesForCriteria(name,value,compOper,prevRelOperator,buff);
		    }
		    else if(type.equalsIgnoreCase("json"))
		    {
		    	buff = getValuesForCriteria(name,value,compOper,prevRelOperator,buff);
		    }
            ZCFormField formField = zcform.getFormField(name);
        	// For a single-select lookup field not given in dotted form, the matching rows of this
        	// form are queried through the mapping table. The result replaces cri with a
        	// primary-key list condition, so earlier chained conditions survive only inside that
        	// query. No matches gives an empty id array.
        	if(!name.contains(".") && formField.isSingleSelectField() && formField.isLookupField()) {
        		SelectQuery query = new SelectQueryImpl(new Table(zcform.getTableName()));
        		query.addSelectColumn(new Column(zcform.getTableName(),zcform.getPKColumnName()));
        		query.addSelectColumn(new Column(formField.getMappingTableName(), "*"));
        		
				query.addSelectColumn(new Column(formField.getRefFormTableAlias(), formField.getRefFormPKColumnName()));
				query.addSelectColumn(new Column(formField.getRefFormTableAlias(), formField.getRefFieldColumnName()));
				
				if(formField.isCombinedLookupField()) {
					Iterator<ZCFormField> combinedLookupFields = formField.getCombinedLookupFormFields();
					while(combinedLookupFields.hasNext()) {
						ZCFormField combinedLookupField = combinedLookupFields.next();
						query.addSelectColumn(new Column(formField.getRefFormTableAlias(), combinedLookupField.getColumnName()));
					}
				}
				
				query.addJoin(new Join(zcform.getTableName(), formField.getMappingTableName(), new String[]{zcform.getPKColumnName()}, new String[]{zcform.getPKColumnName()}, 1));
				if(formField.isAliasedField()) {
					query.addJoin(new Join(new Table(formField.getMappingTableName()), new Table(formField.getRefFormField().getTableName(), formField.getRefFormTableAlias()), new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()}, 1));
				}else {
					query.addJoin(new Join(formField.getMappingTableName(), formField.getRefFormTableAlias(), new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()}, 1));
				}
				// A condition whose column matches the referenced field but carries another table
				// alias is moved onto the referenced form alias, so it applies to the joined
				// table.
				if(cri.getColumn().getColumnAlias().equals(formField.getRefFieldColumnName()) && !cri.getColumn().getTableAlias().equals(formField.getRefFormTableAlias())) {
					cri.getColumn().setTableAlias(formField.getRefFormTableAlias());
				}
				query.setCriteria(cri);
				List<Long> pkList = new ArrayList<Long>();
				DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
				Iterator<Row> rowItr = dataObject.getRows(zcform.getTableName());
				while (rowItr.hasNext()) {
					Row row = rowItr.next();
					pkList.add((Long)row.get(zcform.getPKColumnName()));
				}
				Long[] idArray = pkList.toArray(new Long[pkList.size()]);
				cri = new Criteria(new Column(zcform.getTableName(),zcform.getPKColumnName()), idArray, 8);
        	}
		 }catch(Exception e)
		  {
			 LOGGER.log(Level.SEVERE,"Exception",e);
			 return null;
		  }
		  return cri;
	}
	/**
	 * Splits criteria on every comma, so a value cannot hold one. Each part after the first is
	 * joined with relOperator. The first failing part makes the whole result null. An empty
	 * criteria string also gives null, with no entry in errList.
	 */
	public static Criteria getFinalCriteria(String appOwner,DataObject dobj,String relOperator,String criteria,Hashtable errList,StringBuffer buff,String type){
		Criteria ct = null;
		// "and" and "or" in any case are turned into "And" and "Or". Any other text is passed on
		// unchanged.
		if(relOperator.equalsIgnoreCase("and"))
		{
			relOperator = "And";
		}
		else if(relOperator.equalsIgnoreCase("or"))
		{
			relOperator = "Or";
		}
		StringTokenizer st =  new StringTokenizer(criteria,",");
		int count = 0;
		String rOperator = null;
		while(st.hasMoreTokens())
		{
			String critString = st.nextToken();
			if(count > 0)
			{
				rOperator = relOperator;
			}
			else
			{
				rOperator = null;
			}
			count++;
			ct = getCriteria(appOwner,dobj,critString,ct,rOperator,errList,buff,type);
			if(ct == null)
			{
				return null;
			}
		}
		return ct;
	}



	/**
	 * Operators are tried in this order so two-character ones win, e.g. "a<=5" is read as "<=" and
	 * not "<". Only the first occurrence counts. An operator at position 0 is never matched, and
	 * when none matches, name stays null.
	 */
	private static Criteria getCriteria(String appOwner,DataObject dobj,String critString,Criteria cri,String prevRelOperator,Hashtable errList,StringBuffer buff,String type){
        String name = null,value = null;
        int i = -1,cmpType = -1;
        String dbColName = null,compOper = null;
        Long id = null,delfcId = null;
        String tableName = null,dateFormat = "dd-MMM-yyyy",frmTZone = DataModelConstants.DEFAULTTIMEZONE;
        String applinkname = "";

        if(critString.indexOf("!=") > 0)
        {
        	i = critString.indexOf("!=");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+2,critString.length()).trim();
        		// One leading quote and one trailing quote are stripped independently, so both
        		// "\"abc\"" and "\"abc" become abc.
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "NotEqual";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf("<=") > 0)
        {
        	i = critString.indexOf("<=");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+2,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "LessThanOrEqual";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf(">=") > 0)
        {
        	i = critString.indexOf(">=");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+2,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "GreaterThanOrEqual";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf("<") > 0)
        {
        	i = critString.indexOf("<");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+1,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "LessThan";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf(">") > 0)
        {
        	i = critString.indexOf(">");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+1,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "GreaterThan";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf("=") > 0)
        {
        	i = critString.indexOf("=");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+1,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "Equals";
        		i =  getConstant(compOper);
        	}
        }
        try{
        	Row row = dobj.getRow("Form");
        	if(row != null)
        	{
        		tableName = (String)row.get("TABLE_NAME");
        		id = (Long) row.get("FORM_ID");
        	}
			Criteria crit = new Criteria(new Column("Form_Component","LABEL_NAME"),name,0);
			Row lbRow = dobj.getRow("Form_Component",crit);
			if(lbRow == null){
				errList.put(2900,"Invalid column name \""+name+"\" specified");
				return null;
			}
			cmpType = (Integer)lbRow.get("COMPONENT_TYPE");    
			delfcId = (Long)lbRow.get("FORM_COMPONENT_ID");
			dbColName = (String)lbRow.get("COLUMN_NAME");                				
        	}catch(DataAccessException oo){
        		LOGGER.log(Level.SEVERE,"Exception",oo);
        	}
	        try{
	        	Row applnRow = dobj.getRow(tableName);
	        	if(applnRow != null)
	        	{
	        		applinkname = (String)applnRow.get("LINK_NAME");
	        	}
	        }catch(DataAccessException dae){
	        	LOGGER.log(Level.SEVERE,"Exception",dae);
	        }      		
	        if(applinkname != null && !"".equals(applinkname)){
	        	Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(applinkname);
	        	dateFormat = (String)webAppsHash.get("dateFormat");
	        	frmTZone = (String)webAppsHash.get("timeZone");
	        }
	        if(!isValidOperator(cmpType,compOper)){
	        	errList.put(2901,"Invalid operator \""+compOper+"\" specified for "+name);
	        	return null;
	        }
	        if(cmpType == 22){
	        	Timestamp ts = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
	        	if(frmTZone == null || "".equals(frmTZone)){
	        		frmTZone = DataModelConstants.DEFAULTTIMEZONE;
	        	}
	        	ts = DateTimeUtil.convertTimeZone(ts,frmTZone,DataModelConstants.DEFAULTTIMEZONE);
	        	value = ts.toString();
	        }
		if(cmpType == 13 || cmpType == 12){
			try
			{
				ApiBean bean = getApiBean();
				DataObject fcDobj = bean.getFormDetails(id,true,true,false);
				Criteria ccl = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),delfcId,0);
				Row fsRow = fcDobj.getRow("Form_Select_Option",ccl);

				Long refFcId1 = (Long)fsRow.get("REF_FORM_COMPONENT_ID");
				Criteria cclt = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFcId1,0);
	    	  	Row refFcRow = fcDobj.getRow("Form_Component",cclt);
	    	  	String dbRefColName = (String)refFcRow.get("COLUMN_NAME");
	    	  	Row refFormRow = fcDobj.getRow("Form",refFcRow);
	    	  	String refTableName = (String)refFormRow.get("TABLE_NAME");
	    	  	tableName = refTableName;
	    	  	dbColName = dbRefColName;
	    	  	List possVal = new ArrayList();
	    	  	possVal = getPossibleValues(appOwner,delfcId,name);
	    	  	if(!possVal.contains(value))
	    	  	{
	    	  		errList.put(2902,"Invalid column value \""+value+"\" specified");
	    	  		return null;
    	  		}
	    	    }catch(Exception exp)
	    	    {
	    	    	LOGGER.log(Level.SEVERE,"Exception",exp);
	    	    }
	    	}
	    	try{
	    		Hashtable dummy = null;
	    		cri = getCriteria(cri,dummy,delfcId,tableName,dbColName,value,compOper,prevRelOperator,cmpType,frmTZone,dateFormat);
	    		if(type.equalsIgnoreCase("xml"))
	    		{
				    buff = getXMLValuesForCriteria(name,value,compOper,prevRelOperator,buff);
	    		}
	    		else if(type.equalsIgnoreCase("csv"))
	    		{
	    			buff = getValuesForCriteria(name,value,compOper,prevRelOperator,buff);
	    		}
	    		else if(type.equalsIgnoreCase("json"))
	    		{
	    			buff = getValuesForCriteria(name,value,compOper,prevRelOperator,buff);
	    		}
	    	}catch(Exception e)
	    	{
	    		LOGGER.log(Level.SEVERE,"Exception",e);
	        	return null;
	        }
	        return cri;
	}
	/**
	 * Splits on commas without trimming, and StringTokenizer skips empty tokens, so "a,,b" gives
	 * [a, b] and "a, b" gives [a, " b"].
	 */
	public static List getMailIdsForSharing(String mailids){
		List mailList = new ArrayList();
		StringTokenizer st = new StringTokenizer(mailids,",");
		while(st.hasMoreTokens()){
			String ids = st.nextToken();
			mailList.add(ids);
		}
		return mailList;
	}

}
