package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Table;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.ClientTaskConstructor;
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

public class DelugeImpl implements ExternalInterface
{
	private static Logger logger=Logger.getLogger(DelugeImpl.class.getName());

	public HashMap<String,EntitySet> fetchIntegrationData(NViewComponent nviewComp,  String tpRecId) throws Exception
	{
		JSONObject responseData=com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(nviewComp.getComponentID(), tpRecId);
		HashMap returnMap=new HashMap();
		// A null response yields an empty map, not an error.
		if(responseData!=null)
		{	
			NView refNView=nviewComp.getRefNView();
			Entity entity=new Entity(refNView.getTableName());
			for(Iterator iter=responseData.keys();iter.hasNext();)
			{
				// Each response key is looked up as a component of the referenced view. Its value
				// goes into one entity keyed by the table name.
				String fieldName=iter.next().toString();
				String colName=(refNView.getNViewCompDetail(fieldName)).getColumnName();
				entity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), colName, responseData.get(fieldName)));
			}
			EntitySet entitySet=new EntitySet();
			entitySet.addEntity(entity);
			returnMap.put(refNView.getTableName(), entitySet);
		}
		return returnMap; 
	}

	SystemProperties systemProps;
	
	
	@Override
	public void updateDefaultColumns(NView refNView, UpdateQuery updQry) throws Exception {

		// Only the system components flagged for modification are refreshed on update.
		List<DelugeFormComponentBean> modifiedCompNames=((DelugeFormBean) refNView).getSystemComponents(Boolean.TRUE);
		
		for(int compInd=0; compInd<modifiedCompNames.size(); compInd++)
		{
			NViewComponent nviwComp=modifiedCompNames.get(compInd);
			String columnName=nviwComp.getColumnName();
			Long userID=  getUserId(systemProps.getLoginName());
			// Each user-id column falls back to the public user when the login name resolves to
			// INVALID_USER_NAME.
			if(userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID= getPublicUserId();
			}
			if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
			{
				if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
				{
					// On migrated forms, setting the modified user id also sets the modified user
					// name, so both columns stay in step.
					if(FormUtil.isMigratedForm(refNView.getFormID()))
					{
						updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(nviwComp, systemProps.getLoginName()));
					}
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID,  getHandledSystemValue(nviwComp, userID));
				}
				else
				{
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER,  getHandledSystemValue(nviwComp, systemProps.getLoginName()));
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

	/**
	 * Null is returned unchanged and never encrypted. For an encrypted component, the value is
	 * encrypted with that field's metadata. Otherwise it is returned as is.
	 */
	public Object getHandledSystemValue(NViewComponent nviewComp,Object value) throws DataAccessException, MissingMetaObjectException, EARException 
    {
    	if(value==null)return value;
    	if(nviewComp != null && nviewComp.getIsEncrypted())
    	{
    		ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
    		return EARUtil.encrypt(formField, value);
    	}
    	return value;
    }
	
	public void addFormulaFieldsForMainForm(NView refNView, NViewComponent subFormComp, Long pk, ExecutionReferencer referencer, CommonTree statementTree) 
	{
		List<Long> formulaCompIds=refNView.getScriptComponentIds();
		if(!formulaCompIds.isEmpty())
		{
			List usedCompIds= new ArrayList();
			// Only the formulas that depend on the subform component are re-run.
			usedCompIds.add(subFormComp.getComponentID());
			RunTimeApp runTimeApp=referencer.getRunTimeApp();
			
			CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(runTimeApp, referencer.getDelugeDataSource());
			CalculateFormula calFormula=new CalculateFormula(formulaCompIds, getSystemProperties(), creatorDelugeDataSource);
			Resultant resultant=calFormula.executeModifiedCompFormulas(usedCompIds);
			if(resultant!=null)
			{
				EntitySet newEntity =resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
				if(newEntity.hasEntity())
				{
					Entity currentEntity =newEntity.getCurrentEntity();
					String formLinkName=refNView.getFormLinkName();
					int line=statementTree.getLine();
					ClientTaskConstructor clientTaskHolder=referencer.getResultant().getClientHolder();
					for(int ind=0;ind<formulaCompIds.size();ind++)
					{
						Object value=null;
						Long formCompID=formulaCompIds.get(ind);
						NViewComponent nviewComp=refNView.getNViewCompDetail(formCompID);
						String columnName=nviewComp.getColumnName();
						// Only formula columns present in the result are pushed to the client. The
						// statement's line is attached as the error line for each setvariable
						// task.
						if(currentEntity.hasColumn(columnName))
						{
							value =currentEntity.getValue(columnName);
							FieldDetails field= new FieldDetails(formLinkName,nviewComp.getLinkName());
							field.setErrorLine(line);
							clientTaskHolder.addTask(field,"setvariable", value);
						}
					}
				}
			}
		}
	}
	
	
	public void addFormulaFields(NView refNView, Long pk, RunTimeApp runTimeApp)
	{
		List<Long> formulaCompIds=refNView.getScriptComponentIds();
		
		// using runtimeapp passed from caller to calculate formula fields
		if(!formulaCompIds.isEmpty())
		{
			EntitySet eSet=runTimeApp.getForm(refNView.getFormID()).getEntitySet();
			Entity currentSubFormEntity=eSet.getCurrentEntity(pk);
			Entity entity=runTimeApp.getForm(refNView.getFormID()).getEntitySet().getCurrentEntity(pk);
			// The record for pk is made current so the formulas are evaluated against it.
			eSet.setCurrentEntity(entity);
			
			CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(runTimeApp, getDelugeFileSource());
			CalculateFormula calFormula=new CalculateFormula(formulaCompIds, getSystemProperties(), creatorDelugeDataSource);
			Resultant resultant=calFormula.executeAllFormula();
			if(resultant!=null)
			{
				EntitySet newEntity =resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
				if(newEntity.hasEntity())
				{
					Entity currentEntity =newEntity.getCurrentEntity();
					for(int ind=0;ind<formulaCompIds.size();ind++)
					{
						Object value=null;
						Long formCompID=formulaCompIds.get(ind);
						NViewComponent nviewComp=refNView.getNViewCompDetail(formCompID);
						String columnName=nviewComp.getColumnName();
						if(currentEntity.hasColumn(columnName))
						{
							value =currentEntity.getValue(columnName);
							// Results are copied back into the record for pk in the caller's
							// runtime app.
							currentSubFormEntity.addOrUpdateColumn(nviewComp.getColumnName(), value);
						}
					}
				}
				// The current entity is cleared afterwards, so later work on this entity set does
				// not keep pointing at pk's record.
				eSet.setCurrentEntity(null);
			}
		}
	}
	
	public void addDefaultColumns(NView refNView, Entity entity) throws DataAccessException	{

		Map defaultCols = getDefaultColumns(refNView,null);
		for (Iterator iter = defaultCols.keySet().iterator(); iter.hasNext();) 
		{
			String colName = (String)iter.next();
			// Added and modified time are skipped here, so any times already in the entity are
			// kept.
			if (!(colName.equals(DataModelConstants.COLUMN_ADDEDTIME) || colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)))
			{
				entity.addOrUpdateColumn(colName, defaultCols.get(colName));
			}
		}
	}
	
