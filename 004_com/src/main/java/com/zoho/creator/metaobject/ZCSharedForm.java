/*
 * Works out, for one user (given by zuid) on one form of one application, which records that user
 * may read or change and what the user's profile allows on the form and its fields. The
 * constructor resolves the user id and at once builds ruleCriteriaMap, keyed "R" and "RW", whose
 * values limit the record-owner column. A missing key means that action is not limited. The
 * boolean checks look up the profile, role, component settings and sharing rules through
 * MetaManagerBeanImpl on every call and test bits of hex permission strings. Serialization carries
 * only zuid, appId, formId, the criteria map and createdTime.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCSharedForm implements Externalizable {

    private Long zuid;
    /**
     * userId is resolved from zuid in the constructor and in readExternal, and stays null when the
     * lookup finds nothing. The profile and role-id lookups read this field, while getUserId and
     * getRoleEntity resolve from zuid again.
     */
    private Long appId, userId, formId;
    /**
     * Set to the wall-clock time in milliseconds when the rules are built, and carried through
     * serialization unchanged.
     */
    private Long createdTime;
    /**
     * Holds "R" and/or "RW" entries, each a Criteria on the record-owner column, possibly ORed
     * with custom sharing criteria. An empty map means the user is limited in neither action.
     */
    private Map<String, Criteria> ruleCriteriaMap;
    private static final Logger LOGGER = Logger.getLogger(ZCSharedForm.class.getName());
    /**
     * Lazily built from the criteria map by getReadUserIds and getWriteUserIds. They are not
     * serialized and never refreshed once set.
     */
    private Set<Long> readUserIds;
    private Set<Long> writeUserIds;

    /**
     * Builds a new instance on every call, so the rule criteria are recomputed each time rather
     * than reused.
     */
    public static ZCSharedForm getInstance(Long zuid, Long appId, Long formId) throws Exception {
        LOGGER.log(Level.FINE, "Fetching ZCSharedForm Meta");
        return ZCSharedForm.getZCSharedForm(zuid, appId, formId);
    }

    private static ZCSharedForm getZCSharedForm(Long zuid, Long appId, Long formId) throws Exception {
        return new ZCSharedForm(zuid, appId, formId);
        
    }

    /**
     * Needed by Externalizable; the fields stay null until readExternal fills them.
     */
    public ZCSharedForm() {
    }

    /**
     * Order matters: userId, appId and formId must be set before getRuleCriteriaMap runs, because
     * the profile, role and resource lookups it triggers read those fields.
     */
    public ZCSharedForm(Long zuid, Long appId, Long formId) throws Exception {
        this.zuid = zuid;
        this.userId = ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid);
        this.appId = appId;
        this.formId = formId;       
        createdTime = System.currentTimeMillis();
        ruleCriteriaMap = getRuleCriteriaMap();
    }

    /**
     * Returns an empty map, meaning no limit, when the table name cannot be found, when the role
     * level is "1", when the profile has MODIFY_ALL_RECORD, or when the form is public read-write.
     * Otherwise it starts from the user plus, if hierarchy is on, the users under the user's role.
     * With sharing rules for an app user, it widens the lists through each matching rule. Without
     * them, it limits to owners only when the form's page id is non-zero.
     */
    private synchronized Map<String, Criteria> getRuleCriteriaMap() throws Exception {
        Map<String, Criteria> ruleCriteriaMap = new HashMap<String, Criteria>();
        String tableName = getTableName();

        // A null table name gives an empty map, so getRuleCriteria later returns null for both
        // actions and the view-all and modify-all checks report true.
        if (tableName == null) {
            return ruleCriteriaMap;
        }

        // getRoleLevel returns "" when no role is found, so the equals call is made on a non-null
        // value and simply fails to match.
        if (getRoleLevel().equals("1") || isPermitted(ProfileConstants.MODIFY_ALL_RECORD) || isPublicReadWrite()) {
            return ruleCriteriaMap;
        }

        MyUsers currentUser = getMyUserEntity();
        // Subordinate users are added only when a MyUsers entity exists and hierarchy is on; in
        // every case the user's own id is added next.
        Set<Long> ownerIds = currentUser != null && isHierarchyEnabled() ? MetaManagerBeanImpl.getInstance().getResource(appId).getSubordinatesUsers(getRoleId()) : new HashSet<Long>();

        if (currentUser != null) {
            ownerIds.add(currentUser.getUserId());
        }

        if (hasSharingRules() && isAppUser()) {
            ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
            ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
            Long appOwnerUserId = zcAccount.getAppOwnerByAppId(appId);
            MyUsers adminUser = ZCAccountUsers.getInstance().getMyUserEntity(appOwnerUserId);
            
            // These placeholder values, the app owner's and current user's name and mail, are
            // passed to WorkEngineUtil when a criteria-expression rule (type 5) is turned into a
            // Criteria.
            Hashtable workflowTempHash = new Hashtable();
            workflowTempHash.put("MICKEY_ADMIN", adminUser.getUserName());
            workflowTempHash.put("MICKEY_ADMINMAILID", adminUser.getEmailId());
            workflowTempHash.put("MICKEY_USER", currentUser.getUserName());
            workflowTempHash.put("MICKEY_USERMAILID", currentUser.getEmailId());
            
            ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId, Boolean.TRUE);
            Iterator<Sharing_Rules> sharingRules = zcSharedComponent.getSharingRuleEntities();
            List<Sharing_Rules> sharedRules = new ArrayList();
            // Collect the rules shared to this user: by role (2), by role or its superiors (3) or directly (4)
            while (sharingRules.hasNext()) {
                Sharing_Rules sharingRule = sharingRules.next();
                Unique_Resources resource = zcSharedComponent.getShareIdEntity(sharingRule.getShareToId());
                switch (resource.getType()) {
                    case 2:

                        if (getRoleId() != null && getRoleId().equals(resource.getRoleId())) {
                            sharedRules.add(sharingRule);
                        }

                        break;
                    case 3:

                        // The user's own role is appended to its superior roles, so a type-3 rule
                        // matches whether it names the user's role or any role above it.
                        List<Long> parentIds = MetaManagerBeanImpl.getInstance().getResource(appId).getSuperiorRoleIds(getRoleId());
                        parentIds.add(getRoleId());
                        for (Long parentId : parentIds) {
                            if (parentId != null && parentId.equals(resource.getRoleId())) {
                                sharedRules.add(sharingRule);
                            }
                        }

                        break;
                    case 4:

                        if (getUserId().equals(resource.getUserId())) {
                            sharedRules.add(sharingRule);
                        }
                }
            }

            // Both lists start from the owner set, so the user and subordinates always keep read
            // and read-write access. The contains checks below keep each id in a list once even
            // when several rules grant it.
            List<Long> rUserIds = new ArrayList<Long>(ownerIds);
            List<Long> rwUserIds = new ArrayList<Long>(ownerIds);
            Criteria rCustomCriteria = null, rwCustomCriteria = null;
            // Permission type is hex: bit 2 grants read-write, bit 1 grants read
            for (Sharing_Rules sharingRule : sharedRules) {
                // This second pass looks at the sharing-from side of each matched rule, which
                // decides whose records become visible: users of a role (2), users of a role and
                // its subordinates (3), one user (4), or records matching a criteria expression
                // (5).
                Unique_Resources resource = zcSharedComponent.getShareIdEntityByShareFrom(sharingRule.getShareFromId());
                switch (resource.getType()) { 
                    case 2:
                        
                        for(Long userId: zcAppResource.getRoleUsers(resource.getRoleId())){
                            // Example: permission type "3" parses to 3, so both bits are set and
                            // each role user joins both lists. "1" adds only to the read list, and
                            // "2" only to the read-write list.
                            if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
                                rwUserIds.add(userId);
                            }
                            if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
                                rUserIds.add(userId);
                            }
                        }

                        break;
                    case 3:

                        Long roleID = zcSharedComponent.getShareIdEntity(sharingRule.getShareFromId()).getRoleId();
                        Set<Long> subOrdinateUsers = MetaManagerBeanImpl.getInstance().getResource(appId).getSubordinatesUsers(roleID);
                        // Users holding the role itself are merged into its subordinates, so the
                        // rule covers the whole branch from that role down.
                        subOrdinateUsers.addAll(zcAppResource.getRoleUsers(roleID));
                        for(Long userId : subOrdinateUsers){
                            if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
                                rwUserIds.add(userId);
                            }
                            if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
                                rUserIds.add(userId);
                            }
                        }

                        break;
                    case 4:

                        if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 
                                && !rwUserIds.contains(resource.getUserId())) {
                            rwUserIds.add(resource.getUserId());
                        }
                        if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 
                                && !rUserIds.contains(resource.getUserId())) {
                            rUserIds.add(resource.getUserId());
                        }
                        break;
                    case 5: 
                        Long criteriaExpressionId = resource.getCriteriaExpressionId();
                        // A client context carrying the application's time zone is built so that
                        // the criteria expression is evaluated for this app, form and user. The
                        // "criteria" entry of the returned map is the Criteria used below.
                        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formId, zuid);
                        ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);                    
                        clientObject.setUserTimeZone(zcApplication.getTimeZone());
                        HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionId, workflowTempHash, clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
                        if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2){
                            // Several type-5 rules granting the same access are ORed, so a record
                            // matching any one of them qualifies.
                            rwCustomCriteria = (rwCustomCriteria != null) ? rwCustomCriteria.or((Criteria)criteriaDetails.get("criteria")) : (Criteria)criteriaDetails.get("criteria");
                        }
                        if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1){
                            rCustomCriteria = (rCustomCriteria != null) ? rCustomCriteria.or((Criteria)criteriaDetails.get("criteria")) : (Criteria)criteriaDetails.get("criteria");
                        }
                        break;
                }
            }

            // The owner lists become value arrays on the record-owner column; getReadUserIds and
            // getWriteUserIds later read such arrays back through getValue.
            Criteria rCriteria = new Criteria(new Column(tableName, getRecordOwnerField()), rUserIds.toArray(), 8);
            Criteria rwCriteria = new Criteria(new Column(tableName, getRecordOwnerField()), rwUserIds.toArray(), 8);
            if(rwCustomCriteria != null){
                rwCriteria = (rwCriteria != null) ? rwCriteria.or(rwCustomCriteria) : rwCustomCriteria;
            }
            if(rCustomCriteria != null){
                rCriteria = (rCriteria != null) ? rCriteria.or(rCustomCriteria) : rCustomCriteria;
            }
            
            // When the form is public read-only or the profile has VIEW_ALL_RECORD, "R" is left
            // out so reads are not limited, while writes stay limited by "RW".
            if (!isPublicReadOnly() && !isPermitted(ProfileConstants.VIEW_ALL_RECORD)) {
                ruleCriteriaMap.put("R", rCriteria);
                ruleCriteriaMap.put("RW", rwCriteria);
            } else {
                ruleCriteriaMap.put("RW", rwCriteria);
            }
        } else {
            // With no sharing rules, or a user who is not an app user, owner-only limits apply
            // only when the form's page id is non-zero; otherwise the map stays empty and nothing
            // is limited.
            if(MetaManagerBeanImpl.getInstance().getForm(formId).getPageId() != 0){
                if (!isPublicReadOnly() && !isPermitted(ProfileConstants.VIEW_ALL_RECORD)) {
                    ruleCriteriaMap.put("R", ZCCriteria.get(new Column(tableName, getRecordOwnerField()), ownerIds.toArray(), 8));
                    ruleCriteriaMap.put("RW", ZCCriteria.get(new Column(tableName, getRecordOwnerField()), ownerIds.toArray(), 8));
                } else {
                    ruleCriteriaMap.put("RW", ZCCriteria.get(new Column(tableName, getRecordOwnerField()), ownerIds.toArray(), 8));
                }
            }
        }
        return ruleCriteriaMap;
    }

    /**
     * Returns null both when the map is missing and when the action has no entry; callers read
     * null as "not limited".
     */
    public Criteria getRuleCriteria(String action) {
        if (ruleCriteriaMap != null) {
            if (ruleCriteriaMap.get(action) != null) {
                return ruleCriteriaMap.get(action);
            }
        }

        return null;
    }

    /**
     * Treats the criteria value as the array of owner ids and drops a null entry. An empty result
     * is ambiguous: it can mean "R" is absent, so reads are not limited, not that nobody may read.
     */
    public Set<Long> getReadUserIds() {
        if (readUserIds == null) {
            Criteria cr = getRuleCriteria("R");
            Object[] ids = cr == null ? new Object[0] : (Object[]) cr.getValue();
            readUserIds = new HashSet<Long>((List) Arrays.asList(ids));
            readUserIds.remove(null);
        }

        return readUserIds;
    }

    /**
     * Unlike the read set, a null id is not removed here. The result is cached on first call and
     * later changes to the map are not reflected.
     */
    public Set<Long> getWriteUserIds() {
        if (writeUserIds == null) {
            Criteria cr = getRuleCriteria("RW");
            Object[] ids = cr == null ? new Object[0] : (Object[]) cr.getValue();
            writeUserIds = new HashSet<Long>((List) Arrays.asList(ids));
        }

        return writeUserIds;
    }

    /**
     * True when there is no "R" entry, for example for a public read-only form or a profile with
     * VIEW_ALL_RECORD, even though writes may still be limited.
     */
    public boolean isViewAllPermitted() throws Exception {
        return getRuleCriteria("R") == null;
    }
    
    public boolean isModifyAllPermitted() throws Exception {
        return getRuleCriteria("RW") == null;
    }

    /**
     * Uses the column of the field named as record owner in the component settings, and falls back
     * to the added-user column when none is set or the lookup fails.
     */
    public String getRecordOwnerField() {
        Form_Component field = getRecordOwnerFieldEntity();
        if (field != null) {
            return field.getColumnName();
        } else {
            return DataModelConstants.COLUMN_ADDEDUSER_ID;
        }
    }

    /**
     * Same lookup as getRecordOwnerField, but returns the field's label, or the added-user label
     * as the fallback.
     */
    public String getRecordOwnerFieldName() {
        Form_Component field = getRecordOwnerFieldEntity();
        if (field != null) {
            return field.getLabelName();
        } else {
            return DataModelConstants.LABEL_ADDEDUSER;
        }
    }

    /**
     * Tries the cached form meta first, then a persistence lookup on Form.FORM_ID. A
     * DataAccessException is logged and null is returned; other runtime failures still propagate.
     */
    private String getTableName() {
        Form form = getFormEntity();
        if (form != null) {
            return form.getTableName();
        } 
        try {
            return (String)MetaManagerBeanImpl.getCachePersistence().get("Form", new Criteria(new Column("Form","FORM_ID"), formId, 0)).getFirstValue("Form","TABLE_NAME");
        }catch (DataAccessException e) {
            LOGGER.log(Level.INFO, "Invalid Form");
        }
        return null;
    }

    /**
     * Any lookup failure is logged and turned into null, which makes callers fall back to the
     * added-user column rather than fail.
     */
    private Form_Component getRecordOwnerFieldEntity() {
        try {
            Component_Settings component_Settings = getComponentSettingEntity();
            if(component_Settings != null && component_Settings.getRecordOwner()!= null){
                return MetaManagerBeanImpl.getInstance().getFormField(component_Settings.getRecordOwner()).getFormComponentEntity();
            }

        } catch (DataAccessException e1) {
            LOGGER.log(Level.INFO, "Form_Component not found", e1);
        } catch (Exception e1){
            LOGGER.log(Level.INFO, "Form_Component not found", e1);
        }
        return null;
    }
    
    /**
     * Resolves the user from zuid on every call instead of using the userId field. It returns null
     * when the zuid maps to no user or any lookup throws.
     */
    private MyUsers getMyUserEntity() {
        try {
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
            if(userId == null){
                return null;
            }
            return zcAccountUsers.getMyUserEntity(userId);
        } catch (DataAccessException e) {
            LOGGER.log(Level.INFO, "MyUsers not found", e);
        } catch (Exception e){
            LOGGER.log(Level.INFO, "MyUsers not found", e);
        }
        return null;
    }

    /**
     * Returns null when the app resource, the user or the user's role is missing, or when any
     * lookup throws.
     */
    private Roles getRoleEntity() {
        try {
            ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
            if(zcAppResource == null || userId == null){
                return null;
            }
            Long roleId = zcAppResource.getRoleId(userId);
            return roleId != null ? zcAppResource.getRoleEntity(roleId) : null;
        } catch (DataAccessException e) {
            LOGGER.log(Level.INFO, "Roles not found", e);
        } catch (MissingMetaObjectException e) {
            LOGGER.log(Level.INFO, "Roles not found", e);
        } catch (Exception e){
            LOGGER.log(Level.INFO, "Roles not found", e);
        }
        return null;
    }

    /**
     * Keyed on the userId field, so a userId left null by readExternal gives no profile and
     * therefore false or default answers from the profile checks.
     */
    private Profiles getProfileEntity() {
        try {
            ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
            if(zcAppResource == null || userId == null){
                return null;
            }
            Long profileId = zcAppResource.getProfileId(userId);
            return profileId != null ? zcAppResource.getProfileEntity(profileId) : null;
        } catch (DataAccessException e) {
            LOGGER.log(Level.INFO, "Profiles not found", e);
        } catch (MissingMetaObjectException e) {
            LOGGER.log(Level.INFO, "Profiles not found", e);
        } catch (Exception e){
            LOGGER.log(Level.INFO, "Profiles not found", e);
        }
        return null;
    }

    /**
     * The profile's permission row for this form; null when the user has no profile, the resource
     * is missing or the lookup throws.
     */
    private Profile_Components getProfileComponentEntity() {
        try {
            Profiles profiles = getProfileEntity();
            if(profiles == null) {
                return null;
            }
            ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
            if(zcAppResource == null) {
                return null;
            }
            return zcAppResource.getProfilePermissions(profiles.getProfileId()).getProfileComponentEntity(formId);
        } catch (DataAccessException e) {
            LOGGER.log(Level.INFO, "Profile_Components not found", e);
        } catch (MissingMetaObjectException e) {
            LOGGER.log(Level.INFO, "Profile_Components not found", e);
        } catch (Exception e){
            LOGGER.log(Level.INFO, "Profile_Components not found", e);
        }
        return null;
    }

    /**
     * The profile's permission row for one form field; null under the same conditions as the
     * form-level lookup.
     */
    private Profile_Fields getProfileFieldEntity(Long formComponentId) {
        try {
            Profiles profiles = getProfileEntity();
            if(profiles == null) {
                return null;
            }
            ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
            if(zcresource == null) {
                return null;
            }
            return zcresource.getProfilePermissions(profiles.getProfileId()).getProfileFieldPermissionsEntity(formComponentId);
        } catch (DataAccessException e) {
            LOGGER.log(Level.INFO, "Profile_Fields not found", e);
        } catch (MissingMetaObjectException e) {
            LOGGER.log(Level.INFO, "Profile_Fields not found", e);
        } catch (Exception e){
            LOGGER.log(Level.INFO, "Profile_Fields not found", e);
        }
        return null;
    }

    /**
     * Any exception is logged and null is returned, which the settings-based checks treat as "no
     * settings" and answer with their defaults.
     */
    public Component_Settings getComponentSettingEntity() {
        try {
            ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId, Boolean.TRUE);
            if(zcSharedComponent == null) {
                return null;
            }
            return zcSharedComponent.getComponentSettingEntity();
            
        } catch (Exception e1){
            LOGGER.log(Level.INFO, "Component_Settings not found", e1);
        }
        return null;
    }

    public Form getFormEntity() {
        try {
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            if(zcForm == null) {
                return null;
            }
            return zcForm.getFormEntity();
        } catch (DataAccessException e) {
            LOGGER.log(Level.INFO, "Form not exists", e);
        } catch (MissingMetaObjectException e) {
            LOGGER.log(Level.INFO, "Form not exists", e);
        } catch (Exception e){
            LOGGER.log(Level.INFO, "Form not exists", e);
        }
        return null;
    }
    
    /**
     * Returns null when the component cannot be loaded, which hasSharingRules treats as having no
     * rules.
     */
    public Iterator<Sharing_Rules> getSharingRuleEntities() {
        try {
            ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId, Boolean.TRUE);
            return zcSharedComponent.getSharingRuleEntities();
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Sharing_Rules not exists", e);
        }       
        return null;
    }

    /**
     * getUserId returns null for an unknown user, while getUserName and getEmailId return "" so
     * they can be placed in strings directly.
     */
    public Long getUserId() {
        MyUsers user = getMyUserEntity();
        if (user != null) {
            return user.getUserId();
        } else {
            return null;
        }
    }

    public String getUserName() {
        MyUsers user = getMyUserEntity();
        if (user != null) {
            return user.getUserName();
        } else {
            return "";
        }
    }

    public String getEmailId() {
        MyUsers user = getMyUserEntity();
        if (user != null) {
            return user.getEmailId();
        } else {
            return "";
        }
    }


    /**
     * Unlike the entity getters, this and getProfileId wrap any lookup failure in a
     * RuntimeException instead of returning null.
     */
    public Long getRoleId() {
        try {
            return userId != null ? MetaManagerBeanImpl.getInstance().getResource(appId).getRoleId(userId) : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Long getProfileId() {
        try {
            return userId != null ? MetaManagerBeanImpl.getInstance().getResource(appId).getProfileId(userId) : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getRoleLevel() {
        Roles role = getRoleEntity();
        if (role != null) {
            return role.getLevel();
        } else {
            return "";
        }
    }

    /**
     * Asks the app resource whether the user is present; isAppUser is the same check.
     */
    public boolean exists() {
        try {
            return MetaManagerBeanImpl.getInstance().getResource(appId).isUserPresent(userId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isAppUser() {
        return exists();
    }

    /**
     * The application owner counts as active even when not listed as an app user;
     * getAppOwnerUserId returning null on failure makes that comparison false.
     */
    public boolean isActiveUser() {
        boolean status = false;
        try {
            status = MetaManagerBeanImpl.getInstance().getResource(appId).isAppUser(userId);
            if (getUserId() != null && !(status)) {
                status = getUserId().equals(getAppOwnerUserId());
            }
            return status;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Long getAppOwnerUserId() {
        try {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCAppResource resource = mmbi.getResource(appId);
            return resource.getApplicationOwner().getUserId();
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
            return null;
        }
    }

    /**
     * A "Member" or "User" profile that has its own per-form permission row is reported as outside
     * every listed profile, so isPermitted and hasPermissions fall back to that row. A failure in
     * that check is logged and the plain name match is used.
     */
    public boolean isUserInProfiles(List<String> profileNames) {
        Profiles profile = getProfileEntity();
        if (profile != null) {
            try{
                if(profile.getName().equals("Member") || profile.getName().equals("User")){
                    ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
                    if(zcresource.getProfilePermissions(profile.getProfileId()).isProfileComponentExist()){
                        return false;
                    }
                }
                
            }catch(Exception ex){
                LOGGER.log(Level.INFO, "Exception in checking Shared Form - isUserInProfiles", ex);
            }
            return profileNames.contains(profile.getName());
        } else {
            return false;
        }
    }

    public boolean isAdministrator() {

        Profiles profile = getProfileEntity();
        if (profile != null) {
            return "Administrator".equals(profile.getName());
        } else {
            return false;
        }
    }
    
    /**
     * Users in any of the four listed profiles pass, subject to the Member/User exception above.
     * Anyone else needs a per-form permission string other than "0".
     */
    public boolean hasPermissions() throws Exception {
        if (isUserInProfiles(Arrays.asList("Administrator", "Developer", "Member", "User"))) {
            return true;
        }
        
        Profile_Components profileComponent = getProfileComponentEntity();
        if (profileComponent != null) {
            return !profileComponent.getPermissions().equals("0");
        } else {
            return false;
        }     
    }
    
    /**
     * A profile without PII access on a form with a PII field, or without ePHI access on a form
     * with an ePHI field, never gets all-field visibility. A failure in that check is logged and
     * only the profile permission decides.
     */
    public boolean isAllFieldVisiblityAllowed() throws Exception {
        try{
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            if(!isPIIAccessEnabled() && zcForm.hasPIIField() || !isEPHIAccessEnabled() && zcForm.hasEPHIField()) {
                return false;
            }
        }catch(Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception in fetching PII ad ePHI information ",ex);
        }
        return isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY);
    }

    /**
     * Three paths. ACCESS_RECORD is granted outright when feature 208 is on and roles are off.
     * Predefined profiles without the CUSTOM_PROFILE bit are allowed by default, with User and
     * Customer limited as below. All other profiles need every bit of permissionId set in the
     * form's hex permission string.
     */
    public boolean isPermitted(Integer permissionId) throws Exception {
        
        if (permissionId.equals(ProfileConstants.ACCESS_RECORD) && FeatureUtil.isFeatureEnabled(208) && !AccountProfile.isRolesEnabled()) {
            return true;
        }

        Profiles profile = getProfileEntity();
        // When the user has no profile, isUserInProfiles returns false, so the short-circuit skips
        // the parse of profile.getPermissions() and the per-form row is used instead.
        if (isUserInProfiles(ProfileConstants.preDefinedProfiles) && (((Integer.parseInt(profile.getPermissions(), 16)) & ProfileConstants.CUSTOM_PROFILE)) != ProfileConstants.CUSTOM_PROFILE) {
        
            if (!permissionId.equals(ProfileConstants.TAB_VISIBILITY) 
                    && !permissionId.equals(ProfileConstants.ADD_RECORD) 
                    && !permissionId.equals(ProfileConstants.ACCESS_RECORD) 
                    && !permissionId.equals(ProfileConstants.VIEW_ALL_RECORD) 
                    && !permissionId.equals(ProfileConstants.ALL_FIELDS_VISIBILITY)) {
                // For predefined profiles, User and Customer are refused anything outside the five
                // listed permissions; other predefined profiles fall through to true.
                if (isUserInProfiles(Arrays.asList("User", "Customer"))) {
                    return false;
                }
            }
            
            // ALL_FIELDS_READONLY holds only for User and Customer, so other predefined profiles
            // can write all fields.
            if (permissionId.equals(ProfileConstants.ALL_FIELDS_READONLY)) {
                if (!isUserInProfiles(Arrays.asList("User", "Customer"))) {
                    return false;
                }
            }    
        
        } else {
            Profile_Components profileComponent = getProfileComponentEntity();
            if (profileComponent != null) {
                // Example: permissions "1A" parse to 26, and with permissionId 8, 26 & 8 = 8
                // grants it; with permissionId 4, 26 & 4 = 0 refuses it.
                return (((Integer.parseInt(profileComponent.getPermissions(), 16)) & permissionId) == permissionId);
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Same all-bits test as isPermitted, applied to the field's hex permission string; a missing
     * field row refuses.
     */
    private boolean isFieldPermitted(Long formComponentId, Integer permissionId) throws Exception {
        Profile_Fields profileField = getProfileFieldEntity(formComponentId);
        if (profileField != null) {
            return (((Integer.parseInt(profileField.getPermissions(), 16)) & permissionId) == permissionId);
        } else {
            return false;
        }
    }

    /**
     * PII or ePHI limits refuse first, then all-field visibility grants, and only then the field's
     * own FIELD_VISIBILITY bit decides. An exception in the first steps is logged and skips
     * straight to the field row.
     */
    public boolean isFieldReadPermitted(Long formComponentId) throws Exception {
        try{    
            ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
            if(!isPIIAccessEnabled() && zcFormField.isPii() || !isEPHIAccessEnabled() && zcFormField.isEphi()) {
                return false;
            }
            if(isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY)){
                return true;
            }
        }catch(Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception in fetching PII ad ePHI information ",ex);
        }
        Profile_Fields profileField = getProfileFieldEntity(formComponentId);
        if (profileField != null) {
            return isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY);
        } else {
            return false;
        }
    }

    /**
     * A field is writable when all fields are visible and not read-only, or else when its own row
     * has FIELD_VISIBILITY set and FIELD_READONLY clear.
     */
    public boolean isFieldWritePermitted(Long formComponentId) throws Exception {
        
        try{
            ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
            if(!isPIIAccessEnabled() && zcFormField.isPii() || !isEPHIAccessEnabled() && zcFormField.isEphi()) {
                return false;
            }
            if(isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY) && !isPermitted(ProfileConstants.ALL_FIELDS_READONLY)){
                return true;
            }
        }catch(Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception in fetching PII ad ePHI information ",ex);
        }
        Profile_Fields profileField = getProfileFieldEntity(formComponentId);
        if (profileField != null) {
            return isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY) ? !isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY) : false;
        } else {
            return false;
        }
    }
 

    /**
     * Bit 1 of the hex settings clear means private; no settings also counts as private. Example:
     * settings "3" gives 3 & 1 = 1, so the form is not private.
     */
    public boolean isPrivate() {
        Component_Settings componentSettings = getComponentSettingEntity();
        if (componentSettings != null) {
            return (((Integer.parseInt(componentSettings.getSettings(), 16)) & 1) == 0);
        } else {
            return true;
        }
    }
    /**
     * Reads the same bit 1 as isPrivate, but forces false when feature 208 is on and the form has
     * no sharing rules, so the two methods can both return false.
     */
    public boolean isPublicReadOnly() throws DataAccessException, MissingMetaObjectException, Exception {
        boolean isPublicReadOnly;
         isPublicReadOnly = false;
        Component_Settings componentSettings = getComponentSettingEntity();
        if (componentSettings != null) {
            isPublicReadOnly =  (((Integer.parseInt(componentSettings.getSettings(), 16)) & 1) == 1);
        }
        if(FeatureUtil.isFeatureEnabled(208) && !hasSharingRules()) {
            isPublicReadOnly = false;
        }
        return isPublicReadOnly;
    }
    
    /**
     * Bit 2 of the settings marks public read-write, with the same feature-208 override as the
     * read-only check.
     */
    public boolean isPublicReadWrite() throws DataAccessException, MissingMetaObjectException, Exception {
        boolean isPublicReadWrite;
        isPublicReadWrite = false;
        Component_Settings componentSettings = getComponentSettingEntity();
        if (componentSettings != null) {
            isPublicReadWrite =  (((Integer.parseInt(componentSettings.getSettings(), 16)) & 2) == 2);
        }
        if(FeatureUtil.isFeatureEnabled(208) && !hasSharingRules()) {
            isPublicReadWrite = false;
        }
        return isPublicReadWrite;
    }
    
    /**
     * Bit 8 set turns hierarchy off in both cases. Without settings, a permission-model app
     * defaults to off and any other app to on. Example: settings "3" keeps it on, while "A" (10)
     * has bit 8 set and turns it off.
     */
    public boolean isHierarchyEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        
        boolean isHierarchyEnabled = true;
        Component_Settings componentSettings = getComponentSettingEntity();
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
        if(zcApp.isPermissionModelApp()) {
            isHierarchyEnabled = false;
            if (componentSettings != null) {
                isHierarchyEnabled = (((Integer.parseInt(componentSettings.getSettings(), 16)) & 8) == 0);
            }
            return isHierarchyEnabled;
        }
        
        if (componentSettings != null) {
            isHierarchyEnabled = (((Integer.parseInt(componentSettings.getSettings(), 16)) & 8) != 8);
        }
        return isHierarchyEnabled;
    }
    
    /**
     * True only when the form's sharing-rule iterator yields at least one rule.
     */
    public boolean hasSharingRules() throws DataAccessException, MissingMetaObjectException, Exception {
        
        boolean isSharingRuleEnabled = false;
        Iterator<Sharing_Rules> sharingRules = getSharingRuleEntities();
        if(sharingRules != null) {
            isSharingRuleEnabled = sharingRules.hasNext(); 
        }
        return isSharingRuleEnabled;
    }

    /**
     * The read order must match writeExternal exactly. userId is resolved again from zuid;
     * readUserIds and writeUserIds are not restored and are rebuilt lazily from the restored map.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.zuid = in.readLong();
        try {
            // A failed lookup is only logged, leaving userId null, so later profile and role
            // checks behave as if the user had no profile or role.
            this.userId = ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "MyUsers not found", e);
        }
        this.appId = in.readLong();
        this.formId = in.readLong();
        // Unchecked cast; the stream must hold the map that writeExternal wrote at this position.
        this.ruleCriteriaMap = (Map<String, Criteria>) in.readObject();
        this.createdTime = in.readLong();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // writeLong unboxes each Long, so an instance whose zuid, appId, formId or createdTime is
        // still null, such as one from the no-arg constructor, throws a NullPointerException here.
        out.writeLong(zuid);
        out.writeLong(appId);
        out.writeLong(formId);
        out.writeObject(ruleCriteriaMap);
        out.writeLong(createdTime);
    }

    /**
     * Returns false only when every bit of PII_ACCESS is set in the profile's hex permissions, so
     * a set bit restricts access. Without a profile, access is allowed.
     */
    public boolean isPIIAccessEnabled() {
        Profiles profile = getProfileEntity();
        if (profile != null) {
            return ((((Integer.parseInt(profile.getPermissions(), 16)) & ProfileConstants.PII_ACCESS)) != ProfileConstants.PII_ACCESS);
        } else {
            return true;
        }
    }
    
    /**
     * Same test using the EPHI_ACCESS bits; a user without a profile is allowed.
     */
    public boolean isEPHIAccessEnabled() {
        Profiles profile = getProfileEntity();
        if (profile != null) {
            return ((((Integer.parseInt(profile.getPermissions(), 16)) & ProfileConstants.EPHI_ACCESS)) != ProfileConstants.EPHI_ACCESS) ;
        } else {
            return true;
        }
    }

}
