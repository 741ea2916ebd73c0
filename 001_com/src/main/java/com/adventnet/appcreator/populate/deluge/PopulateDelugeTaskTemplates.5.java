package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.DeleteRowTask;
import com.adventnet.appcreator.wel.welobj.FormJSTask;
import com.adventnet.appcreator.wel.welobj.InsertRowTask;
import com.adventnet.appcreator.wel.welobj.MapOperatorTask;
import com.adventnet.appcreator.wel.welobj.OpenUrlTask;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Turns parsed task objects (insert, delete, form JS, open URL, map operators) into rows in the
 * given DataObject. The three Row fields are passed to every UpdateDelugeExpressions built here,
 * so all expressions use the same task context.
 */
public class PopulateDelugeTaskTemplates {
    DelugevalueObj    valueObj              = new DelugevalueObj();
    Row latestTaskRow         = null;
    Row dummyTaskRowBeforeRule= null;
    Row lastBooleanRegExpRow = null;
    
    
    
    
    /**
     * Looks up the form by app id and form name, checks each field and value pair, and records one
     * expression row per field under a single nview task row. An unknown form raises a
     * WELParserException at the task's line.
     */
    private void addInsertRowTask(DataObject dataObject, InsertRowTask insertRowTask,Row insertRowTaskRow,CreatorRequest populateRequest)throws Exception
    {
        Long  appid                    = getAppID(); 
        String formName                =  insertRowTask.getFormName();
        DataObject formObject          =  AppScriptUtil.getFormDetailFromAppidandFormName(appid,formName);
        Row formRow                    =  formObject.getRow("Form");
        if(formRow !=null)
        {
            String baseTableName           =   (String)formRow.get("TABLE_NAME");
            Criteria cri = new Criteria(new Column("Form_To_SuperDO","FORM_ID"),formRow.get("FORM_ID"),0);
            Row superDO =formObject.getRow("Form_To_SuperDO",cri);
            cri = new Criteria(new Column("NviewConfiguration","VIEWID"),superDO.get("NVIEW_ID"),0);
            Row nviewConfRow =formObject.getRow("NviewConfiguration",cri);
            String viewName =(String)nviewConfRow.get("VIEWNAME");
            
            SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
            symbolAlias.setFormDetails((Long)formRow.get("FORM_ID"),null);
            
            ArrayList columnList             =  insertRowTask.getColumnList();
            ArrayList columnLineNoList       = insertRowTask.getColumnLineNoList();
      
            if(!insertRowTask.isAddedUser())
            {
                // When the script does not set Added_User, it is filled with the login user
                HashMap addedUserMap = new HashMap();
                addedUserMap.put("Added_User","System.loginUser");
                columnList.add(addedUserMap);
                // The -1 keeps columnLineNoList the same length as columnList, so both can be read
                // with the same index. An error on this added entry is reported at line -1.
                columnLineNoList.add(Integer.valueOf(-1));
            }
      
            // Created before the loop because each field's expression row is attached to this task
            // row.
            Row insertRowNViewTaskRow = addInsertRowNViewTaskTable(dataObject,insertRowTaskRow,viewName);
            HashMap varHash = AppScriptUtil.getFormComponentTypesAsHash(formObject, formRow, true,new ArrayList());         
      
            // The loop index is also the sequence number stored with each field at the end of the
            // loop, so list order becomes stored order.
            for(int index =0 ; index < columnList.size();index++)
            {
                int columnLine        =   (Integer)columnLineNoList.get(index);
                HashMap map           =   (HashMap) columnList.get(index);
                Iterator key          =   map.keySet().iterator();

                // Only the first key of each map is read, so each map is expected to hold one
                // field. An empty map is skipped, but its index is still used up, which leaves a
                // gap in the stored numbers (0, 2 when the map at 1 is empty).
                if(key.hasNext())
                {
                    String labelName = (String)key.next();
                    
                    // Compared ignoring case. Added_User is not in this list because it is
                    // allowed, with restricted values further down.
                    if(labelName.equalsIgnoreCase("ID") || labelName.equalsIgnoreCase("Added_Time") || labelName.equalsIgnoreCase("Modified_User") ||  labelName.equalsIgnoreCase("Modified_Time"))
                    {
                      throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n The auto generated field '"+labelName+"' cannot be specified in the script");
                    }
                    
                    Object expression =   (Object)map.get(labelName); //No I18N
                    String tableName =null;
                    String columnName =null;
            
                    if(!varHash.containsKey(labelName))
                    {
                        throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n'"+labelName+ "' is invalid FieldName");
                    }
                    
                    String dataType = (String)varHash.get(labelName);
                    DataObject rootPath = DataAccess.constructDataObject();
                    // Besides returning "TABLE.COLUMN", this call fills rootPath, which is read a
                    // few lines below.
                    String symbolName = symbolAlias.getTableColFromNView(viewName,labelName,rootPath,columnLine,new Hashtable());
                    Criteria colCriteria  = new Criteria(new Column("Form_Component","LABEL_NAME"),labelName,0);
                    Row componentRow = formObject.getRow("Form_Component",colCriteria); //No I18N
                   
                    
                    if(componentRow != null)
                    {
                        Integer componentType = (Integer)componentRow.get("COMPONENT_TYPE"); //No I18N
                        // 15: formula field
                        if (componentType.intValue() == 15)
                        {
                            throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n Formula field '"+labelName+ "' can not add while insert record");
                        }
                    }
           
                    Object pathID = null;
            
                   // A path is merged and its id stored only when the lookup produced a
                   // Path_Definition row. Otherwise pathID stays null.
                   if(rootPath.getRow("Path_Definition") != null)
                   {
                       pathID = rootPath.getRow("Path_Definition").get("PATH_ID"); // NO I18N
                       mergePathObject(dataObject, rootPath);
                   }
                    
                    if(symbolName == null)
                    {
                        throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n'"+labelName+ "' is invalid FieldName");
                    }
                    
                    // Splits at the first dot: "Emp.Name" gives table "Emp" and column "Name".
                    // With no dot, both stay null.
                    int dotindex = symbolName.indexOf("."); 
                    if(dotindex != -1)
                    {
                        tableName =  symbolName.substring(0,dotindex);
                        columnName = symbolName.substring(dotindex+1);
                    }
                    if(labelName.equals("Added_User"))
                    {
                        // Assumes the Added_User value is a String. Only the two system variables
                        // checked below are accepted, and the entry appended above uses one of
                        // them.
                        String expressionStr = (String)expression;
                        if(!(expressionStr.equals("System.adminname")) && !(expressionStr.equals("System.loginUser")))
                        {
                            throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n'"+labelName+ "' accepts only zoho.adminuser/zoho.loginuser");
                        }
                    }
                      
                    // Same argument pattern as every other expression built in this class. Only
                    // the expression and the line number change.
                    UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expression,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,columnLine,lastBooleanRegExpRow,getAppID());
                    Row genExprRow = updateExprTable.updateExpressions(populateRequest);
                    Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
                    String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                    
                    // The field's declared type must match the type of the generated expression.
                    // Otherwise the error is raised at this field's line.
                    WELUtil.checkColumnDataTypeWithDelugeExpression(dataType, rowDataType, columnLine, labelName);
                    
                    addInsertRowNViewCExprTaskTable(dataObject,insertRowNViewTaskRow,new Integer(index),tableName,columnName,expressionRow,pathID);  
                }
            }
        }else
        {
            throw new WELParserException(insertRowTask.getLineNumber(),"Error at line : "+insertRowTask.getLineNumber()+ "\n'"+formName+ "' is invalid Form");
        }
    }
    
    
    
    /**
     * The criteria must give a BOOLEAN expression. It is stored with the form's view name, and any
     * other type raises an error at the task's line.
     */
    private void addDeleteRowTask(DataObject dataObject, DeleteRowTask deleteRowTask,Row deleteRowTaskRow,CreatorRequest populateRequest)throws Exception
    {
        Long  appid                     = getAppID(); 
        String formName                 =  deleteRowTask.getFormName();
        Object expression               =  deleteRowTask.getCriteria();
        int      lineNumber             =   deleteRowTask.getLineNumber();
      
        DataObject formObject        = AppScriptUtil.getFormDetailFromAppidandFormName(appid,formName);
        Row formRow                  = formObject.getRow("Form");
      
        if(formRow != null)
        {
            String baseTableName         = (String)formRow.get("TABLE_NAME");
            Criteria cri                 = new Criteria(new Column("Form_To_SuperDO","FORM_ID"),formRow.get("FORM_ID"),0);
            Row superDO                  = formObject.getRow("Form_To_SuperDO",cri);
            cri                          = new Criteria(new Column("NviewConfiguration","VIEWID"),superDO.get("NVIEW_ID"),0);
            Row nviewConfRow             = formObject.getRow("NviewConfiguration",cri);
            String viewName              =(String)nviewConfRow.get("VIEWNAME");
        
            UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expression,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            
            String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            
            if(rowDataType.equalsIgnoreCase("BOOLEAN"))
            {
                addDeleteRowDataObjVarTaskRow(dataObject,deleteRowTaskRow,viewName,expressionRow);
            }else
            {
                throw new WELParserException(deleteRowTask.getLineNumber(),"Error at line : "+deleteRowTask.getLineNumber()+ "\n Expect Boolean Expression, Found "+rowDataType);
            }
        }else
        {
            throw new WELParserException(deleteRowTask.getLineNumber(),"Error at line : "+deleteRowTask.getLineNumber()+ "\n'"+formName+ "' is invalid Form");
        }
    }
    
    /**
     * Only the exact, case-sensitive name "reload" is accepted, and it is stored with the value 1.
     * Any other name is an error.
     */
    private void addFormJSTask(DataObject dataObject,FormJSTask formJSTask,Row formJSTaskRow)throws Exception
    {
       
        String taskName = formJSTask.getTaskName();
      
        if(taskName.equals("reload"))
        {
            addFormJSTaskTable(dataObject,formJSTaskRow,1);
        }else
        {
            throw new WELParserException(formJSTask.getLineNumber(),"Error at line : "+formJSTask.getLineNumber()+ "\n"+taskName+ " is invalid task");
        }
    }
    
    /**
     * Stores two or three String arguments as parameters 0, 1 and 2 of one parameter list, then
     * links that list to the task. The task name is compared ignoring case.
     */
    private void addOpenUrlTask(DataObject dataObject,OpenUrlTask openUrlTask,Row openUrlTaskRow,CreatorRequest populateRequest)throws Exception{
        String taskName = openUrlTask.getTaskName();
        if(taskName.equalsIgnoreCase("openUrl") )
        {   
            // The parameter list is created before any argument is checked.
            Row  parameterListRow = updateParameterListRow(dataObject);
            List expressionList =  openUrlTask.getExpressionList();
            Object expressionObject1 = (Object)expressionList.get(0);
            
            UpdateDelugeExpressions  updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject1,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,openUrlTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            
            String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            
            // The first argument must be a String expression.
            if(!rowDataType.equalsIgnoreCase("STRING"))
            {
                throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for '"+taskName+"'");
            }else
            {
                 updateParameterValuesTable(dataObject,parameterListRow, 0, expressionRow);
            }
            
            // The second argument is always read, before the argument count is checked.
            Object expressionObject2= (Object) expressionList.get(1);
           updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject2,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,openUrlTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
           genExprRow = updateExprTable.updateExpressions(populateRequest);
           expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
           
           
           rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            
            if(rowDataType.equalsIgnoreCase("STRING"))
            {
                updateParameterValuesTable(dataObject,parameterListRow, 1, expressionRow);
               
            }else
            {
                throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for operator '"+taskName+"'");
            }
            
          // Together with the check below, only exactly two or three arguments pass.
          if(openUrlTask.argumentLength() > 2)
          {
              if(openUrlTask.argumentLength() != 3)
              {
                  throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\n"+taskName+ " only accepts two/three arguments");
              }
            
              Object expressionObject3= (Object) expressionList.get(2);
                updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject3,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,openUrlTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
                genExprRow = updateExprTable.updateExpressions(populateRequest);
                expressionRow = WELUtil.getExpRow(dataObject, genExprRow);

                rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                
                if(rowDataType.equalsIgnoreCase("STRING"))
                {
                     updateParameterValuesTable(dataObject,parameterListRow, 2, expressionRow);
           
                }else
                {
                    throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for '"+taskName+"'");   
                }
          }
          
          
          // Runs only after every argument has been stored and type-checked.
          updateOpenUrlTaskTable(dataObject,openUrlTaskRow,parameterListRow.get("PARAMETER_ID"));
            
        }else
        {
            throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\nNo of Argument Two/Three expected for the operation '"+taskName);
        }
    }
    /**
     * Resolves the map expression first, then stores put, remove or clear as a function row on
     * that map. Operator names are compared ignoring case. Any other operator is an error.
     */
    private void addMapOperators(DataObject dataObject,MapOperatorTask mapOperatorTask,Row mapOperatorTaskRow,CreatorRequest populateRequest)throws Exception{
      
        Row baseMapRow =  updateMapExpressions(dataObject,mapOperatorTask.getMapName(),mapOperatorTask.getLineNumber(),populateRequest);  
      
        // Every function row written below is linked to the map through this id.
        Object mapExpressionID  = baseMapRow.get("MAP_EXPRESSION_ID");
      
        UpdateDelugeExpressions updateExprTable = null;
      
        String operator = mapOperatorTask.getOperator();
      
        if(operator.equalsIgnoreCase("put"))
        {
            // put takes either one MAP argument or a String key plus a value. Any other count
            // falls to the default branch.
            int len           = mapOperatorTask.getExpressionLength();
            List expressionObject = (ArrayList)mapOperatorTask.getExpressionList();
            Object exp1 = null; 
            switch(len)
            {
                case 1 : {
                          exp1 =  expressionObject.get(0);
                
                          updateExprTable = new UpdateDelugeExpressions(valueObj,exp1,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,mapOperatorTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
                          Row genExprRow = updateExprTable.updateExpressions(populateRequest);
                          Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
                          String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                          // With one argument, the argument itself must be a map.
                          if(!rowDataType.equalsIgnoreCase("MAP"))
                          {
                              throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\n Expected Map Expression, Found "+rowDataType+" Expression for operator '"+operator+"'");
                          }else
                          {   
                              Row  parameterListRow = updateParameterListRow(dataObject);
                              updateParameterValuesTable(dataObject,parameterListRow, 0, expressionRow);
                              // The one-argument put uses a fixed operator value, not the
                              // OperatorConstants lookup used by the other branches.
                              updateTaskMap_Functions(dataObject,mapOperatorTaskRow,mapExpressionID,261,parameterListRow.get("PARAMETER_ID"));                                   
                          }
                          
                         break;
                }
                
                case 2 : {
                           exp1 =  expressionObject.get(0); 
                           updateExprTable = new UpdateDelugeExpressions(valueObj,exp1,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,mapOperatorTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
                           Row   genExprRow = updateExprTable.updateExpressions(populateRequest);
                           Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
                           String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                           // With two arguments, the first one (the key) must be a String.
                           if(!rowDataType.equalsIgnoreCase("STRING"))
                           {
                              throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for operator '"+operator+"'");
                           }else
                           {
                               Row  parameterListRow = updateParameterListRow(dataObject);
                               updateParameterValuesTable(dataObject,parameterListRow, 0, expressionRow);
                           
                               // The second argument is stored without a type check, so a value of
                               // any type is accepted.
                               Object exp2 =  expressionObject.get(1);
                               updateExprTable = new UpdateDelugeExpressions(valueObj,exp2,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,mapOperatorTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
                               genExprRow      = updateExprTable.updateExpressions(populateRequest);
                               Row expressionRow1 = WELUtil.getExpRow(dataObject, genExprRow);
                               rowDataType     = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                               updateParameterValuesTable(dataObject,parameterListRow, 1, expressionRow1);
                               
                               // Both parameters are stored before the function row is written.
                               updateTaskMap_Functions(dataObject,mapOperatorTaskRow,mapExpressionID,OperatorConstants.getTaskMapFunctionOperator(operator),parameterListRow.get("PARAMETER_ID"));     
                           }
                           break;
                }
                
                default  : throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\nNo of Argument One/Two expected for the operation '"+operator);
            }
            
        }else if(operator.equalsIgnoreCase("remove"))
        {
            int len           = mapOperatorTask.getExpressionLength();
            // remove takes exactly one String argument.
            if(len != 1)
            {
                throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\nOperator '"+operator+"' is required Only one String Expression Argument");
            }
          
            List expressionObject = (ArrayList)mapOperatorTask.getExpressionList();
            Object exp1 = expressionObject.get(0);
            updateExprTable = new UpdateDelugeExpressions(valueObj,exp1,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,mapOperatorTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            String rowDataType =  WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            
            if(!rowDataType.equalsIgnoreCase("STRING"))
            {
                throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for operator '"+operator+"'");
            }
            Row  parameterListRow = updateParameterListRow(dataObject);
            updateParameterValuesTable(dataObject,parameterListRow, 0, expressionRow);
            updateTaskMap_Functions(dataObject,mapOperatorTaskRow,mapExpressionID,OperatorConstants.getTaskMapFunctionOperator(operator),parameterListRow.get("PARAMETER_ID"));     
        }else if(operator.equalsIgnoreCase("clear"))
        {   
            // clear takes no arguments, so no parameter list is created and a null parameter id is
            // stored.
            updateTaskMap_Functions(dataObject,mapOperatorTaskRow,mapExpressionID,OperatorConstants.getTaskMapFunctionOperator(operator),null);     
        }else
        {
            throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\nOperator '"+operator+"' is not found for MAP Expression");
        }
    }
    

}
