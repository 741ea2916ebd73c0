/*
 * Models one package component for building and installing an application package, with concrete
 * subclasses chosen by an integer component type in getInstance. The base class holds the shared
 * per-component state: ids, status (ADDED unless changed), serialized content, times, the
 * including patch and collected reference keys. It also holds the PatchContext, which must be set
 * through setMainContext before create, validateInPackageReference or addRefPatchKey on field
 * references, since they read it. create writes the component's content into the context's zip
 * stream as one entry. validateInPackageReference checks that every component this one references
 * in the package is also a key in the context. Subclasses supply generation, validation, reference
 * filling and the preInstall, install and postInstall steps.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Reference;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.error.PatchException.ErrorCode;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packagesv2.patch.DeviceReportPatch;
import com.zoho.creator.packagesv2.patch.FormWorkflowC5Patch;
import com.zoho.creator.packagesv2.patch.PageC5Patch;
import com.zoho.creator.packagesv2.patch.ScheduleC5Patch;
import com.zoho.creator.packagesv2.patch.SectionC5Patch;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Patch {
    private static Logger logger = Logger.getLogger(Patch.class.getName());
    
    /**
     * Set only by the constructor and never changed. getComponentType, getComponentCategoryName,
     * getDelugeActionType, getWorkflowDisplayName and getValidationOrder all read it, so a null
     * type makes each of them throw a NullPointerException.
     */
    private PackageComponentType packageComponentType;

    /**
     * Defaults to ADDED. create treats NONE specially by falling back to the previous version's
     * content. getComponentJson reports the value's int form, and validateInPackageReference
     * copies it into the thrown error as the includer status.
     */
    public PackageComponentStatus status = PackageComponentStatus.ADDED;

    /**
     * Paired with the component type to find this component's unique-component entry in
     * validateInPackageReference.
     */
    public Long componentId;

    /* New applications Component id. */
    protected Long newComponentId;

    /* Old applications Component id. */
    protected Long oldComponentId;
    
    /* Package Component id. */
    protected Long packageComponentId;
    
    protected String componentName;

    protected PatchContext mainContext;

    protected String content;

    protected java.sql.Timestamp lastModifiedTime;
    
    /**
     * Stays null until setWorkflowModifiedTime is called. Because it is a boxed Long, callers must
     * handle null rather than zero.
     */
    protected Long workflowModifiedTime = null;

    protected java.sql.Timestamp addedTime;

    protected String displayName;

    protected String includedByDisplayName;

    /**
     * When set, validateInPackageReference reports this patch's id, type and status as the
     * includer instead of the current patch's own values.
     */
    protected Patch includedByPatch;

    protected Long addedBy;

    protected boolean isDeleteAllowed = false;

    protected boolean isReleased = false;
    /**
     * It is used to specify whether the component is a part of the population
     * which was happened newly.
     */
    protected boolean isNewPopulation = false;

    public int weightage = 0;

    /**
     * When non-null, getComponentJson returns this object as is and does not build a fresh one.
     */
    public JSONObject componentJson;
    
	/**
	 * Boxed Boolean starting at false. The setter accepts null, so readers that unbox it can throw
	 * a NullPointerException.
	 */
	private Boolean isSkipInstall = false;

	private Boolean isPureDelugePatch = false;

	public Boolean getIsPureDelugePatch() {
		return isPureDelugePatch;
	}

	public void setIsPureDelugePatch(Boolean isPureDelugePatch) {
		this.isPureDelugePatch = isPureDelugePatch;
	}

	public Boolean getIsSkipInstall() {
		return isSkipInstall;
	}

	public void setIsSkipInstall(Boolean isSkipInstall) {
		this.isSkipInstall = isSkipInstall;
	}


    public void setComponentJson(JSONObject componentJson) {
        this.componentJson = componentJson;
    }

    /**
     * To store the component link name of the current package version
     */
    public String newLinkName;

    /**
     * To store component link name of the newly added applications package version
     */
    public String oldLinkName;

    public void setNewLinkName(String newLinkName) {
        this.newLinkName = newLinkName;
    }
    public Long getOldComponentId() {
        return oldComponentId;
    }
    public String getNewLinkName() {
        return newLinkName;
    }
    public PackageComponentType getPackageComponentType() {
        return packageComponentType;
    }
    /**
     * To store component link name of the newly added applications package version
     */
    public void setOldLinkName(String oldLinkName) {
        this.oldLinkName = oldLinkName;
    }
    public String getOldLinkName() {
        return oldLinkName;
    }
    /**
     * isNewPopulation is read once here from BusinessUtil, so a later change in that state does
     * not reach an existing patch.
     */
    protected Patch(PackageComponentType packageComponentType, Long componentId) {
        this.packageComponentType = packageComponentType;
        this.componentId = componentId;
        isNewPopulation = BusinessUtil.isNewPopulation();
    }

    /**
     * Converts the integer with fromValue and hands off to a subclass factory. Factories shared by
     * several types receive the resolved type so they can tell the variants apart; for example,
     * SECTIONC5, MOBILE_SECTION and TABLET_SECTION all go to SectionC5Patch with their own type.
     * Single-type factories receive only the id.
     */
    public static Patch getInstance(int componentType, Long componentId) throws Exception {
        PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(componentType);
        switch (packageComponentType) {
        case SECTIONORDER:
            /**@category SectionOrderPatch */
            return SectionOrderPatch.getInstance(componentId);
        case SECTION:
            /**@category SectionPatch */
            return SectionPatch.getInstance(componentId);
        case SECTIONC5:
        case MOBILE_SECTION:
        case TABLET_SECTION:
            /**@category SectionC5Patch*/
            return SectionC5Patch.getInstance(packageComponentType, componentId);
        case FORM:
            /**@category FormPatch */
            return FormPatch.getInstance(componentId);
        case REPORT:
            /**@category ReportPatch */
            return ReportPatch.getInstance(componentId);
        case PAGE:
            /**@category PagePatch*/ 
            return PagePatch.getInstance(componentId);
        case PAGEC5:
        	/**@category PageC5Patch*/
        	return PageC5Patch.getInstance(componentId);
        case FORMFIELD:
        case FORMFORMULAFIELD:
        case FORMLOOKUPFIELD:
        case FORMBIDIRECTIONALLOOKUPFIELD:
        case FORMSUBFORMFIELD:
        case FORMSUBFORMLOOKUPFIELD:
        case FORMZIAFIELD:
            /** @category FormFieldPatch */
            return FormFieldPatch.getInstance(packageComponentType, componentId);
        case FORMBUTTON:
            /**@category FormButtonPatch*/
            return FormButtonPatch.getInstance(componentId);
        case API:
            /**@category ApiPatch*/
            return ApiPatch.getInstance(componentId);
        case FORMADDONLOAD:
        case FORMADDONVALIDATE:
        case FORMADDONSUCCESS:
        case FORMEDITONLOAD:
        case FORMEDITONVALIDATE:
        case FORMEDITONSUCCESS:
        case FORMDELETEONVALIDATE:
        case FORMDELETEONSUCCESS:
            /**@category FormWorkflowPatch*/
            return FormWorkflowPatch.getInstance(packageComponentType, componentId);
        case FORMWORKFLOWC5:
        	/**@category FormWorkflowC5Patch*/
        	return FormWorkflowC5Patch.getInstance(packageComponentType, componentId);
        case FORMFIELDONCHANGE:
        case FORMFIELDONUPDATE:
        case FORMSUBFORMFIELDONADDROW:
        case FORMSUBFORMFIELDONDELETEROW:
            /**@category FormFieldWorkflowPatch*/
            return FormFieldWorkflowPatch.getInstance(packageComponentType, componentId);
        case FORMBUTTONONCLICK:
            /**@category FormButtonWorkflowPatch*/
            return FormButtonWorkflowPatch.getInstance(packageComponentType, componentId);
        case FORMSUCCESS:
            /**@category FormSuccessPatch */
            return FormSuccessPatch.getInstance(componentId);
        case CUSTOMACTION:
            /**@category CustomActionPatch*/
            return CustomActionPatch.getInstance(componentId);
        case FORMAUTOMATION:
            /**@category FormAutomationPatch*/
            return FormAutomationPatch.getInstance(componentId);
        case FORMRECORDSUMMARY:
            /**@category FormRecordSummaryPatch*/
            return FormRecordSummaryPatch.getInstance(componentId);
        case FORMPAYMENT:
            /**@category FormPaymentPatch*/
            return FormPaymentPatch.getInstance(componentId);
        case SCHEDULECUSTOM:
        case SCHEDULEFORM:
            /**@category SchedulePatch*/
            return SchedulePatch.getInstance(packageComponentType, componentId);
        case SCHEDULEC5:
            /**@category ScheduleC5Patch*/
            return ScheduleC5Patch.getInstance(packageComponentType, componentId);
        case FUNCTION:
            /**@category FunctionPatch*/
            return FunctionPatch.getInstance(componentId);
        case CUSTOMIZE:
            /**@category CustomizePatch*/
            return CustomizePatch.getInstance(componentId);
        case THEME:
            /**@category ThemePatch*/
            return ThemePatch.getInstance(componentId);
        case PROFILE:
            /**@category ProfilePatch*/
            return ProfilePatch.getInstance(componentId);
        case FORMFIELDORDERPATCH:
            /**@category FormFieldOrderPatch*/
            return FormFieldOrderPatch.getInstance(packageComponentType, componentId);
        case PREFERENCES:
            /**@category PreferencesPatch*/ 
            return PreferencesPatch.getInstance(componentId);
        case BASICSETTINGS:
            /**@category BasicSettingsPatch*/
            return BasicSettingsPatch.getInstance(componentId);
        case SIGNUP_HANDLER:
            /**@category SignupHandlerPatch*/
            return SignupHandlerPatch.getInstance(componentId);
        case PAYMENT_HANDLER:
            /**@category PaymentHandlerPatch*/
            return PaymentHandlerPatch.getInstance(componentId);
        case PLAN_HANDLER:
            /**@category PlanHandlerPatch*/
            return PlanHandlerPatch.getInstance(componentId);
        case API_VALIDATION_HANDLER:
            /**@category ApiValidationHandlerPatch*/
            return ApiValidationHandlerPatch.getInstance(componentId);
        case CUSTOMLAYOUTSETTINGS:
            /**@category CustomLayoutSettingsPatch*/
            return CustomLayoutSettingsPatch.getInstance(componentId);
        case CUSTOMDOMAIN:
            /**@category CustomDomainPatch*/
            return CustomDomainPatch.getInstance(componentId);
        case ICON:
            /**@category IconPatch*/
            return IconPatch.getInstance(componentId);
        case LOGO:
            /**@category LogoPatch*/
            return LogoPatch.getInstance(componentId);
        case CONTACTINFO:
            /**@category ContactInfoPatch*/
            return ContactInfoPatch.getInstance(componentId);
        case PLAN:
            /**@category PlanPatch*/
            return PlanPatch.getInstance(componentId);
        case PLANORDER:
            /**@category PlanOrderPatch*/
            return PlanOrderPatch.getInstance(componentId);
        case FEATURE:
            /**@category FeaturePatch*/
            return FeaturePatch.getInstance(componentId);
        case LIMIT:
            /**@category LimitPatch*/
            return LimitPatch.getInstance(componentId);
        case EMAILTEMPLATE:
            /**@category EmailTemplatePatch*/
            return EmailTemplatePatch.getInstance(componentId);
            
        case PHONE_REPORT:
        case TABLET_REPORT:
            /** @category DeviceReportPatch */
            return DeviceReportPatch.getInstance(packageComponentType, componentId);
        case WIDGET:
        	/**@category WidgetPatch*/
        	return WidgetPatch.getInstance(packageComponentType, componentId);
        // Enum values with no case here produce null rather than an exception, so callers must
        // null-check the result.
        default:
            return null;
        }
    }

    public abstract void generate() throws Exception;

    public abstract void validate() throws Exception;

    public abstract void fillRefPatches() throws Exception;

    /**
     * Needs mainContext with an open zip stream and packageComponentId set; for example, package
     * component id 42 yields an entry named "42.ds". The entry is opened before any content check,
     * so when nothing is written it is left empty.
     */
    public void create() throws Exception {
        String dsFileName = packageComponentId + ".ds";
        ZipEntry ze = new ZipEntry(dsFileName);
        mainContext.getZipOutputStream().putNextEntry(ze);
        // Content is written with String.getBytes(), which uses the platform default charset.
        if (content != null) {
            mainContext.getZipOutputStream().write(content.getBytes());
        }
        else if (content == null && this.getPackageComponentStatus().equals(PackageComponentStatus.NONE)) {
            // The fetched text is stored in the content field, so later getContent calls see it
            // too.
            content = mainContext.getContentFromPreviousVersion(this.packageComponentId);
            if (content == null) {
                // Logged at SEVERE but not thrown, so packaging continues with an empty entry for
                // this component.
                logger.log(Level.SEVERE, "CONTENT IS NULL FOR COMPONENTID -- {0}", new Object[]{this.packageComponentId}); // No I18N
            } else {
                mainContext.getZipOutputStream().write(content.getBytes());
            }
        }
    }

    /**
     * This method loads all the reference ids of a component.
     * 
     * If any of the reference is missing in the patch, an exception is thrown.
     * 
     * @throws Exception
     */
    public void validateInPackageReference() throws Exception {
        // Fails fast: the first referenced component that is not a patch key in mainContext
        // throws, and later references are not checked.
        ZCApplication zcapp = mainContext.getZCApplication();
        ZCPackage zcpackage = mainContext.getZCPackage();
        ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
        // This patch is resolved to its unique component by id and type, then to its package
        // component. That package component's id selects the references to walk.
        Unique_Components refUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, this.getComponentType());
        Package_Components refPackageComponent = zcpackage.getPackageComponentsEntity(refUniqueComponent.getUniqueComponentId());
        Iterator<Package_Reference> packageReferences = zcpackage.getRefPackageReferenceEntities(refPackageComponent
                .getPackageComponentId());
        while (packageReferences.hasNext()) {
            Package_Reference packageReference = packageReferences.next();
            Long packageComponentId = packageReference.getPackageComponentId();
            // Each reference holds only a package component id. It goes back through the package
            // component to its unique component to get the type and component id that hasPatchKey
            // is keyed on.
            Long uniqueComponentId = zcpackage.getPackageComponentsEntity(packageComponentId, true).getUniqueComponentId();
            Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(uniqueComponentId);
            if (!mainContext.hasPatchKey(uniqueComponent.getType(), uniqueComponent.getComponentId())) {
                // The includer defaults to this patch and is replaced by includedByPatch when one
                // is set. The error therefore names the outermost component that pulled this one
                // in.
                Long includedBy = this.componentId;
                Integer includedByType = this.getComponentType();
                PackageComponentStatus includedByStatus = this.status;
                if (this.includedByPatch != null) {
                    includedBy = this.includedByPatch.componentId;
                    includedByType = this.includedByPatch.getComponentType();
                    includedByStatus = this.includedByPatch.status;
                }
                throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(uniqueComponent.getType())
                        .setComponentId(uniqueComponent.getComponentId()).setIncludedBy(includedBy).setIncludedByType(includedByType)
                        .setIncludedByStatus(includedByStatus);
            }
        }
    }

    /**
     * This method is used to fill Application Id, Tenant Id, Added By, User Id and all other required attributes.
     * 
     * @throws Exception
     *             This exception cannot ignore.
     */
    public abstract void fillPatchVariables() throws Exception;

    public abstract void preInstall() throws Exception;

    /**
     * This method install all the components those are available in the patch.
     * 
     * @throws Exception
     *             This exception cannot ignore.
     */
    public abstract void install() throws Exception;
    
    /**
     * This method will be called in the end of the complete install, which means, after successfully installing all the components
     * in patch, this method will be called.
     */
    public abstract void postInstall() throws Exception;

    /*
     * This will give display name, which is needed for displaying the component name in the client.
     */
    public abstract String getDisplayName() throws Exception;

    /**
     * Does not store a built object in the componentJson field, so each call without a preset JSON
     * builds a new one and calls getDisplayName again.
     */
    public JSONObject getComponentJson() throws Exception {
        try {
            if (this.componentJson != null) {
                return this.componentJson;
            }
            // Keys are status as an int, componentName, displayName and componentCategoryName. Any
            // failure, including one from a subclass getDisplayName, is logged with the id and
            // category and then rethrown unchanged.
            JSONObject componentJson = new JSONObject().put("status", status.getIntValue())
                .put("componentName", this.getComponentName())
                .put("displayName", this.getDisplayName())
                .put("componentCategoryName", this.getComponentCategoryName());
            return componentJson;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while fetching component info of ::" + this.componentId + " category ::" + getComponentCategoryName(), e);
            throw e;
        }
    }
    public Long getComponentId() {
        return componentId;
    }

    public Long getNewComponentId() {
        return newComponentId;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * Returns only the stored field here. The declared checked exceptions let overriding methods
     * throw them.
     */
    public String getComponentName() throws DataAccessException, JSONException {
        return componentName;
    }

    public void setPackageComponentId(Long packageComponentId) {
        this.packageComponentId = packageComponentId;
    }

    public Long getPackageComponentId() {
        return packageComponentId;
    }

    public Integer getComponentType() {
        return packageComponentType.getIntValue();
    }

    public String getComponentCategoryName() {
        return packageComponentType.getStringValue();
    }

    public Integer getDelugeActionType() {
        return packageComponentType.getDelugeActionType();
    }
    
    public String getWorkflowDisplayName() {
        return packageComponentType.getWorkflowDisplayName();
    }

    public void setStatus(PackageComponentStatus status) {
        this.status = status;
    }

    public PackageComponentStatus getPackageComponentStatus() {
        return status;
    }

    public void setMainContext(PatchContext mainContext) {
        this.mainContext = mainContext;
    }

    public Integer getValidationOrder() {
        return packageComponentType.getValidationOrder();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLastModifiedTime(java.sql.Timestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public java.sql.Timestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setAddedTime(java.sql.Timestamp addedTime) {
        this.addedTime = addedTime;
    }

    public java.sql.Timestamp getAddedTime() {
        return addedTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the includer's componentName, not its id. Returns null when no including patch is
     * set.
     */
    private String getIncludedBy() {
        if (includedByPatch != null) {
            return includedByPatch.componentName;
        }
        return null;
    }

    /**
     * Returns null when there is no including patch, otherwise that patch's integer component
     * type.
     */
    private Integer getIncludedByType() {
        if (includedByPatch != null) {
            return includedByPatch.getComponentType();
        }
        return null;
    }

    public void setIsReleased(boolean isReleased) {
        this.isReleased = isReleased;
    }

    public void setIncludedByPatch(Patch includedByPatch) {
        this.includedByPatch = includedByPatch;
    }

    public void setAddedBy(Long addedBy) {
        this.addedBy = addedBy;
    }
    
    
    public boolean getIsDeleteAllowed(){
        return isDeleteAllowed;
    }
    private boolean isOptional = false;
    
    public void setIsOptional(boolean isOptional) {
        this.isOptional = isOptional;
    }

    private boolean isDeleted = false;
    /**
     * Created lazily by addRefPatchKey, so it stays null until the first key is accepted.
     */
    protected List<PatchKey> refPatchKeys;

    public boolean isMarkedDeleted() {
        return isDeleted;
    }

    public void markDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Mutates the key passed in. A plain FORMFIELD key has its type replaced by the specific field
     * type that PackageUtil.getFieldStatus reports, so it matches the field categories checked
     * next.
     */
    public void addRefPatchKey(PatchKey refPatchKey) throws DataAccessException, MissingMetaObjectException, Exception {
        if (refPatchKey.getComponentType() == PackageComponentType.FORMFIELD.getIntValue()) {
            ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(refPatchKey.getComponentId());
            PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
            refPatchKey.setComponentType(packageComponentType.getIntValue());
        }
        // Fields of forms in other applications or of inline forms are not added as references
        if (PackageConstants.getFieldCategoriesList().contains(refPatchKey.getComponentType())) {
            ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(refPatchKey.getComponentId());
            // Comparing against mainContext.getApplicationId() means mainContext must be set
            // before field references are added.
            if ((zcrefformfield.getForm().getApplicationId() != null
                    && !mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId()))
                    || FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcrefformfield.getForm()))) {
                return;
            }
        }
        // Duplicates are dropped based on PatchKey.equals, and insertion order is kept.
        if (refPatchKeys == null) {
            refPatchKeys = new ArrayList<PatchKey>();
        }
        if (!refPatchKeys.contains(refPatchKey)) {
            refPatchKeys.add(refPatchKey);
        }
    }

    /**
     * Returns the internal list itself, or null if no key was ever accepted. Callers who change it
     * change this patch's references.
     */
    public List<PatchKey> getRefPatchKeys() {
        return refPatchKeys;
    }

    public Long getWorkflowModifiedTime() {
        return workflowModifiedTime;
    }
    
    /**
     * Sets the modified time of the corresponding workflow component.
     * */
    public void setWorkflowModifiedTime(Long modifiedTime) {
        this.workflowModifiedTime = modifiedTime;
    }
}
