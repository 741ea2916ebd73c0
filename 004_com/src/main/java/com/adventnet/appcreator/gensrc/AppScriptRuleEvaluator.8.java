package com.adventnet.appcreator.gensrc;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Turns workflow expressions into script text.
 */
public class AppScriptRuleEvaluator {

    public static String getCollExpression(Long collExpID,WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash)throws Exception
    {
        int selectedExpression=wfStruct.getCollPersonality(collExpID);
        switch(selectedExpression)
                {
           
                    case 473: //"Coll_Sort_Expr":
                        Row cse=wfStruct.getSpecificCollExpression(collExpID,"Coll_Sort_Expr");
                        Long sortCollExpID=(Long)cse.get("SORT_COLL_EXPRESSION_ID");
                        String sortColName=(String)cse.get("ATTRIBUTE_NAME");
                        Boolean isAscending=(Boolean)cse.get("ISASCENDING");
                        String sortCollVal=getCollExpression(sortCollExpID,wfStruct,isVerbose,symbolNameHash);
                        String order="ascending";
                        // ISASCENDING must be non-null, because unboxing a null Boolean throws
                        // NullPointerException.
                        if(!isAscending)
                        {
                            order="descending";
                        }
                        // Parts are joined with two spaces. For collection "c", column "Name" and
                        // ascending order this gives "sort  c  by  Name  in  ascending  order;".
                        return "sort"+"  "+sortCollVal+"  "+"by"+"  "+sortColName+"  "+"in"+"  "+order+"  "+"order;";
                    case 670: //"Coll_Template_Vars":
                        Row stv= wfStruct.getSpecificCollExpression(collExpID,"Coll_Template_Vars");
                        Long templateID=(Long)stv.get("TEMPLATE_ID");
                        String variableName=(String)stv.get("VARIABLE_NAME");
                        String prefix="";
                        // The workflow's own variable prefix is used only when the template
                        // belongs to this workflow (empty name). Otherwise the other workflow's
                        // name acts as the prefix.
                        if((getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID)).equals(""))
                        {
                            prefix=wfStruct.getVariablePrefix(variableName);
                        }
                        return   prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID)+variableName;
                            
