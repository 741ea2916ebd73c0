/*
 * Loads one custom function's metadata from the database and builds the value objects that
 * describe it. getInstance runs a single joined query keyed by function id and reads its first
 * row. While the cursor is still on that row, it passes the row to getNameSpace and
 * getZCloudFunction to build the nested objects. If the row names a parameter list, a second query
 * then reads the parameters in sequence order through getParameterList. The function id and name
 * are fixed at construction; everything else is filled in through package-private setters.
 */
package com.zoho.creator.metaobject.function.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.ParameterListValue;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.ZCloud_Function;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.function.NameSpace;
import com.zoho.creator.metaobject.function.Parameter;
import com.zoho.creator.metaobject.function.ParameterList;
import com.zoho.creator.metaobject.function.ZCloudFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomFunctionMetaImpl implements CustomFunctionMeta
{

   /**
    * Column aliases that keep the repository's and the service handler's APPLICATION_ID apart from
    * the Application_Functions column, which is read under the plain name APPLICATION_ID.
    */
   private static final String REPOSITORY_APPLICATION_ID = "REPOSITORY_APPLICATION_ID";
   private static final String SERVICE_HANDLER_APPLICATION_ID = "SERVICE_HANDLER_APPLICATION_ID";
   private final Long functionId;
   private final String functionName;

   private FunctionLanguage functionLanguage;
   private ReturnType returnType;

   private Long scriptId;
   private Long createdBy;
   private Long modifiedBy;
   private Long createdTime;
   private Long modifiedTime;
   private Long applicationId;

   /**
    * These stay null when the row has no NAMESPACE_ID or ZCLOUD_FUNCTION_ID; parameters stays null
    * when there is no PARAM_LIST_ID.
    */
   private NameSpace nameSpace;
   private ParameterList parameters;
   private ZCloudFunction function;

   /**
    * Package-private, so instances come from getInstance or other code in this package.
    */
   CustomFunctionMetaImpl(Long functionId, String functionName) {
      this.functionId = functionId;
      this.functionName = functionName;
   }

   /**
    * Returns the function with the given id, or null when no row matches. Only the first row of
    * the joined query is read. The parameter list, if there is one, comes from a second query that
    * runs after the first data set is closed.
    */
   public static CustomFunctionMeta getInstance(Long functionId) throws MetaException {
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_NAME"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","LANGUAGE"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","RETURNTYPE"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","PARAM_LIST_ID"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","ZCLOUD_FUNCTION_ID"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","CREATED_BY"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","MODIFIED_BY"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","CREATED_DATETIME"));
      selectQuery.addSelectColumn(new Column("Custom_Workflow","MODIFIED_DATETIME"));
      selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
      selectQuery.addSelectColumn(new Column("ZCloud_Function","RESOURCE_ID"));
      selectQuery.addSelectColumn(new Column("ZCloud_Function","REPOSITORY_ID"));
      selectQuery.addSelectColumn(new Column("ZCloud_Function","LINK_NAME"));
      selectQuery.addSelectColumn(new Column("ZCloud_Function","TYPE"));
      selectQuery.addSelectColumn(new Column("ZCloud_Function","DEPLOY_STATUS"));
      selectQuery.addSelectColumn(new Column("ZCloud_Function","MICRO_SERVICE_ID"));
      // Aliased so getZCloudFunction can read the repository's application id without clashing
      // with the plain APPLICATION_ID column.
      selectQuery.addSelectColumn(new Column("ZCloud_Repository","APPLICATION_ID", REPOSITORY_APPLICATION_ID));
      selectQuery.addSelectColumn(new Column("ZCloud_Repository","REPOSITORY_NAME"));
      selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
      selectQuery.addJoin(Custom_Workflow.getReversedNamespaceIdJoin(1));
      selectQuery.addJoin(Custom_Workflow.getReversedZcloudFunctionIdJoin(1));
      selectQuery.addJoin(ZCloud_Function.getReversedRepositoryIdJoin(1));
      // Both Application_Functions and Service_Handler_Functions are joined, so the owning
      // application can be taken from whichever one links this function.
      selectQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID"));
      selectQuery.addJoin(Application_Functions.getFunctionIdJoin(1));
      selectQuery.addSelectColumn(new Column("Service_Handler_Functions","APPLICATION_ID", SERVICE_HANDLER_APPLICATION_ID));
      selectQuery.addJoin(Service_Handler_Functions.getFunctionIdJoin(1));
      CustomFunctionMetaImpl customFunction = null;
      Long parameterListId = null;
      try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
      {
         // Only the first row is used; any further rows produced by the joins are ignored.
         if (dataSet.next())
         {
            Long scriptId = (Long) dataSet.getValue("FILE_ID");
            String functionName = (String) dataSet.getValue("FUNCTION_NAME");
            // The stored integer goes through getFunctionLanguage, so a code outside 0 to 5 makes
            // the whole load throw IllegalArgumentException.
            FunctionLanguage functionLanguage = FunctionLanguage.getFunctionLanguage((Integer) dataSet.getValue("LANGUAGE"));
            // An unrecognised return type name throws IllegalArgumentException instead of leaving
            // the field null.
            ReturnType returnType = ReturnType.fromValue((String)dataSet.getValue("RETURNTYPE"));
            // Application_Functions takes priority and the service handler's id is the fallback.
            // For example, a row with APPLICATION_ID null and SERVICE_HANDLER_APPLICATION_ID 42
            // yields 42; if both are null, the application id stays null.
            Long applicationId = (Long) dataSet.getValue("APPLICATION_ID");
            if (applicationId == null) {
               applicationId = (Long) dataSet.getValue(SERVICE_HANDLER_APPLICATION_ID);
            }
            // The id passed in is kept as given rather than read back from the row.
            customFunction =  new CustomFunctionMetaImpl(functionId, functionName);
            customFunction.setScriptId(scriptId);
            customFunction.setApplicationId(applicationId);
            customFunction.setFunctionLanguage(functionLanguage);
            customFunction.setReturnDataType(returnType);
            Long namespaceId = (Long) dataSet.getValue("NAMESPACE_ID");
            // getNameSpace and getZCloudFunction read the current row, so they must run here,
            // while the cursor is on it and before the try block closes the data set.
            if (namespaceId != null) {
               customFunction.setNameSpace(getNameSpace(namespaceId, dataSet));
            }
            Long zCloudFunctionId = (Long) dataSet.getValue("ZCLOUD_FUNCTION_ID");
            if (zCloudFunctionId != null) {
               customFunction.setZCloudFunction(getZCloudFunction(zCloudFunctionId, dataSet));
            }
            customFunction.setCreatedBy((Long)dataSet.getValue("CREATED_BY"));
            customFunction.setModifiedBy((Long)dataSet.getValue("MODIFIED_BY"));
            customFunction.setCreatedTime((Long)dataSet.getValue("CREATED_DATETIME"));
            customFunction.setModifiedTime((Long)dataSet.getValue("MODIFIED_DATETIME"));
            // Only the id is kept here; the parameter rows are fetched after this data set is
            // closed.
            parameterListId = (Long) dataSet.getValue("PARAM_LIST_ID");
         }
      }
      catch (ZCLSQLException e) {
         MetaException.wrapException(e);
      }
      // Reached only when a row was found and it named a parameter list, so customFunction is not
      // null here.
      if (parameterListId != null) {
         // Starts from ParameterList and joins through ParameterListValue to Parameter, so each
         // row is one parameter together with its position in the list.
         selectQuery = new SelectQueryImpl(new Table("ParameterList"));
         selectQuery.addSelectColumn(new Column("ParameterListValue", "SEQUENCE_NO"));
         selectQuery.addSelectColumn(new Column("ParameterListValue", "PARAM_ID"));
         selectQuery.addSelectColumn(new Column("ParameterListValue", "SEQUENCE_NO"));
         selectQuery.addSelectColumn(new Column("Parameter", "PARAM_ID"));
         selectQuery.addSelectColumn(new Column("Parameter", "PARAM_NAME"));
         selectQuery.addSelectColumn(new Column("Parameter", "PARAM_TYPE"));
         selectQuery.addSelectColumn(new Column("Parameter", "NVIEW_ID"));
         selectQuery.addJoin(ParameterListValue.getParamListIdJoin(1));
         selectQuery.addJoin(ParameterListValue.getReversedParamIdJoin(1));
         selectQuery.setCriteria(ZCCriteria.get(new Column("ParameterList", "PARAM_LIST_ID"), parameterListId, 0));
         // getParameterList appends rows in the order they arrive, so this sort on SEQUENCE_NO
         // sets the order of the resulting list.
         selectQuery.addSortColumn(new SortColumn("ParameterListValue", "SEQUENCE_NO", true));
         try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // A list id with no matching parameter rows still yields a ParameterList, holding an
            // empty list.
            customFunction.setParameters(getParameterList(parameterListId, dataSet));
         } catch (ZCLSQLException e) {
            MetaException.wrapException(e);
         }
      }
      return customFunction;
   }

   /**
    * Walks every remaining row of the data set and turns each into a ParameterImpl. The results
    * are wrapped in an unmodifiable list, so callers of getAllParameters cannot add or remove
    * entries.
    */
   private static ParameterList getParameterList(Long parameterListId, ZCDataSet dataSet) throws ZCLSQLException
   {
      List<Parameter> parameters = new ArrayList<>();
      while (dataSet.next())
      {
         Long paramId = (Long) dataSet.getValue("PARAM_ID");
         String name = (String) dataSet.getValue("PARAM_NAME");
         String type = (String) dataSet.getValue("PARAM_TYPE");
         Parameter.DataType datatype = Parameter.DataType.fromValue(type);
         Long sequenceNo = (Long) dataSet.getValue("SEQUENCE_NO");
         ParameterImpl parameter = new ParameterImpl(paramId, name);
         // Exactly one branch runs, so a parameter has either a type or form details, never both.
         // For example, PARAM_TYPE "bigintlist" becomes BIGINT_LIST and leaves formId null.
         if (datatype != null) {
            parameter.setType(datatype);
         }
         else {
            // an unknown type names the link name of a form
            Long formId = (Long) dataSet.getValue("NVIEW_ID");
            parameter.setFormId(formId);
            parameter.setFormLinkName(type);
         }
         parameter.setSequenceNumber(sequenceNo);
         parameters.add(parameter);
      }
      ParameterListImpl parameterList = new ParameterListImpl(parameterListId);
      parameterList.setParameters(Collections.unmodifiableList(parameters));
      return parameterList;
   }

   /**
    * Reads the namespace name from the row the caller's cursor is on; the id is passed in rather
    * than read again.
    */
   private static NameSpace getNameSpace(Long nameSpaceId, ZCDataSet dataSet) throws ZCLSQLException {
      String name = (String) dataSet.getValue("NAMESPACE");
      return new NameSpaceImpl(nameSpaceId, name);
   }

   /**
    * Builds the cloud function and its repository from the same current row that getInstance is
    * reading, taking the repository's application id through the REPOSITORY_APPLICATION_ID alias.
    * A repository object is always attached, even when the repository columns are null.
    */
   private static ZCloudFunction getZCloudFunction(Long zCloudFunctionId, ZCDataSet dataSet) throws ZCLSQLException {
      Long resourceId = (Long) dataSet.getValue("RESOURCE_ID");
      String linkName = (String) dataSet.getValue("LINK_NAME");
      // TYPE goes through getFunctionType, so a code other than 0 or 1 leaves the type null
      // instead of failing.
      ZCloudFunction.FunctionType functionType = ZCloudFunction.FunctionType.getFunctionType((Integer) dataSet.getValue("TYPE"));
      ZCloudFunction.DeployStatus deployStatus = ZCloudFunction.DeployStatus.fromBoolean((Boolean) dataSet.getValue("DEPLOY_STATUS"));
      String microServiceId = (String) dataSet.getValue("MICRO_SERVICE_ID");
      Long repoId = (Long) dataSet.getValue("REPOSITORY_ID");
      Long appId = (Long) dataSet.getValue(REPOSITORY_APPLICATION_ID);
      String repoName = (String) dataSet.getValue("REPOSITORY_NAME");

      ZCloudRepositoryImpl zCloudRepository = new ZCloudRepositoryImpl(repoId, repoName);
      zCloudRepository.setApplicationId(appId);
      ZCloudFunctionImpl zCloudFunction =  new ZCloudFunctionImpl(zCloudFunctionId, linkName);
      zCloudFunction.setResourceId(resourceId);
      zCloudFunction.setType(functionType);
      zCloudFunction.setDeployStatus(deployStatus);
      zCloudFunction.setRepository(zCloudRepository);
      zCloudFunction.setMicroServiceId(microServiceId);
      return zCloudFunction;
   }

   @Override
   public Long getFunctionId() {
      return functionId;
   }

   @Override
   public String getFunctionName() {
      return functionName;
   }

   @Override
   public Long getScriptId() {
      return scriptId;
   }

   @Override
   public FunctionLanguage getFunctionLanguage() {
      return functionLanguage;
   }

   @Override
   public ReturnType getReturnType() {
      return returnType;
   }

   @Override
   public Long getCreatedBy() {
      return createdBy;
   }

   @Override
   public Long getModifiedBy() {
      return modifiedBy;
   }

   @Override
   public Long getCreatedTime() {
      return createdTime;
   }

   @Override
   public Long getModifiedTime() {
      return modifiedTime;
   }

   @Override
   public Long getApplicationId() {
      // Taken from Application_Functions, or from Service_Handler_Functions when the former is
      // null.
      return applicationId;
   }

   @Override
   public NameSpace getNameSpace() {
      return nameSpace;
   }

   @Override
   public ParameterList getParameterList() {
      return parameters;
   }

   @Override
   public ZCloudFunction getZCloudFunction() {
      return function;
   }

   /**
    * Package-private setters, so only code in this package, such as getInstance, can fill in an
    * instance after construction.
    */
   void setFunctionLanguage(FunctionLanguage functionLanguage)
   {
      this.functionLanguage = functionLanguage;
   }


   void setReturnDataType(ReturnType returnType)
   {
      this.returnType = returnType;
   }

   void setScriptId(Long scriptId)
   {
      this.scriptId = scriptId;
   }


   void setNameSpace(NameSpace nameSpace) {
      this.nameSpace = nameSpace;
   }

   void setParameters(ParameterList parameters) {
      this.parameters = parameters;
   }

   void setZCloudFunction(ZCloudFunction function) {
      this.function = function;
   }

   void setApplicationId(Long applicationId) {
      this.applicationId = applicationId;
   }

   void setCreatedBy(Long createdBy) {
      this.createdBy = createdBy;
   }

   void setModifiedBy(Long modifiedBy) {
      this.modifiedBy = modifiedBy;
   }

   void setCreatedTime(Long createdTime) {
      this.createdTime = createdTime;
   }

   void setModifiedTime(Long modifiedTime) {
      this.modifiedTime = modifiedTime;
   }
}
