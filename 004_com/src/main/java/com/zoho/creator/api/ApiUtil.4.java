package com.zoho.creator.api;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiUtil {

  private static Logger logger = Logger.getLogger(ApiUtil.class.getName());

  /**
   * Builds the metadata JSON for a view. A null view gives an empty object. Any exception is
   * logged and the fields filled in so far are returned, so a failure partway silently drops later
   * keys such as "columns".
   */
  public static JSONObject getViewMetaJson(ZCApplication application, ZCView view, HttpServletRequest request, JSONObject errObject, boolean isComponentIdNeeded, BaseContext baseContext) throws Exception {
    JSONObject viewDetails = new JSONObject();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    if (view != null) {
      try {
        viewDetails.put("linkname", view.getLinkName());
        viewDetails.put("displayname", view.getDisplayName());
        if (view.getCriteriaExpressionId() != null) {
          Criteria baseCriteria = ViewUtil.getBaseCriteria(view.getApplication(), view);
          // drop everything up to and including the first '.' of the criteria text
          viewDetails.put("basecriteria", baseCriteria.toString().substring(baseCriteria.toString().indexOf('.') + 1));
        }
        JSONObject baseFormDetails = new JSONObject();
        baseFormDetails.put("linkname", view.getBaseForm().getLinkName());
        baseFormDetails.put("displayname", view.getBaseForm().getDisplayName());
        viewDetails.put("baseform", baseFormDetails);
        JSONArray filters = new JSONArray();


        Iterator<View_To_Criteria> customFilterItr =  view.getCustomFilters();
        while (customFilterItr.hasNext()) {
          View_To_Criteria customFilter = customFilterItr.next();
          JSONObject customFilterObject = new JSONObject();
          customFilterObject.put("displayname",customFilter.getCriteriaName());
          filters.put(customFilterObject);
        }

        for (ZCFormField autoFilterField : view.getAutoFilters()) {
          Form_Component autoFilter = autoFilterField.getFormComponentEntity();
          JSONObject autoFilterObject = new JSONObject();
          autoFilterObject.put("displayname", autoFilter.getDisplayName());
          autoFilterObject.put("labelname", autoFilter.getLabelName());

          ZCFormField formField = (ZCFormField) mmb.getFormField(autoFilter.getFormComponentId());

          JSONArray choicesArr = new JSONArray();
          if (formField.isSingleSelectField() || formField.isMultiSelectField() || formField.isInlineSingleSelct()) {
            if (formField.isLookupField()) {
              Map<String, Object> valueMap = new HashMap<>();
              choicesArr = ApiUtil.getLookupOptionsJSON(formField, 0, 50, false, false, null, valueMap, null, null, CommonUtil.getAppDateTimeFormat(application), null);
            } else {
              SortedMap options = formField.getOptions();
              Iterator itr = options.keySet().iterator();
              while (itr.hasNext()) {
                Object key = itr.next();
                JSONObject choices = new JSONObject();
                // Both "key" and "value" carry the option value: "key" as a string, "value" as the
                // stored object. The map key itself is not emitted.
                choices.put("key", String.valueOf(options.get(key)));
                choices.put("value", options.get(key));
                choicesArr.put(choices);
              }
            }
            autoFilterObject.put("choices", choicesArr);
          }
          filters.put(autoFilterObject);
        }
        // Asks the view for a new iterator because customFilterItr was used up by the loop above.
        // "filters" is added only when the view has at least one custom or auto filter.
        if (view.getCustomFilters().hasNext() || view.getAutoFilters().size() > 0) {
          viewDetails.put("filters", filters);
        }
        if (view.getCustomActions().iterator().hasNext()) {
          Iterator<JSONObject> customActionItr = view.getCustomActions().iterator();
          JSONArray customActions = new JSONArray();
          while (customActionItr.hasNext()) {
            JSONObject customAction = customActionItr.next();
            customActions.put(customAction);
          }
          viewDetails.put("customactions", customActions);
        }
        JSONArray permissions = new JSONArray();
        if (view.getViewEntity().getAllowAdd()) {
          permissions.put("add");
        }
        if (view.getViewEntity().getAllowEdit()) {
          permissions.put("edit");
        }
        if (view.getViewEntity().getAllowDuplicate()) {
          permissions.put("duplicate");
        }
        if (view.getViewEntity().getAllowDelete()) {
          permissions.put("delete");
        }
        if (view.getViewEntity().getAllowBulkedit()) {
          permissions.put("bulkedit");
        }
        if (permissions.length() > 0) {
          viewDetails.put("permissions", permissions);
        }
        if (view.getViewFields().iterator().hasNext()) {
          JSONArray columns = new JSONArray();

          // Only ZIGetViewMeta.do requests get a leading synthetic "ID" column. Its sequence
          // number 0 places it before the real fields.
          if (request.getRequestURI().contains("/ZIGetViewMeta.do")) {
            JSONObject viewFieldObject = new JSONObject();
            viewFieldObject.put("displayname", "ID");
            viewFieldObject.put("sequencenumber", 0);
            viewFieldObject.put("formcompid", "ID");
            viewFieldObject.put("type", 5);
            columns.put(viewFieldObject);
          }

          // Starts as true, so a user not present in the app resource sees every field. Members of
          // the Administrator, Member or User profiles also see all fields. Anyone else is checked
          // through the auth model for the base form.
          boolean isAllFieldPermitted=true;
          ZCAppResource zcAppResource = mmb.getResource(view.getApplicationId());
          // Long.parseLong throws on a null or non-numeric login zuid. The outer catch then ends
          // the method without "columns".
          Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
          if(zcAppResource.isUserPresent(userID)){
              isAllFieldPermitted = zcAppResource.isUserInProfiles(userID,Arrays.asList(new String[]{"Administrator","Member","User"}));
              if(!isAllFieldPermitted) {
                AuthModelContext authModelContext = new AuthModelContext(userID, Long.valueOf(Long.parseLong(baseContext.getLoginUserZuid())), baseContext.getLoginUserMailId());
                authModelContext.setApplication(new Variables(application.getApplicationLinkName(), view.getBaseForm().getFormLinkName()).getApplication());
                AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
                isAllFieldPermitted = authModel.isAllFieldsVisible(view.getBaseFormId());
              }
          }
          // The super admin's user id is the key for the view's per-user column selection in the
          // check below.
          long sharedById = ZCAccountUsers.getInstance().getUserIdFromZuid(ZCAccountUsers.getInstance().getSuperAdminZuid());
          Iterator<ZCViewField> viewFieldItr = view.getViewFields().iterator();
          while (viewFieldItr.hasNext()) {
            ZCViewField viewField = viewFieldItr.next();
            JSONObject viewFieldObject = new JSONObject();
            // Subform merge fields are skipped before anything is written, so they never appear in
            // "columns".
            if (viewField.isSubformMergeField()) {
              continue;
            }
            viewFieldObject.put("displayname", viewField.getDisplayName());
            viewFieldObject.put("sequencenumber", viewField.getSequenceNumber());
            if(viewField.isCustomAction()){
              viewFieldObject.put("customaction",true);
            }
            if(!viewField.isCustomAction()) {
                ZCFormField formField = viewField.getFormField();
                // The profile lookup runs only when not all fields are visible, because ||
                // short-circuits.
                boolean isFieldPermitted = isAllFieldPermitted || zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY);
                // When the view has user view components, only fields enabled for the super
                // admin's entry are listed. Fields that fail either check are left out entirely.
                if(isFieldPermitted && (!view.hasUserViewComps() || viewField.getUserViewCompsEntity(Long.valueOf(sharedById)))) {
                    long fcId = formField.getFormComponentId();
                    // A composite component's sub-field is reported as its parent group. Both the
                    // id and the field used for label, type and formula details switch to the
                    // parent.
                    if (formField.isCompositeComponent()) {
                        fcId = formField.getParentGroupField().getFormComponentId();
                    }
                    if (formField.isCompositeComponent()) {
                        formField = formField.getParentGroupField();
                    }
                    String labelName = formField.getLabelName();
                    int fieldType = ApiUtil.getFieldApiConstantsType(formField);
                    int fcType = formField.getComponentType().getIntValue();
                    ZCFormField mappingField = viewField.getMappingSelectField();
                    // Fields beyond the first view order with a mapping field get a dotted label,
                    // e.g. "Orders" + "." + "Amount" gives "Orders.Amount". The type switches to
                    // the mapping field's type only for subforms when component ids are requested.
                    if (viewField.getViewOrder() > 1 && mappingField != null) {
                        if (isComponentIdNeeded && mappingField.isSubForm()) {
                            fieldType = ApiUtil.getFieldApiConstantsType(mappingField);
                        }
                        labelName = mappingField.getLabelName() + "." + labelName;
                    }
                    if (isComponentIdNeeded) {
                        // This gives "mappingId.fcId", e.g. 12 and 34 become "12.34". Without a
                        // mapping field it is just "34".
                        viewFieldObject.put("formcompid", mappingField != null ? mappingField.getFormComponentId() + "." + fcId : fcId + "");
                    }
                    if (fcType == 6) {
                        int cur = formField.getFormCurrencyEntity().getCurrencyType();
                        String currencyName = AppCreatorUtil.getCurrencyDisplay(cur);
                        // This keeps the first three characters of the currency display. A display
                        // shorter than three throws, and the whole method ends through the catch.
                        String curtype = currencyName.substring(0, 3);
                        viewFieldObject.put("currencytype", curtype);

                    }
                    if (formField.isFormulaField()) {
                        viewFieldObject.put("formuladisplaytype", formField.getFormulaCharDisplayType());
                    }
                    viewFieldObject.put("labelname", labelName);
                    viewFieldObject.put("type", fieldType);
                    if (formField.isZiaField()) {
                        viewFieldObject.put("zia_base_field_type", ApiUtil.getFieldApiConstantsType(formField, true));
                    }
                }else{
                    continue;
                }
            }
            columns.put(viewFieldObject);
          }
          viewDetails.put("columns", columns);
        }
      } catch (Exception ex) {
        logger.log(Level.SEVERE, "Exception", ex);
      }
    }
    return viewDetails;
  }

  /**
   * Uses the map for input and output. It reads "key" from initialvaluefetch and writes the
   * looked-up "value" back into the same map. A null map or a missing "key" leaves it untouched.
   * Errors are logged, not thrown.
   */
  private static void fecthCombinedValue(ZCFormField formField, SimpleDateFormat toDateTimeformat, boolean zcRefValue, Map<String, Object> initialvaluefetch) {
    try {
      // A present key is turned into a string by concatenation, so a stored null becomes "null".
      String intkey = initialvaluefetch != null ? (initialvaluefetch.containsKey("key") ? "" + initialvaluefetch.get("key") : null) : null;
      if (intkey != null) {

        ZCFormField refFormField = formField.getRefFormField();
        String tablename = formField.getRefFormField().getTableName();
        String refColumName = refFormField.getColumnName();

        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        boolean isCombinedValue = ApiUtil.isCombinedValue(formField);
        Criteria idequals = new Criteria(new Column(tablename, DataModelConstants.COLUMN_RECORDLINKID), intkey, 0);

        SelectQuery query = formField.getLookupQuery();
        query.setCriteria(idequals);
        DataObject optionValDo = AppCreatorUtil.getCachedPer().get(query);
        Iterator itr = optionValDo.getRows(tablename);
        IndexedDO IdataObj = new IndexedDO(optionValDo);
        ZCAccount zcAccount = mmbi.getAccount();
        while (itr.hasNext()) {
          Row pickValRow = (Row) itr.next();
          // A row with no reference column value gets an empty key instead of null.
          Object keyVal = pickValRow.get(refColumName) != null ? pickValRow.get(refColumName) : "";
          String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow, zcAccount, IdataObj, toDateTimeformat);
          String key = (!isCombinedValue && !zcRefValue) ? combinedValue : keyVal.toString();

          JSONObject choices = new JSONObject();
          // Each matching row overwrites "value", so the last row returned wins.
          initialvaluefetch.put("value", combinedValue);
        }
      }

    } catch (Exception e) {
      logger.log(Level.SEVERE, "LookUp On LookUp Error" + e.getMessage(), e);
    }
  }

  /**
   * Resolves comma-separated record ids to key/value pairs. Null or empty input gives an empty
   * array. Result order follows the rows returned by the query, not the order of the ids. On an
   * error, the pairs built before the failure are still returned.
   */
  private static JSONArray fetchCombinedValueForMultiselect(ZCFormField formField, SimpleDateFormat toDateTimeformat, boolean zcRefValue, String initial) {
    JSONArray valuesArray = new JSONArray();
    try {
      // Split pieces are used exactly as given. Surrounding spaces are not trimmed.
      String[] idsArray = (initial != null && !"".equals(initial)) ? initial.split(",") : null;
      if (idsArray != null) {
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCFormField refFormField = formField.getRefFormField();
        String refTableName = formField.getRefFormField().getTableName();
        String refColumnName = refFormField.getColumnName();
        Criteria crit = new Criteria(new Column(refTableName, DataModelConstants.COLUMN_RECORDLINKID), idsArray, 8);
        SelectQuery query = formField.getLookupQuery();
        query.setCriteria(crit);

        DataObject optionValDo = AppCreatorUtil.getCachedPer().get(query);
        Iterator optionsItr = optionValDo.getRows(refTableName);
        IndexedDO IdataObj = new IndexedDO(optionValDo);
        ZCAccount zcAccount = mmbi.getAccount();
        while (optionsItr.hasNext()) {
          JSONObject valueJson = new JSONObject();
          Row pickValRow = (Row) optionsItr.next();
          Object keyVal = pickValRow.get(refColumnName) != null ? pickValRow.get(refColumnName) : "";
          String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow, zcAccount, IdataObj, toDateTimeformat);
          valueJson.put("key", "" + keyVal);
          valueJson.put("value", combinedValue);
          valuesArray.put(valueJson);
        }
      }
    } catch (Exception excp) {
      logger.log(Level.SEVERE, "Exception while getting initial values for field {0,e} {1}", new Object[]{formField.getDisplayName(), excp});
    }
    return valuesArray;
  }
}