                    // Unknown personalities give the four-letter text "null", not a Java null.
                    default:
                        return "null";
                }
    }

    /**
     * Looks up the rename entry for this alias with SEQUENCE_ID 2, stores its real table name
     * under "tablename" in infoHash, and returns null when no entry matches.
     */
    private static DataObject getPathObject(String nViewName,String tableAlias,Hashtable infoHash) throws DataAccessException
    {
        List<String> pathTableList=new ArrayList<String>();
        List tableList=new ArrayList();
        tableList.add("NviewConfiguration");
        tableList.add("Paths_In_SuperDO");
        tableList.add("Path_Definition");
        tableList.add("Rename_Table_In_Path");
        tableList.add("Tables_In_Path");
        Criteria cr=new Criteria(new Column("NviewConfiguration","VIEWNAME"),nViewName,0);
        DataObject pathObject=AppCreatorUtil.getPersistence().get(tableList,cr);
        
        cr=new Criteria(new Column("Rename_Table_In_Path","TABLE_ALIAS"),tableAlias,0);
        Criteria cr2=new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),2,0);
        cr=cr.and(cr2);
        Row renameRow=pathObject.getRow("Rename_Table_In_Path",cr);
        if(renameRow!=null)
        {
            infoHash.put("tablename",renameRow.get("TABLE_NAME"));
            Row pathRow=pathObject.getRow("Path_Definition",renameRow);
            return pathObject.getDataObject(tableList,pathRow);
        }
        return null;
    } 

    private static String getNviewObjectVars(WorkFlowStructureImpl wfStruct,String nViewName,boolean isVerbose,String variableName,String tableName,String columnName,Integer index,String thisForm,boolean isGetAll,Long pathID) throws Exception
    {
        // In script text the form itself is referred to as "input".
        if(variableName.equals("this"))
        {
            variableName="input";
        }
        DataObject pathObject=null;
        if(pathID!=null)
        {
            pathObject=wfStruct.getSpecificPathObject(pathID);
        }
        else
        {
            Hashtable infoHash=new Hashtable();
            pathObject=getPathObject(nViewName,tableName,infoHash);

            // The alias is replaced by the real table name only when a non-empty path was found.
            // Otherwise the passed name stays, and the lookup below may receive a null path.
            if(pathObject!=null&& !pathObject.isEmpty())
            {
                tableName=(String)infoHash.get("tablename");
            }
        }
        String colName=wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName,tableName,columnName,pathObject);
        String toReturn=null;

       toReturn=variableName+"."+colName;
        if(isGetAll)
            {
                toReturn=toReturn+".getall()";
            }
      
        return toReturn;
    }

    /**
     * The order of checks sets the naming. Verbose output always keeps the table name. A column
     * unique in the personality drops it. A known symbol name replaces "table.column". Anything
     * else falls back to the full form. An index of -1 means no index, and a null index cannot be
     * unboxed for the comparison.
     */
    private static String getPersObjectVars(String personalityName,HashMap symbolNameHash,boolean isVerbose,String variableName,String tableName,String columnName,Integer index) throws Exception
    {
        String toReturn="";
       
        if(isVerbose)
        {
            if(index==-1)
            {
                toReturn=variableName+"."+tableName+"."+columnName;
            }
            else
            {
                toReturn=variableName+"."+tableName+"["+index+"]"+"."+columnName;
            }
        }
      
            else  if(CommonUtil.isColumnUniqueInPersonality(personalityName,columnName))
            {
                if(index==-1)
                {
                    toReturn=variableName+"."+columnName;
                }
                else
                {
                    // A unique column with an index still keeps the table name, because the index
                    // belongs to the table.
                    toReturn=variableName+"."+tableName+"["+index+"]"+"."+columnName;
                }
            }
       
            else if(symbolNameHash.containsKey(tableName+"."+columnName))
            {
                String symbolName=(String)symbolNameHash.get(tableName+"."+columnName);
                if(index==-1)
                {
                    toReturn=variableName+"."+symbolName;
                }
                else
                {
                    // With a symbol name the index goes after the symbol. For variable "input",
                    // symbol "S" and index 2 this gives "input.S[2]", not "input.T[2].C".
                    toReturn=variableName+"."+symbolName+"["+index+"]";
                }
            }
                
            else
            {
               if(index==-1)
                    {
                        toReturn=variableName+"."+tableName+"."+columnName;
                    }
                    else
                    {
                        toReturn=variableName+"."+tableName+"["+index+"]"+"."+columnName;
                    }
            }
       
        return   toReturn;
    }
    
   
    /**
     * Personalities not listed here give an empty string.
     */
    public static String getExpressionString(WorkFlowStructureImpl wfStruct,Long expID,boolean isVerbose,HashMap symbolNameHash,String thisForm) throws Exception
    {
        int expPersonality=wfStruct.getExpressionPersonality(expID);
       
        String expString="";
        switch(expPersonality)
        {
          case 32:
                      expString=evaluateRule(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                   break;
              case 33:
                      expString=getStringExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                  break;
              case 34:
                      expString=getNumericExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                  break;
              case 351:
                      expString=getDateExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                  break;
              case 1200:
                      expString=getListExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                  break;
                  case 502:
                           expString=getMapExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                      break;
                case 225:
                           expString=getNullTemplateVars(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                      break;
                      case 290:
                          expString=getDataObjExpression(expID,wfStruct);
                      break;

        }
        return expString;
    }
    
              
         public static String getNullTemplateVars(Long expID,WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String thisForm) throws DataAccessException
         {
            Criteria cr=new Criteria(new Column("Null_Template_Vars","NULL_EXPRESSION_ID"),expID,0);
            Criteria cr1=new Criteria(new Column("Null_Expressions","NULL_EXPRESSION_ID"),expID,0);
            
            DataObject exprDobj=wfStruct.return_Expression_PersDataObject();
            String sysNull="WENULL";
            // Returns a Java null when neither null table has a row for this expression. Otherwise
            // it returns the script constant mapped from "WENULL".
            if(exprDobj.getRow("Null_Template_Vars",cr)==null && exprDobj.getRow("Null_Expressions",cr1)==null)
            {
              return null;
            }
            else
            {
                 return AppScriptUtil.getAppSysConstFromWE(sysNull);
            }
            
         }
    public static String getWorkflowNameIfDifferent(Long wfID, Long templateID) throws DataAccessException
    {
       // A template ID of 0 means no template. A null ID fails on unboxing.
       if(templateID==0)
       {
           return "";
       }
       else
       {
           Long refWorkflowID=CommonUtil.getWorkflowTemplateIDFromTemplateID(templateID);
           
           // Gives an empty string when the template belongs to the same workflow, so callers can
           // test for "".
           if(!(wfID.equals(refWorkflowID)))
           {
               return CommonUtil.getAppWorkflowName(null,refWorkflowID);
           }
           else
           {
               return "";
           }
       }
    }
    
    /**
     * Null input gives null. Otherwise the millisecond value is kept unchanged.
     */
    public static Timestamp getTimestamp(Date d)
    {
        if(d==null)
        {
            return null;
        }
        else
           {
            return new Timestamp(d.getTime());
        }
    }
    
}
