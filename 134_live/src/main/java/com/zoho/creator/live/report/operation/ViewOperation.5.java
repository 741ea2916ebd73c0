package com.zoho.creator.live.report.operation;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ViewOperation {
	protected ViewAttribute viewAttr;
	private static Logger logger = Logger.getLogger(ViewOperation.class.getName());
	private HashMap<String, Object> viewCompProps;
	
	public static HashMap<String, Boolean> getPermissionDetails(ZCViewField zcViewField) throws DataAccessException, MissingMetaObjectException, Exception {
		HashMap<String, Boolean> permissionDetails = new HashMap<String, Boolean>();
		boolean hasAccess = true;
		boolean isReadOnly = false;
		ZCView zcView = zcViewField.getView();
		// Access is open and writable unless a permission applies. Custom actions, grouping
		// components and views whose base form has page id 0 always keep these defaults.
		if(!zcViewField.isCustomAction() && !IteratorUtils.toList(zcView.getGroupingCompIds()).contains(zcViewField.getViewComponentId()) && zcView.getBaseForm().getPageId() != 0) {
			ZCFormField zcFormField = zcViewField.getFormField();
			// A composite component's permission is taken from its parent group field.
			if(zcFormField.isCompositeComponent()) {
				zcFormField = zcFormField.getParentGroupField();
			}
			if(zcViewField.isInLocalSubView()) {
				UAFormField uaField = UAFormField.getInstance(zcFormField.getFormComponentId());
				hasAccess = uaField.isFieldAccessible();
				isReadOnly = uaField.isFieldReadOnly();
				if(zcFormField.isLookupField() && !hasAccess) {
					logger.log(Level.SEVERE, "VIEWOPERATION LOOKUP FIELD PERMISSION CONFIGURED");
				}
			}
			else if(!((Variables)AuthUtil.variables.get()).isCustomerPortal()){
				ZCFormField mappingField = zcViewField.getMappingSelectField();
				UAFormField uaMapField = UAFormField.getInstance(mappingField.getFormComponentId());
				hasAccess = uaMapField.isFieldAccessible();
				isReadOnly = uaMapField.isFieldReadOnly();
				boolean relatedFieldHasAccess = uaMapField.isFieldAccessible();
				if(!mappingField.isSubForm()) {
					// Related field access is combined with the access of the mapping field.
					UAFormField uaRelField = UAFormField.getInstance(zcFormField.getFormComponentId());
					// Access needs both fields; read-only applies if either field is read-only.
					hasAccess = hasAccess && uaRelField.isFieldAccessible();
					isReadOnly = isReadOnly || uaRelField.isFieldReadOnly();
					if(!relatedFieldHasAccess && !uaRelField.isFieldAccessible()) {
						logger.log(Level.SEVERE, "VIEWOPERATION RELATED FIELD PERMISSION CONFIGURED");
					}
				}
			}
		}
		permissionDetails.put("hasAccess", hasAccess);
		permissionDetails.put("isReadOnly", isReadOnly);
		return permissionDetails;
	}
	
	private int checkAndSetCriteria(String delugeName, boolean isCompositeComponent, ZCFormField subField, int searchOper) {
		
		// For example, delugeName "Name" with a sub field labelled "first" gives "Name.first", so
		// the operator is read from "Name.first_op".
		String labelName = subField != null ? delugeName+"."+subField.getLabelName() : delugeName;
		
		// A request parameter takes priority over a criteria value. If neither has an operator,
		// the caller's searchOper is kept and returned. A non-numeric operator makes parseInt
		// throw NumberFormatException.
		if(viewAttr.getParameterValue(labelName+"_op") != null) {
			viewCompProps.put(delugeName+"_isSearched", "true");
			viewCompProps.put(labelName+"_isSearched", "true");
			searchOper = Integer.parseInt(""+viewAttr.getParameterValue(labelName+"_op"));
			if(searchOper == 29 || searchOper == 30) {
				boolean hasCompositeCriteria = false;
				// subField must be non-null whenever isCompositeComponent is true.
				if(isCompositeComponent) {
					hasCompositeCriteria = true;
					viewCompProps.put(delugeName+"_subFld", subField.getLabelName());
					viewCompProps.put("ADV_SRCH_DEL_NAME", labelName);
				}
				// HAS_COMPOSITE_SUBFLD, COMPOSITE_ADVANCED_SEARCH and ADV_SRCH_DEL_NAME are shared
				// keys, so the last field processed wins.
				viewCompProps.put("HAS_COMPOSITE_SUBFLD", hasCompositeCriteria);
			}
			viewCompProps.put("COMPOSITE_ADVANCED_SEARCH", isCompositeComponent);
			viewCompProps.put(labelName+"_SEARCHOPER", searchOper);
		}
		else if(viewAttr.getCriteriaOpVal(labelName+"_op") != null) {
			viewCompProps.put(delugeName+"_isSearched", "true");
			viewCompProps.put(labelName+"_isSearched", "true");
			searchOper = Integer.parseInt(""+viewAttr.getCriteriaOpVal(labelName+"_op"));
			if(searchOper == 29 || searchOper == 30) {
				boolean hasCompositeCriteria = false;
				if(isCompositeComponent) {
					hasCompositeCriteria = true;
					viewCompProps.put(delugeName+"_subFld", subField.getLabelName());
					viewCompProps.put("ADV_SRCH_DEL_NAME", labelName);
				}
				viewCompProps.put("HAS_COMPOSITE_SUBFLD", hasCompositeCriteria);
			}
			viewCompProps.put("COMPOSITE_ADVANCED_SEARCH", isCompositeComponent);
			viewCompProps.put(labelName+"_SEARCHOPER", searchOper);
		}
		
		// Only request values have &lt; and &gt; turned back into < and >. Criteria values are
		// used as they are.
		if(viewAttr.getParameterValue(labelName) != null) {
			String searchVal = (String)viewAttr.getParameterValue(labelName);
			searchVal=searchVal.replace("&lt;", "<");
			searchVal=searchVal.replace("&gt;", ">");
			// Operators 29 to 57 get no display value. The operator parsed above decides this, so
			// the operator must be read before the value.
			if(searchOper < 29 || searchOper > 57) {
				boolean hasCompositeCriteria = false;
				viewCompProps.put(delugeName+"_isSearched", "true");
				viewCompProps.put(delugeName+"_display", searchVal);
				viewCompProps.put(labelName+"_isSearched", "true");
				viewCompProps.put(labelName+"_display", searchVal);
				if(isCompositeComponent) {
					hasCompositeCriteria = true;
					viewCompProps.put(delugeName+"_subFld", subField.getLabelName());
					viewCompProps.put("ADV_SRCH_DEL_NAME", labelName);
				}
				viewCompProps.put("HAS_COMPOSITE_SUBFLD", hasCompositeCriteria);
			}
			viewCompProps.put("COMPOSITE_ADVANCED_SEARCH", isCompositeComponent);
			viewCompProps.put(labelName+"_SEARCHOPER", searchOper);
		}
		else if(viewAttr.getCriteriaVal(labelName) != null) {
			String searchVal = viewAttr.getCriteriaVal(labelName);
			if(searchOper < 29 || searchOper > 57) {
				boolean hasCompositeCriteria = false;
				viewCompProps.put(delugeName+"_isSearched", "true");
				viewCompProps.put(delugeName+"_display", searchVal);
				viewCompProps.put(labelName+"_isSearched", "true");
				viewCompProps.put(labelName+"_display", searchVal);
				if(isCompositeComponent) {
					hasCompositeCriteria = true;
					viewCompProps.put(delugeName+"_subFld", subField.getLabelName());
					viewCompProps.put("ADV_SRCH_DEL_NAME", labelName);
				}
				viewCompProps.put("HAS_COMPOSITE_SUBFLD", hasCompositeCriteria);
			}
			viewCompProps.put("COMPOSITE_ADVANCED_SEARCH", isCompositeComponent);
			viewCompProps.put(labelName+"_SEARCHOPER", searchOper);
		}
		return searchOper;
	}
	
	private JSONArray getBasicComponentDetails(ZCApplication app) throws Exception {
		
		JSONArray compDetailList = new JSONArray();
		
		// Components are listed only for preview actions. Otherwise the array is empty.
		if(((Variables)AuthUtil.variables.get()).isPreviewAction()) {
			List<HashMap<String, Object>> viewCompPropsList = getviewCompPropsList(ZohoCreatorUtil.isCreator5App(app));
			if(viewCompPropsList != null) {
				// This loop variable hides the viewCompProps field.
				for(HashMap<String, Object> viewCompProps : viewCompPropsList) {
					JSONObject eachCompDetail = new JSONObject();
					// IS_HIDDEN must be present in every map, since a null value fails when
					// unboxed.
					if (!((Boolean) viewCompProps.get("IS_HIDDEN"))) {
						eachCompDetail.put("DISPLAY_NAME", viewCompProps.get("DISPLAY_NAME"));
						eachCompDetail.put("ACTUAL_LABLE_NAME", viewCompProps.get("ACTUAL_LABLE_NAME"));
						eachCompDetail.put("LABEL_NAME", viewCompProps.get("LABEL_NAME"));
						eachCompDetail.put("COMPONENT_TYPE", viewCompProps.get("COMPONENT_TYPE"));
						// Only component type 39 carries IS_AR_FIELD.
						if(viewCompProps.containsKey("COMPONENT_TYPE") && (int)viewCompProps.get("COMPONENT_TYPE")==39) {
							eachCompDetail.put("IS_AR_FIELD", viewCompProps.get("IS_AR_FIELD"));
						}
						eachCompDetail.put("IS_SUBFORM", viewCompProps.get("IS_SUBFORM"));
						eachCompDetail.put("IS_RELATED_FIELD", viewCompProps.get("IS_RELATED_FIELD"));
						eachCompDetail.put("FIELD_DISPLAY_TYPE", viewCompProps.get("FIELD_DISPLAY_TYPE"));
						
						compDetailList.put(eachCompDetail);
					}
				}
			}
	
		}
		return compDetailList;
	}
	
	/**
	 * An action is added once for each argument that matches its type, so duplicate type arguments
	 * add it more than once. Order follows actionsPresent. A null argument fails when unboxed.
	 */
	private void isActionPresent(List<Actions> actionsPresent, List<Actions> actionsAvailable, Integer... args) {
        for(Actions action : actionsPresent) {
            for(int actionType : args) {
                if(action.getType() == actionType) {
                    actionsAvailable.add(action);
                }
            }
        }
    }
}
