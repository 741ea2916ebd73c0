/*
 * Models one changed application component in a change set, holding its type, id, status, names,
 * author, modification time and its place in a parent/root hierarchy. Per-type subclasses supply
 * names, parents, breadcrumbs and hidden state through the abstract methods, and getInstance picks
 * the subclass through the type enum's instance function. Published and deleted component metadata
 * are reached lazily through an ADLMMetaHolder scoped to the app id. That metadata is used to
 * recover old link and display names and to decide whether a patch counts as deleted or grouped.
 * getPatchJSON joins these pieces into one summary object, and most setters return this so calls
 * can be chained.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.security.SecureRandom;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Patch {
    
    private static Logger logger = Logger.getLogger(Patch.class.getName());

    public static final String LINK_NAME_SEPARATOR = "-";
    /**
     * Splits the "type#id" keys in setImmediateParentComponentDetails and setRootParentDetails and
     * builds them in getParentPatchKey. getPatchKey writes the literal "#", so both must stay the
     * same character or key parsing breaks.
     */
    public static final String SUBFORM_NAME_SEPARATOR = "#";

    public CreatorComponentType creatorComponentType;
    public Long componentId;
    /**
     * NONE is the default, and getPatchJSON leaves out status, developer and time for patches
     * still in this state.
     */
    public PatchStatus status = PatchStatus.NONE;
    public String displayName;
    public String linkName;
    protected String oldLinkName;
    public Long createdBy;
    public Long modifiedBy;
    public String createdByName;
    public String modifiedByName;
    public Long parentComponentId;
    public String appLinkName;
    protected String oldDisplayName;
    public DependencyHolder dependencyHolder;
    public JSONObject dependentJSON = new JSONObject();
    public JSONObject hierarchicalMap = new JSONObject();
    public boolean isHidden = false;
    public String modifiedTime;
    public Long modifiedTimeLong;
    public ZCApplication zcApplication;
    public CreatorComponentType parentType;
    public boolean isDummy = false;
    public boolean isCounted = false;
    /**
     * Filled on first getAppID call from zcApplication unless setAppID supplied it earlier.
     */
    private Long appID;
    /**
     * Reused across getPatchJSON calls, so each call overwrites the same keys rather than starting
     * from an empty object.
     */
    private JSONObject patchJSON = new JSONObject();
    /**
     * Pattern used by getDateTime: two-digit day, short month name, four-digit year, then 24-hour
     * time with seconds.
     */
    DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");
    /**
     * Injected through setADLMMetaHolder, otherwise filled with the shared instance on first use
     * by getADLMMetaHolder.
     */
    private ADLMMetaHolder adlmMetaHolder;
    protected String parentComponentLinkName;
    public String parentComponentDisplayName;
    protected String rootComponentLinkName;
    protected String rootComponentDisplayName;
    protected Long rootParentComponentId;
    /**
     * Maps a patch key to its parent's patch key; setParentChildRelationMap reads two levels of it
     * to fill parent and root details.
     */
    protected TreeMap<String, String> parentChildRelationMap;
    protected CreatorComponentType parentComponentType;
    protected CreatorComponentType rootParentComponentType;
    private String parentPatchKey;
    protected String breadCrumb = "";
    private boolean isAppMenuHiddenPatch = false;
    protected MetaManagerBeanImpl metaManager = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
    /**
     * Cached so repeated calls to getNewLinkNameforDeletedCompoennt return the same random suffix.
     */
    protected String newLinkNameforDeletedComponent;

    protected Patch (CreatorComponentType creatorComponentType,Long componentId) {
        this.creatorComponentType = creatorComponentType;
        this.componentId = componentId;
    }
    /**
     * Converts the int to the enum with fromValue, then applies that type's instance function to
     * the id and casts the result. The new patch holds only type and id, so an application or app
     * id must be set before any metadata lookup, because getAppID reads zcApplication.
     */
    public static Patch getInstance(int componentType, Long componentId) throws Exception {
		CreatorComponentType creatorComponentType = CreatorComponentType.fromValue(componentType);
        Patch patch = (Patch)creatorComponentType.getInstanceFunction().apply(componentId);
		return patch;
	}

    
    public abstract String getDisplayName() throws Exception;
    public abstract String getLinkName() throws Exception;
    public abstract void fillPatchVariables() throws Exception;
    public abstract Long getComponentWithSameName() throws Exception;
    public abstract void getTimeAndDeveloper() throws Exception;
    public abstract Integer getSubType() throws Exception;
    public abstract String getRootComponentLinkName() throws Exception;
    public abstract String getImmediateParentComponentLinkName() throws Exception;
    public abstract String getImmediateParentComponentDisplayName() throws Exception;
    public abstract String getRootComponentDisplayName() throws Exception;
    public abstract Long getRootComponentId() throws Exception;
    public abstract Long getImmediateParentComponentId() throws Exception;
    public abstract String[] getBreadCrumb() throws Exception;
    public abstract boolean isHiddenPatch() throws Exception;
    public abstract CreatorComponentType getParentComponentType()  throws Exception;

    public Patch setOldLinkName(String oldLinkName) {
        this.oldLinkName = oldLinkName;
        return this;
    }
    public Patch setStatus(PatchStatus status) {
        this.status = status;
        return this;
    }
    public Patch setIsAppMenuHiddenPatch() {
        this.isAppMenuHiddenPatch = true;
        return this;
    }
    public PatchStatus getStatus () {
        return status;
    }
    public String getComponentCategoryName() {
		return creatorComponentType.getStringValue();
	}
    public Integer getComponentType() {
        return creatorComponentType.getIntValue();
    }
    public Long getComponentId() {
        return componentId;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public Long getCreatedBy(){
        return createdBy;
    }

    public Patch setModifiedBy(Long modifiedBy) {
        this.modifiedBy = modifiedBy;
		return this;
    }

    public Long getModifiedBy() {
        return modifiedBy;
    }

    public Patch setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
        return this;
    }

    /**
     * Computed only once: the first and last name of modifiedBy are passed with id and type to
     * ADLMTrackerUtil.getAccountName. A value given through setModifiedByName skips the lookup.
     */
    public String getModifiedByName() throws DataAccessException, Exception {
        if(this.modifiedByName == null) {
             this.modifiedByName = ADLMTrackerUtil.getAccountName(this.componentId, this.creatorComponentType, ZCAccountUsers.getInstance().getFirstAndLastName(getModifiedBy()));
        }
        return this.modifiedByName;
    }

    public Patch setDisplayName(String displayname) {
        this.displayName = displayname;
        return this;
    }
    public Patch  setLinkName(String linkName){
        this.linkName = linkName;
        return this;
    }
    /**
     * Unlike getOldLinkName this queries the published metadata on every call. It overwrites
     * oldDisplayName only when a published entity exists, otherwise it returns the last held
     * value, which starts as null.
     */
    public String getOldDisplayName() throws Exception {
        Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
        if(pubComp != null) {
            this.oldDisplayName = pubComp.getDisplayName();
        }
		return this.oldDisplayName;
	}
    @Override
    public String toString() {
        return this.creatorComponentType + "::" + this.linkName + "::" + this.status;
    }
    /**
     * Returns null instead of throwing if building the JSON fails.
     */
    public JSONObject toInfoString() {
        try {
            return (new JSONObject()).put("compType", this.creatorComponentType).put("dispName", this.displayName).put("status", this.status).put("linkName", this.linkName).put("oldLinkName", this.oldLinkName).put("compID", this.componentId);
        }catch(Exception e) {
            return null;
        }
    }
    

    public void setDependencyHolder (DependencyHolder dependencyHolder) {
        this.dependencyHolder = dependencyHolder;
    }

    public DependencyHolder getDependencyHolder (){
        return this.dependencyHolder;
    }

    public ZCApplication getZCApplication() {
        return zcApplication;
    }

    public Patch setZCApplication(ZCApplication zcApplication) {
        this.zcApplication = zcApplication;
		return this;
    }

    /**
     * Recomputed from the subclass on every call; the field only keeps the latest answer.
     */
    public CreatorComponentType getParentType() throws Exception{
        this.parentType = getParentComponentType();
        return this.parentType;
    }
    /**
     * True only for the eight mobile and tablet configuration types of forms, pages, reports and
     * views.
     */
    public boolean isDevicePatch() {
        Boolean isDevicePatch = false;
        switch(this.creatorComponentType) {
            case FORMTABLETCONFIGURATION : case FORMMOBILECONFIGURATION : case PAGEMOBILECONFIGURATION :
            case PAGETABLETCONFIGURATION : case REPORTMOBILECONFIGURATION : case REPORTTABLETCONFIGURATION : case VIEWMOBILECONFIGURATION :
            case VIEWTABLETCONFIGURATION :
                isDevicePatch = true;
                break;
        }
        return isDevicePatch;
    }
    /**
     * Narrower than isDevicePatch: only the four report and view mobile or tablet configurations.
     */
    public boolean isViewAndReportDevice() {
        Boolean isDevicePatch = false;
        switch(this.creatorComponentType) {
            case REPORTMOBILECONFIGURATION : case REPORTTABLETCONFIGURATION : case VIEWMOBILECONFIGURATION :
            case VIEWTABLETCONFIGURATION :
            isDevicePatch = true;
            break;
        }
        return isDevicePatch;
    }
    /**
     * True for VIEW and REPORT, the two types whose subclasses supply hidden components in
     * getGroupedPatches.
     */
    public boolean isView() {
        Boolean isDevicePatch = false;
        switch(this.creatorComponentType) {
            case VIEW: case REPORT:
            isDevicePatch = true;
            break;
        }
        return isDevicePatch;
    }

    /**
     * The eight device configurations plus form fields and form buttons.
     */
    public boolean isChildComponents() {
        Boolean isDevicePatch = false;
        switch(this.creatorComponentType) {
            case FORMTABLETCONFIGURATION : case FORMMOBILECONFIGURATION : case PAGEMOBILECONFIGURATION : case PAGETABLETCONFIGURATION :
            case REPORTMOBILECONFIGURATION : case REPORTTABLETCONFIGURATION : case VIEWMOBILECONFIGURATION :
            case VIEWTABLETCONFIGURATION : case FORMFIELD : case FORMBUTTON :
            isDevicePatch = true;
            break;
        }
        return isDevicePatch;
    }
    /**
     * Form-level subset of isChildComponents: form device configurations, fields and buttons.
     */
    public boolean isFormChildComps() {
        Boolean isDevicePatch = false;
        switch(this.creatorComponentType) {
            case FORMTABLETCONFIGURATION : case FORMMOBILECONFIGURATION : case FORMFIELD : case FORMBUTTON :
            isDevicePatch = true;
            break;
        }
        return isDevicePatch;
    }
    /**
     * For FORMBUTTON this casts to FormButtonPatch, which relies on getInstance producing that
     * subclass for the type. A stateless button is not grouped.
     */
    public boolean isPatchHasGroupedComp() throws Exception {
        Boolean isPatchHasGroupedComp = false;
        switch(this.creatorComponentType) {
            case FORMTABLETCONFIGURATION : case FORMMOBILECONFIGURATION : case PAGEMOBILECONFIGURATION : case PAGETABLETCONFIGURATION : 
            case VIEWMOBILECONFIGURATION : case VIEWTABLETCONFIGURATION : case VIEW : case REPORT: case FORM : case PAGE :
            isPatchHasGroupedComp = true;
            break;
            case FORMBUTTON :
                FormButtonPatch buttonPatch = (FormButtonPatch) this;
                if(!buttonPatch.isStatelessFormButton()) {
                    isPatchHasGroupedComp = true;
                }
            break;
        }
        return isPatchHasGroupedComp;
    }

    /**
     * Example: component type 3 with id 1001 gives "3#1001", the same form that
     * parentChildRelationMap keys and values use.
     */
    public String getPatchKey() {
        return this.getComponentType() + "#" + this.getComponentId();
    }

    /**
     * Decides whether this patch is grouped under its form-level parent rather than listed alone.
     * Device configurations always are; other types depend on subclass checks, status and
     * published metadata.
     */
    public boolean isFormsGroupedPatches()throws Exception {
        Boolean isFormsGroupedPatches = false;
        switch(this.creatorComponentType) {
            case FORMTABLETCONFIGURATION : case FORMMOBILECONFIGURATION : case PAGEMOBILECONFIGURATION : 
            case PAGETABLETCONFIGURATION : case REPORTMOBILECONFIGURATION : case REPORTTABLETCONFIGURATION :
            case VIEWMOBILECONFIGURATION : case VIEWTABLETCONFIGURATION : 
            isFormsGroupedPatches =true;
            break;
            // A field is grouped only when it is a system field that is not one of the listing
            // system fields.
            case FORMFIELD : 
                FormFieldPatch fieldPatch = (FormFieldPatch) this;
                if(fieldPatch.isSystemField() && !fieldPatch.isListingSystemFields()) {
                    isFormsGroupedPatches = true;
                }
            break;
            case FORMBUTTON :
                FormButtonPatch buttonPatch = (FormButtonPatch) this;
                if(!buttonPatch.isStatelessFormButton()) {
                    isFormsGroupedPatches = true;
                }
            break;
            // Only pre-action workflows are grouped.
            case FORMWORKFLOW: 
            FormWorkflowPatch wf = (FormWorkflowPatch) this;
                if(wf.isPreActionWF()) {
                    isFormsGroupedPatches = true;
                }
            break;
            case FORMBUTTONORDER : case FORMFIELDORDER : case BLUEPRINT_ORDER : case BATCHWORKFLOW_ORDER :
            // Start from "grouped unless MODIFIED", then refine ADDED order patches by whether the
            // owning component is already published.
            isFormsGroupedPatches = !this.status.equals(PatchStatus.MODIFIED) ;
                // Field orders check the form's publication, or the subform field's for a subform
                // field order, and are grouped only when that owner is not yet published. For
                // example, an ADDED field order whose form is published ends as false.
                if(this.creatorComponentType.equals(CreatorComponentType.FORMFIELDORDER)) {
                    FormFieldOrderPatch orderPatch = (FormFieldOrderPatch) this;
                    if(this.status.equals(PatchStatus.ADDED)) {
                        boolean isSubFormFieldOrder = orderPatch.isSubformFieldOrder();
                        boolean isComponentPublished = getZCPublishedComponentMeta().isComponentPublished(isSubFormFieldOrder ? ((FormFieldOrderPatch)this).getSubFormFormComponenID() : this.getComponentId(), isSubFormFieldOrder ? CreatorComponentType.FORMFIELD.getIntValue() : CreatorComponentType.FORM.getIntValue());
                        isFormsGroupedPatches = !isComponentPublished;
                    }
                }
                else {
                    // For button, blueprint and batch workflow orders only the form is checked. An
                    // ADDED order on a published form is turned from true to false.
                    if(this.status.equals(PatchStatus.ADDED)) {
                        if(getZCPublishedComponentMeta().isComponentPublished(this.getComponentId(),CreatorComponentType.FORM.getIntValue())) {
                            isFormsGroupedPatches = false;
                        }
                    }
                }
            break;
        }
        return isFormsGroupedPatches;
    }

    /**
     * The four order types that isFormsGroupedPatches handles by status and publication.
     */
    public boolean isOrderPatches(){
        Boolean isOrderPatch = false;
        switch(this.creatorComponentType) {
            case FORMBUTTONORDER : case FORMFIELDORDER : case BLUEPRINT_ORDER :
            case BATCHWORKFLOW_ORDER : 
            isOrderPatch = true;
            break;
        }
        return isOrderPatch;
    }

    /**
     * Lazy fill from zcApplication. If neither setAppID nor setZCApplication was called,
     * getApplicationId is called on null and throws NullPointerException.
     */
    public Long getAppID(){
        if(appID == null)
            this.appID = getZCApplication().getApplicationId();
		return appID;
	}

    public void setAppID(Long appID){
		this.appID = appID;
    }
    
    public Patch setModifiedTimeLong(Long modifiedTimeLong) {
        this.modifiedTimeLong = modifiedTimeLong;
        return this;
    }

    public Long getModifiedTimeLong() {
        return modifiedTimeLong;
    }
    /**
     * Deleted by status, by the deleted-component metadata, or by being marked through
     * setIsAppMenuHiddenPatch. The metadata lookup runs only when the status is not DELETED.
     */
    public boolean isDeletedPatch() throws Exception{
        return this.status.equals(PatchStatus.DELETED) || getDeletedComponentMeta().isComponentDeleted(this.componentId, this.getComponentType()) || this.isAppMenuHiddenPatch ;
    }
    public boolean isModifiedPatch() {
        return this.status.equals(PatchStatus.MODIFIED);
    }
    public boolean isAddedPatch() {
        return this.status.equals(PatchStatus.ADDED);
    }
    public boolean isNoneStatusPatch() {
        return this.status.equals(PatchStatus.NONE);
    }
    /**
     * Both metadata accessors are scoped to this patch's app id, so they share the precondition of
     * getAppID.
     */
    public ZCPublishedComponent getZCPublishedComponentMeta() throws Exception{
        return getADLMMetaHolder().getPublishedComponentMeta(this.getAppID());
    }
    public ZCDeletedComponentTracking getDeletedComponentMeta() throws Exception{
        return getADLMMetaHolder().getDeletedComponentMeta(this.getAppID());
    }
    /**
     * Builds the name by putting a space before each part, so {"A", "B"} becomes " A B" with a
     * leading space. A null array is logged at SEVERE and gives an empty string.
     */
    public String getAccountName() throws DataAccessException, Exception
    {
        String[] nameArray = ZCAccountUsers.getInstance().getFirstAndLastName(this.modifiedBy);
        String accountName = "";
        if(nameArray !=null) {
             for (String name : nameArray) {
                accountName = accountName + " " + name;
             }
        }
        else {
            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + ":::NameArray is Null for ComponentID{0} ComponentType{1}", new Object[] {this.componentId, this.creatorComponentType.getStringValue()});
        }
        return accountName ;
    }
    /**
     * A null old link name, meaning none was set and the component is not published, counts as
     * unchanged.
     */
    public boolean isLinkNameChangedPatch() throws Exception {
        String oldLinkName = getOldLinkName();
        boolean isLinkNameChangedPatch =  oldLinkName != null && !oldLinkName.equals(getLinkName());
		return isLinkNameChangedPatch;
	}
    /**
     * getDisplayName must not return null here. A null old display name, as for an unpublished
     * component, counts as changed.
     */
    public boolean isDisplayNameChangedPatch() throws Exception{
        String displayName = getDisplayName();
        boolean isDisplayNameChanged = !displayName.equals(getOldDisplayName());
        return isDisplayNameChanged;
    }

    /**
     * Status, developer and time are added only for non-NONE patches. componentWithoutDiff is set
     * only for types PackageConstants marks as having no diff. groupedpatch may be null, and
     * org.json's put removes the key in that case. For connections the app link name is mapped to
     * its production link name.
     */
    public JSONObject getPatchJSON() throws JSONException,Exception {
        patchJSON
                .put("displayName", getDisplayName());
        if(!isNoneStatusPatch()) {
            patchJSON.put("status", getStatus().getStringValue())
                .put("developer", getModifiedByName())
                .put("modifiedTime", getDateTime());
        }
        if(PackageConstants.isDiffNotAvailableComponent(this)) {
            patchJSON.put("componentWithoutDiff", "true");
        }
        patchJSON.put("groupedpatch", getGroupedPatches());
        if(getCreatorComponentType().equals(CreatorComponentType.CONNECTION)) {
            patchJSON.put("applinkname",EnvironmentUtil.getProductionAppLinkName(getZCApplication().getApplicationLinkName()));
        }
        patchJSON.put("breadcrumb", getBreadCrumb());
        return patchJSON;
    }

    /**
     * Returns null when no modified time was set, so the modifiedTime key is then left out or
     * removed by put.
     */
    public String getDateTime(){
    String time = null;
    if(modifiedTimeLong != null)
    {
        Date date = new Date(modifiedTimeLong);
        time = simple.format(date);
    }
    return time;
    }

    public Patch setADLMMetaHolder(ADLMMetaHolder adlmMetaHolder) {
        this.adlmMetaHolder = adlmMetaHolder;
        return this;
    }
    public ADLMMetaHolder getADLMMetaHolder() {
        if(this.adlmMetaHolder == null) {
            this.adlmMetaHolder = ADLMMetaHolder.getInstance();
        }
        return this.adlmMetaHolder;
    }

    public CreatorComponentType getCreatorComponentType() {
        return creatorComponentType;
    }

    /**
     * Cached after the first published lookup. A value given through setOldLinkName takes
     * precedence and the lookup never runs.
     */
    public String getOldLinkName() throws Exception{
       if(this.oldLinkName == null)
       {
            Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.getComponentId(), this.getComponentType());
            if(pubComp != null) {
                this.oldLinkName = pubComp.getLinkName();
            }
       }
		return this.oldLinkName;
	}

    /**
     * Walks two levels: this patch's key gives the parent key, and the parent key gives the root
     * key. With {"5#10":"2#7", "2#7":"1#3"} and patch key "5#10", the parent becomes id 7 of type
     * 2 and the root becomes id 3 of type 1. A patch with no parent entry leaves both unset.
     */
    public Patch setParentChildRelationMap(TreeMap<String, String> parentChildRelationMap) {
        this.parentChildRelationMap = parentChildRelationMap;
        String parentKey = this.parentChildRelationMap.getOrDefault(this.getPatchKey(),null);
        if(parentKey != null){
            setImmediateParentComponentDetails(parentKey);
            String rootParentKey =  this.parentChildRelationMap.getOrDefault(parentKey,null);
            if(rootParentKey !=null) {
                setRootParentDetails(rootParentKey);
            }
        }   
        return this;
    }

    /**
     * Expects "type#id"; a key without a separator or with non-numeric parts throws while parsing.
     */
    private void setImmediateParentComponentDetails(String parentKey) {
        String[] parentKeyArray = parentKey.split(SUBFORM_NAME_SEPARATOR);
        this.parentComponentId = Long.parseLong(parentKeyArray[1]);
        this.parentComponentType = CreatorComponentType.fromValue((Integer.parseInt(parentKeyArray[0])));
    }

    public void setRootParentDetails(String rootComponentKey) {
        String[] rootParentKeyArray = rootComponentKey.split(SUBFORM_NAME_SEPARATOR);
        this.rootParentComponentId = Long.parseLong(rootParentKeyArray[1]);
        this.rootParentComponentType = CreatorComponentType.fromValue(Integer.parseInt(rootParentKeyArray[0]));
    }

    /**
     * Cached only once built. When the parent type is null it returns null and tries again on the
     * next call.
     */
    public String getParentPatchKey() throws Exception {
        if(this.parentPatchKey == null && this.getParentType() != null) {
            this.parentPatchKey = this.getParentType().getIntValue()+SUBFORM_NAME_SEPARATOR+this.getImmediateParentComponentId();
        }
        return this.parentPatchKey;
    }
    /**
     * Views, reports, forms and pages return their subclass's hidden components. A field returns a
     * list holding its field order patch, or an empty list if it has none, and every other type
     * returns null.
     */
    public List<String> getGroupedPatches() {
        switch (this.creatorComponentType) {
            case VIEW:
                ViewPatch viewPatch = (ViewPatch) this;
                return viewPatch.getHiddenComponents(); 
            case REPORT:
                ReportPatch reportPatch = (ReportPatch) this;
                return reportPatch.getHiddenComponents(); 
            case FORMFIELD:
                FormFieldPatch ffPatch = (FormFieldPatch) this;
                List<String> orderPatch = new ArrayList<>();
                if(ffPatch.getFieldOrderPatch() != null) {
                    orderPatch.add(ffPatch.getFieldOrderPatch());
                }
                return orderPatch;
            case FORM:
                FormPatch form = (FormPatch) this;
                return form.getHiddenComponents();
            case PAGE:
                PagePatch page = (PagePatch) this;
                return page.getHiddenComponents();
            default:
               return null;
        }
    }

    public JSONObject getDependentJSON() {
        return this.dependentJSON;
    }


    // Appends "#del" and a random number to the link name, trimming long names to keep their length
    public String getNewLinkNameforDeletedCompoennt() throws Exception {
        if(! Objects.nonNull(newLinkNameforDeletedComponent)){
            SecureRandom random = new SecureRandom();
            int Key = random.nextInt(100);
            String linkNameKey = String.valueOf(Key);
            String linkName = getLinkName();
            // The random key 0–99 has one or two digits, so names under 43 characters grow by five
            // or six. Longer names are cut by the suffix length to keep their size: a 50-character
            // name with key "42" keeps 44 characters and appends "#del42", still 50.
            if(linkName.length() < 43) {
                newLinkNameforDeletedComponent = linkName + "#del" + linkNameKey ;
            }
            else {
            newLinkNameforDeletedComponent = linkName.substring(0, linkName.length() - linkNameKey.length()-"#del".length() ) 
                                             + "#del" +linkNameKey;
            }
        }    
        return newLinkNameforDeletedComponent;
    }

    /**
     * Maps a component to the order type that tracks its position among siblings, and gives null
     * for types without one.
     */
    public CreatorComponentType getOrderComponentType(){
        switch (this.creatorComponentType) {
            case FORMFIELD:
                return CreatorComponentType.FORMFIELDORDER;
            case FORMBUTTON:
                return CreatorComponentType.FORMBUTTONORDER;
            case BLUEPRINT_WORKFLOW:
                return CreatorComponentType.BLUEPRINT_ORDER;
            case BATCH_WORKFLOW:
                return CreatorComponentType.BATCHWORKFLOW_ORDER;
            case SECTION:
                return CreatorComponentType.SECTIONORDERWEB;
            case MOBILESECTION:
                return CreatorComponentType.SECTIONORDERMOBILE;
            case TABLETSECTION:
                return CreatorComponentType.SECTIONORDERTABLET;
            default:
                return null;
        }
    }
    /**
     * Pairs with getOrderComponentType: field, button and workflow orders belong to the root
     * component, while section orders belong to the application, so the app id is used.
     */
    public Long getOrderComponentId() throws Exception{
        switch (this.creatorComponentType) {
            case FORMFIELD:
            case FORMBUTTON:
            case BLUEPRINT_WORKFLOW:
            case BATCH_WORKFLOW:
                return getRootComponentId();
            case SECTION:
            case MOBILESECTION:
            case TABLETSECTION:
                return this.getAppID();
            default:
                return null;
        }
    }

}
