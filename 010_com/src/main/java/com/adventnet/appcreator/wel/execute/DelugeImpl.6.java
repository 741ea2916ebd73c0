package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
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
import org.json.JSONObject;

public class DelugeImpl implements ExternalInterface {

	private final DelugeSystemProps systemProps;
	private static final Logger LOGGER=Logger.getLogger(DelugeImpl.class.getName());
	
	 public void validateMultiFileComponentValue(NViewComponent nviewComp, Object value) throws ExecutionException
		{
		 	// Only an ArrayList is accepted; an empty list passes, and a count equal to the
		 	// component's file count is still allowed.
		 	if(!(value instanceof ArrayList)){
		 		throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{nviewComp.getLinkName()} , -1);
		 	}else if(((ArrayList) value).size() > nviewComp.getFileCount()){
		 		throw ExecutionException.getInstance(100, "fileUploadLimit", "fileUploadLimit", new String[]{nviewComp.getLinkName(), String.valueOf(nviewComp.getFileCount())} , -1);
		 	}
		}
	 
	 public HashMap<String,EntitySet> fetchIntegrationData(NViewComponent nviewComp,String tpRecId) throws Exception{
			
			// A null response yields an empty map; otherwise the map holds one entity set with a
			// single entity, keyed by the form's table name.
			JSONObject responseData=IntegrationUtil.getDataThroughAPIForIntegComp(nviewComp.getComponentID(),tpRecId);
			HashMap returnMap = new HashMap();
			if(responseData != null){
				DelugeFormBean formBean = (DelugeFormBean)nviewComp.getRefNView();
				Entity entity = new Entity(formBean.getTableName());
				Iterator iter = responseData.keys();
				com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(formBean.getTableName());
				while(iter.hasNext()){
					String fieldName = iter.next().toString();
					// Each response key is taken as a field link name of the referenced form and
					// mapped to its column.
					String colName = formBean.getNViewCompDetail(fieldName).getColumnName();
					entity.addColumn(Util.convertToColumnValObj(table,colName,responseData.get(fieldName)));
				}
				EntitySet entitySet = EntitySet.getInstance();
				entitySet.addEntity(entity);
				returnMap.put(formBean.getTableName(),entitySet);
			}
			return returnMap;
		}
	 
	 @Override
	 public void updateDefaultColumns(NView refNView,UpdateQuery updQry) throws Exception{
			List<FormComponentBean> modifiedCompNames = ((DelugeFormBean) refNView).getSystemComponents(Boolean.TRUE);
			for(int compInd=0;compInd<modifiedCompNames.size();compInd++){
				DelugeFormComponentBean formComponent = (DelugeFormComponentBean)modifiedCompNames.get(compInd);
				String columnName = formComponent.getColumnName();
				// A login that resolves to the invalid-user marker is recorded as the public user.
				Long userID = getUserId(systemProps.getLoginName());
				if (userID.equals(OperatorConstants.INVALID_USER_NAME)){
					userID = getPublicUserId();
				}
				if (columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
				{
					if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)){
						// On migrated forms the name column is kept in step with the ID column.
						if(FormUtil.isMigratedForm(refNView.getFormID())) {
							updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER,getHandledSystemValue(formComponent,systemProps.getLoginName()));
						}
						updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID, getHandledSystemValue(formComponent,userID));
					}else{
						updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(formComponent,systemProps.getLoginName()));
					}
				}
				else if (columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)){
					updQry.addColumn(columnName, getHandledSystemValue(formComponent,new Timestamp(System.currentTimeMillis())));
				}
				else if("Modified_User_IP_Address".equals(formComponent.getLinkName())) {
					updQry.addColumn(columnName, getHandledSystemValue(formComponent,systemProps.getIPAddress()));
				}
			}
		}
    public Object getHandledSystemValue(NViewComponent nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException{
        // Null is returned as is, so it is never passed to encryption.
        if (value == null){
            return value;
        }
        if (nviewComp != null && nviewComp.getIsEncrypted()){
            // The field's own metadata decides how the value is encrypted.
            ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
            return EARUtil.encrypt(formField, value);
        }
        return value;
    }
	
	 public void addDefaultColumns(NView refNView, Entity entity) throws DataAccessException {
        // Null user means the defaults are resolved from the current login name.
        Map defaultCols = getDefaultColumns(refNView,null);
        Iterator iter = defaultCols.keySet().iterator();
        while(iter.hasNext()){
            String colName = (String)iter.next();
            // Time columns are skipped so the entity keeps whatever times it already has; only
            // user and IP columns are added or overwritten.
            if (colName.equals(DataModelConstants.COLUMN_ADDEDTIME) || colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)){
                continue;
            }
            entity.addOrUpdateColumn(colName, defaultCols.get(colName));
        }
    }
    public Map getDefaultColumns(NView refNView,Long userID) throws DataAccessException{
        Timestamp addedTime = new Timestamp(System.currentTimeMillis());
        // round to the nearest second
        if(addedTime.getNanos() >= 500000000){
            addedTime.setSeconds(addedTime.getSeconds()+1);
        }
        addedTime.setNanos(0);
        boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());
        Map<String, Object> defaultColumnsMap = new HashMap<String, Object>();
        
        // A null userID means the current login; the insert path passes the query's own added-user
        // ID so an explicit value wins.
        userID = userID == null ? getUserId(this.systemProps.getLoginName()) : userID;
        String addedUser = AppCreatorAuthUtil.getUserName(userID);
        // Migrated forms get both ID and name columns, new forms only the ID columns, and all
        // others only the name columns.
        if(FormUtil.isMigratedForm(refNView.getFormID())) {
        	// The user name at 139 was resolved from the original ID, so only the stored ID
        	// columns get the public user fallback, not the name.
        	if (userID.equals(OperatorConstants.INVALID_USER_NAME)){
        		userID = getPublicUserId();
        	}
        	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID,userID);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID,userID);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER,addedUser);
        }
        else if(isNewForm) {
        	if (userID.equals(OperatorConstants.INVALID_USER_NAME)){
        		userID = getPublicUserId();
        	}
        	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID,userID);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID,userID);
        }
		else{
        	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER,addedUser);
        }
        HashMap<String,ZCFormField> ipFieldsMap=null;
        if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)) {
            try {
                ipFieldsMap = ZCFormWrapper.getInstance(refNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception while getting IP_Fields Map ::::", ex);
            }
            defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), systemProps.getIPAddress());
        }
        if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
        	defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), systemProps.getIPAddress());
        }
        // Added and modified times share one rounded timestamp, so a fresh record always shows
        // them equal.
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME,addedTime);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME,addedTime);
        return defaultColumnsMap;
    }    
	 
	 @Override
	 public void addDefaultColumns(NView refNView,InsertQuery insQry,Entity entity) throws Exception
		{
			HashMap<Column,Object> columns=insQry.getColumns();
			Long addedUser=null;
	        Column addCol = new Column(insQry.getTableName(),DataModelConstants.COLUMN_ADDEDUSER_ID);
	        // An added-user ID already set on the insert query is kept as the owner when the
	        // defaults are built.
	        if(columns.containsKey(addCol)){
	        	addedUser=(Long)columns.get(addCol);
	        }
			Map defaultCols=getDefaultColumns(refNView,addedUser);
			// Values of encrypted system components are replaced by their encrypted form before
			// anything is written.
			for (Object nviewComp : refNView.getSystemComponents(false)) {
				DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean)nviewComp;
                if(nviewComponent != null && defaultCols.containsKey(nviewComponent.getColumnName())) {
                    Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getColumnName()));
                    defaultCols.put(nviewComponent.getColumnName(), handledValue);
                }
            }
			Iterator iter=defaultCols.keySet().iterator();
			ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
			String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName(); 
			while (iter.hasNext()) {
				String colName = (String)iter.next();
				Object value = defaultCols.get(colName);
				// Added IP and added time are written only when the query does not already carry
				// them; every other default is always written, to both the entity and the query so
				// the two stay in step.
				if(colName.equals(addIPColName) || colName.equals(DataModelConstants.COLUMN_ADDEDTIME)){
					if(!columns.containsKey(colName)){
                        entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
						insQry.addColumn(colName,value);
					}
				}else{
                    entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
					insQry.addColumn(colName,value);
				}
			}
		}
	
	 @Override
	 public List<Long> addInitialColumns(NView refNView,InsertQuery insQry, Entity entity) throws Exception {
        MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
        HashMap<String,NViewComponent> formCompList = refNView.getNViewComponents();
        List<Long> initialColumns = new ArrayList<Long>();
        for(String compName:formCompList.keySet()){
            NViewComponent nViewComp = formCompList.get(compName);
            ZCFormField formField = (ZCFormField)mmb.getFormField(nViewComp.getComponentID());
            Object val;
            if(formField.getHasSystemVariable()){
                JSONObject configVals = new JSONObject();
                // Initial values that use system variables are formatted with the Deluge system
                // props passed under the "deluge" key.
                configVals.put("deluge", systemProps);
                val = formField.getFormattedInitialValue(configVals);
                val = validateAndGetValue(nViewComp, val, true, false);
            } else{
            	val = formField.getInitialValue();
				// Component types 4, 1 and 8 go through full validation; all other types only
				// through getHandledValue.
				if(formField.getFormComponentEntity().getComponentType().intValue() == 4 || formField.getFormComponentEntity().getComponentType().intValue() == 1 || formField.getFormComponentEntity().getComponentType().intValue() == 8){
					val = validateAndGetValue(nViewComp, val, true, false);
				}
				else {
					val = getHandledValue(nViewComp, val);
				}
			}
			// component types 20 and 18 are always written; others only with a non-empty, non-related value
			if(formField.getFormComponentEntity().getComponentType().intValue() == 20 || formField.getFormComponentEntity().getComponentType().intValue() == 18 || !formField.isRelatedField() && (val != null && !val.equals(""))){
                // The entity gets the raw value while the query gets the escaped one.
                entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
                // Only IDs of components actually written are returned.
                initialColumns.add(nViewComp.getComponentID());
				insQry.addColumn(nViewComp.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
            }
        }
        return initialColumns;
    }
}
