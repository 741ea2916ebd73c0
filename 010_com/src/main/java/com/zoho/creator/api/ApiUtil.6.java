package com.zoho.creator.api;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class ApiUtil {
    private static Logger logger                  = Logger.getLogger(ApiUtil.class.getName());
    private static List<String> urlList;

	private static boolean isVisibleSection(ZCFormField sectionField, ZCAppResource zcAppResource, Long userId) {
		boolean visible = true;
		if(sectionField.getPosition() != null) {
			try {
				List<ZCFormField> rowFields = sectionField.getForm().getRowFieldsList(sectionField.getPosition().getRow());
				for(ZCFormField rowField : rowFields) {
					int componentType=rowField.getComponentType().getIntValue();
					if(componentType==31) {
						visible = false;
						continue;
					}
					if(componentType==15) {
						visible = false;
						if(rowField.isFormulaVisible() && zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userId)).isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY))
							return  true;
						continue;
					}	
					if(componentType==14)
						return true;
					if(!zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userId)).isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)) {
						visible = false;
						continue;
					}
					
					return true;
				}
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				return true;
			}
		}
		return visible;
	}
	
	public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isNewPopulation) throws Exception {
		return getDynamicLookupComponents(field, isNewPopulation, false);
	}
	
	public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isNewPopulation,Boolean isOffline) throws Exception {
		JSONArray lookupFields = new JSONArray();
		SelectQuery query = null;
		if(isNewPopulation) {
			query = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
			query.addJoin(new Join("Form_Select_Criteria_Workflow", "WF_In_File_ModuleComp", new String[] {"FILE_ID"}, new String[] {"FILE_ID"}, 1));
			query.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[] {"MODULE_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
			Criteria crit = new Criteria(new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"), field.getFormComponentId().toString(), 0);
			if(isOffline) {
				crit = crit.and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 1));
			} else {
				crit =crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));
			}
			query.setCriteria(crit);
		} else {
			query = new SelectQueryImpl(new Table("Form_Select_Workflow"));
			query.addJoin(new Join("Form_Select_Workflow", "Workflow_FormComponents", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
			query.addJoin(new Join("Workflow_FormComponents", "Form_Component", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
			Criteria crit = new Criteria(new Column("Form_Select_Workflow", "FORM_COMPONENT_ID"), field.getFormComponentId().toString(), 0);
			crit = crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));
			query.setCriteria(crit);
		}
		query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		DataObject data = MetaManagerBeanImpl.getCachePersistence().get(query);
		Iterator<Row> rows = data.getRows("Form_Component");	
		if(isOffline) {	
			while(rows.hasNext()) {
				Row row = rows.next();
				Long formcompid = (Long) row.get("FORM_COMPONENT_ID");	
				lookupFields.put(formcompid);
			}			
		}else {
			while(rows.hasNext()) {
				Row row = rows.next();
				String labelName = (String) row.get("LABEL_NAME");
				lookupFields.put(labelName);
			}
		}
		return lookupFields;
	}
	
	public static boolean applyV1ApiRestriction() {		
		return !FeatureUtil.isFeatureEnabled(938);
	}
	
	public static boolean isPageComponentShared(Long pageCompId, String loginUserZuid, Long appID) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
			Long loginUserId = zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid));
			String  loginEmailId = zcAccountUser.getEmailFromZuid(Long.parseLong(loginUserZuid));
			AuthModelContext  authModelContext = new AuthModelContext(loginUserId,Long.parseLong(loginUserZuid),loginEmailId);
			AuthModel authModel = AuthModel.getInstance(appID, authModelContext);
			ZCApplication app = mmb.getApplication(appID);
			if (app.getAppComponentsDetails().isForm(pageCompId)) {
				return authModel.isFormAccessible(pageCompId);
			}else if (app.getAppComponentsDetails().isView(pageCompId) || app.getAppComponentsDetails().isReport(pageCompId)) {
				return authModel.isViewRecordAllowed(pageCompId);
			}else if (app.getAppComponentsDetails().isPage(pageCompId)) {
				return authModel.isPageAccessible(pageCompId);
			}else{
				return false;
			}
		}catch(Exception ex) {
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
		return false;
	}

    public static boolean isAllowedVersionApp(Map<String, String> device_info, IAMUtil.TokenType tokenType) {
        if (device_info != null && !device_info.isEmpty()) {
            int os = Integer.parseInt(device_info.get("os"));
            if (os == 1 || os == 2)
                return false;
        }
        return true;
    }

    public static int versionCompare(String v1, String v2) {
        int v1Len = StringUtils.countMatches(v1, ".");
        int v2Len = StringUtils.countMatches(v2, ".");

        if (v1Len != v2Len) {
            int count = Math.abs(v1Len - v2Len);
            if (v1Len > v2Len) {
                for (int i = 1; i <= count; i++) {
                    v2 = v2 + ".0";
                }
            } else {
                for (int i = 1; i <= count; i++) {
                    v1 = v1 + ".0";
                }
            }
        }

        if (v1.equals(v2)) {
            return 0;
        }

        String[] v1Str = StringUtils.split(v1, ".");
        String[] v2Str = StringUtils.split(v2, ".");

        for (int i = 0; i < v1Str.length; i++) {
            int num1 = Integer.parseInt(v1Str[i]);
            int num2 = Integer.parseInt(v2Str[i]);

            if (num1 != num2) {
                if (num1 > num2) {
                    return 1;
                }
                return 2;
            }
        }
        return -1;
    }
    
    public static boolean isApiAccessDisabled(HttpServletRequest request) {
    	boolean flag = false;
    	if(request.getAttribute("privateLink") != null || request.getParameter("privateKey") != null) {
    		return flag;
		}
    	
    	try {
	    	if(getDeveloperAPIs().contains(request.getRequestURI())) {
	    		Long scopeID = Long.valueOf((String) request.getAttribute("sharedBy"));
				CreatorInstrumentManager.getInstance().setCustomFields(request, scopeID, null, null);
				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
				ZCUsers scopeUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID);
				if (!zuidVsPlanNew.isPresent() && scopeUser.isCreatorAccount()) {
						boolean isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent"))
								|| DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE"))
								|| "sheetapp".equals(request.getHeader("User-Agent"))
								|| DataModelConstants.INTERNALSERVICEUSERAGENTS.INTERNALUSERAGENTS.contains(request.getHeader("AGENT-TYPE"))
								|| DataModelConstants.INTERNALSERVICEUSERAGENTS.MICROSERVICEUSERAGENT.contains(request.getHeader("AGENT-TYPE"));
						if(!isCreatorAgentRequest) {
							String appLinkName = request.getParameter("applinkname") != null ? request.getParameter("applinkname") : request.getParameter("appLinkName");
							if (appLinkName != null) {
				    			Long loginUserId = (Long) request.getAttribute("loginUserID");
				    			Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
				    			String  loginEmailId =String.valueOf(request.getAttribute("loginUserEmailID"));
								AuthModelContext  authModelContext = new AuthModelContext(loginUserId,loginUserZuid,loginEmailId);
				    			AuthModel authModel = AuthModel.getInstance(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId(), authModelContext);
				    			if(!authModel.isAPIAccessEnabled()) {
				    				flag = true;
				    				logger.log(Level.SEVERE, "::: API_ACCESS_DISABLED ::: loginuserziud :::{0}", loginUserZuid);
				    			}
			    			} else {
			    				request.setAttribute("isExternalUser", true);
			    			}
						}
				}
	    	}
    	} catch (Exception ex) {
    		logger.log(Level.SEVERE, "Exception while checking Access for Creator API :: ex :: {0}", ex);
		}
    	
		return flag;
    }
    
    public static boolean isV2Request(String requestUri) {
		return requestUri.startsWith("/api/v") || requestUri.startsWith("/internalapi/v2/") || requestUri.startsWith("/publishapi/v") || requestUri.startsWith("/api/bulk/v") || requestUri.startsWith("/creator/custom/") || requestUri.startsWith("/creator/v") || requestUri.startsWith("/creator/pipeline/") || requestUri.startsWith("/aiapi/v")|| requestUri.startsWith("/creator/aiskill/");
	}
    
    public static boolean isNewV2Request(String apiGroup) {
		return DataModelConstants.V2ApiGroupNames.V2APIGROUP.contains(apiGroup);
	}
    
    public static boolean isTempApiRequest(String apiGroup) {
		return "temp_apis".equals(apiGroup);
	}
	
	public static boolean isBulkApiRequest(String apiGroup) {
		return "bulk_apis".equals(apiGroup);
	}
	
	public static boolean isPublishApiRequest(String apiGroup) {
		return "publish_apis".equals(apiGroup);
	}
	
	public static boolean isQueueApiRequest(String apiGroup) {
		return "queue_apis".equals(apiGroup);
	}
	
	public static boolean isInternalCallbackRequest(String requestUri) {
		return requestUri.startsWith("/zem-integrations") || requestUri.equals("/integration/checkout/verify") ;
	}
	
	public static boolean isV1Api() {
		return SecurityUtil.getCurrentRequest() != null ? urlList.contains(SecurityUtil.getCurrentRequest().getRequestURI()) : false;
	}
	
	public static boolean isInternalAgent(String userAgent) {
		return DataModelConstants.INTERNALSERVICEUSERAGENTS.INTERNALUSERAGENTS.contains(userAgent);
	}
	
	public static final ThreadLocal<String> CURRENT_FORM_LINK_NAME = new ZSecThreadLocal<String>();
	public static Map<String, Object> getApiChainMap() {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		try {
			if (request != null) {
				if (AuthUtil.variables.get() != null) {
					Map<String, Object> apiMap = (Map<String, Object>) request.getAttribute("api_chaining_details");
					Variables.Application app = AuthUtil.variables.get().getApplication();
					Long formId = app.getFormId() != null ? app.getFormId() : app.getReportId() != null ? MetaManagerBeanImpl.getInstance().getView(app.getReportId()).getBaseFormId() : null;
					if (apiMap == null) {
						Map<String, Object> countMap = new HashMap<>();
						countMap.put("app_id", app.getAppId());
						countMap.put("form_id", formId);
						countMap.put("same_form_count", 0);
						countMap.put("other_form_count", 0);
						return countMap;
					} else {
						apiMap.put("app_id", app.getAppId());
						apiMap.put("form_id", formId);
						return apiMap;
					}
				} else if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() != null && CURRENT_FORM_LINK_NAME.get() != null){
					Map<String, Object> countMap = new HashMap<>();
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get());
					countMap.put("app_id", app.getApplicationId());
					countMap.put("form_id", app.getForm(CURRENT_FORM_LINK_NAME.get()).getFormId());
					countMap.put("same_form_count", 0);
					countMap.put("other_form_count", 0);
					return countMap;
				} else {
					logger.log(Level.SEVERE, "::: APPLINKNAME ::: {0} ::: FORMLINKNAME ::: {1}", new Object[] {
							FunctionBeanConfig.CURRENT_APP_LINK_NAME.get(), CURRENT_FORM_LINK_NAME.get() });
				}
			} else {
				logger.log(Level.SEVERE, "::: request is null :::");
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, " ::: Exception Occurred while getting API chain map ::: ex ::: {0} ::: request ::: {1}", new Object[] { ex, request });
		}
		return null;
	}
	
	public static boolean isWorkspaceCreationNeeded(String requestURI) {
		try {
			boolean isWorkspaceCreationNeeded = requestURI.matches("/api/v2/([A-Za-z0-9_.-]*)/application") || requestURI.matches("/api/v2/([A-Za-z0-9_.-]*)/install");
			return isWorkspaceCreationNeeded;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking if workspace creation is required for API endpoint.", e);
			return false;
		}
	}
	
	public static boolean isAllowedCampusDCs() {
		String creatorDCName = DataModelConstants.ZC_SETUPNAME;
		return "us".equals(creatorDCName) || "in".equals(creatorDCName) || "local".equals(creatorDCName);
	}
	
	public static boolean isMultiFileUploadField(FormComponent formComponent) {
		return formComponent.componentType == 43 || formComponent.componentType == 44;
	}
	
}