public Map getDefaultColumns(NView refNView, Long userID) throws DataAccessException
{
	// round the current time to the nearest second
	Timestamp addedTime = new Timestamp(System.currentTimeMillis());
	// Rounds to the nearest second. For example, 10:15:30.600 has 600000000 nanos, so it becomes
	// 10:15:31.000, while 10:15:30.499 becomes 10:15:30.000.
	if(addedTime.getNanos() >= 500000000)
	{
		addedTime.setSeconds(addedTime.getSeconds()+1);
	}
	addedTime.setNanos(0);

	boolean isNewForm=FormUtil.isNewForm(refNView.getFormID());
	Map<String,Object> defaultColumnsMap = new HashMap<String, Object>();
	
	// With no userID given, the id is looked up from the login name. addedUser is resolved from
	// this id before any public-user substitution below.
	userID=userID==null ? getUserId(systemProps.getLoginName()) : userID;
	String addedUser = AppCreatorAuthUtil.getUserName(userID);
	// Migrated forms get both the id and name user columns. New forms get only the id columns. All
	// other forms get only the name columns.
	if(FormUtil.isMigratedForm(refNView.getFormID()) )
	{
		// The INVALID_USER_NAME sentinel is replaced by the public user id, so the id columns
		// never hold the sentinel.
		if(userID.equals(OperatorConstants.INVALID_USER_NAME))
		{
			userID=getPublicUserId();
		}
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID,userID);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID,userID);
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
	}
	else if(isNewForm)
	{
		if(userID.equals(OperatorConstants.INVALID_USER_NAME))
		{
			userID=getPublicUserId();
		}
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID,userID);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID,userID);
	}else{
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
	}
	//For IP address support
	HashMap<String,ZCFormField> ipFieldsMap = null;
	if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS))
	{
		try {
			ipFieldsMap  = ZCFormWrapper.getInstance(refNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while getting IP_Fields Map", ex);
		}
        defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), systemProps.getIPAddress());
	}
	if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
	{
        defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), systemProps.getIPAddress());
	}
	// Added time and modified time share one rounded timestamp, so a new record starts with both
	// times equal.
	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME,addedTime);
	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME,addedTime);
	return defaultColumnsMap;
	}




	@Override
	public void addDefaultColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception {
		HashMap<Column, Object> columns = insQry.getColumns();
		Long addedUser=null;
		Column addCol = new Column(insQry.getTableName(), DataModelConstants.COLUMN_ADDEDUSER_ID);
		// If the insert already carries an added user id, the defaults are built for that user
		// instead of the logged-in one.
		if(columns.containsKey(addCol))
		{
			addedUser=(Long) columns.get(addCol);
		}
		Map defaultCols = getDefaultColumns(refNView,addedUser);
		List systemComponents = refNView.getSystemComponents(false);
		// Values are encrypted before the loop below, so the entity and the insert query both
		// receive the encrypted form.
		for (Object nviewComp : systemComponents)
		{
			DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean)nviewComp;
			if(nviewComponent != null && defaultCols.containsKey(nviewComponent.getColumnName()))
			{
				Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getColumnName()));
				defaultCols.put(nviewComponent.getColumnName(), handledValue);
			}
		}
		Iterator iter = defaultCols.keySet().iterator();
		ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
		String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName(); 
		for (; iter.hasNext();) 
		{
			String colName = (String)iter.next();
			Object value=defaultCols.get(colName);
			
			// The added IP column and added time are written only when the query's column map has
			// no key equal to the name. Every other default is always written.
			if(colName.equals(addIPColName) || colName.equals(DataModelConstants.COLUMN_ADDEDTIME)) {
				if(!columns.containsKey(colName)){
					entity.addColumn(Util.convertToColumnValObj(new Table(refNView.getTableName()), colName, value));
					insQry.addColumn(colName, value);
				}
			}
			else{
				entity.addColumn(Util.convertToColumnValObj(new Table(refNView.getTableName()), colName, value));
				insQry.addColumn(colName, value);
			}
		}
	}




	@Override
	public List<Long> addInitialColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		HashMap<String,NViewComponent> formCompList = refNView.getNViewComponents();
		// Returns the ids of the components that received an initial value, in map iteration
		// order.
		List<Long> initialColumns = new ArrayList<Long>();
		for(String compName: formCompList.keySet())
		{
			Object val=null;
			NViewComponent nViewComp = formCompList.get(compName);
			ZCFormField formField=(ZCFormField)mmb.getFormField(nViewComp.getComponentID());
			// Fields with a system variable get their initial value formatted with the deluge
			// system properties. Other fields use the stored initial value.
			if(formField.getHasSystemVariable())
			{
				JSONObject configVals = new JSONObject();
				configVals.put("deluge", systemProps);
				val = formField.getFormattedInitialValue(configVals);
				val=validateAndGetValue(nViewComp, val, true, false);
			}
			else
			{
				val = formField.getInitialValue();
				val = getHandledValue(nViewComp,val);
			}
			// component types 20 and 18 are always added; others only when not related and non-empty
			if(formField.getFormComponentEntity().getComponentType().intValue()==20  
			|| formField.getFormComponentEntity().getComponentType().intValue()==18
			|| ((!formField.isRelatedField()) &&(val!=null && !val.equals("")))
			)
			{
				// The entity keeps the raw value, while the insert query gets the escaped one.
				entity.addColumn(Util.convertToColumnValObj(new Table(refNView.getTableName()), nViewComp.getColumnName(), val));
				initialColumns.add(nViewComp.getComponentID());
				insQry.addColumn(nViewComp.getColumnName(), escapeCharactersForInsertQry(val));
				
			}
		}
		return initialColumns;

	}



}
