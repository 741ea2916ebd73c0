package com.adventnet.appcreator.util;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppScriptUtil {
	private static Logger out=Logger.getLogger(AppScriptUtil.class.getName());
	

	/**
	 * Every "-" becomes "_", so "my-app-2" gives "my_app_2"; a null linkName throws.
	 */
	public static String getDelugeAppNameFromLinkName(String linkName)
	{
		return linkName.replace("-","_");
	}

	public static Hashtable getAppWorkflowDetails(Long appID) throws DataAccessException {
		return getAppWorkflowDetails(appID,null);
	}

	public static Hashtable getAppWorkflowDetails(Long appID,String zuid) throws DataAccessException {
		List tableList=new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),appID,0);
		cr = cr.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"),Integer.valueOf(10),1));
		DataObject dataObject=null;
		// A null or empty zuid falls back to the default cached persistence.
		if(zuid!=null && !"".equals(zuid)) {
			dataObject=AppCreatorUtil.getCachedPer(zuid).get(tableList,cr);
		}
		else {
			dataObject=AppCreatorUtil.getCachedPer().get(tableList,cr);
		}
		Hashtable returnHash=new Hashtable();
		Hashtable mainWorkflowHash=new Hashtable();
		// Both maps are TreeMaps, so namespaces and the workflow names inside each come out in
		// sorted order. The same workflowHash object sits in both "workflows" and "namespaces", so
		// changing one entry changes the other.
		SortedMap namespaceMap=Collections.synchronizedSortedMap(new TreeMap());
		Iterator<Row> itr=dataObject.getRows("Application_Workflows");
		while(itr.hasNext())
		{
			Row appWorkflowRow=itr.next();
			Row workflowRow=dataObject.getRow("Workflow_Templates",appWorkflowRow);
			Row workflowPath=dataObject.getRow("Workflow_Path",workflowRow);
			Hashtable workflowHash=new Hashtable();
			String nameSpace=(String)workflowPath.get("PATH");
			Long workflowID=(Long)appWorkflowRow.get("WORKFLOW_ID");
			String workflowName=(String)workflowRow.get("WORKFLOW_NAME");
			workflowHash.put("workflowid",workflowID);
			workflowHash.put("name",workflowName);
			workflowHash.put("path",nameSpace);
			workflowHash.put("pathid",(Long)workflowPath.get("PATH_ID"));
			mainWorkflowHash.put(workflowID,workflowHash);

			SortedMap singleNameSpaceMap=null;
			if(namespaceMap.get(nameSpace)==null)
			{
				singleNameSpaceMap=Collections.synchronizedSortedMap(new TreeMap());
				namespaceMap.put(nameSpace,singleNameSpaceMap);
			}
			else
			{
				singleNameSpaceMap=(SortedMap)namespaceMap.get(nameSpace);
			}
			// Two workflows with the same name in one namespace keep only the last here, while
			// both stay in "workflows" under their own IDs.
			singleNameSpaceMap.put(workflowName,workflowHash);
		}
		returnHash.put("workflows",mainWorkflowHash);
		returnHash.put("namespaces",namespaceMap);
		return returnHash;
	}

	public static List getListFunctionArgs(long appID,String nameSpace,String functionName) throws DataAccessException
	{
		List tableList=new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		SelectQuery query = QueryConstructor.get(tableList,(Criteria)null);
		String[] baseCols1={"WORKFLOW_TEMPLATE_ID"};
		String[] refCols1={"TEMPLATE_ID"};
		Join j1=new Join("Workflow_Templates","Template_Data",baseCols1,refCols1,2);
		query.addJoin(j1);
		String[] baseCols2={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refCols2={"TEMPLATE_ID","VARIABLE_NAME"};
		Join j2=new Join("Template_Data","Template_Variables",baseCols2,refCols2,2);
		query.addJoin(j2);
		query.addSelectColumn(new Column("Template_Data","*"));
		query.addSelectColumn(new Column("Template_Variables","*"));
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
		cr = cr.and(new Criteria(new Column("Workflow_Templates","WORKFLOW_NAME"),functionName,0));
		cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"),nameSpace,0));
		cr = cr.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"),Integer.valueOf(-1),1));
		// The criteria is set only after the joins because it refers to Template_Variables, which
		// the base table list does not include.
		query.setCriteria(cr);
		// Arguments come back ordered by SEQUENCE_ID, which fixes the position of each entry in
		// argumentList.
		query.addSortColumn(new SortColumn("Template_Variables","SEQUENCE_ID",true));
		DataObject dataObject=AppCreatorUtil.getCachedPer().get(query);
		List argumentList=new ArrayList();
		Iterator<Row> itr=dataObject.getRows("Template_Data");
		while(itr.hasNext())
		{
			Row row=itr.next();
			Hashtable argHash=new Hashtable();
			argHash.put("name",row.get("VARIABLE_NAME"));
			argHash.put("type",com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,(String)row.get("VARIABLE_TYPE")));
			argumentList.add(argHash);
		}
		return argumentList;
	}

	public static String getXmlAppWithNameSpace(long defaultAppID,boolean includeOtherApp,String defaultNameSpace,boolean includeOtherNameSpace) throws DataAccessException
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		// A null table with "*" selects every column of WebApplication.
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addSortColumn(new SortColumn("WebApplication","APPLICATION_NAME",true));
		Criteria cr=new Criteria(new Column("WebApplication","APP_TYPE"),Integer.valueOf(2),1);
		if(!includeOtherApp)
		{
			cr=cr.and(new Criteria(new Column("WebApplication","APPLICATION_ID"),Long.valueOf(defaultAppID),0));
		}
		selectQuery.setCriteria(cr);
		DataObject dataObject=AppCreatorUtil.getCachedPer().get(selectQuery);
		Iterator<Row> itr=dataObject.getRows("WebApplication");
		String xmlString="<apps>";
		while(itr.hasNext())
		{
			Row webAppRow=itr.next();
			xmlString+="<app>";
			xmlString+="<id>"+webAppRow.get("APPLICATION_ID")+"</id>";
			// Only the name is wrapped in CDATA; id and link names go into the XML as they are.
			xmlString+="<name><![CDATA["+webAppRow.get("APPLICATION_NAME")+"]]></name>";          
			String appDelugeName=getDelugeAppNameFromLinkName((String)webAppRow.get("LINK_NAME"));
			// link holds the Deluge form of the link name, applink the stored one.
			xmlString+="<link>"+appDelugeName+"</link>";
			xmlString+="<applink>"+(String)webAppRow.get("LINK_NAME")+"</applink>";
			// Only the default application gets its form, view and namespace details; other
			// applications carry just id, name and links.
			if(defaultAppID==((Long)webAppRow.get("APPLICATION_ID")).longValue())
			{
				xmlString+=getFormAndViewDetailsStr((Long)webAppRow.get("APPLICATION_ID"));
				xmlString+=getXmlNameSpaceWithFunction((Long)webAppRow.get("APPLICATION_ID"),defaultNameSpace,includeOtherNameSpace);
			}
			xmlString+="</app>";
		}
		xmlString+="</apps>";
		return xmlString;
	}

	/**
	 * Only the row matching both zcDBConfigID and privateKey is updated. The backup type is always
	 * written, while a null zcBackupID or zcPlatformID leaves that column unchanged.
	 */
	public static void updateReportsMappingTableinPublicDB(Long zcDBConfigID,String privateKey,Long zcBackupID,Long zcPlatformID,int type) throws Exception{
		UpdateQuery updQuery=new UpdateQueryImpl("ZCReports_DS_DBConfig");
		Criteria updCR=new Criteria(new Column("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID"),zcDBConfigID,0);
		updCR=updCR.and(new Criteria(new Column("ZCReports_DS_DBConfig","PRIVATE_KEY"),privateKey,0));
		updQuery.setUpdateColumn("ZC_BACKUP_TYPE",type);
		if(zcBackupID!=null){
			updQuery.setUpdateColumn("ZC_BACKUP_ID",zcBackupID);
		}
		if(zcPlatformID!=null){
			updQuery.setUpdateColumn("ZC_PLATFORM_ID",zcPlatformID);
		}
		updQuery.setCriteria(updCR);
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updQuery);
	}

	public static String getXmlNameSpaceWithFunction(long appID,String defaultNameSpace,boolean includeOtherNameSpace) throws DataAccessException
	{
		String xmlString="<namespaces>";
		List tableList=new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
		cr = cr.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"),Integer.valueOf(10),1));
		SelectQuery query = QueryConstructor.get(tableList,cr);
		query.addSortColumn(new SortColumn("Workflow_Path","PATH",true));
		DataObject dataObject=AppCreatorUtil.getCachedPer().get(query);
		List pathIdList=new ArrayList();
		Iterator<Row> itr=dataObject.getRows("Workflow_Path");
		while(itr.hasNext())
		{
			Row row=itr.next();
			// Only the default namespace is added to pathIdList, so only it is expanded with its
			// functions, and only once; rows are sorted by PATH, so rows of one namespace are
			// adjacent.
			if(!pathIdList.contains((String)row.get("PATH")))
			{
				xmlString+="<namespace>";
				xmlString+="<name>"+row.get("PATH")+"</name>";
				// defaultNameSpace must be non-null or this call throws.
				if(defaultNameSpace.equals(row.get("PATH"))){
					pathIdList.add((String)row.get("PATH"));
					xmlString+=getXmlFunctionsInNameSpace(appID,(String)row.get("PATH"),null,null);
				}
				xmlString+="</namespace>";
			}
		}
		xmlString+="</namespaces>";
		return xmlString;
	}

	public static String getXmlFunctionsInNameSpace(long appID,String nameSpace,String execType,String formCompName) throws DataAccessException
	{
		List tableList=new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
		cr = cr.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"),Integer.valueOf(10),1));
		cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"),nameSpace,0));
		SelectQuery query=QueryConstructor.get(tableList,(Criteria)null);
		String[] baseCols1={"WORKFLOW_TEMPLATE_ID"};
		String[] refCols1={"TEMPLATE_ID"};
		Join j1=new Join("Workflow_Templates","Template_Variables",baseCols1,refCols1,1);
		query.addJoin(j1);
		String[] baseCols2={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refCols2={"TEMPLATE_ID","VARIABLE_NAME"};
		Join j2=new Join("Template_Variables","Template_Data",baseCols2,refCols2,1);
		query.addJoin(j2);
		String[] baseCols3={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refCols3={"TEMPLATE_ID","VARIABLE_NAME"};
		Join j3=new Join("Template_Variables","List_Variables",baseCols3,refCols3,1);
		query.addJoin(j3);
		query.addSelectColumn(new Column("Template_Variables","*"));
		query.addSelectColumn(new Column("Template_Data","*"));
		query.addSelectColumn(new Column("List_Variables","*"));
		query.addSortColumn(new SortColumn("Workflow_Templates","WORKFLOW_NAME",true));
		query.setCriteria(cr);
		DataObject dataObject=AppCreatorUtil.getCachedPer().get(query);
		String xmlString="<functions>";
		Iterator<Row> itr=dataObject.getRows("Workflow_Templates");
		while(itr.hasNext())
		{
			Row row=itr.next();
			Criteria cr2 = new Criteria(new Column("Template_Variables","TEMPLATE_ID"),row.get("WORKFLOW_TEMPLATE_ID"),0);
			cr2 = cr2.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"),Integer.valueOf(-1),1));
			Iterator<Row> tvitr=dataObject.getRows("Template_Variables",cr2);
			// Keyed by SEQUENCE_ID; two variables with the same sequence number keep only the last
			// one read. The -1 rows are dropped here as well as in cr2.
			SortedMap sortedHash=Collections.synchronizedSortedMap(new TreeMap());
			while(tvitr.hasNext())
			{
				Row tvRow=tvitr.next();
				int seqNo=((Integer)tvRow.get("SEQUENCE_ID")).intValue();
				if(seqNo!=-1)
				{   
					sortedHash.put(Integer.valueOf(seqNo),tvRow);
				}
			}
			String args="(";
			boolean continueLoop=false;
			int itrcount=0;
			// The map is drained smallest SEQUENCE_ID first, so the argument string follows
			// declared order. With execType "single" a function is listed only if it has exactly
			// one argument and that argument is of nviewVarDatatype: a second pass breaks at the
			// check above, a non-nview first argument breaks below, and zero arguments are caught
			// after the loop.
			while(!sortedHash.isEmpty())
			{  
				if((itrcount>0) && (execType!=null) &&(execType.equals("single")))
				{
					continueLoop=true;
					break;
				}
				itrcount++;
				Object key=sortedHash.firstKey();
				Row tvRow=(Row)sortedHash.remove(key);
				// Arguments are written as "<name>" with ", " between them, so variables x then y
				// give "(<x>, <y>)".
				args+="<"+tvRow.get("VARIABLE_NAME")+">";
				Criteria tmpDataCR=new Criteria(new Column("Template_Data","TEMPLATE_ID"),tvRow.get("TEMPLATE_ID"),0);
				tmpDataCR=tmpDataCR.and(new Column("Template_Data","VARIABLE_NAME"),tvRow.get("VARIABLE_NAME"),0);
				Row tempDataRow=dataObject.getRow("Template_Data",tmpDataCR);
				String tempDataType=(String)tempDataRow.get("VARIABLE_TYPE");
				String datatype=com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,dataObject,tempDataRow);
				// When formCompName is given, any nview-typed argument whose resolved datatype
				// differs from it drops the whole function, with or without "single".
				if((formCompName!=null) && (tempDataType.equals(OperatorConstants.nviewVarDatatype)) && (!formCompName.equals(datatype)))
				{
					continueLoop=true;
					break;
				}
				if((!tempDataType.equals(OperatorConstants.nviewVarDatatype)) && (execType!=null) && (execType.equals("single")))
				{
					continueLoop=true;
					break;
				}
				if(!sortedHash.isEmpty())
				{   
					args+=", ";
				}
			}
			if((itrcount==0) && (execType!=null) && (execType.equals("single")))
			{
				continueLoop=true;
			}
			if(!continueLoop)
			{
				args+=")";  
				xmlString+="<function>";
				xmlString+="<id>"+row.get("WORKFLOW_TEMPLATE_ID")+"</id>";
				xmlString+="<name>"+row.get("WORKFLOW_NAME")+"</name>";
				xmlString+="<return>"+row.get("RETURN_TYPE")+"</return>"; 
				xmlString+="<argstring><![CDATA["+args+"]]></argstring>";
				xmlString+="</function>";
			}
		}
		xmlString+="</functions>";
		return xmlString;
	}
	public static JSONArray getFunctionsInNameSpaceAsJSON(long appID,String nameSpace,String execType,String formCompName,String functionName) throws DataAccessException
	{
		JSONArray functionsList=new JSONArray();
		try	{
			List tableList=new ArrayList();
			tableList.add("Application_Workflows");
			tableList.add("Workflow_Templates");
			tableList.add("Workflow_Path");
			Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
			cr = cr.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"),Integer.valueOf(10),1));
			cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"),nameSpace,0));
			// A null functionName lists every function in the namespace.
			if(functionName!=null){
				cr = cr.and(new Criteria(new Column("Workflow_Templates","WORKFLOW_NAME"),functionName,0));
			}
			SelectQuery query=QueryConstructor.get(tableList,(Criteria)null);
			String[] baseCols1={"WORKFLOW_TEMPLATE_ID"};
			String[] refCols1={"TEMPLATE_ID"};
			Join j1=new Join("Workflow_Templates","Template_Variables",baseCols1,refCols1,1);
			query.addJoin(j1);
			String[] baseCols2={"TEMPLATE_ID","VARIABLE_NAME"};
			String[] refCols2={"TEMPLATE_ID","VARIABLE_NAME"};
			Join j2=new Join("Template_Variables","Template_Data",baseCols2,refCols2,1);
			query.addJoin(j2);
			String[] baseCols3={"TEMPLATE_ID","VARIABLE_NAME"};
			String[] refCols3={"TEMPLATE_ID","VARIABLE_NAME"};
			Join j3=new Join("Template_Variables","List_Variables",baseCols3,refCols3,1);
			query.addJoin(j3);
			query.addSelectColumn(new Column("Template_Variables","*"));
			query.addSelectColumn(new Column("Template_Data","*"));
			query.addSelectColumn(new Column("List_Variables","*"));
			query.addSortColumn(new SortColumn("Workflow_Templates","WORKFLOW_NAME",true));
			query.setCriteria(cr);
			DataObject dataObject=AppCreatorUtil.getCachedPer().get(query);
			Iterator<Row> itr=dataObject.getRows("Workflow_Templates");
			while(itr.hasNext())	{
				JSONObject functionDetails=new JSONObject();
				JSONArray argList=new JSONArray();
				Row row=itr.next();
				Criteria cr2 = new Criteria(new Column("Template_Variables","TEMPLATE_ID"),row.get("WORKFLOW_TEMPLATE_ID"),0);
				cr2 = cr2.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"),Integer.valueOf(-1),1));
				Iterator<Row> tvitr=dataObject.getRows("Template_Variables",cr2);
				SortedMap sortedHash=Collections.synchronizedSortedMap(new TreeMap());
				while(tvitr.hasNext())
				{
					Row tvRow=tvitr.next();
					int seqNo=((Integer)tvRow.get("SEQUENCE_ID")).intValue();
					if(seqNo!=-1)
					{   
						sortedHash.put(Integer.valueOf(seqNo),tvRow);
					}
				}
				String args="(";
				boolean continueLoop=false;
				int itrcount=0;
				// The filtering rules here match getXmlFunctionsInNameSpace and are kept in step
				// with it; only arguments read before a break reach argList, but a break drops the
				// whole function anyway.
				while(!sortedHash.isEmpty())
				{  
					if((itrcount>0) && (execType!=null) &&(execType.equals("single")))
					{
						continueLoop=true;
						break;
					}
					itrcount++;
					Object key=sortedHash.firstKey();
					Row tvRow=(Row)sortedHash.remove(key);
					args+="<"+tvRow.get("VARIABLE_NAME")+">";
					Criteria tmpDataCR=new Criteria(new Column("Template_Data","TEMPLATE_ID"),tvRow.get("TEMPLATE_ID"),0);
					tmpDataCR=tmpDataCR.and(new Column("Template_Data","VARIABLE_NAME"),tvRow.get("VARIABLE_NAME"),0);
					Row tempDataRow=dataObject.getRow("Template_Data",tmpDataCR);
					String tempDataType=(String)tempDataRow.get("VARIABLE_TYPE");
					String datatype=com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,dataObject,tempDataRow);
					if((formCompName!=null) && (tempDataType.equals(OperatorConstants.nviewVarDatatype)) && (!formCompName.equals(datatype)))
					{
						continueLoop=true;
						break;
					}
					if((!tempDataType.equals(OperatorConstants.nviewVarDatatype)) && (execType!=null) && (execType.equals("single")))
					{
						continueLoop=true;
						break;
					}
					// For LIST arguments argDataType is replaced by the list type built from
					// List_Variables.ELEMENT_TYPE, while argType keeps the datatype resolved
					// above.
					if(tempDataType.equalsIgnoreCase("LIST")){
						Row tVarRow=dataObject.getRow("Template_Variables",tempDataRow);
						Row listVarRow=dataObject.getRow("List_Variables",tVarRow);
						String elType=(String)listVarRow.get("ELEMENT_TYPE");
						tempDataType=WELUtil.getListTypeFromElement(elType);
					}
					JSONObject argDetails=new JSONObject();
					argDetails.put("argName",(Object)tvRow.get("VARIABLE_NAME"));
					argDetails.put("argType",datatype);
					argDetails.put("argDataType",tempDataType);
					argDetails.put("seqID",(Object)tvRow.get("SEQUENCE_ID"));
					argList.put(argDetails);
					if(!sortedHash.isEmpty())
					{   
						args+=", ";
					}
				}
				if((itrcount==0) && (execType!=null) && (execType.equals("single")))
				{
					continueLoop=true;
				}
				if(!continueLoop)
				{
					args+=")";  
					// The id is sent as a string, not a number.
					functionDetails.put("id",row.get("WORKFLOW_TEMPLATE_ID").toString());
					functionDetails.put("name",(Object)row.get("WORKFLOW_NAME"));
					functionDetails.put("argString",args);
					functionDetails.put("args",argList);
					functionDetails.put("returnType",(Object)row.get("RETURN_TYPE"));
					functionsList.put(functionDetails);
				}
			}
		}
		catch(Exception ex){
			out.log(Level.SEVERE,"Exception",ex);
		}
		return functionsList;
	}

}
