package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.statements.CustomStatement;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Bridges Deluge script operations to the app's persistence, user, blueprint and conversation
 * services.
 */
public class DelugeImpl implements ExternalInterface{
    private static Logger logger=Logger.getLogger(DelugeImpl.class.getName());
    public void changeUserProfile(String appLinkName, String screenName, String profileName, boolean sendMail, boolean isPortal)throws Exception{
        try{
            if(isPortal){
                OrgUtil.changePortalUserProfile(appLinkName, screenName, profileName, sendMail);
            }
            else{
                OrgUtil.changeOrgUserProfile(appLinkName, screenName, profileName, sendMail);
            }
        }catch(Exception ex){
            logger.log(Level.INFO,"Error while assigning/updating user in profile.::::"+isPortal);
            throw ex;
        }
    }
    /**
     * Changes status only when AuthUtil.isPlatform() is true; otherwise returns "failed" and
     * touches nothing. Failures are logged and rethrown.
     */
    public String changeUsersStatus(String[] emailIds, boolean status)throws Exception{
        if(AuthUtil.isPlatform()) {
            Long spaceID = AppCreatorUtil.getZohoSpaceId();
            try {
                // true maps to "Active", false to "InActive".
                ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", Long.toString(spaceID)); 
                return "success";
            } catch(Exception ex) {
                logger.log(Level.INFO,"Error while changing the user status.::::", ex);
               	throw ex;
            }
        }else
           return "failed";
    }
    
    @Override
    public Long updatePKColumnHandling(NView refNView, InsertQuery insQry, Entity entity){
    	return updatePKColumnHandling(refNView, insQry, false, entity);
    }
    
