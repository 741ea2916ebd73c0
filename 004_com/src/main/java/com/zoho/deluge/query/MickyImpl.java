/*
 * Carries out the record reads, deletes, updates and inserts that script statements ask for, by
 * building query objects and handing them to one shared SQL query constructor for execution. Every
 * operation works through an ExecutionReferencer, which supplies the runtime forms and their
 * cached entity sets, expression evaluation, external helpers and the result object where records
 * and errors are filed. Fetches and updates keep the cached entities in line with what is written.
 * Deletes select the matching PKs first and then delete by them. Inserts write group sub-records
 * before the main row and its relation rows.
 */
package com.zoho.deluge.query;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * No state is kept between calls apart from the shared query constructor and the logger, so each
 * call brings all of its context in through its parameters and the referencer.
 */
public class MickyImpl implements QueryInterface{
	
	/**
	 * Every read and write in this class goes through this single instance, including the
	 * recursive subform inserts.
	 */
	private SQLQueryConstructor qryConstructor = new SQLQueryConstructor();
	private static final Logger LOGGER = Logger.getLogger(MickyImpl.class.getName());
	public boolean isCPA()
	{
		return false;
	}
	/**
	 * The elapsed-time check only logs: the result is returned even after 30 seconds, and nothing
	 * is cancelled. If the constructor throws, no timing line is written. Callers in this class
	 * pass returnvalue false and cast the result to a map of table name to EntitySet.
	 */
	public Object fireQuery(Query query,ExecutionReferencer referencer,boolean returnvalue) throws SQLException, QueryConstructionException
	{
		Long timeStarted = System.currentTimeMillis();
		Object obj = qryConstructor.executeQuery(query,referencer,returnvalue);
		Long timeEnded = System.currentTimeMillis();
		// The limit is in milliseconds, so a call that takes 31000 ms logs the message and one
		// that takes 29000 ms does not.
		if (timeEnded - timeStarted > 30000L ) {
			LOGGER.log(Level.SEVERE,"::: possible query timeout issue :::");
		}
		return obj;
	}
	/**
	 * A null query returns null without touching any form. Otherwise each table in the result is
	 * looked up as a runtime form, and its fetched rows are merged into that form's existing
	 * entity set, so later reads of the form see them.
	 */
	public HashMap<String,EntitySet> fetchRecords(Query selQry,ExecutionReferencer referencer) throws SQLException, QueryConstructionException
	{
		HashMap<String,EntitySet> resultSet = null;
		if (selQry != null)
		{
			resultSet = (HashMap<String,EntitySet>)fireQuery(selQry,referencer,false);
			Iterator<String> tableAliasNameList = resultSet.keySet().iterator();
			while(tableAliasNameList.hasNext())
			{
				String tableName = tableAliasNameList.next();
				RunTimeForm liveForm =  referencer.getRunTimeApp().getFormFromTable(tableName);
				EntitySet existSet = liveForm.getEntitySet();
				EntitySet fetchedEntitySet = resultSet.get(tableName);
				existSet.mergeEntities(fetchedEntitySet);
			}
		}
		return resultSet;
	}
	/**
	 * Uses the same 30-second logging wrapper as fireQuery, but goes through the constructor's
	 * column-value path. The returned object comes back unchanged from the constructor.
	 */
	public Object fireAndGetColumnValues(Query query,String tableName,String columnName) throws Exception
	{
		Long timeStarted = System.currentTimeMillis();
		Object obj = qryConstructor.fireAndGetColumnValues(query, tableName, columnName);
		Long timeEnded = System.currentTimeMillis();
		if (timeEnded - timeStarted > 30000L ) {
			LOGGER.log(Level.SEVERE,"::: possible query timeout issue :::");
		}
		return obj;
	}
	/**
	 * All queries in the list go to the constructor in one call. The slow-call message covers the
	 * whole batch, not each query.
	 */
	public void fireWriteQueries(List<Query> queries) throws SQLException
	{
		Long timeStarted = System.currentTimeMillis();
		qryConstructor.fireWriteQueries(queries);
		Long timeEnded = System.currentTimeMillis();
		if (timeEnded - timeStarted > 30000L ) {
			LOGGER.log(Level.SEVERE,"::: possible query timeout issue :::");
		}
	}
	/**
	 * Wraps one query in a list and calls the constructor directly, so unlike the list overload
	 * this path writes no slow-call log.
	 */
	public void fireWriteQueries(Query query) throws SQLException
	{
		List<Query> queries = new ArrayList<Query>();
		queries.add(query);
		qryConstructor.fireWriteQueries(queries);
	}
	public String getQueryString(Query qry) throws QueryConstructionException{
		return qryConstructor.getQueryString(qry);
	}
	/**
	 * Works in two phases. It first selects the PKs that match the criteria tree, and then deletes
	 * by those PKs. This way inline subform entries, record dependencies and the result record can
	 * be handled for exactly the rows that will be removed.
	 */
	public void deleteRecords(NView refForm,CommonTree critieraTree,ExecutionReferencer reference) throws Exception
	{
		Table table = new Table(refForm.getTableName());
		SelectQuery selQry = new SelectQuery(table);
		// For group-field forms neither the PK nor the based-ID column is added explicitly, so the
		// select keeps only what the table and joins supply.
		if ((refForm.getPk() != null)&&(!refForm.isGroupFieldForm())){
			selQry.addSelectColumn(new SelectColumn(table, refForm.getPk()));
		}
		if ((refForm.getBasedIDColumn() != null)&&(!refForm.isGroupFieldForm())){
			selQry.addSelectColumn(new SelectColumn(table, refForm.getBasedIDColumn()));
		}
		List<DelugeFormComponentBean> components = refForm.getInlineNViewComponents();
		// A join is added for each inline component so that a criteria tree naming subform fields
		// can be resolved against this select.
		for (DelugeFormComponentBean component: components)
		{
			QueryUtil.addJoin(selQry, refForm, component,false,null,null,null);
		}
		
		// The criteria are built against selQry after the joins are in place, so that column
		// references in the tree can bind to the joined tables.
		Criteria cri = reference.getExprEvaluator().getCriteria(refForm,critieraTree,selQry,CriteriaUtil.CriteriaContext.DELUGE);
		selQry.setCriteria(cri);
		HashMap<String,EntitySet> entitySet = (HashMap<String,EntitySet>)fireQuery(selQry,reference,false);
		// Only the entities of the form's own table are used. If the select returns nothing for
		// that table, nothing is deleted and nothing is recorded.
		EntitySet resultant = entitySet.get(selQry.getTable().getTableName());
		if (resultant != null)
		{
			DeleteQuery delQry = new DeleteQuery(table);
			// Inline subform entries are removed for the fetched entities before the main-table
			// delete query is fired.
			deleteInlineSubformRecords(resultant,refForm,reference);
			List<Long> pksList = resultant.getPKs();
			// The size logging sits in its own try block, so a failure while taking statistics is
			// logged and the delete still goes ahead.
			try{
			if (pksList!=null && !pksList.isEmpty()){
				int size= pksList.size();
				// The thresholds are checked one after another, so 12000 PKs logs both the 5000
				// and the 10000 messages, while 30000 PKs logs all three.
				if(size > 5000){
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 5000 :: size :: {0} " , size);
				}
				if(size > 10000){
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 10000 :: size :: {0} " , size/5000);
				}
				if(size > 25000){
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 25000 :: size :: {0} " , size/5000);
				}
			}
			}catch(Exception z){
				LOGGER.log(Level.SEVERE, "Error Occured while taking stats");
			}
			com.adventnet.ds.query.Column deleteCol = new com.adventnet.ds.query.Column(refForm.getTableName(), refForm.getPk());
			// Builds one criterion over the whole PK array with comparison code 8 on the form's PK
			// column, so a single delete query covers every fetched record.
			Criteria deleteCri = new Criteria(deleteCol, pksList.toArray(), 8);
			delQry.setCriteria(deleteCri);
			// Record dependencies are removed before the rows themselves are deleted.
			reference.getExternal().deleteRecordDependencies(refForm.getFormID(), pksList);
			fireWriteQueries(delQry);
			// After the write, the deletion is recorded against the form, the add-record counter
			// is reduced and task limit 6 is advanced by the number of deleted PKs.
			reference.getResultant().addRecordInfo("DELETERECORD", refForm, resultant);
			reference.getResultant().reduceAddRecCount();
			reference.getSystemProperties().checkAndUpdateTaskLimit(6, pksList.size(), false, refForm.getFormID());
			LOGGER.log(Level.SEVERE,"  DELETED_FORMID- {0}  DELETE RECORD IDs : {1}", new Object[]{refForm.getFormID(), pksList});
			LOGGER.log(Level.SEVERE,"  DELETED_FORMID- {0}  DELETE RECORD COUNT : {1}", new Object[]{refForm.getFormID(), pksList.size()});
		}
	}
	/**
	 * Asks the external helper to remove the entries of each inline component that belong to the
	 * given entities.
	 */
	private void deleteInlineSubformRecords(EntitySet resultant,NView nview,ExecutionReferencer reference)
	{
		List<NViewComponent> components = nview.getInlineNViewComponents();
		for (NViewComponent component:components)
		{
			reference.getExternal().removeInlineSubFormEntries(component,resultant);
		}
	}
	/**
	 * Applies one field assignment to one record. Errors are filed on the result rather than
	 * thrown, and the write query is fired at the end whether or not an error was filed. Only the
	 * first key in updateColumns is read.
	 */
	public void updateRecords(CommonTree statementTree,String refNViewVar ,HashMap<Long, Object> updateColumns,Query query, boolean groupFieldUpdate,ExecutionReferencer referencer)
	{
		ValueInterface valObj = referencer.getWfResult().getValueObject(refNViewVar);
		UpdateQuery mainQry = null;
		NView altForm = null;
		UpdateQuery subQry = null;
		Long altPK = null;
		boolean execMainTableQuery = false ;
		boolean iscurrent = valObj.getIsSubFormCurrentEntity();
		NView refNView = referencer.getWfResult().getReferenceForm(refNViewVar);
		Object valueobj = valObj.getValue();
		UpdateQuery updQry = (UpdateQuery)query;
		Iterator<Long> formCompIDs = updateColumns.keySet().iterator();
		String linkName = null;
		NView mainForm = null;
		LOGGER.log(Level.FINE,"::::deluge updatestmt : inside else case ::::");
		HashMap<String,EntitySet> relatedEntities = new HashMap<String,EntitySet>();
		Entity refEntity = null;
		Long pk = null ;
		
		// The variable holds either a single Entity, whose PK is used directly, or a list of PKs.
		// For a group-field form, the PKs come from the value object's main-form PKs instead.
		if (valueobj instanceof Entity)
		{
			LOGGER.log(Level.SEVERE,"value inside ValueObject is instanceof Entity::: value = {0}",new Object[]{valueobj.toString()});
			refEntity = (Entity)valueobj;
			pk = refEntity.getPK();
		}
		else
		{
			if (valueobj != null)
			{
				List<Long> pks = null ;
				if (refNView.isGroupFieldForm())
				{
					pks = referencer.getWfResult().getValueObject(refNViewVar).getMainFormPKs();
				}
				else
				{
					pks = ((List<Long>)valueobj);
				}
				// Only the first PK is updated: a value of [42, 43] updates record 42 alone.
				pk = ((pks != null) ? pks.get(0):null);
			}
		}
		try{
			// With no target record and at least one column to set, an error naming the variable
			// and field is thrown. The catch below files it with a value-update root cause.
			if ((pk == null)&&formCompIDs.hasNext()) {
				Long formCompID = formCompIDs.next();
				NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
				linkName = nviewComp.getLinkName();
				LOGGER.log(Level.SEVERE,"::::ERROR IN noMatchRecUpdationEr::::");
				throw (ExecutionException.getInstance(116, "updateTaskError", "noMatchRecUpdationErr", new String[]{refNViewVar,refNViewVar+"."+linkName},statementTree.getLine()));
			} 
			else {
				// This single-PK set becomes the value stored for the updated component in
				// pkVsComps.
				Set<Long> pkList = new HashSet<Long>();
				pkList.add(pk);
				// For a group-field update, a new update query on the main form becomes the one
				// filtered by PK. The original query is kept as subQry for the group helper. When
				// the variable is itself a group-field form, refNView is swapped to the main form.
				// altPK is then read from the main entity's group column, so the group record can
				// be found.
				if (groupFieldUpdate) {
					mainForm = refNView.isGroupFieldForm() ? referencer.getWfResult().getValueObject(refNViewVar).getNViewComponent().getNView() : refNView;
					mainQry = new UpdateQuery(new Table(mainForm.getTableName()));
					mainQry.setCriteria(new Criteria(new com.adventnet.ds.query.Column(mainForm.getTableName(),mainForm.getPk()),null,8));
					updQry = mainQry;
					subQry = (UpdateQuery)query;
					if (refNView.isGroupFieldForm())
					{
						altForm = refNView;
						refNView = mainForm;
						Entity mainEntity = referencer.getRunTimeApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(pk);
						altPK = (Long)mainEntity.getValue(referencer.getWfResult().getValueObject(refNViewVar).getNViewComponent().getColumnName()); 
						
					}					
				}
				// Keeps the criterion column already on the query and replaces its value with pk
				// under comparison code 0, so the write is limited to this one record.
				com.adventnet.ds.query.Column updCol = updQry.getCriteria().getColumn();
				Criteria updCri = new Criteria(updCol,pk, 0);
				updQry.setCriteria(updCri);
				// Default columns are added only when the query's table is the form's table. For a
				// mismatch, the query is logged and left without them.
				if (Objects.equals(updQry.getTableName(), refNView.getTableName())){
					referencer.getExternal().updateDefaultColumns(refNView,updQry);
				}
				else{
					LOGGER.log(Level.SEVERE,"updQry tableName not equal to refNView tableName :: updQry = {0} :: RefTableName = {1}", new Object[]{updQry.toString(),refNView.getTableName()});
				}
				Hashtable<Long, Set<Long>> pkVsComps = new Hashtable<Long,  Set<Long>>();
				// When the variable did not hold an Entity, the cached entity is looked up. For a
				// group-field form it is the group form's record at altPK. For "this" it is the
				// form's current entity. For a subform-current value it is the current entity for
				// pk. Otherwise it is the entity stored under pk.
				if(refEntity == null)
				{
					if (altForm != null && altForm.isGroupFieldForm())
					{
						Long formID = altForm.getGroupFormID();
						refEntity = referencer.getRunTimeApp(altForm.getAppID()).getForm(formID).getEntitySet().getEntity(altPK);
					}
					else
					{
						Long formID = refNView.getFormID();
					refEntity = ("this".equals(refNViewVar) ? referencer.getRunTimeApp(refNView.getAppID()).getForm(formID).getEntitySet().getCurrentEntity() : ((iscurrent) ? referencer.getRunTimeApp(refNView.getAppID()).getForm(formID).getEntitySet().getCurrentEntity(pk) : referencer.getRunTimeApp(refNView.getAppID()).getForm(formID).getEntitySet().getEntity(pk)));
				}
				}
				List<String> deletedFileNames = new ArrayList<String>();
				if (formCompIDs.hasNext()) {
					Long formCompID = formCompIDs.next();
					pkVsComps.put(formCompID, pkList);
					NViewComponent nviewComp = (altForm != null && altForm.isGroupFieldForm()) ? altForm.getNViewCompDetail(formCompID) : refNView.getNViewCompDetail(formCompID);
					String columnName = nviewComp.getColumnName();
					linkName = nviewComp.getLinkName();
					Object val;
					// File components are evaluated without a cast. Other fields are cast to their
					// declared type, and a list from a multi-select NVIEW field is typecast again
					// per component.
					if(nviewComp.isFileComponent())
					{
						val = referencer.getExprEvaluator().evaluateExpression((CommonTree)updateColumns.get(formCompID));
					}
					else{
						val = referencer.getExprEvaluator().evalExpressionAndReutrnCastVal((CommonTree)updateColumns.get(formCompID),DataTypes.DelugeType.fromStringType(nviewComp.getDataType()));
						if (nviewComp.isMultiSelectComponent() && DataTypes.DelugeType.fromStringType(nviewComp.getDataType())==DataTypes.DelugeType.NVIEW && val instanceof List){
							val = DataTypesUtil.typecastBasedOnNViewComp(nviewComp, val,referencer);
						}
					}
					if (nviewComp.isCustomField()){
						// build the custom field value from the sub-variable named in the update target
						if (statementTree.getChild(0).getType() == 188 && statementTree.getChild(0).getChild(0).getChild(1) != null) {
							LOGGER.log(Level.SEVERE,"::::Deadcode check 1::::{0}", new Object[]{nviewComp.isUsersField()});
							// The column is loaded first, so that constructCustomField receives
							// the record's existing custom-field value to combine with the new
							// part.
							if(!refEntity.hasColumn(nviewComp.getColumnName())){
								referencer.getExternal().populateCustomFieldValues(referencer.getRunTimeApp(), nviewComp, refEntity);
							}
							val = referencer.getExternal().constructCustomField(nviewComp,statementTree.getChild(0).getChild(0).getChild(1).getText(),val,refEntity.getValue(nviewComp.getColumnName()));
						}
						// For a users field, the email flag is set when the accessed sub-variable
						// is emailid or Email, and cleared for any other name. When the
						// statement's first child is not node type 188, the flag is left as it
						// was.
						if(nviewComp.isUsersField()){
							CommonTree varTree = statementTree.getChild(0).getType() == 188
							? statementTree.getChild(0).getChild(0).getChild(1) != null
									? (CommonTree) statementTree.getChild(0).getChild(0).getChild(1)
									: (CommonTree) statementTree.getChild(0).getChild(0).getChild(0)
							: null;
							if(varTree != null){
								nviewComp.setUserTypeEmail(varTree.getText().equals("emailid") || varTree.getText().equals("Email") ? "EMAIL_ID" : null);
							}
						}
					}
					try {
						// A local value object is turned into the values of the lookup record it
						// points to before validation.
						if(val instanceof LocalValueObject){
							val = referencer.getExprEvaluator().getLookupFieldValues((ValueInterface)val);
						}
						 // An empty list, a null value or a blank string on a mandatory field is
						 // filed as an error, but the update continues with that value.
						 if(nviewComp.isMandatory()) {
		                    if(val instanceof List)
		                    {
		                        List values = (List)val;
		                        if(values.isEmpty())
		                        {
		                            referencer.getResultant().fileError(ExecutionException.getInstance(116, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()},statementTree.getLine()));
		                        }
		                    }
		                    else if(val == null || val.toString().trim().isEmpty())
		                    {
		                        referencer.getResultant().fileError(ExecutionException.getInstance(116, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()},statementTree.getLine()));
		                    }
		                }
						if(nviewComp.getComponentType() == 22 && val instanceof Long) {
							LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in Update:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[] { referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID() });
						}
						// Any exception in this block, including from validation, is rethrown as
						// an update error carrying its message. The outer catch then adds the
						// value-update root cause.
						val = referencer.getExternal().validateAndGetValue(nviewComp,val,true, false);
						LOGGER.log(Level.INFO,":::val:::{0,e}",new Object[]{val});
					} catch (Exception e ) {
						LOGGER.log(Level.SEVERE,"::::ERROR IN UPDATE TASK ::::",e);
						throw (ExecutionException.getInstance(116, "updateTaskError", e.getMessage(),statementTree.getLine()));
					}		
					if(nviewComp.getComponentType() == 38)
					{
						LOGGER.log(Level.SEVERE,"RECORD_STATUS FIELD USED IN UPDATE TASK :::: VALUE - {0} :::: SCOPE ID - {1}", new Object[]{val, referencer.getSystemProperties().getAdminZuID().toString()});
					}
					// This plain path is used only when the component is not a group component and
					// the call is not a group-field update. Otherwise the group helper builds the
					// queries.
					if(!nviewComp.isGroupComponent() && !groupFieldUpdate){
						if(!Util.isRelatedComponent(nviewComp))
						{
							if(nviewComp.isDecisionField())
							{
								// The cached entity keeps the Boolean, while the query receives 1
								// for TRUE and 0 for anything else.
								refEntity.addOrUpdateColumn(columnName, val);
								val = (val.equals(Boolean.TRUE) ? 1 : 0);
							}
							else if(nviewComp.isARField())
							{
								// For this field type, the annotation column is also set to null
								// in the query, alongside the value column added below.
								String arAnnotationColName = referencer.getExternal().getARAnnotationColumn(nviewComp,statementTree.getLine());
								updQry.addColumn(arAnnotationColName, null); 
							}
							else
							{
								if(nviewComp.isFileComponent()){
									// An uploaded file arrives as a map: the owner's file count is
									// updated with its fileSize, and the stored value becomes its
									// fileName.
									if(val instanceof Map){
										Map fileDetail = (Map)val;
										IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(referencer.getSystemProperties().getAdminZuID().toString(),(Long)fileDetail.get("fileSize")); 
										if (fileDetail.size()>0) 
										{
											val= fileDetail.get("fileName");
										}
									}
								}
								if(nviewComp.isFileBasedComponent())
								{
									// The old path is read before the entity is overwritten below.
									// Swapping these two steps would queue the new file for
									// deletion instead of the old one.
									String oldFilePath = ((refEntity.hasColumn(columnName) && (refEntity.getValue(columnName) != null)) ? (String)refEntity.getValue(columnName) : null);
									if(oldFilePath != null && !oldFilePath.isEmpty())
									{
										oldFilePath = nviewComp.isImageComponent() ? referencer.getExternal().getFilePathForImage(oldFilePath) : oldFilePath;
										deletedFileNames.add("/"+oldFilePath);
									}									
								}
								refEntity.addOrUpdateColumn(columnName, val);
							}
							// Every non-related branch ends here, so decision, annotation-type and
							// plain fields all get their column set, with quotes escaped for the
							// update.
							updQry.addColumn(columnName, referencer.getExternal().escapeQuotesForUpdateQry(val));
						}
						else
						{
							// A related component is stored through a relation row, not a column.
							// The entity keeps the value under the relation table name.
							referencer.getExternal().addRecordIntoRelComponent(refNView, nviewComp, pk, val,statementTree.getLine());
							refEntity.addOrUpdateColumn(nviewComp.getRelTableName(), val);
							// When formula or zia fields exist, the query is pointed back at the
							// form's own table and PK, so that those recalculated fields can be
							// written there.
							if(!refNView.getScriptComponentIds().isEmpty() || !refNView.getZiaComponentIds().isEmpty()){
								updQry.setTable(new Table(refNView.getTableName()));
								updCol = new com.adventnet.ds.query.Column(refNView.getTableName(),refNView.getPk());
								updCri = new Criteria(updCol,refEntity.getValue(refNView.getPk()), 0);
								updQry.setCriteria(updCri);
							}
						}
					}
					else
					{
						List<Query> queries = null;
						// For a group-field form, the updated component in pkVsComps is replaced
						// by the group component. refEntity becomes the main form's record, so the
						// helper writes the subfield through its parent.
						if(altForm != null && altForm.isGroupFieldForm())
						{
							ValueInterface groupFieldObj = referencer.getWfResult().getValueObject(refNViewVar);
							NViewComponent groupComp = groupFieldObj.getNViewComponent();
							pkVsComps.remove(formCompID);
							pkVsComps.put(groupComp.getComponentID(), pkList);
							refEntity = referencer.getRunTimeApp(mainForm.getAppID()).getForm(mainForm.getFormID()).getEntitySet().getEntity(pk);
							queries = referencer.getExternal().updateGroupFieldValues(statementTree,refEntity,groupComp,nviewComp.getComponentID(),subQry,val,referencer.getRunTimeApp(mainForm.getAppID()),relatedEntities,updQry);
						}
						else
						{
							Long subVarID = null;
							// One statement shape assigns the whole group value, and its evaluated
							// value object is turned into a map of group fields. Other shapes name
							// a single subfield, whose ID is read from a node of type 760 as
							// either the second or the first grandchild.
							if(((statementTree.getChild(0).getType() == 760) && (statementTree.getChild(0).getChildCount() <= 0)) || ((statementTree.getChild(0).getType() == 188) && (statementTree.getChild(0).getChild(0).getText().equalsIgnoreCase(refNViewVar)) && (statementTree.getChild(0).getChild(0).getChildCount() == 1)))
							{
								ValueInterface valueObj = (ValueInterface)referencer.getExprEvaluator().evaluateExpression((CommonTree)updateColumns.get(formCompID));
								val = valueObj == null ? null : referencer.getExprEvaluator().getGroupFieldsAsMap(valueObj);
							}
							else if((statementTree.getChild(0).getChild(0).getChild(1) != null) && (statementTree.getChild(0).getChild(0).getChild(1).getType() == 760))
							{
								subVarID = Long.valueOf(statementTree.getChild(0).getChild(0).getChild(1).getText());
							}

							else if((statementTree.getChild(0).getChild(0).getChild(0) != null) && (statementTree.getChild(0).getChild(0).getChild(0).getType() == 760))
							{
								subVarID = Long.valueOf(statementTree.getChild(0).getChild(0).getChild(0).getText());
							}
							queries = referencer.getExternal().updateGroupFieldValues(statementTree,refEntity,nviewComp,subVarID,subQry,val,referencer.getRunTimeApp(nviewComp.getNView().getAppID()),relatedEntities,updQry);
						}
						// Queries returned by the group helper are fired at once. The flag then
						// makes the final write use mainQry instead of the query passed in.
						if(queries != null)
						{
							fireWriteQueries(queries);
							execMainTableQuery = true;
						}
					}
				}
				// File counts are adjusted for the old file paths collected above. The list is
				// empty when no file-based field was replaced.
				referencer.getExternal().checkAndUpdFileAttCnt(null, deletedFileNames);
				// The updated entity is put into relatedEntities under its table, so the zia and
				// formula helpers compute from the new values.
				EntitySet entitySet = new EntitySet();
				entitySet.addEntity(refEntity,true);
				relatedEntities.put(refEntity.getTableName(), entitySet);
				
