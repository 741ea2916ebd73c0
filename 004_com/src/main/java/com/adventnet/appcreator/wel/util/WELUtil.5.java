package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WELUtil 
{
	public static void updateOutputVars_Usage_Info(DataObject dataObject, String fullWorkflowName,String columnName)throws Exception
	{
		Row outputVars_Usage_InfoRow = new Row("OutputVars_Usage_Info");
		Object wf_Template_ID = dataObject.getFirstValue("Workflow_Templates", "WORKFLOW_TEMPLATE_ID");
		outputVars_Usage_InfoRow.set("WORKFLOW_TEMPLATE_ID", wf_Template_ID);
		outputVars_Usage_InfoRow.set("OUT_TEMPLATE_ID", getAppWorkflowID(fullWorkflowName));
		outputVars_Usage_InfoRow.set("OUT_VARIABLE_NAME", columnName);
		// The row is added only if an identical row is not already present, so repeated calls do
		// not duplicate it. OUT_TEMPLATE_ID is -1 when the workflow name does not resolve.
		if(dataObject.findRow(outputVars_Usage_InfoRow)==null)
				{
			dataObject.addRow(outputVars_Usage_InfoRow);
				}
		
	}
	public static void validateTableAndReport(String tableName,List colList,int lineNo) throws Exception 
	{
		if(!MetadataUtil.isTableName(tableName)) 
		{
			 // The line number and the platform line separator go into the message so the parser
			 // error points at the source line.
			 throw new WELParserException("Error at line :"+lineNo+System.getProperty("line.separator")+"Table "+tableName+" not defined");
		}
		for(int i = 0;i < colList.size() ; i++)
		{
				String colName = (String)colList.get(i);
				// "*" stands for all columns and is never checked against the table. Every list
				// element must be a String.
				if(!colName.equals("*") && !MetadataUtil.isColumnValid(tableName,colName))
					throw new WELParserException("Error at line :"+lineNo + System.getProperty("line.separator")+"Column "+colName+" not present in Table:"+tableName);
		}
	}
	private static List getPathInfo(String originTable,String destinationTable)	throws DataAccessException 
	{
		// Returns null, not an empty list, when no path exists. Callers must check for null.
		if(!doesPathExist_Ignore_Ambiguity(originTable,destinationTable,new Hashtable())) 
		{
			return null;
		}
		return getPathInfoList(originTable,destinationTable);
	}
	
	public static String getPathInfoString(String originTable,String destinationTable,List returnList) throws DataAccessException 
	{
		String returnString = "";
		List pathInfo =  getPathInfo(originTable,destinationTable);
		if(pathInfo!=null) 
		{
			for(int i = 0;i < pathInfo.size();i++) 
			{
				Hashtable pathInfoHash = (Hashtable)pathInfo.get(i);
				Boolean isOneToOne = (Boolean)pathInfoHash.get("isOneToOne");
				Integer pathLength = (Integer)pathInfoHash.get("length");
				List joinList =(List)pathInfoHash.get("joinList");
				String buffer="";
				String bufferLimited="";
				long size = buffer.length();
				long sizeLimited = bufferLimited.length();
				for(int joinIndex = 0;joinIndex < joinList.size(); joinIndex++)
				{
 					Hashtable joinHash = (Hashtable)joinList.get(joinIndex);
 					String leftTableName = "";
 					//Features interested only in the first table.
 					if(joinIndex == 0)
 							leftTableName = (String)joinHash.get("leftTable");
					List attribList = (List)joinHash.get ("attribList");
					String leftAttributes="";
					String rightAttributes="";
 					for(int attribIndex = 0;attribIndex < attribList.size();attribIndex++) 
					{
							Hashtable attribHash = (Hashtable)attribList.get(attribIndex);
							rightAttributes+= (String)attribHash.get("right");
							leftAttributes+=(String)attribHash.get("left");
							if(attribIndex!=attribList.size()-1)
							{
									rightAttributes +=", ";
									leftAttributes += ", ";
							}
					}
 					String rightTableName = (String)joinHash.get("rightTable");
 					// For a join A(ID) to B(A_ID) the entry reads "A ( ID )  -->   ( A_ID ) B".
 					// Several key columns are joined with ", ".
 					buffer+= leftTableName+" ( "+leftAttributes+" ) ";
 					bufferLimited+=leftTableName;
 					if((buffer.length()-size)>70) 
 					{
 						size = buffer.length();
 					}
 					if((bufferLimited.length()-sizeLimited)>70) 
 					{
 						size = bufferLimited.length();
 					}
 					buffer+=  " -->  "+" ( "+rightAttributes+" ) "+rightTableName;
 					bufferLimited+=  " --> "+rightTableName;
				}
				// Each path is appended to the caller's list, which may already hold entries.
				returnList.add(buffer);
			}
		}
		// Numbering starts at 1 and covers every entry in returnList, including ones the caller
		// added. With no path found, only the caller's entries are numbered.
		for(int i = 0;i < returnList.size();i++ ) 
		{
					returnString+= (i+1)+"]."+returnList.get(i)+"\n";
		}
		return returnString;
	}
	
	/*		
			Here we get the pathInfo List, shortest paths first.
			-----------------------------
  			pathInfo = {joinList[], isOneToOne, length}
  			join = {leftTable, attribList[], rightTable, isOneToOne} 
  			attribList = {left, right}
  			
  			Tables: Fk_Paths, Pointers_In_Path, Fk_Pointers, Pointer_Fk_Attributes
 	 */
	
	private static List getPathInfoList(String originTable,String destinationTable) throws DataAccessException 
	{
		// Keys come out in ascending order, so shorter paths are listed first. Paths of equal
		// length keep their query order.
		SortedMap tempMap = getPathInfoBasedOnLength(originTable,destinationTable);
		List pathList = new ArrayList();
		while(!tempMap.isEmpty()) 
		{
			Integer key = (Integer)tempMap.firstKey();
			List pathRowList = (List)tempMap.remove(key);
			for(int i = 0;i<pathRowList.size();i++ ) 
			{
				List pathJoinInfo = new ArrayList();
				Row pathRow = (Row)pathRowList.get(i);
				DataObject daO = WELPersistenceUtil.get("Pointers_In_Path",pathRow, false);
				//daO  will contain all pointers in a path as side effect. but we need the index too.
				//so we use path index  as the key of this map and treat the Pointers_In_Path row as the value
 				SortedMap pathWithIndex = Collections.synchronizedSortedMap(new TreeMap());
				Iterator itn = daO.getRows("Pointers_In_Path");
				while(itn.hasNext()) 
				{
					Row pointerInPath = (Row)itn.next();
					// Keying by PATH_INDEX puts the joins in path order whatever order the rows
					// arrive in. A repeated index keeps only the last row.
					pathWithIndex.put((Integer)pointerInPath.get("PATH_INDEX"),pointerInPath);
				}
				boolean oneToOne = true;
				//Now we iterate through all joins and get join information
				while(!pathWithIndex.isEmpty()) 
				{
					Hashtable joinHash = new Hashtable();
					Integer indexKey = (Integer)pathWithIndex.firstKey();
 					Row pointerInPath  = (Row)pathWithIndex.remove(indexKey);
					Row fk_PointerRow = new Row("Fk_Pointers");
   					fk_PointerRow.set("POINTER_ID",(Long)pointerInPath.get("POINTER_ID"));
 					DataObject daO2 = WELPersistenceUtil.get("Fk_Pointers",fk_PointerRow,false);
					Row newFk_PointerRow = daO2.getRow("Fk_Pointers");
					Boolean isOneToOne = (Boolean)newFk_PointerRow.get("IS_POINTER_UNIQUE");
					// A path counts as one-to-one only if every join is unique. A path with no
					// pointers stays true.
					oneToOne = isOneToOne && oneToOne;
					joinHash.put("leftTable",newFk_PointerRow.get("POINTER_ORIGIN_TABLE"));
					joinHash.put("rightTable",newFk_PointerRow.get("POINTER_DESTINATION_TABLE"));
					List attribList = new ArrayList();
					joinHash.put("attribList",attribList);
 					Criteria cr  = new Criteria(new Column("Pointer_Fk_Attributes","POINTER_ID"),(Long)pointerInPath.get("POINTER_ID"),0);
					DataObject attribDo = WELPersistenceUtil.get("Pointer_Fk_Attributes",cr,false);
					Iterator attribIterator = attribDo.getRows("Pointer_Fk_Attributes");
					while(attribIterator.hasNext()) 
					{
						Row attribRow = (Row)attribIterator.next();
						Hashtable attribHash = new Hashtable();
						attribHash.put("left",attribRow.get("FK_ATTRIBUTE"));
						attribHash.put("right",attribRow.get("FK_REF_ATTRIBUTE"));
						attribList.add(attribHash);
					}
					joinHash.put("isOneToOne",isOneToOne);
					pathJoinInfo.add(joinHash);
				}
				Hashtable pathInfoHash = new Hashtable();
				pathInfoHash.put("joinList",pathJoinInfo);
				pathInfoHash.put("isOneToOne",new Boolean(oneToOne));
				pathInfoHash.put("length",pathRow.get("PATH_LENGTH"));
				pathList.add(pathInfoHash);
			}
		}
		return pathList;
	}
	
	private static SortedMap getPathInfoBasedOnLength(String originTable,String destinationTable) throws DataAccessException 
	{
		// Groups the Fk_Paths rows that match both origin and destination by PATH_LENGTH. The map
		// is empty when no path is stored.
		SortedMap pathsWithLength = Collections.synchronizedSortedMap(new TreeMap());
		Column c = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c,originTable,0);
		Criteria ct2 = ct.and(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTable,0);
		DataObject path_PersDataObject = WELPersistenceUtil.get("Fk_Paths",ct2,false);
		Iterator returnIterator = path_PersDataObject.getRows("Fk_Paths",ct2);
		Iterator its = returnIterator;
		while(its.hasNext()) 
		{
			Row nextRow = (Row)its.next();
			Integer pathLength = (Integer)nextRow.get("PATH_LENGTH");
			List nextRowList = (ArrayList)pathsWithLength.get(pathLength);
			if(nextRowList==null)
				nextRowList = new ArrayList();
			nextRowList.add(nextRow);
			pathsWithLength.put(pathLength,nextRowList);
		}
		return pathsWithLength;
	}
	
	public static int getWorkflowCallType(String workFlowName) 
	{
        return 0;
	}
	
	
	private static String getAppDelugeNamePattern(String appName) 
	{
		// Every underscore is replaced, so "sales_crm_app" is matched against the link name
		// "sales-crm-app".
		appName = appName.replace("_","-");
		return appName;
	}
	
	/**
	 * Looks up a workflow by its full name (application.path.workflow).
	 * Returns -1 when no such workflow exists.
	 */
	public static Long getAppWorkflowID(String fullWorkflowName) throws DataAccessException
	{
		// The name must contain at least one dot, or lastIndexOf returns -1 and substring throws.
		// For "my_app.reports.daily" the app is "my_app", the path "reports" and the workflow
		// "daily"; for "my_app.daily" the path is empty.
		String nameSpace = fullWorkflowName.substring(0,fullWorkflowName.lastIndexOf("."));
		String plainwfName = fullWorkflowName.substring(fullWorkflowName.lastIndexOf(".")+1);
		String appName = null;
		if(nameSpace.indexOf(".")==-1)
		{
			appName = nameSpace;
			nameSpace = "";
		}else
		{
			appName = nameSpace.substring(0,nameSpace.indexOf("."));
			nameSpace = nameSpace.substring(nameSpace.indexOf(".")+1);
		}
		String appPattern = getAppDelugeNamePattern(appName);
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		
		Criteria cr = new Criteria( new Column("Workflow_Templates", "WORKFLOW_NAME"), plainwfName,0 );

				cr= cr.and(new Criteria( new Column("WebApplication", "LINK_NAME"), appPattern,0 ));

				cr= cr.and(new Criteria( new Column("Workflow_Path", "PATH"), nameSpace,0 ));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
		if(workflowTemplatesRow == null)
		{
			// -1 marks "not found" for callers. No exception is thrown here, so callers must test
			// for it.
			return -1L;
		}
		return (Long)workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID");
	}
	
	public static boolean isAppWorkflow(Long workflowID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),workflowID,0);
		DataObject workflowObject = AppCreatorUtil.getCachedPer().get("Application_Workflows",cr);
		// True exactly when at least one Application_Workflows row has this WORKFLOW_ID.
		return workflowObject.containsTable("Application_Workflows");
	}

	public static boolean isHtmlPageWorkflow(Long workflowID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Html_Page","WORKFLOW_ID"),workflowID,0);
		DataObject workflowObject = AppCreatorUtil.getCachedPer().get("Html_Page",cr);
		// True exactly when at least one Html_Page row has this WORKFLOW_ID.
		return workflowObject.containsTable("Html_Page");
	}
	
	public static Long getAppWorkflowID(Long appID, String fullWorkflowName) throws DataAccessException
	{
		String nameSpace = null;
		String plainwfName = null;

		// A name without a dot is looked up under the empty path. Otherwise the last segment is
		// the workflow, so "a.b.c" gives path "a.b" and workflow "c".
		if(fullWorkflowName.indexOf(".")==-1)
		{
			nameSpace = "";
			plainwfName = fullWorkflowName;
		}else
		{
			 nameSpace = fullWorkflowName.substring(0,fullWorkflowName.lastIndexOf("."));
			 plainwfName = fullWorkflowName.substring(fullWorkflowName.lastIndexOf(".")+1);		
		}
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria( new Column("Workflow_Templates",
				"WORKFLOW_NAME"), plainwfName, 0 );

				cr= cr.and(new Criteria( new Column("WebApplication",
						"APPLICATION_ID"), appID, 0 ));

				cr= cr.and(new Criteria( new Column("Workflow_Path",
						"PATH"), nameSpace, 0 ));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
		if(workflowTemplatesRow == null)
		{
			return -1L;
		}
		return (Long)workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID");
	}
	/**
	 * Resolves a workflow name to the namespace and workflow that it refers to.
	 * 
	 * @return a hash containing 
	 * 1. Plain Workflowname
	 * 2. NameSpace (Application link name + Workflow path)
	 * 3. WorkflowID
	 * 4. otherapp : if the workflow is of a different application
	 * or null when the workflow cannot be resolved and throwError is false
	 * 
	 * @throws WELParserException
	 * @throws DataAccessException
	 */
	public static Hashtable getResolveNSpaceDetails(Long appID,String currentNameSpace, List nameSpaceIncludes,String workflowName, boolean throwError, int lineNO) throws WELParserException, DataAccessException 
	{
		
		Hashtable returnHash = new Hashtable();
		if(workflowName.contains(".")) // Qualified name: look in this application first, then in other applications
		{
 			DataObject dataObject = null;
			// "thisapp.daily" gives the empty path and "thisapp.reports.daily" gives path
			// "reports". Both are searched only inside appID.
			if(workflowName.indexOf("thisapp"+".")==0)
			{
				String nameSpace = workflowName.substring(0,workflowName.lastIndexOf("."));
				if(nameSpace.equals("thisapp"))
					nameSpace = "";
				else
					nameSpace = nameSpace.substring(("thisapp"+".").length());
				String plainwfName = workflowName.substring(workflowName.lastIndexOf(".")+1);
				List tableList = new ArrayList();
				tableList.add("WebApplication");
				tableList.add("Application_Workflows");
				tableList.add("Workflow_Templates");
				tableList.add("Workflow_Path");
				Criteria cr = new Criteria( new Column("Workflow_Templates",
						"WORKFLOW_NAME"), plainwfName, 0 );
				cr= cr.and(new Criteria( new Column("Workflow_Path","PATH"), nameSpace, 0 ));
				cr= cr.and(new Criteria( new Column("Application_Workflows",	"APPLICATION_ID"), appID, 0 ));
				dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
			}
			else
			{
				// Without the "thisapp" prefix, the whole qualifier is first tried as a path
				// inside this application.
				String nameSpace = workflowName.substring(0,workflowName.lastIndexOf("."));
				String plainwfName = workflowName.substring(workflowName.lastIndexOf(".")+1);
				List tableList = new ArrayList();
				tableList.add("WebApplication");
				tableList.add("Application_Workflows");
				tableList.add("Workflow_Templates");
				tableList.add("Workflow_Path");
				Criteria cr = new Criteria( new Column("Workflow_Templates", 	"WORKFLOW_NAME"), plainwfName, 0 );
				cr= cr.and(new Criteria( new Column("Workflow_Path",	"PATH"), nameSpace, 0 ));
				cr= cr.and(new Criteria( new Column("Application_Workflows",	"APPLICATION_ID"), appID, 0 ));
				dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
			}	
			// A match in this application returns before the cross-application lookup, and its
			// namespace is rebuilt from the stored link name and path.
			if(!dataObject.isEmpty())
			{
				String nameSpace = dataObject.getRow("WebApplication").get("LINK_NAME")+"."+dataObject.getRow("Workflow_Path").get("PATH");
				String plainWorkflowName = (String)dataObject.getRow("Workflow_Templates").get("WORKFLOW_NAME");
				Long workflowID = (Long)dataObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
				returnHash.put("namespace",nameSpace);
				returnHash.put("workflowname",plainWorkflowName);
				returnHash.put("workflowid",workflowID);
				return returnHash;
			} 
 			// The cross-application fallback treats the first segment as an application link name.
 			// A qualified name that resolves nowhere always throws, whatever throwError says.
 			Long workflowID = getAppWorkflowID(workflowName);
			if(workflowID.longValue()==-1) 
			{
 				throw new WELParserException("Error at lineNumber:"+lineNO+"\n"+"Function:"+workflowName+"() does not exist");
			}
			String nameSpace = workflowName.substring(0,workflowName.lastIndexOf("."));
			String plainwfName = workflowName.substring(workflowName.lastIndexOf(".")+1);
			returnHash.put("namespace",nameSpace);
			returnHash.put("workflowname",plainwfName);
			returnHash.put("workflowid",workflowID);
			// Only results from another application carry "otherapp". Callers test for the key,
			// not its value.
			returnHash.put("otherapp", true);
			return returnHash;
					
		}
		//WE Must resolve in the following order i.e, in the following namespaces.
		List nameSpacesCloned = new ArrayList();
		if(nameSpaceIncludes!=null)
			nameSpacesCloned.addAll(nameSpaceIncludes);
		// A null or empty current namespace means the application root, written as "thisapp".
		if(currentNameSpace==null || currentNameSpace.equals("")) 
		{
			nameSpacesCloned.add("thisapp");
		}else 
		{
			nameSpacesCloned.add("thisapp"+"."+currentNameSpace);
		}
		// Both lookups get throwError false, so a null result falls through to the next step and
		// only the final check decides whether to throw.
		Hashtable returnNameSpace = getNameSpaceFromInclude(appID,nameSpacesCloned,workflowName,false,lineNO);
		if(returnNameSpace != null)
		{
			return returnNameSpace;
		}
		returnNameSpace = getNameSpaceForWorkflowInApp(appID,workflowName,false,lineNO);
		if(returnNameSpace != null)
		{
			return returnNameSpace;
		}

		if(throwError) 
		{
			throw new WELParserException(lineNO,"Error at line:"+lineNO+"\n"+"Function :"+workflowName +" cannot be resolved");
		}
		 	
		return null;
		
	}
	public static Hashtable getNameSpaceForWorkflowInApp(Long appID, String workflowName,boolean throwError,int lineNO) throws WELParserException,DataAccessException 
	{
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria( new Column("Workflow_Templates","WORKFLOW_NAME"), workflowName,0 );
		cr= cr.and(new Criteria( new Column("Application_Workflows","APPLICATION_ID"), appID,0 ));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
		if(dataObject.isEmpty()) 
		{
			if(throwError) 
			{
				throw new WELParserException("Error at line:"+lineNO+"\n"+"Function :"+workflowName +" cannot be resolved");
			}
		 	return null;
		}
		// More than one match means the bare name is ambiguous across paths of this application.
		// The error lists each candidate, with a root path shown as just the link name.
		if(dataObject.size("Workflow_Templates") > 1) 
		{
			String applicationName = (String)dataObject.getRow("WebApplication").get("LINK_NAME");
			List nameSpaceList = new ArrayList();
			Iterator<Row> itr = dataObject.getRows("Workflow_Path");
			while(itr.hasNext())
			{
				Row pathRow = itr.next();
				String path = (String)pathRow.get("PATH");
				
				if(path.equals(""))
					nameSpaceList.add(applicationName);
				else
					nameSpaceList.add(applicationName+"."+path);
			}
		 	throw new WELParserException(""+"Error at line:"+lineNO+"\n"+"Function :"+workflowName +" occurs in more than one namespace in the current application"+"\n"+nameSpaceList);
		}
		String nameSpace = dataObject.getRow("WebApplication").get("LINK_NAME")+"."+dataObject.getRow("Workflow_Path").get("PATH");
		String plainWorkflowName = (String)dataObject.getRow("Workflow_Templates").get("WORKFLOW_NAME");
		Long workflowID = (Long)dataObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
		Hashtable detailsHash = new Hashtable();
		detailsHash.put("workflowname",plainWorkflowName);
		detailsHash.put("namespace",nameSpace);
		detailsHash.put("workflowid",workflowID);
		return detailsHash;
	}
 }
