/*
 * Collects, for one form, the custom process actions tied to add events and answers which event
 * scripts the form has. The list is built once per instance by initEventList, on the first
 * getFileEventList call, from one of two sources: under C5 Deluge execution it walks the enabled
 * application workflows, their groups and their actions; otherwise it reads the form's file
 * actions. hasFileEvent and getFileEvents filter that cached list by its EVENT value.
 * EventActionBridge translates the custom process types on workflow actions into the basic event
 * codes that the form-level path stores directly.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FileWorkflow
{
    private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();

    /**
     * Keys of each event map. FILE_ID is stored under the string CUSTOM_PROCESS_ID, and only the
     * workflow branch puts CRITERIA_ID.
     */
    public static final String EVENT = "EVENT";
    public static final String FILE_ID = "CUSTOM_PROCESS_ID";
    public static final String CRITERIA_ID = "CRITERIA_ID";

    /**
     * Workflow type codes passed to getWorkflowsForWFType. The static block wraps the list as
     * unmodifiable, so callers of getFormAddAppWorkflows get it read-only.
     */
    private static List<Integer> formAddWorkflowTypes = null;

    static {
        formAddWorkflowTypes = new ArrayList<Integer>();
        formAddWorkflowTypes.add(Integer.valueOf(1));
        formAddWorkflowTypes.add(Integer.valueOf(8));
        formAddWorkflowTypes = Collections.unmodifiableList(formAddWorkflowTypes);
    }

    public static List<Integer> getFormAddAppWorkflows(){
        return formAddWorkflowTypes;
    }


    /**
     * Each constant links a workflow action's custom process type to a basic event code. For
     * example, ON_ADD_EDIT_ONSUCCESS has custom type 6, event type 4 and basic type 2.
     */
    public enum EventActionBridge {
        ON_ADD_ONSUCCESS(2, 1, 2),
        ON_ADD_ONVALIDATE(1, 1, 1),

        ON_ADD_EDIT_ONSUCCESS(6, 4, 2),
        ON_ADD_EDIT_ONVALIDATE(5, 4, 1);

        private int eventType;
        private int customProcessType;
        private int basicCustomProcessType;
        private static List<Integer> customProcessTypes = null;
        private static List<Integer> basicCustomProcessTypes = null;

        /**
         * Arguments come in the order customProcessType, eventType, basicCustomProcessType, which
         * differs from the field order above.
         */
        private EventActionBridge(int customProcessType, int eventType, int basicCustomProcessType){
            this.eventType = eventType;
            this.customProcessType = customProcessType;
            this.basicCustomProcessType = basicCustomProcessType;
        }

        public Integer getCustomProcessType(){
            return this.customProcessType;
        }

        public Integer getBasicCustomProcessType(){
            return this.basicCustomProcessType;
        }

        /**
         * Built on first call from values() in declaration order, so the list is [2, 1, 2, 1],
         * duplicates included. Later calls return the same cached list.
         */
        public static List<Integer> getBasicCustomProcessTypes(){
            if(basicCustomProcessTypes == null){
                List<Integer> types = new LinkedList<Integer>();
                for (EventActionBridge customProcess : values()) {
                    types.add(customProcess.getBasicCustomProcessType());
                }
                basicCustomProcessTypes = Collections.unmodifiableList(types);
            }
            return basicCustomProcessTypes;
        }

        /**
         * Built lazily like the basic list, giving [2, 1, 6, 5] in declaration order.
         * initEventList uses it to filter workflow actions.
         */
        public static List<Integer> getImportCustomProcess(){
            if(customProcessTypes == null){
                List<Integer> types = new LinkedList<Integer>();
                for (EventActionBridge customProcess : values()) {
                    types.add(customProcess.getCustomProcessType());
                }
                customProcessTypes = Collections.unmodifiableList(types);
            }
            return customProcessTypes;
        }

        /**
         * Returns the basic type of the first constant whose custom type matches: 6 gives 2, 5
         * gives 1, and an unlisted value such as 3 gives null. A null argument throws
         * NullPointerException at intValue().
         */
        public static Integer getFormEventForCustomProcess(Integer customProcessType){
            for (EventActionBridge customProcess : values()) {
                if(customProcessType.intValue() == customProcess.getCustomProcessType().intValue()){
                    return customProcess.getBasicCustomProcessType();
                }
            }
            return null;
        }
    }



    private ZCForm zcForm = null;
    private ZCApplication zcApp = null;
    /**
     * Only the form and its application are stored here; the event list is not built until
     * getFileEventList is called.
     */
    public FileWorkflow(ZCForm zcForm) throws Exception
    {
        this.zcForm = zcForm;
        this.zcApp = zcForm.getApplication();
    }

    /**
     * Cached result of initEventList; it stays null until the first call.
     */
    private List<Map> eventList  = null;   //Map [CUSTOM_PROCESS_ID,EVENT,CRITERIA_ID] ; CriteriaId will be null for Form Events


    @SuppressWarnings("unchecked")
	private void initEventList() throws Exception {
        // Guard that makes the build run once per instance; later calls reuse the filled list.
        if(eventList==null){
            eventList = new ArrayList<Map>();
            ZCWorkflows zcWorkflow = null;
            if(CommonUtil.isC5DelugeExecution(zcApp)){
                // The third arguments, 1 and 4, are the same codes as the eventType values in
                // EventActionBridge.
                Iterator<App_Workflows> createAppWfs = (Iterator<App_Workflows>) zcApp.getWorkflowsForWFType(zcForm.getFormId(),formAddWorkflowTypes,1);
                Iterator<App_Workflows> createOrEditappWfs = (Iterator<App_Workflows>) zcApp.getWorkflowsForWFType(zcForm.getFormId(),formAddWorkflowTypes,4);
                App_Workflows appWorkflow = null;
                while(createAppWfs.hasNext() || createOrEditappWfs.hasNext()){
                    // The nested ternary drains createAppWfs fully before taking anything from
                    // createOrEditappWfs.
                    appWorkflow= (createAppWfs.hasNext()) ? createAppWfs.next() : (createOrEditappWfs.hasNext()) ? createOrEditappWfs.next() : null;
                    if(appWorkflow!=null){
                        zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
                        // Disabled workflows contribute no entries.
                        if(zcWorkflow.isEnabled()) {
                            Iterator<App_Workflow_Groups> appWorkflowGroups = (Iterator<App_Workflow_Groups>)zcWorkflow.getGroups();
                            while (appWorkflowGroups.hasNext()) {
                                App_Workflow_Groups appWorkflowGroup = appWorkflowGroups.next();
                                // Selects actions in this group whose custom process type is one
                                // of [2, 1, 6, 5].
                                BeanPredicate beanPredicates = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflow_Actions.groupIdEqual(appWorkflowGroup.getGroupId()),App_Workflow_Actions.customProcessTypeIn(EventActionBridge.getImportCustomProcess())});
                                Iterator<App_Workflow_Actions> appWorkflowActions = (Iterator<App_Workflow_Actions>)zcWorkflow.getActions(beanPredicates);
                                while (appWorkflowActions.hasNext()) {
                                    Map actionMap = new LinkedHashMap();
                                    App_Workflow_Actions appWorkflowAction = appWorkflowActions.next();
                                    actionMap.put(CRITERIA_ID,appWorkflowGroup.getCriteriaId());
                                    actionMap.put(FILE_ID, appWorkflowAction.getCustomProcessId());
                                    // EVENT gets the translated basic code, so a type 6 action is
                                    // recorded as event 2, matching what the form-level branch
                                    // stores.
                                    actionMap.put(EVENT, EventActionBridge.getFormEventForCustomProcess(appWorkflowAction.getCustomProcessType()));
                                    eventList.add(actionMap);
                                }
                            }
                        }
                    }
                }
                // Returning here keeps the form file actions from also being added when workflows
                // are the source.
                return;
            }
            List<Integer> basicCustomProcessTypes = EventActionBridge.getBasicCustomProcessTypes();
            Iterator<FormFileAction> formFileActionIter = zcForm.getFormEventsDetails().getFormFileActionEntities();
			while(formFileActionIter.hasNext()) {
                FormFileAction fileAction = formFileActionIter.next();
                // contains on [2, 1, 2, 1] keeps file actions whose event is 1 or 2.
                if(basicCustomProcessTypes.contains(fileAction.getEvent())){
                    Map actionMap = new LinkedHashMap();
                    actionMap.put(EVENT, fileAction.getEvent());
                    actionMap.put(FILE_ID, fileAction.getFileId());
                    eventList.add(actionMap);
                }
            }
        }
    }

    public boolean hasFileEvent(int eventType) throws Exception
    {
        Iterator<Map> events = getFileEventList().iterator();
        while(events.hasNext()){
            Map event = events.next();
            // The cast unboxes EVENT for the int comparison, so a map with a null EVENT would
            // throw NullPointerException.
            if((Integer)event.get(FileWorkflow.EVENT)==eventType){
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
        
    }



    /**
     * Returns a new list, but it holds the same map objects as the cache, so changing a returned
     * map changes the cached entry.
     */
    public List<Map> getFileEvents(int eventType) throws Exception
    {
        List<Map> fileEvents = new ArrayList<Map>();
        Iterator<Map> actionIterator = getFileEventList().iterator();
        while(actionIterator.hasNext()){
            Map actionMap = actionIterator.next();
            Integer actionEventType = (Integer) actionMap.get(FileWorkflow.EVENT);
            if(actionEventType == eventType){
                fileEvents.add(actionMap);
            }
        }
        return fileEvents;
    }



    public boolean hasOnValidate() throws Exception
    {
        // Event 1 is the basic type of the ON_VALIDATE constants in EventActionBridge.
        return hasFileEvent(1);
    }





    public boolean hasOnSuccess() throws Exception
    {
        // Event 2 is the basic type of the ON_SUCCESS constants in EventActionBridge.
        return hasFileEvent(2);
    }



    public boolean hasOnLoad() throws Exception
    {
        return zcForm.hasOnLoad(3);
    }

    public boolean hasOnUpdate() throws DataAccessException, MissingMetaObjectException
    {
        return zcForm.hasOnUpdateScript();
    }

    public boolean hasScript() throws Exception
    {
        // Short-circuits in order, so the event list is only built when neither form check returns
        // true.
        return  zcForm.hasOnUpdateScript() || zcForm.hasOnLoad(3) || hasOnValidate() || hasOnSuccess();
    }


    /**
     * The first call builds the cached list, which can throw if metadata lookups fail.
     */
    public List<Map> getFileEventList() throws Exception
    {
        initEventList();
        return eventList;
    }



}