				// Zia fields are updated before formula fields, and both receive the component IDs
				// that were changed.
				if(!refNView.getZiaComponentIds().isEmpty())
				{
					List<Long> list = new ArrayList(pkVsComps.keySet());
					referencer.getExternal().updateZiaFields(refNView,updQry,refEntity,list,relatedEntities);
				}
				if(!refNView.getScriptComponentIds().isEmpty())
				{
					List<Long> list = new ArrayList(pkVsComps.keySet());
					referencer.getExternal().updateFormulaFields(refNView,updQry,refNView.getScriptComponentIds(),refEntity,list,relatedEntities);
				}
				LOGGER.log(Level.INFO,":::refEntity:::{0}::::{1,e}",new Object[]{pkVsComps,refEntity});
				// The edit is recorded with the entity set and the component-to-PK map. The PK in
				// that map is the one used in the update criterion.
				referencer.getResultant().addRecordInfo("EDITRECORD", refNView, entitySet, pkVsComps);
			}
		}
		catch(ExecutionException eex)
		{
			// The original error is kept, and a root cause naming variable.field is attached.
			// linkName can still be null if the failure came before the field was resolved.
			eex.setRootExcep(ExecutionException.getInstance(116, "updateTaskError", "valueUpdationErr", new String[]{refNViewVar+"."+linkName},statementTree.getLine()));
			referencer.getResultant().fileError(eex);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"::::ERROR IN UPDATE TASK ::::",e);
			referencer.getResultant().fileError(ExecutionException.getInstance(116,"updateTaskError","updateTaskError",statementTree.getLine()));
		}
		// This write runs after the block above in every case. It fires mainQry when group queries
		// were executed, and otherwise fires the query passed in, when there is one.
		try{
			Long time = System.currentTimeMillis();
			if(execMainTableQuery){
				fireWriteQueries(mainQry);
			}
			else if(query != null)
			{
				fireWriteQueries(query);
			}
			time = System.currentTimeMillis() - time;
			// A write of 7000 ms logs the 5-to-10-second message, and one of 12000 ms logs the
			// over-10-second message.
			if(time > 5000 && time < 10000) {
				LOGGER.log(Level.SEVERE, "Update operation took place within 5 to 10 seconds:::::total time in milliseconds:{0}:::::type:::::{1}",new Object[] {time, referencer.getExternal().getSystemProperties().getActionType()});
			}
			else if(time > 10000) {
				LOGGER.log(Level.SEVERE, "Update operation took place in more than 10 seconds:::::total time in milliseconds:{0}:::::type:::::{1}",new Object[] {time, referencer.getExternal().getSystemProperties().getActionType()});
			}
		} catch (java.sql.SQLException e) {
			LOGGER.log(Level.SEVERE,"::::ERROR IN SQL EXCEPTION::::",e);
			String message = e.getMessage();
			String duplicateKey = "updateTaskError";
			// Trims a duplicate-key message down to the key name. Traced on "Duplicate entry 'a'
			// for key 'COL_IDX'": dropping the last four characters leaves "...key 'COL_", and
			// cutting at the last underscore and adding a quote gives "...key 'COL'". That text is
			// used as the error detail key.
			if(message.startsWith("Duplicate") && message.endsWith("'"))
			{
				message = message.substring(0, message.length() -  4);
				if(message.lastIndexOf("_") >= 0)
				{
					message = message.substring(0, message.lastIndexOf("_"));
					duplicateKey = message + "'";
				}
			}
			referencer.getResultant().fileError(ExecutionException.getInstance(116,"updateTaskError",duplicateKey,statementTree.getLine()));
		}
		catch(Exception e)
		{
			referencer.getResultant().fileError(ExecutionException.getInstance(116,"updateTaskError","updateTaskError",statementTree.getLine()));
		}
	}
	/**
	 * Builds one new record and returns its based-ID value as "id" and its PK as "pk". It is
	 * called again for each subform row. Group sub-records are written first, and then the main
	 * insert and its relation rows together.
	 */
	public HashMap<String,Long> insertRecords(NView formNview, HashMap<Long, Object> formComps,InsertQuery insertQuery,HashMap<Long,Long> groupFormComps,boolean isInsertTask, int errorLine,ExecutionReferencer referencer)throws Exception,SQLException,QueryConstructionException
	{
		Long pk = null;
		List<Query> queries = new ArrayList<Query>();
		EntitySet entitySet = new EntitySet();
		HashMap<Long,Object> groupFields = new HashMap<Long,Object>();
		HashSet<Long> groupFieldIDs =  new HashSet<Long>();
		LOGGER.log(Level.SEVERE, "::::insert task deluge::::"); 
		HashMap<String, Long> returnMap = new HashMap<String,Long>();
		try{
		Entity entity = new Entity(formNview.getTableName(),formNview.getPk());
		// The initial columns and the PK are put into both the query and the entity before any
		// field is processed, so relation rows below can use pk.
		List<Long> initialFormComps = referencer.getExternal().addInitialColumns(formNview,insertQuery,entity); 
		NViewComponent nviewComp = null;
		Iterator<Long> formCompIDs = formComps.keySet().iterator();
		boolean hasGroupComp = false;
		pk = referencer.getExternal().updatePKColumnHandling(formNview,insertQuery,entity); 
		queries.add(insertQuery);
		returnMap.put("id", (Long)insertQuery.getColumns().get(new com.adventnet.ds.query.Column(formNview.getTableName(),formNview.getBasedIDColumn())));
		returnMap.put("pk", (Long)insertQuery.getColumns().get(new com.adventnet.ds.query.Column(formNview.getTableName(),formNview.getPk())));
		// ss collects every component counted as supplied. It is handed to the mandatory-field
		// check after the loop.
		HashSet<Long> ss = new HashSet<Long>(initialFormComps);
		ss.addAll(formComps.keySet());
		HashMap<String,EntitySet> relatedEntities = new HashMap<String,EntitySet>();
		while (formCompIDs.hasNext()) 
		{
			try{
				Long formCompID = formCompIDs.next();
				Long subPathID = null;
				Object val = formComps.get(formCompID);
				nviewComp = null;
				// groupFormComps maps a group subfield key to its group component. subPathID keeps
				// the subfield key. When the group component is mandatory, it and all of its
				// subfields are marked as supplied the first time it is seen.
				if(groupFormComps.containsKey(formCompID))
				{
					hasGroupComp = true;
					subPathID = formCompID;
					formCompID = groupFormComps.get(formCompID);
					if(!ss.contains(formCompID))
					{
						nviewComp = formNview.getNViewCompDetail(formCompID);
						if(nviewComp.isMandatory())
						{
							ss.add(formCompID);
							Iterator<String> iter = nviewComp.getRefNView().getNViewComponents().keySet().iterator();
							while(iter.hasNext())
							{
								String linkName = iter.next();
								ss.add(nviewComp.getRefNView().getNViewCompDetail(linkName).getComponentID());
							}
						}
					}
					groupFieldIDs.add(formCompID);
				}
				nviewComp = (nviewComp == null) ? formNview.getNViewCompDetail(formCompID) : nviewComp;
				if(val instanceof CommonTree)
				{
					val = referencer.getExprEvaluator().evaluateExpression((CommonTree)val);
				}
				if(nviewComp.getComponentType() == 22 && val instanceof Long)
				{
					LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in Insert:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[] { referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID() });
				}
				// A subform value is reduced to PKs, and each cached subform row is inserted again
				// as a new record without task validation. The field then stores the new IDs, and
				// the form's entity set maps each new ID to its PK.
				if(nviewComp.isSubForm())
				{
					if(val instanceof TSCollection)
					{
						List<ValueInterface> valobjs = (List<ValueInterface>)((TSCollection) val).getObj();
						if(valobjs == null)
						{
							// A collection with no object skips this component entirely, so no
							// column and no entity value are added for it.
							continue ;
						}
						List<Long> pks = new ArrayList<Long>();
						for(ValueInterface valueObject : valobjs)
						{
							pks.addAll(valueObject.getPKs());
						}
						val = pks;
					}
					else
					{
						val = ((ValueInterface)val).getPKs();
					}
					NView refNView = referencer.getSymbolTable().getNView(nviewComp.getRefNViewID());
					EntitySet es = referencer.getRunTimeApp().getForm(refNView.getFormID()).getEntitySet();
					List<Long> ids = new ArrayList<Long>();
					for(Long subpk : (List<Long>)val)
					{
						Entity subformEntity = es.getEntity(subpk);
						HashMap<Long, Object> subformFormComp = getCompidVSvalue(refNView,subformEntity);
						InsertQuery subInsertQuery = new InsertQuery(new Table(refNView.getTableName()));
						HashMap<String,Long> retMap = insertRecords(refNView,subformFormComp,subInsertQuery,new HashMap<Long, Long>(),false,errorLine,referencer);
						ids.add(retMap.get("id"));
						es.addIdsVsPk(retMap.get("id"), retMap.get("pk"));
					}
					val = ids;
				}
				// A group reference becomes its first PK, or null. A lookup becomes values of the
				// referenced form's based-ID column, or of the select component's target column. A
				// single-select field keeps only the first value, so [7, 9] becomes 7. With no PKs
				// the value becomes null.
				if(val instanceof LocalValueObject)
				{
					if(((ValueInterface)val).getNViewComponent() != null && ((ValueInterface)val).getNViewComponent().isGroupComponent())
					{
						val = ((ValueInterface)val).getPKs().isEmpty() ?  null :((ValueInterface)val).getPKs().get(0);
					}
					else if (((ValueInterface)val).getPKs() != null)
					{
						EntitySet entitySet1 = TransactionUtil.getEntitySet(referencer, ((ValueInterface)val).getReferenceForm(), ((ValueInterface)val).getPKs());
						NViewComponent lkpComponent = ((ValueInterface)val).getNViewComponent();
						String columnName = ((ValueInterface)val).getReferenceForm().getBasedIDColumn();
						if(lkpComponent != null && lkpComponent.isSelectComponent())
						{
							lkpComponent.getRefNView().loadNViewCompDetails();
							columnName = lkpComponent.getRefNView().getNViewCompDetail(lkpComponent.getRefNViewComp()).getColumnName();
						}
						val = entitySet1.getValues(columnName);
						val = !nviewComp.isMultiSelectComponent() && (val instanceof List && ((List)val).size() > 0 ) ? ((List)val).get(0) : val ;
						LOGGER.log(Level.INFO,"---INSERT---VAL---111-----");
					}
					else
					{
						val = null;
					}
				}
				else if (val instanceof TSCollection) 
				{
					val = ((TSCollection)val).getObj();
				}
				if(nviewComp.getComponentType() == 38)
				{
					LOGGER.log(Level.SEVERE,"RECORD_STATUS FIELD USED IN INSERT TASK :::: VALUE - {0} :::: SCOPE ID - {1}", new Object[]{val, referencer.getSystemProperties().getAdminZuID().toString()});
				}

				try {
					
					// Mandatory-field errors are filed with code 109, and processing of the field
					// carries on.
					if(nviewComp.isMandatory()) {
	                    if(val instanceof List)
	                    {
	                        List values = (List)val;
	                        if(values.isEmpty())
	                        {
	                            referencer.getResultant().fileError(ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()},errorLine));
	                        }
	                    }
	                    else if(val == null || val.toString().trim().isEmpty())
	                    {
	                        referencer.getResultant().fileError(ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()},errorLine));
	                    }
	                }
					LOGGER.log(Level.INFO,"---INSERT---VAL111-----");
					// Validation runs only for insert tasks, so the recursive subform inserts
					// store their cached values as they are.
					if(isInsertTask)
					{
						val = referencer.getExternal().validateAndGetValue(nviewComp,val,true, false);
					}
					LOGGER.log(Level.INFO,"---INSERT---VAL222-----");
				} 
				catch(ExecutionException eex)
				{
					// The error gets the statement's line before it is rethrown, which stops the
					// whole insert.
					eex.setLine(errorLine);
					throw eex;
				}
				if(nviewComp.isGroupComponent())
				{
					// With no subfield key, the value is the PK of an existing group record. Its
					// subfield values are copied into groupFields for the new group record. A null
					// value sets the group column to null. The continue skips the entity column
					// below.
					if(subPathID == null)
					{
						if(val != null)
						{
							hasGroupComp = true;
							groupFieldIDs.add(nviewComp.getComponentID());
							NView groupNView = nviewComp.getRefNView();
							Entity expEntity = referencer.getRunTimeApp(groupNView.getAppID()).getForm(groupNView.getGroupFormID()).getEntitySet().getEntity((Long)val);
							Iterator<String> iter = groupNView.getNViewComponents().keySet().iterator();
							while(iter.hasNext())
							{
								NViewComponent subFieldComp = groupNView.getNViewCompDetail(iter.next());
								Object colValue = expEntity.hasColumn(subFieldComp.getColumnName()) ? expEntity.getValue(subFieldComp.getColumnName()) : null; 
								groupFields.put(subFieldComp.getComponentID(),colValue);
							}
							Util.updateEntitySetMap(relatedEntities, expEntity);
						}
						else
						{
							insertQuery.addColumn(nviewComp.getColumnName(),null);
						}
						if(nviewComp.isMandatory())
						{
							ss.addAll(groupFields.keySet());
						}
						continue;
					}
					else
					{
						// A subfield assignment is stored as a string under the subfield key for
						// the group record built later.
						groupFields.put(subPathID, (val == null ? null : val.toString()));
					}
				}
				else if (Util.isRelatedComponent(nviewComp) || nviewComp.isMultiSelectUsersField())
				{
					// Each ID becomes its own relation-table insert, and the entity keeps the
					// value under the relation table name. A null value adds no relation row and
					// falls through to the plain entity column below.
					if(val != null)
					{
						if(nviewComp.isRefCompSingleSelect())
						{
							LOGGER.log(Level.SEVERE,"---INSERT---REMOVE222-----");
							referencer.getExternal().restrictOneToOneDuplicateEntries(nviewComp,val);
						}
						if(val instanceof List)
						{
							LOGGER.log(Level.SEVERE,"---INSERT---VAL222-----");
							List<Long> valueList = (List<Long>)val;
							for(Long id : valueList)
							{
								InsertQuery relQuery = addToRelatedCompQueries(formNview, pk, nviewComp, id);
								queries.add(relQuery);
							}
							entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()),nviewComp.getRelTableName(),val));
							continue;
						}
						else
						{
							LOGGER.log(Level.SEVERE,"---INSERT---VAL222-----{0}",val);
							InsertQuery relQuery = addToRelatedCompQueries(formNview, pk, nviewComp, (Long)val);
							queries.add(relQuery);
							entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()),nviewComp.getRelTableName(),val));
							continue;
						}
					}
				}
				else if (nviewComp.isDecisionField())
				{
					// Only Boolean TRUE stores 1, and any other value, including null, stores 0.
					insertQuery.addColumn(nviewComp.getColumnName(),Boolean.TRUE.equals(val) ? 1 : 0);
				}
				else
				{
					insertQuery.addColumn(nviewComp.getColumnName(), referencer.getExternal().escapeCharactersForInsertQry(val));
				}
				entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()),nviewComp.getColumnName(),val));
			}
			
			catch(ExecutionException eex)
			{
				throw eex;
			}
			catch(Exception e)
			{
				// A failure on one field files an error naming that field, and the loop moves on.
				// Execution errors still stop the insert.
				referencer.getResultant().fileError(ExecutionException.getInstance(109,"insertStatementErrorCause","insertFieldError",new String[]{nviewComp.getLinkName()},errorLine));
			}
		}
		// For each group field, a new group record PK is created and written into the main
		// insert's group column. The sub-record is filled from groupFields. All sub-records are
		// fired before the main queries, and an SQL failure here is only logged.
		if (hasGroupComp)
		{
			List<Query> subQueries = new ArrayList <Query>();
			Iterator<Long> iter = groupFieldIDs.iterator();
			while(iter.hasNext())
			{
				long groupFieldID = iter.next();
				NViewComponent comp = formNview.getNViewCompDetail(Long.valueOf(groupFieldID)) ;
				String tableName = comp.getRefNView().getTableName();
				try{
					InsertQuery insQry = new InsertQuery(new Table(tableName));
					Entity groupEntity = new Entity(tableName,comp.getRefNView().getPk());
					long subpk = referencer.getExternal().updatePKColumnHandling(comp.getRefNView(),insQry,true,groupEntity);
					insertQuery.addColumn(comp.getColumnName(),subpk); 
					entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()),comp.getColumnName(),subpk));
					insQry = addFieldsToSubQuery(insQry,comp,groupFields,groupEntity,referencer,errorLine); 
					Util.updateEntitySetMap(relatedEntities, groupEntity);
					subQueries.add(insQry);
				}
				catch(ExecutionException eex)
				{
					throw eex;
				}
				catch(Exception e)
				{
					referencer.getResultant().fileError(ExecutionException.getInstance(109,"insertStatementErrorCause","insertFieldError",new String[]{comp.getLinkName()},errorLine));
				}
			}
			try{
			fireWriteQueries(subQueries); 
			}
			catch(SQLException e)
			{
				LOGGER.log(Level.SEVERE,e.getMessage());
			}
		}
		entitySet.addEntity(entity, true);
		relatedEntities.put(formNview.getTableName(), entitySet);
		// The mandatory check runs with every component counted in ss, including those added for
		// group fields.
		referencer.getExternal().checkForMandatoryFields(formNview,ss); 
		if (!formNview.getZiaComponentIds().isEmpty())
		{
			referencer.getExternal().addZiaFields(formNview,insertQuery,relatedEntities);
		}
		// Default columns are added using the entity just placed in the set, before formula fields
		// are computed from relatedEntities.
		referencer.getExternal().addDefaultColumns(formNview,insertQuery,entitySet.getCurrentEntity());
		List<Long> formulaCompIds = formNview.getScriptComponentIds();
		if(!formulaCompIds.isEmpty())
		{
			referencer.getExternal().addFormulaFields(formNview,insertQuery,relatedEntities);
		}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		try{
		// An SQL failure from the main write is rethrown. Any other exception is logged, and the
		// record is still reported as added.
		fireWriteQueries(queries);
		}
		catch(SQLException e)
		{
			throw e;
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE,"---INSERT---queries---Exception33--",e);
		}
		referencer.getResultant().addRecordInfo("ADDRECORD", formNview, entitySet);
		referencer.getResultant().addRecordStatementInc();
		//updating taskLimit 
		ErrorUtil.throwLimitError(referencer, 6,1 , "addRecTaskExceeds", errorLine, Boolean.TRUE, formNview.getFormID());
		LOGGER.log(Level.SEVERE,"--NEW RECORD INSERTED --- FORM_ID :: {0}", formNview.getFormID());
		return returnMap;
	}
	/**
	 * Maps each component ID to the entity's value. A related component is read under its relation
	 * table name and other fields under their column name, and components with no such column are
	 * left out.
	 */
	private HashMap<Long, Object> getCompidVSvalue(NView refNView, Entity entity) {
		HashMap<Long, Object> formComps = new HashMap<Long, Object>();
		Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
		entity.getColumns();
		while (formCompBeans.hasNext()) {
			NViewComponent formComp = (NViewComponent) formCompBeans.next();
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if (entity.hasColumn(columnName))
			{
				formComps.put(formComp.getComponentID(), entity.getValue(columnName));
			}
		}
		return formComps;
	}
	/**
	 * Builds one relation-table row linking the parent PK to the referenced ID. The referenced
	 * column is the users-field target, the self-lookup relation PK, or the referenced form's PK.
	 * With no relation table it returns null.
	 */
	private InsertQuery addToRelatedCompQueries(NView parentNView,Long pk,NViewComponent lkpComp,Long updValue)
	{
		NView refNView = lkpComp.getRefNView();
		if (lkpComp.getRelTableName() != null)
		{
			InsertQuery insQry = new InsertQuery(new Table(lkpComp.getRelTableName()));
			insQry.addColumn(parentNView.getPk(),pk);
			String refPK = refNView.getPk();
			if(lkpComp.isSelfLookUp())
			{
				refPK = lkpComp.getSelfLookUpRelPK();
			}
			insQry.addColumn((lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refPK), updValue);
			LOGGER.log(Level.SEVERE,"---INSERT LOOKUP---REL {0}--{1}-{2}--{3}--{4}", new Object[]{lkpComp.getRelTableName(),parentNView.getPk(),pk,refPK,updValue});
			return insQry;
		}
		else
		{
			LOGGER.log(Level.SEVERE,"---INSERT---REL IS NULL-----");
		}
		return null;
	}
	/**
	 * Each subfield with a non-null value is validated, escaped as a string and added to the group
	 * insert. The group entity receives that escaped value, or null for subfields that are absent
	 * or null.
	 */
	private InsertQuery addFieldsToSubQuery(InsertQuery insQry,NViewComponent nviewComp,HashMap<Long,Object> groupFields,Entity groupEntity,ExecutionReferencer referencer,int errorLine) throws Exception {
		NView groupNView = nviewComp.getRefNView();
		Iterator<String> refFields = groupNView.getNViewComponents().keySet().iterator();
		while(refFields.hasNext())
		{
			String colName = refFields.next();
			Object val = null;
			NViewComponent subComp = groupNView.getNViewCompDetail(colName);
			Long subCompID = subComp.getComponentID();
			if(groupFields.containsKey(subCompID))
			{
				if(groupFields.get(subCompID) != null)
				{
					val = groupFields.get(subCompID);
				val = referencer.getExternal().validateAndGetValue(subComp,val,true, false);
					val = referencer.getExternal().escapeCharactersForInsertQry(val == null ? null : val.toString());
				insQry.addColumn(subComp.getColumnName(),val);
				}
			}
			groupEntity.addColumn(Util.convertToColumnValObj(new Table(groupNView.getTableName()),subComp.getColumnName(),val));
		}
		// For an address group, latitude and longitude are read from the group entity, with null
		// becoming an empty string, and checked together against the statement's line.
		if(nviewComp.isAddressComponent()) {
			String latValue = groupEntity.getValue("latitude") != null ? (String) groupEntity.getValue("latitude") : "";
			String longValue = groupEntity.getValue("longitude") != null ? (String) groupEntity.getValue("longitude") : "";
			referencer.getExternal().validateLatLongValues(latValue, longValue, errorLine);
		}
		return insQry;
	}
}
