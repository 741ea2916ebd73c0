package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * systemProps is read by most methods and must be set before any of them runs.
 */
public class DelugeImpl implements ExternalInterface
{
	DelugeFileSource delugeFileSource;
	SystemProperties systemProps;
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	
	@Override
	public void updateDefaultColumns(NView refNView, UpdateQuery updQry) throws Exception
	{
		
		List<DelugeFormComponentBean> modifiedCompNames = ((DelugeFormBean) refNView).getSystemComponents(Boolean.TRUE);
		
		for(int compInd=0; compInd<modifiedCompNames.size(); compInd++)
		{
			NViewComponent nviwComp = modifiedCompNames.get(compInd);
			String columnName = nviwComp.getColumnName();
			// An invalid user ID falls back to the public user ID, so the ID column always gets a
			// user.
			Long userID = getUserId(systemProps.getLoginName());
			
			if(userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID = getPublicUserId();
			}
			
			if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
			{
				if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
				{
					// Migrated forms also get the login name, keeping the name column in step with
					// the ID column.
					if(FormUtil.isMigratedForm(refNView.getFormID()))
					{
						updQry.addColumn((DataModelConstants.COLUMN_MODIFIEDUSER), getHandledSystemValue(nviwComp, systemProps.getLoginName()));
					}
					
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID, getHandledSystemValue(nviwComp, userID));
				}
				else
				{
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(nviwComp, systemProps.getLoginName()));	
				}			
			}
			else if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				updQry.addColumn(columnName, getHandledSystemValue(nviwComp, new Timestamp(System.currentTimeMillis())));
			}
			else if("Modified_User_IP_Address".equals(nviwComp.getLinkName())){
				updQry.addColumn(columnName, getHandledSystemValue(nviwComp, systemProps.getIPAddress()));
			}
		}
	}

		
	public Object getHandledSystemValue(NViewComponent nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException
	{
	    // A null value is returned as is and never encrypted.
	    if (value == null)
	    {
	        return value;
	    }
	    
		// Only components flagged as encrypted are transformed; the field metadata supplies what
		// the encryption needs.
		if(nviewComp != null && nviewComp.getIsEncrypted())
		{
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			return EARUtil.encrypt(formField, value);
		} 
		
		return value;
	}

	public void addFormulaFieldsForMainForm(NView refNView, NViewComponent subFormComp, Long pk, ExecutionReferencer referencer, CommonTree statementTree)
	{
	    CalculateFormula.addFormulaFieldsToClientTaskHolder(refNView, subFormComp, pk, referencer, statementTree, systemProps);	
	}
	
	public void addFormulaFields(NView refNView, Long pk, RunTimeApp dataSet)
	{
		CalculateFormula.addFormulaFieldsToEntitySet(refNView, pk, dataSet, systemProps, delugeFileSource);
	}
	
	public void addDefaultColumns(NView refNView, Entity entity) throws DataAccessException
	{	
		Map defaultCols = getDefaultColumns(refNView, null);
		Iterator iter = defaultCols.keySet().iterator();
		while (iter.hasNext())
		{
			String colName = (String) iter.next();
			// Time columns are skipped here, so an existing entity keeps its added and modified
			// times.
			if(!colName.equals(DataModelConstants.COLUMN_ADDEDTIME) && !colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				entity.addOrUpdateColumn(colName, defaultCols.get(colName));	
			}
		}
	}

	public Map getDefaultColumns(NView refNView, Long userID) throws DataAccessException
	{
		// Round the current time to the nearest second
		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// Rounds half up to whole seconds: 10:15:07.600 becomes 10:15:08 and 10:15:07.499 stays
		// 10:15:07. Date normalises a seconds value of 60 into the next minute.
		if(addedTime.getNanos() >= 500000000)
		{
			addedTime.setSeconds(addedTime.getSeconds() + 1);
		}
		addedTime.setNanos(0);
		boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());

		Map<String, Object> defaultColumnsMap = new HashMap<String, Object>();
		userID = (userID == null ? getUserId(systemProps.getLoginName()) : userID);
		// The user name is looked up before the public-user substitution below, so name columns
		// reflect the original ID while ID columns may get the public user.
		String addedUser = AppCreatorAuthUtil.getUserName(userID);
		// Migrated forms get both ID and name columns, new forms only the ID columns, and all
		// other forms only the name columns.
		if(FormUtil.isMigratedForm(refNView.getFormID())){
			if(userID.equals(OperatorConstants.INVALID_USER_NAME)){
				userID = getPublicUserId();			
			}
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
		}
		else if(isNewForm)
		{
			if(userID.equals(OperatorConstants.INVALID_USER_NAME)){
				userID = getPublicUserId();
			}
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
		}
		else
		{
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
		}

		HashMap<String, ZCFormField> ipFieldsMap = null;
		if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)){
			try{
				ipFieldsMap = ZCFormWrapper.getInstance(refNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
			}
			catch(Exception ex){
				LOGGER.log(Level.SEVERE, "Exception while getting IP_Fields Map ::::", ex);
			}
			defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), systemProps.getIPAddress());
		}
		if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)){
			defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), systemProps.getIPAddress());
		}
		// Added and modified time share one rounded timestamp, so a freshly built record shows
		// equal times.
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);		

		return defaultColumnsMap;
	}

	@Override
	public void addDefaultColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception
	{
		HashMap<Column, Object> columns = insQry.getColumns();
		// An added-user ID already in the insert query takes priority over the login user when
		// building the defaults.
		Long addedUser = null;
		Column addCol = new Column(insQry.getTableName(), DataModelConstants.COLUMN_ADDEDUSER_ID);
		if(columns.containsKey(addCol)){
			addedUser = (Long)columns.get(addCol);
		}
		Map defaultCols = getDefaultColumns(refNView, addedUser);
		// Replaces default values with their encrypted form for system components flagged as
		// encrypted, before anything is written.
		for(Object nviewComp : refNView.getSystemComponents(false))
		{
			
			DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean) nviewComp;
			if(nviewComponent != null)
			{
				if(defaultCols.containsKey(nviewComponent.getColumnName()))
				{	
					Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getColumnName()));
					defaultCols.put(nviewComponent.getColumnName(), handledValue);
				}
			}
		}
		Iterator iter = defaultCols.keySet().iterator();		
		ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
		String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName(); 	
		while (iter.hasNext())
		{
			String colName = (String) iter.next();
			Object value = defaultCols.get(colName);
			// The added-IP and added-time columns are written only when the query does not already
			// hold them; every other default column is always written to both the entity and the
			// query.
			if(colName.equals(addIPColName) || colName.equals(DataModelConstants.COLUMN_ADDEDTIME)){
				if(!columns.containsKey(colName)){
					entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
					insQry.addColumn(colName, value);
				}
			}
			else{	
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));		
				insQry.addColumn(colName, value);
			}
		}
	}

	@Override
	public List<Long> addInitialColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception
	{
		MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
		HashMap<String, NViewComponent> formCompList = refNView.getNViewComponents();
		List<Long> initialColumns = new ArrayList<Long>();
		for(String compName : formCompList.keySet())
		{
			NViewComponent nViewComp = formCompList.get(compName); 
			ZCFormField formField = (ZCFormField) mmb.getFormField(nViewComp.getComponentID());
			Object val;
			// Initial values containing system variables are formatted against the current system
			// properties, passed under the key "deluge", then validated.
			if(formField.getHasSystemVariable())
			{
				JSONObject configVals = new JSONObject();
				configVals.put("deluge", systemProps);
				val = formField.getFormattedInitialValue(configVals);
				val = validateAndGetValue(nViewComp, val, true, false);
			}
			else
			{
				val = formField.getInitialValue();
				val = getHandledValue(nViewComp, val);
			}
				
			// Component types 20 and 18 are always stored, even when the initial value is empty
			if(formField.getFormComponentEntity().getComponentType().intValue() == 20 || formField.getFormComponentEntity().getComponentType().intValue() == 18) 
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
				initialColumns.add(nViewComp.getComponentID());
				insQry.addColumn(nViewComp.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
			} 
			else if(!formField.isRelatedField() && val != null && !val.equals(""))
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
				initialColumns.add(nViewComp.getComponentID());
				insQry.addColumn(nViewComp.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));	
			}
		}
		// Holds the component IDs of every column written, in the order of the view's component
		// map.
		return initialColumns;
	}

	public HashMap<String, EntitySet> fetchIntegrationData(NViewComponent nviewComp, String tpRecId) throws Exception
	{
		JSONObject responseData =  com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(nviewComp.getComponentID(), tpRecId);
		HashMap returnMap = new HashMap();
		// A null response yields an empty map; otherwise the map holds one entity set with a
		// single entity, keyed by table name.
		if (responseData != null)
		{
			NView refNView = nviewComp.getRefNView();
			Entity entity = new Entity(refNView.getTableName());
			Iterator iter = responseData.keys();
			com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(refNView.getTableName());
			while (iter.hasNext())
			{
				String fieldName = iter.next().toString();
				// Every key in the response must name a field of the referenced view.
				String colName = refNView.getNViewCompDetail(fieldName).getColumnName();
				entity.addColumn(Util.convertToColumnValObj(table, colName, responseData.get(fieldName)));
			}
			EntitySet entitySet = EntitySet.getInstance();
			entitySet.addEntity(entity);
			returnMap.put(refNView.getTableName(), entitySet);
		}
		return returnMap;
	}

}