    @Override
    public Long updatePKColumnHandling(NView refNView, InsertQuery insQry, boolean isALTQuery, Entity entity){
    	Row r = new Row(refNView.getTableName());
		try {
			// A generation failure is only logged, so the PK added below and the value returned
			// may be null.
			DataAccess.generateValues(r);
		}
		catch (Exception ex) {
			logger.log(Level.INFO, "Not able to generate PK" + ex.getMessage());
		}
		Long pk = (Long) r.get(refNView.getPk());
		insQry.addColumn(refNView.getPk(), pk);
		entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getPk(), pk));
		entity.setPK(pk);
	   //Non Altered primary key
		if(!isALTQuery){
		    Long id = (Long) r.get("RECORD_LINK_ID");
		    insQry.addColumn("RECORD_LINK_ID", id);
		    entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getBasedIDColumn(), id));
		    
		    //AutoNumber Component value
		    DelugeFormBean nview = (DelugeFormBean)refNView;
		    HashMap<String,FormComponentBean> nviewComps = nview.getAutoNumberComps();
			Iterator<String> compNames = nviewComps.keySet().iterator();
			while(compNames.hasNext()){
		        String compName = compNames.next();
		        FormComponentBean nviewComp = nviewComps.get(compName);
		        insQry.addColumn(nviewComp.getColumnName(), r.get(nviewComp.getColumnName()));
		        if(entity != null ){
		        	entity.addColumn(Util.convertToColumnValObj(nview.getTableName(), nviewComp.getColumnName(), r.get(nviewComp.getColumnName())));
		        }
		    }
		}
		// Reads the same generated row value that was added to the query and the entity.
		return (Long)r.get(refNView.getPk());
    }

    public void executeCustomStatement(CustomStatement statement){
    }
    public List<Long> getUsedCompsInFormula(NView refNview, Long formCompID){
        return DelugeUtil.getUsedCompIDInFormula(formCompID);
    }
    @Override
    public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws DataAccessException {
    	// Deletes relation rows that already point at the value or values, so a single-select
    	// lookup target stays linked to at most one record.
    	try {
    		if(val != null){
				// 8 matches any value of the array, 0 matches a single value
				int operator = val instanceof List ? 8 : 0;
				// Lists become arrays for operator 8.
				val = (val instanceof List ? ((List) val).toArray() : val);
				PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(),formComponent.getRefNViewPK()), val,operator));
			}
        }
		catch (DataAccessException e) {
			logger.log(Level.INFO, "Not able to add record incase of lookup" + e.getMessage());
			throw e;
		}
	}
	@Override
	public void deleteRecordDependencies(Long formID, List<Long> pkList) throws Exception {
		// Blueprint jobs and conversation posts are keyed by record link ID, not by PK.
		List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formID, pkList);
		// Delete Entry Blueprint job
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formID);
		// Jobs are dropped only when the form has at least one blueprint; posts are always
		// deleted.
		if (form != null && form.getFormBlueprintDetails().getBlueprints().hasNext()) {
			BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
			bpOperation.dropJobs(recLinkIdList);
		}
		ConversationManager.deletePostsForRecords(formID, recLinkIdList);
	}
    public void removeSubFormEntries(NViewComponent subFormComponent, Entity mainEntity) {
		Criteria c;
		// Inline subforms delete the referenced subform rows. Other subforms delete only the
		// relation rows of the main record.
		if (subFormComponent.isInlineSubForm()) {
			Object pks = mainEntity.getValue(subFormComponent.getRelTableName());
			// A single subform row is stored as a bare Long; it is wrapped so that both shapes go
			// through operator 8.
			if (pks instanceof Long) {
				List pk = new ArrayList();
				pk.add(pks);
				pks = pk;
			}
			Column column = new Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
			c = new Criteria(column, ((List) pks).toArray(), 8);
			logger.log(Level.SEVERE, "subform Row deleted by clear task:: SubFormID {0} Deleted Record Count {1}", new Object[] { subFormComponent.getRefNView().getFormID(), ((List) pks).size() });
		}
		else {
			Column column = new Column(subFormComponent.getRelTableName(), subFormComponent.getNView().getPk());
			c = new Criteria(column, mainEntity.getPK(), 0);
		}
		// A delete failure is only logged and never reaches the caller.
		try {
			PopulationUtil.getPersistence().delete(c);
		}
		catch (DataAccessException e) {
			logger.log(Level.INFO, "error in deleting subform row");
		}
	}
    
    @Override
    public void removeInlineSubFormEntries(NViewComponent subFormComponent, EntitySet mainEntitySet){
    	// Gathers subform PKs from every entity into one delete. Values that are neither Long nor
    	// List are skipped.
    	Iterator<Entity> entities = mainEntitySet.getEntities();
    	List pk = new ArrayList();
    	while(entities.hasNext()){
    		Entity entity = entities.next();
    		 if(entity.hasColumn(subFormComponent.getRelTableName())){
    		    Object pks = entity.getValue(subFormComponent.getRelTableName());
				 if(pks instanceof Long){
					 pk.add(pks);
				 }else if(pks instanceof List){
				     pk.addAll((List)pks);
				 }
    		 }
    	}
    	Column column = new Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
        Criteria c = new Criteria(column, pk.toArray(), 8);
    	try {
    		PopulationUtil.getPersistence().delete(c);
    		// The count is the number of PKs collected, not the rows the delete removed.
    		logger.log(Level.SEVERE, "Inline subform Row deleted:: SubFormID {0} Deleted Record Count {1}", new Object[] { subFormComponent.getRefNView().getFormID(), pk.size() });
		}
		catch (DataAccessException e) {
			logger.log(Level.INFO, "error in deleting subform row");
		}
	}

	@Override
	public void addRecordIntoRelComponent(NView form, NViewComponent formComponent, Long pk, Object val, int line) throws DataAccessException {
		try {
			// Replaces all links for this record. With a null val the record ends up with none.
			PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(),form.getPk()), pk, 0));
			if(val != null){
				Persistence pers=PopulationUtil.getPersistence();
				DataObject dobj=pers.constructDataObject();
				if(formComponent.isRefCompSingleSelect()){
					// Runs before the insert so the new links are not deleted with the old ones.
					restrictOneToOneDuplicateEntries(formComponent, val);
				}
				String relPKColumn=formComponent.getRefNViewPK();
				// Self lookups store the target in a separate column.
				if(formComponent.isSelfLookUp()){
				    relPKColumn=formComponent.getSelfLookUpRelPK();
				}
				if(val instanceof List){
    					List<Long> valList = (List<Long>) val;
    					for (int valInd = 0; valInd < valList.size(); valInd++) {
						Row lkpRow = new Row(formComponent.getRelTableName());
						lkpRow.set(form.getPk(), pk);
						lkpRow.set(relPKColumn, valList.get(valInd));
						dobj.addRow(lkpRow);
					}
				}else{
					Row lkpRow=new Row(formComponent.getRelTableName());
					lkpRow.set(form.getPk(), pk);
					lkpRow.set(relPKColumn, val);
					dobj.addRow(lkpRow);	
				}
				// All link rows go in with one add call.
				pers.add(dobj);
			}
		}
		catch (DataAccessException ex) {
			logger.log(Level.INFO, "Not able to add record incase of lookup" + ex.getMessage());
			throw ex;
		}
	}
	
	public String getSendMailServerAddr(){
		return DataModelConstants.SEND_MAIL_SERVER;
	}
	
	public String getSendMailPort(){
		return DataModelConstants.SEND_MAIL_PORT;
	}	
}
