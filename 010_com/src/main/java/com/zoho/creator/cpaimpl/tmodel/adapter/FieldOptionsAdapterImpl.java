/*
 * Works out the filter criteria and joins that limit which records a lookup field or a kanban view
 * offers. For lookups, BusinessUtil.isNewPopulation picks the path. The new path compiles a
 * criteria file through DelugeCriteria. The old path runs the field's form-select workflow with
 * ExecuteWorkFlow and reads the result from its message. Both paths return a Pair that holds nulls
 * when no workflow or criteria file is set up. Kanban filters support only the new path and take
 * their file id from the view.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldOptionsAdapterImpl implements FieldOptionsAdapter {
    
    /**
     * Created eagerly; the private constructor and package-private getInstance keep this the only
     * instance, reachable only from this package.
     */
    private static final FieldOptionsAdapterImpl INSTANCE = new FieldOptionsAdapterImpl();
    
    /**
     * Keys of the map that both paths return; JOIN_LIST is read only by the old workflow path.
     */
    private static final String CRITERIA_KEY="criteria";
    private static final String JOIN_DETAILS = "joindetails";
    private static final String JOIN_LIST = "joinlist";
    
    private FieldOptionsAdapterImpl() {}
    
    static FieldOptionsAdapterImpl getInstance() {
        return INSTANCE;
    }


    /**
     * The same field and workflow hash go to either path, so callers get the same Pair shape
     * whichever population is active.
     */
    @Override
    public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
        
        if(BusinessUtil.isNewPopulation()) {
            return  getFilterCriteriaJoinsForNewPopulation(lookupField, workFlowTempHash);
        }
        
        return getFilterCriteriaJoinsForOldPopulation(lookupField, workFlowTempHash);
    }


    /**
     * Throws DataProcessException before touching the view when the old population is active. A
     * view without a kanban criteria file id gives a null id and so a Pair of two nulls.
     */
    @Override
    public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField lookupField, ZCView view, Map<String, Object> workflowTempHash) throws Exception{
        // support Only New Population
        if (!BusinessUtil.isNewPopulation()) {
            throw new DataProcessException("Old Population is not supported");
        }
        Long criteriaFileId = view.getKanbanCustomFilterCritFileId();
        return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workflowTempHash, criteriaFileId);
    }

    /**
     * No criteria workflow entity means a null file id, which produces Pair(null, null) and no
     * filter.
     */
    private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForNewPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
        Form_Select_Criteria_Workflow formSelCriteriaWrkFlw = lookupField.getFormSelectCriteriaWorkflowEntity();
        if(formSelCriteriaWrkFlw != null) {
            return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, formSelCriteriaWrkFlw.getFileId());
        } else {
            return getFilterCriteriaAndJoinsForGivenFileId(lookupField, workFlowTempHash, null);
        }
    }


    /**
     * Without a form-select workflow entity, both values stay null.
     */
    private Pair<Criteria, List<Join>> getFilterCriteriaJoinsForOldPopulation(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception {
        Criteria criteria = null;
        List<Join> joinList = null ;
        Form_Select_Workflow formSelectWF = lookupField.getFormSelectWorkflowEntity();
        
        if(formSelectWF != null) {

            ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(lookupField.getFormId());
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
            // The workflow runs with a client built for the field's form as the super admin, and
            // with a connection interface for that form's application.
            exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workFlowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));  //NO I18N        
            
            WorkFlowMessage wfMessage = exec.getMessage();
            
            Map<String, Object> crAndJoinMap = (Map<String, Object>) wfMessage.getCriteriaAndJoinMap();
            
            criteria = (Criteria)crAndJoinMap.get(CRITERIA_KEY);
            
            // On this path the join list sits one level down, under JOIN_LIST inside the
            // JOIN_DETAILS map.
            Map<String, Object> joinMap = (Map<String, Object>) crAndJoinMap.get(JOIN_DETAILS);
            joinList = (List<Join>)joinMap.get(JOIN_LIST);
        }
        
        return new Pair<Criteria,List<Join>>(criteria, joinList);
    }
    
    private Pair<Criteria, List<Join>> getFilterCriteriaAndJoinsForGivenFileId(ZCFormField lookupField, Map<String, Object> workFlowTempHash, Long criteriaFileId) throws Exception {
        
        Criteria criteria = null;
        List<Join> joinList = null ;
        
        
        if(criteriaFileId != null) {

            ZCForm zcForm = lookupField.getForm();
            ZCApplication zcApp = zcForm.getApplication();

            // A form may have no application, as with an inline subform. In that case the
            // application is looked up through the lookup field's component id, and only if that
            // also fails does the method throw.
            if (zcApp == null) {
                zcApp = CPAImplUtil.getAppForLookupFieldOfInlineSubForm(lookupField.getFormComponentId());
            }
            if (zcApp == null) {
                throw new DataProcessException(DataProcessException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ZCApplication for the Form [" + zcForm.getFormId() + "]" });//NO I18N
            }
            // Passing false keeps the real login values, so a public visitor is not replaced by
            // the super admin in the criteria's system properties.
            HashMap<String, Object> systemProps = AdapterUtil.getSystemPropertiesAsMap(zcApp.getApplicationLinkName(), false);
             Map<String, Object> crAndJoinMap ;

            ZCForm formHavingLookUpField = lookupField.getForm();
             // Whether the host form is inline is passed to the criteria compiler along with the
             // form and component id.
             boolean isInlineForm = FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formHavingLookUpField));
             crAndJoinMap = DelugeCriteria.getCriteriaAndJoin(criteriaFileId, UserContextUtil.getSuperAdminZohoSpaceId(),
                                                                          zcApp, lookupField.getForm(), lookupField.getFormComponentId(),
                                                                          WFHashHolder.getInstance(workFlowTempHash), systemProps, 11, isInlineForm);
             criteria = (Criteria)crAndJoinMap.get(CRITERIA_KEY);
             // Unlike the old path, JOIN_DETAILS here maps straight to the join list.
             joinList = (List<Join>) crAndJoinMap.get(JOIN_DETAILS);
        }
        return new Pair<Criteria,List<Join>>(criteria, joinList);
    }


    @SuppressWarnings("unused")
    private NView getNView(ZCFormField lookupField, String appLinkName) throws Exception {
        DelugeAppBean symbolTable = BeanCreationUtil.getAppBean(UserContextUtil.getSuperAdminZohoSpaceId() + "", appLinkName);
        return symbolTable.getNView(lookupField.getFormId());
    }

}
