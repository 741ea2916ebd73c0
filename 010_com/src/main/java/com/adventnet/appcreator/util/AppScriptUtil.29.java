package com.adventnet.appcreator.util;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.NViewCriteriaGenTask;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class AppScriptUtil
{
	private static Logger out= Logger.getLogger(AppScriptUtil.class.getName());

	/**
	 * Loads the response body as a Properties file. Returns null for status 400 or above. On any
	 * exception it returns the props object, which may be empty or partly loaded. method must
	 * match a HttpMethod constant name exactly; otherwise valueOf throws inside the try and the
	 * result is empty props.
	 */
	public static Properties getContent(String urlString,String method)
	{
		InputStream is = null;
		Properties props = new Properties();
		HttpClientResponse httpResp  = null;
		try
		{
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.valueOf(method));
			Map<String, String> requestHeaders = new HashMap<String, String>();
			requestHeaders.put("Content-Type",HttpClientFactory.ContentType.XMLTEXT.getContentType());
			httpClient.setHeaders(requestHeaders);
			
			httpClient.setConnectionTimeOut(5000);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			if(httpResp.getStatusCode()>=400)
			{
				return null;
			}
			is = httpResp.getResponseStream();
			// Properties.load(InputStream) reads the body as ISO 8859-1 with backslash-u escapes.
			props.load(is);
		}
		catch(HttpClientException hce)
		{
			out.log(Level.SEVERE,hce.getMessage(),hce);
		}
		catch(Exception e)
		{
			out.log( Level.SEVERE, "Exception",e );
		}
		finally
		{
			// Also runs on the early null return, so the response is released on every path.
			HttpClientFactory.closeResource(new Closeable[]{httpResp,is});
		}
		return props;
	}
	

	/**
	 * The app domain is the first label of the request host name: "abc.x.y" gives "abc", and a
	 * host with no dot is used whole. Returns the "zaid" field of the "response" object as a
	 * string, or null if the call or parsing fails.
	 */
	public static String getClientPortalZAID(HttpServletRequest request)
	{
		String clientZaid =null;
		try
		{
			String url = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationPlatformUrl")+ "/crm/getClientPortalInfo.do?appDomain="+ request.getServerName().split("\\.")[0];
			
			HttpClientResponse httpResp  = null;
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
			
			
			httpClient.setConnectionTimeOut(5000);
			httpClient.setProxy(false);
			
			out.log( Level.SEVERE, "getClientPortalZAID :::: url::: {0}", url);
			httpResp = httpClient.execute();
			// The inner finally closes the response even when parsing throws. The outer catches
			// then log, and null is returned.
			try
			{
				String str = httpResp.getResponse("UTF-8");
				JSONObject jsonobj = new JSONObject(str);
				// A missing key throws JSONException, and a non-object value throws
				// ClassCastException. Both end in a null result.
				JSONObject reponseJsonObj = (JSONObject) jsonobj.get("response");
				clientZaid = String.valueOf(reponseJsonObj.get("zaid"));
				out.log( Level.SEVERE, "getClientPortalZAID :::: jsonobj::: {0}", jsonobj);
			}
			finally
			{
				HttpClientFactory.closeResource(new Closeable[]{httpResp});
			}
			return clientZaid;
		}
		catch(HttpClientException hce)
		{
			out.log(Level.SEVERE,hce.getMessage(),hce);
		}
		catch(Exception e)
		{
			out.log( Level.SEVERE, e.getMessage(),e );
		}
		out.log( Level.SEVERE, "getClientPortalZAID :::: clientZaid:::"+clientZaid);
		return clientZaid;
	}

	/**
	 * Returns true when unauthorized system connections exist. Otherwise it returns true only if
	 * the app has an Application_Properties row with PROPERTY 802. Only the row's presence
	 * matters, not its value.
	 */
	public static boolean checkSetupRequired(Long appID) throws DataAccessException
	{
		if(com.zoho.creator.ipaas.creatorutil.CommonUtil.hasUnauthorizedSystemConnections())
		{
			return true;
		}
		Criteria cr = ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), appID, 0);
		cr = cr.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(802), 0));
		DataObject properties = AppCreatorUtil.getCachedPer().get("Application_Properties", cr);
		Row appPropRow = properties.getRow("Application_Properties");

		if(appPropRow != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * formid is required; a missing or non-numeric value throws NumberFormatException.
	 * rowactionformcomponentid is read only when rowactiontype is present. The result maps each
	 * subform field's label to the FORM_ID of the form it references. It also has a "row" entry
	 * for the row-action field.
	 */
	public static Map getNViewSubformVariableMap(HttpServletRequest request) throws DataAccessException
	{
		Map map = new HashMap();
		Map returnMap = new HashMap();
		String REF = "Ref_";
		
		String scripttype = request.getParameter("scripttype");
		Long formID = new Long(request.getParameter("formid"));
		String rowactiontype = request.getParameter("rowactiontype");
		Long rowFCID = null;
		
		if(rowactiontype!=null)
		{
			rowFCID = new Long(request.getParameter("rowactionformcomponentid"));
		}
		
		// Any other script type returns an empty map without querying.
		if("onsubmitexpression".equals(scripttype) || "addrecordexpressions".equals(scripttype))
		{
			SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
			sq.addSelectColumn( new Column(null, "*") );
			
			Table baseTable = new Table("Form_Component");
			Table refTable = new Table("Form_Select_Option");
			String[] baseCols = new String[]{ "FORM_COMPONENT_ID" };
			String[] refCols = new String[] { "FORM_COMPONENT_ID" };
			
			Join join = new Join( baseTable, refTable, baseCols, refCols, 2 );
			sq.addJoin( join );

			baseTable = new Table("Form_Component");
			refTable = new Table("Form_Multi_Select");
			baseCols = new String[]{ "FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			
			join = new Join( baseTable, refTable, baseCols, refCols, 2 );
			sq.addJoin( join );
			
			Criteria cr1 = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0 );
			Criteria cr2 = new Criteria(new Column("Form_Multi_Select", "DISPLAY_TYPE"), DataModelConstants.getMulSelSubFormTypeList(), 8 );
			
			sq.setCriteria(cr1.and(cr2));
			
			baseTable= new Table("Form_Select_Option");
			// Form_Component is joined a second time under the alias Ref_Form_Component, so the
			// referenced component's columns stay apart from the base component's. The lookups
			// below must use that alias to read the referenced FORM_ID.
			refTable = new Table("Form_Component", REF+"Form_Component");
			baseCols = new String[]{ "REF_FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			
			join = new Join( baseTable, refTable, baseCols, refCols, 2 );
			sq.addJoin( join );
			
			DataObject dataObj = AppCreatorUtil.getPersistence().get(sq);
			Iterator<Row> iter = dataObj.getRows("Form_Select_Option");
			while(iter.hasNext())
			{
				Row row = iter.next();
				// Maps component ID to referenced component ID.
				map.put(row.get("FORM_COMPONENT_ID"), row.get("REF_FORM_COMPONENT_ID"));
			}
			
			Iterator keyiter = map.keySet().iterator();
			while(keyiter.hasNext())
			{
				Object key = keyiter.next();
				Object value = map.get(key);
				Criteria criteria1 = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), key, 0 );
				Criteria criteria2 = new Criteria(new Column(REF+"Form_Component", "FORM_COMPONENT_ID"), value, 0 );
				
				Object newkey = dataObj.getValue("Form_Component", "LABEL_NAME", criteria1);
				Object newvalue = dataObj.getValue(REF+"Form_Component", "FORM_ID", criteria2);
				
				// If two fields share a label, one entry overwrites the other. HashMap order
				// decides which one survives.
				returnMap.put(newkey, newvalue);
				
				// rowFCID is null when no rowactiontype was sent, so "row" is never added then.
				if(key.equals(rowFCID))
				{
					returnMap.put("row", newvalue);
				}
			}
		}
		
		return returnMap;
	}

	/**
	 * Every NViewCriteriaGenTask is pointed at formID's nView name before PopulateWorkflow runs.
	 * The form details come from the component row's FORM_ID, not from formID.
	 */
	public static Map populatePickListCriteriaWorkflow(Long formID, WorkFlow workflow, Row formCompRow, CreatorRequest populateRequest) throws Exception
	{
		String nViewName = AppCreatorUtil.getNViewName(formID);
		DataObject formDO = PersistenceUtil.getFormDetails((Long)formCompRow.get("FORM_ID"), false, false);
		HashMap taskHash = workflow.getTaskHash();
		Iterator iter = taskHash.keySet().iterator();
		while(iter.hasNext())
		{
			Object task = taskHash.get(iter.next());
			if(task instanceof NViewCriteriaGenTask)
			{
				((NViewCriteriaGenTask)task).setNViewName(nViewName);
			}
		}
		PopulateWorkflow populateWorkflow = new PopulateWorkflow();
		Map<String,Object> workflowIDMap = populateWorkflow.addPickListCriteriaWorkflow(workflow, formDO, formCompRow,nViewName,populateRequest);
		return workflowIDMap;
	}
	
	public static String filterXssContent(String value)
    {
		return filterXssContent(value, "antisamyfilter_creator");
    }

	/**
	 * A null value is returned as null. If the filter cannot be obtained or throws, the error is
	 * logged and the unfiltered value is returned.
	 */
	public static String filterXssContent(String value, String filterName)
    {
	    if(value != null){
	            XSSUtil xssUtil;
				try {
					xssUtil = CommonUtil.getXSSUtil(filterName);
					value = xssUtil.filterXSS(value);
				} catch (Exception e) {
					out.log(Level.SEVERE, "filterXssContent Error", e);
				}
	    }
	    return value;
    }
	
	public static String filterXssInValAddedViaScript(int compType, String value)
	{
		// Only compType 24 is filtered; any other type is returned unchanged.
		if(compType == 24)
		{
			return filterXssContent(value);
		}
		return value;
	}
	
	public static String getCRMApiScope(){
		return "crmapi";
	}
	
	/**
	 * With no constraint name given, it defaults to columnName + "_FK", e.g. "OWNER" becomes
	 * "OWNER_FK". The key is dropped, if present, before the referenced alternate-table records
	 * are deleted.
	 */
	public static void deleteCompositeData(String tableName, String columnName, Integer compType, String fkConstraintName) throws Exception
	{
		if(fkConstraintName == null){
			fkConstraintName = columnName+"_FK";
		}
		if(MetaDataUtil.getTableDefinitionByName(tableName).getForeignKeyDefinitionByName( fkConstraintName) != null)
		{
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			alQuery.removeForeignKey(fkConstraintName);
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
		String alTableName = AppCreatorUtil.getALTableName(compType);
		FormUtil.deleteAltTableRecords(alTableName, tableName, Arrays.asList(new String[] { columnName }));
	}
	
	/**
	 * Deletes the alternate-table rows that tableName references through each listed column. An
	 * empty column array deletes nothing.
	 */
	public static void deleteAlTableRecord(String alTableName,String tableName, String[] columnName,Criteria criteria) throws DataAccessException
	 {
		 List<Long> alTablePKList = new ArrayList<Long>();
		 for(String colName : columnName)
		 {
			 SelectQuery compositeQuery = new SelectQueryImpl(new Table(tableName));
					compositeQuery.addSelectColumn(new Column(tableName, tableName+"_PK"));	
					compositeQuery.addSelectColumn(new Column(tableName, colName));	
					// The alternate table is joined under the alias colName_alTableName. For
					// example, colName "C1" and alTableName "AL" give alias "C1_AL", and its
					// "AL_PK" values are the keys collected.
					compositeQuery.addSelectColumn(new Column(colName+"_"+alTableName, alTableName+"_PK"));
					compositeQuery.addJoin(new Join(tableName, alTableName, new String[]{colName}, new String[]{alTableName+"_PK"},tableName,colName+"_"+alTableName, 2));
					if(criteria!=null)
					{
						compositeQuery.setCriteria(criteria);
					}
					DataObject compositeDO = AppCreatorUtil.getNoTransactionPersistence().get(compositeQuery);
					Iterator<Row> alTableRowItr = compositeDO.getRows(colName+"_"+alTableName);
					while(alTableRowItr.hasNext())
					{
						Row alTableRow = alTableRowItr.next();
						// One PK list is shared across all columns, so a batch of 2000 can mix
						// keys found through different columns. The criteria is applied to every
						// column's query, so it may only use columns present in each of them.
						alTablePKList.add((Long) alTableRow.get(alTableName+"_PK"));
						// delete in batches of 2000 keys
						if(alTablePKList.size() == 2000)
						{
							ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column(alTableName, alTableName+"_PK"), alTablePKList.toArray(), 8));
							alTablePKList.clear();
						}
					}
		 }
		 
		 // Deletes the remaining keys, fewer than 2000, that did not fill a batch.
		 if(!alTablePKList.isEmpty())
		 {
			 ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column(alTableName, alTableName+"_PK"), alTablePKList.toArray(), 8));
		 }
	 }
	
   /**
    * Returns one map per template returning LIST, grouped by path in PATH order and by
    * WORKFLOW_NAME within a path. Each map holds functionId, functionName, functionReturnType,
    * functionArugument (a list of name, type, seqid and dataType maps) and functionNameSpace.
    */
   public static List getRelatedListFunction(long appID) throws DataAccessException
   {
	   String xmlString = "<namespaces>";
	   List functionTableList = new ArrayList();
	   functionTableList.add("Application_Workflows");
	   functionTableList.add("Workflow_Templates");
	   functionTableList.add("Workflow_Path");
   		
	   Criteria fucr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
	   fucr = fucr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(10), 1));
	   SelectQuery funquery = QueryConstructor.get(functionTableList, fucr);
	   funquery.addSortColumn(new SortColumn("Workflow_Path","PATH", true));
	   DataObject funcDataObject = AppCreatorUtil.getCachedPer().get(funquery);
	   
	   List pathIdList = new ArrayList();
	   List functionList=new ArrayList();
	   Iterator<Row> funitr= funcDataObject.getRows("Workflow_Path");
	   while(funitr.hasNext()){
		   Row funrow=funitr.next();
		   // pathIdList makes each distinct PATH run its queries only once.
		   if(!pathIdList.contains((String) funrow.get("PATH"))){
			   String nameSpace = (String) funrow.get("PATH");
			   if(!pathIdList.contains(nameSpace)){
				   pathIdList.add(nameSpace);
				   
					   String execType = null;
					   String formCompName = null;
					   List tableList = new ArrayList();
					   tableList.add("Application_Workflows");
					   tableList.add("Workflow_Templates");
					   tableList.add("Workflow_Path");
					   
					   
					   Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
					   cr = cr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(10), 1));
					   cr = cr.and(new Criteria(new Column("Workflow_Templates", "RETURN_TYPE"), "LIST", 0));
					   cr = cr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
					   
					   SelectQuery query = QueryConstructor.get(tableList, (Criteria)null);
					    //Join workflow and variables
					    String[] baseCols = new String[]{"WORKFLOW_TEMPLATE_ID"};
					    String[] refCols = new String[] {"TEMPLATE_ID"};
					    query.addJoin( new Join( "Workflow_Templates", "Template_Variables", baseCols, refCols, 1 ) );

					    //Join variables and data
					    String[] baseCols2 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
					    String[] refCols2 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
					    Join j2 = new Join( "Template_Variables", "Template_Data", baseCols2, refCols2, 1 );
					    query.addJoin( j2 );
					    
					    //Join list variables
					    String[] baseCols3 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
					    String[] refCols3 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
					    Join j3 = new Join( "Template_Variables", "List_Variables", baseCols3, refCols3, 1 );
					    query.addJoin( j3 );

					    //Retrieve all columns from all tables
					    query.addSelectColumn(new Column("Template_Variables", "*"));
					    query.addSelectColumn(new Column("Template_Data", "*"));
					    query.addSelectColumn(new Column("List_Variables", "*"));
					    
					    query.addSortColumn(new SortColumn("Workflow_Templates","WORKFLOW_NAME", true));
					    
					    query.setCriteria(cr);
				   DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
				   
				    Iterator<Row> itr = dataObject.getRows("Workflow_Templates");
					  String functionXmlString="";
					  while (itr.hasNext())
					  {
						  Row row =itr.next();
						  String returnType=(String) row.get("RETURN_TYPE");
								if(returnType.equals("LIST")){
			
									List variableTableList = new ArrayList();
									variableTableList.add("Application_Workflows");
									variableTableList.add("Workflow_Templates");
									variableTableList.add("Workflow_Path");
										  SelectQuery variablequery = QueryConstructor.get(variableTableList, (Criteria)null);
										   String[] vbaseCols1 = new String[]{"WORKFLOW_TEMPLATE_ID"};
										    String[] vrefCols1 = new String[] {"TEMPLATE_ID"};
										    Join vj1 = new Join( "Workflow_Templates", "Template_Data", vbaseCols1, vrefCols1, 2 );
										    variablequery.addJoin( vj1 );
	
										    //Join variables and data
										    String[] vbaseCols2 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
										    String[] vrefCols2 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
										    Join vj2 = new Join( "Template_Data", "Template_Variables", vbaseCols2, vrefCols2, 2 );
										    variablequery.addJoin( vj2 );
	
										    //Join list variables
										    String[] vbaseCols3 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
										    String[] vrefCols3 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
										    Join vj3 = new Join( "Template_Variables", "List_Variables", vbaseCols3, vrefCols3, 1 );
										    variablequery.addJoin( vj3 );
	
										    //Retrieve all columns from all tables
									   	    variablequery.addSelectColumn(new Column("Template_Data", "*"));
									   	    variablequery.addSelectColumn(new Column("Template_Variables", "*"));
									   	    variablequery.addSelectColumn(new Column("List_Variables", "*"));
									   	    
									   	    Criteria vcr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
									        vcr = vcr.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), row.get("WORKFLOW_NAME"), 0));
									    	vcr = vcr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
				
									    	vcr = vcr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), Integer.valueOf(-1), 1));
									        variablequery.setCriteria(vcr);//add the criteria to the original query
									       
									        // Arguments come out in ascending SEQUENCE_ID order.
									        // The seqid stored below is the 0-based position in
									        // that order (three arguments get 0, 1, 2), not the
									        // stored SEQUENCE_ID.
									        variablequery.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));
									    	
			
									   DataObject variableDataObject = AppCreatorUtil.getCachedPer().get(variablequery);
									   
									      String argXmlString="<argvariables>";
									       int seqid=0;
									  	  Iterator<Row> vitr = variableDataObject.getRows("Template_Data");
									  	  
									  	List variableList=new ArrayList();
									  	  while (vitr.hasNext())
										  {
											  Row vrow =vitr.next();
											  argXmlString+="<variable>";
											  argXmlString+="<name>"+vrow.get("VARIABLE_NAME")+"</name>";
											  argXmlString+="<type>"+com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,variableDataObject,vrow)+"</type>";
											  
											  String dataType = (String)vrow.get("VARIABLE_TYPE");
											  // For a LIST variable, the datatype becomes the list
											  // type derived from its element type.
											  if( dataType.equalsIgnoreCase("LIST") ) {
												  // Both getRow calls must find a row. A LIST variable
												  // with no List_Variables row makes listVarRow null
												  // and throws NullPointerException.
												  Row tVarRow = variableDataObject.getRow( "Template_Variables", vrow );
												  Row listVarRow = variableDataObject.getRow( "List_Variables", tVarRow );
												  String elType = (String)listVarRow.get("ELEMENT_TYPE");
												  dataType = WELUtil.getListTypeFromElement(elType);
											  }
											  
											  argXmlString+="<datatype>"+dataType+"</datatype>";
											  argXmlString+="</variable>";
											  
											  java.util.HashMap<String, Object> variableMap = new HashMap<String, Object>();
											  variableMap.put("name", vrow.get("VARIABLE_NAME"));
											  variableMap.put("type", com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true, variableDataObject, vrow));
											  variableMap.put("seqid", seqid++);
											  variableMap.put("dataType", dataType);
											  
											  variableList.add(variableMap);
											  
										  }
									  	  
									  	argXmlString+="</argvariables>";
										
										functionXmlString+="<function>";
										functionXmlString+="<id>"+row.get("WORKFLOW_TEMPLATE_ID")+"</id>";
										functionXmlString+="<name>"+row.get("WORKFLOW_NAME")+"</name>";
										functionXmlString+="<return>"+row.get("RETURN_TYPE")+"</return>";
										functionXmlString+=argXmlString;
										functionXmlString+="</function>";
										  
										  
										  HashMap functionMap = new HashMap();
										  functionMap.put("functionId", row.get("WORKFLOW_TEMPLATE_ID"));
										  functionMap.put("functionName", row.get("WORKFLOW_NAME"));
										  functionMap.put("functionReturnType", row.get("RETURN_TYPE"));
										  functionMap.put("functionArugument",variableList);
										  functionMap.put("functionNameSpace", funrow.get("PATH"));
										  
										  functionList.add(functionMap);
								}
					  }
					  if(functionXmlString.length()>0)
					  {
						  xmlString+="<namespace>";
						  xmlString+="<name>"+funrow.get("PATH")+"</name>";
						 xmlString+="<functions>";
						 xmlString+=functionXmlString;
						 xmlString+="</functions>";
						 xmlString+="</namespace>";
					  }
					 
				   
					   
			   }
		   }
		   
	   }
	   xmlString+="</namespaces>";
	   
	   return functionList;
   }
   
   /**
    * An encrypted password is recognised only by the "ear#" prefix. A null password throws
    * NullPointerException.
    */
   public static boolean isCLIScriptPasswordEncrypted( String password )
    {
        return password.startsWith( "ear#" );
    }

  public static String encryptCLIScriptPassword( String plainText ) throws Exception
    {
        String encryptedPassword = CreatorEncryptAgent.encrypt( CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, plainText );
        // The prefix is added after encryption so isCLIScriptPasswordEncrypted can recognise the
        // value, and decryptCLIScriptPassword removes it before decrypting.
        encryptedPassword = "ear#" + encryptedPassword;

        return encryptedPassword;
    }

    public static String decryptCLIScriptPassword( String cipherText ) throws Exception
    {
        // replace strips every occurrence of "ear#", not only a leading one. A value without the
        // prefix goes to decrypt unchanged.
        cipherText = cipherText.replace( "ear#", "" );
        String ele = CreatorEncryptAgent.decrypt( CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, cipherText );
        return ele;
    }
}
