package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AppResource;
import com.zoho.accounts.AppResourceProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.space.ZohoServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.resource.ResourceException;
import com.zoho.zfs.DFileAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceCreatorUtils {

	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

	
	public static String getServiceHandlerScriptContent(String devSpaceId, Long appId, ZCPScriptConstants.ServiceHandlerType serviceHandlerType) throws DataAccessException {
		
		SelectQuery serviceHandlerQuery = new SelectQueryImpl(new Table("Service_Handler_Functions"));
		serviceHandlerQuery.addSelectColumns(Arrays.asList(new Column[] {
				new Column("Service_Handler_Functions", "APPLICATION_ID"),
				new Column("Service_Handler_Functions", "TYPE"),
				new Column("Service_Handler_Functions", "FUNCTION_ID"),
				new Column("Custom_Workflow", "FILE_ID"), new Column("Workflow_Files", "CONTENT"),
				new Column("Workflow_Files", "FILE_ID"), new Column("Custom_Workflow", "FUNCTION_ID"),
				new Column("Workflow_Files", "WORKFLOW_ID") }));

		serviceHandlerQuery.setCriteria(ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), appId, 0)
			.and(ZCCriteria.get(new Column("Service_Handler_Functions", "TYPE"), serviceHandlerType.getIntValue(), 0)));

		serviceHandlerQuery.addJoin(new Join("Service_Handler_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
		serviceHandlerQuery.addJoin(new Join("Custom_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 2));
		DataObject dataObject = ZohoCreatorUtil.getPersistence(devSpaceId).get(serviceHandlerQuery);
		// Returns null when no handler of this type exists for the application, otherwise the
		// CONTENT of the first Workflow_Files row.
		return dataObject.isEmpty() ? null : dataObject.getFirstRow("Workflow_Files").get("CONTENT").toString();
	}
	
	 public static String getPlanLinkName(ZCServicePlan zcservicePlan, String planLinkName) throws MissingMetaObjectException, DataAccessException {
	        planLinkName = getValidLinkName(planLinkName);

	        int counter = 1;

	        // Suffixes pile up rather than replace: if "gold" and "gold1" are taken, the next
	        // tries are "gold12", then "gold123". The loop ends only at a name the plan set does
	        // not hold.
	        while (zcservicePlan.getServicePlan(planLinkName) != null) {
	            planLinkName = planLinkName + counter;
	            ++counter;
	        }
	        return planLinkName;
	    }

	    /**
	     * Order matters: specials become '_', then leading digits go, then edge underscores. For
	     * example, "12 Gold Plan!" becomes "12_Gold_Plan_", then "_Gold_Plan_", then "Gold_Plan".
	     * Input with no letters, such as "123", yields an empty string, and null input throws.
	     */
	    public static String getValidLinkName(String compLinkName) {
	        compLinkName = replaceSpace(compLinkName);
	        compLinkName = trimNumbers(compLinkName);
	        compLinkName = trimEdges(compLinkName);
	        return compLinkName;
	    }

	    /**
	     * Replaces every run of special characters with _
	     *
	     * @param toReplace toReplace
	     * @return String
	     */
	    private static String replaceSpace(String toReplace) {
	        String pattern = "[^a-zA-Z0-9_]{1,}";
	        String returnString = toReplace.replaceAll(pattern, "_");
	        return returnString;
	    }

	    /**
	     * Removes the digits at the start of the given name and returns the name
	     * without them
	     *
	     * @param name -
	     * @return String
	     */
	    private static String trimNumbers(String name) {
	        while (name.length() > 0) {
	            if (Character.isDigit(name.charAt(0))) {
	                name = name.substring(1);
	            } else {
	                break;
	            }
	        }
	        return name;
	    }

	    private static String trimEdges(String name) {
	        while (name.length() > 0) {
	            if (name.charAt(0) == '_') {
	                name = name.substring(1);
	            } else {
	                break;
	            }
	        }
	        int length = name.length();
	        // length is refreshed after each cut so charAt always checks the current last
	        // character.
	        while (name.length() > 0) {
	            if (name.charAt(length - 1) == '_') {
	                name = name.substring(0, length - 1);
	                length = name.length();
	            } else {
	                break;
	            }
	        }
	        return name;
	    }
	    public static List<Map<String, Object>> getPlansList(ZCServicePlan zcservicePlan) throws Exception {
	        Map<String, Object> planMap;
	        Service_Addon userAddon;
	        List<Map<String, Object>> plansList = new ArrayList<Map<String, Object>>();
	        Iterator<Service_Plan> plans = zcservicePlan.getServicePlansBySeqOrder();
	        while (plans.hasNext()) {
	            Service_Plan plan = plans.next();
	            planMap = new HashMap<>();
	            planMap.put("name", plan.getName());
	            planMap.put("servicePlanId", plan.getServicePlanId().toString());
	            planMap.put("status", plan.getStatus());
	            Double premium = plan.getPremium();
	            // Whole premiums are stored as Integer (10.0 becomes 10), and fractional ones stay
	            // Double (9.5). A null premium throws on unboxing.
	            if (premium.doubleValue() == premium.intValue()) {
	                planMap.put("premium", premium.intValue());
	            } else {
	                planMap.put("premium", premium);
	            }
	            String planDesc = plan.getDescription();
	            String[] planDescArray = null;
	            // The description is a JSON array string, and each element is stored via toString.
	            // A null description gives a null "description" entry.
	            if (planDesc != null) {
	                JSONArray descArray = new JSONArray(planDesc);
	                planDescArray = new String[descArray.length()];
	                for (int index = 0; index < descArray.length(); index++) {
	                    planDescArray[index] = descArray.get(index).toString();
	                }
	            }
	            planMap.put("description", planDescArray);
	            planMap.put("preciseAnnualDiscount", plan.getPreciseAnnualDiscount());
	            Service_Limit serviceUserLimit = zcservicePlan.getServiceLimit("User Limit");
	            userAddon = zcservicePlan.getUserAddon(plan.getServicePlanId());
	            // "minUserLimit" and "isUserAddonAllowed" are only present when the service
	            // defines a "User Limit". The addon is allowed only when the plan limit type is 1.
	            if (serviceUserLimit != null) {
	                Plan_Limit planLimit = zcservicePlan.getPlanLimit(plan.getServicePlanId(), serviceUserLimit.getServiceLimitId());
	                if (planLimit != null) {
	                    planMap.put("minUserLimit", planLimit.getMinCount());
	                    planMap.put("isUserAddonAllowed", (planLimit.getType().intValue() == 1L));
	                } else {
	                    planMap.put("isUserAddonAllowed", false);
	                }
	            }
	            // The value type differs: the addon id as a String, or the Long -1 when there is
	            // no addon or payment id.
	            planMap.put("paymentUserAddonId", ((userAddon != null) && (userAddon.getPaymentAddonId() != null)) ? userAddon.getPaymentAddonId().toString() : Long.valueOf(-1l));

	            plansList.add(planMap);
	        }
	        return plansList;
	    }


	    public static int getLastPlanSequenceNumber(Long serviceId) throws Exception {
	        int lastPlanSequenceNumber = 0;
	        SelectQuery planSelectQuery = new SelectQueryImpl(new Table("Service_Plan"));
	        planSelectQuery.addSelectColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"));
	        planSelectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_ID"));
	        planSelectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
	        planSelectQuery.setCriteria(ZCCriteria.get(new Column("Service_Plan", "SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Service_Plan", "STATUS"), ServiceConstants.PlanStatus.DELETED.getIntValue(), 1)));
	        // Sorted with ascending set to false, so the first row carries the sequence number
	        // this method returns.
	        planSelectQuery.addSortColumn(new SortColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"), false));
	        DataObject planDataObject = ZohoCreatorUtil.getPersistence().get(planSelectQuery);
	        // Returns 0 when the service has no matching plans.
	        if (!planDataObject.isEmpty() && (planDataObject.getFirstRow("Service_Plan") != null)) {
	            lastPlanSequenceNumber = (Integer) planDataObject.getFirstRow("Service_Plan").get("SEQUENCE_NUMBER");
	        }
	        return lastPlanSequenceNumber;
	    }

	public static String getRandomWord(int length) {
		String r = "";
		for (int i = 0; i < length; i++) {
			// 97 is 'a' in ASCII, so each character falls in 'a' to 'z' using Math.random. A
			// length of 0 or less gives "".
			r = r + (char) (int) (97 + Math.random() * 26);
		}
		return r;
	}
	
	public static String createAppAccount(String linkName, Long zaid) throws ResourceException {
		AccountsProto.Account.AppAccount.Builder appAccBuilder = AccountsProto.Account.AppAccount.newBuilder().setAppName("ZohoCreator").setDisplayName("").setScreenName(linkName).setDescription("");
		// The account is created by POST and then read back with GET to obtain its zaaid.
		return Accounts.getAppAccountURI(zaid).POST(appAccBuilder.build()).GET().getZaaid();
	}
	
	/**
	 * Any failure is logged and reported as false, the same as a refusal from the API.
	 */
	public static boolean addAppAccountMember(Long zaaid, Long zuid, String roleName) {
		try {
			AppResourceProto.App.Role role = AppResource.getRoleURI("ZohoCreator", roleName).GET();
			AccountsProto.Account.AppAccount.AppAccountService.AccountMember accountmember =
					AccountsProto.Account.AppAccount.AppAccountService.AccountMember.newBuilder().setZid(zuid+"").setZarid(role.getZarid()).build();
			boolean memberAdded = IAMProxy.getInstance().getAppAccountAPI().addAccountMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zaaid, "ZohoCreator", accountmember);
			return memberAdded;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] ADD APP ACCOUNT MEMBER - ERROR :: "+e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Any failure is logged and reported as false, the same as a refusal from the API.
	 */
	public static boolean removeAppAccountMember(Long zaaid, Long zuid) {
		try {
			boolean memberRemoved = IAMProxy.getInstance().getAppAccountAPI().removeAccountMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zaaid, zuid, "ZohoCreator");
			return memberRemoved;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] REMOVE APP ACCOUNT MEMBER - ERROR :: "+e.getMessage(), e);
		}
		return false;
	}

	private static String getEntireAppDS(Long packageId, Long versionId, String developerSpaceId) throws Exception {
		String entireAppDs = "";

		ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSpaceId);
		Package_Versions packageVersion = devZcBean.getPackage(packageId).getPackageVersionEntity(versionId);

		try (InputStream packageFileInputStream = DFileAPI.getDFile(SpaceUtil.zfsToConnect(developerSpaceId), "CREATOR", packageVersion.getFilePath());) {
			// Closing the BufferedReader also closes the zip stream, so the loop must break after
			// the first match. Calling getNextEntry on the closed stream would throw. The result
			// is an empty string when no entry name contains EntireAppDS.
			try (ZipInputStream ziss = new ZipInputStream(packageFileInputStream);) {
				ZipEntry entry = null;
				// reads only the first entry whose name contains EntireAppDS
				while ((entry = ziss.getNextEntry()) != null) {
					if (entry.getName().contains("EntireAppDS")) {
						try (BufferedReader br = new BufferedReader(new InputStreamReader(ziss));) {
							StringBuffer nb = new StringBuffer();
							String line = null;
							while ((line = br.readLine()) != null) {
								// Lines are re-joined with '\n', so CRLF endings become LF and the
								// result always ends with a newline.
								nb.append(line).append('\n');
							}
							entireAppDs = nb.toString();
						}
						break;
					}
				}
			}
		}
		LOGGER.log(Level.INFO, "entireAppDS {0}", entireAppDs);
		return entireAppDs;
	}

	public static void addDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(varInput.getAppId());
		zcservice.getZCServiceSettings();

		ServiceSpace serviceSpace;
		// Bookings and Jeeves get a ZohoServiceSpace with variables built through JSON and Gson.
		// Any other Zoho service is rejected, and non-Zoho services get a NonZohoServiceSpace.
		if(zcservice.isZohoBookings() || zcservice.isZohoJeeves()) {
			Gson gson = new GsonBuilder().create();
			ZohoServiceSpace.Variables zohoServiceVarInput = null;
			JSONObject zohoServiceJson = new JSONObject();
			zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings()?"ZohoBookings": "ZohoJeeves");
			zohoServiceJson.put("remoteIP", varInput.getIpAddress());
			zohoServiceJson.put("isSchedule", true);
			zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
			serviceSpace = new ZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId(), zohoServiceVarInput);
		} else if(zcservice.isZohoService()){
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
		} else {
			serviceSpace = new NonZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId());
		}
		serviceSpace.setIpAddress(varInput.getIpAddress());
		serviceSpace.setreviewVersionId(varInput.getVersionId());
		// Free and review accounts skip mapping inside addDataSpace. Review accounts are mapped
		// below through the free path, and paid accounts through the three-flag call.
		boolean isAddAndMap = !varInput.isFreeDataspace() && !varInput.isReviewAccount();
		String clientSpaceId = serviceSpace.addDataSpace(isAddAndMap);
		
		if(varInput.isReviewAccount()) {
			varInput.setEmail(getReviewEmailId());
			varInput.setName("zcp_name");
			varInput.setLinkName("zcp_link");
			// The client id has to be set before mapping, because it is only known once
			// addDataSpace returns.
			varInput.setClientId(clientSpaceId);
			mapFreeDataspace(varInput);
		 }
		
		if(isAddAndMap) {
			varInput.setClientId(clientSpaceId);
			mapFreeDataspace(true, false, varInput);
		}
	}

	public static String getReviewEmailId() {
		try {
			String setup = PropertiesUtil.ZCProperties.get("setup");
			// Only local and dev setups use the current user or, failing that, the super admin
			// email. Every other setup, and any exception, falls back to
			// ServiceConstants.REVIEW_EMAILID.
			if("local".equals(setup) || "dev".equals(setup)) {
				CreatorUser curentUser = CreatorIAMUtil.getCurrentUser();
				if(curentUser != null) {
					return curentUser.getPrimaryEmail();
				}
				ZohoCreatorBean zCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				return zCBean.getSuperAdminEmail();
				
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] getReviewEmailId :: ", e);
		}
		return ServiceConstants.REVIEW_EMAILID;
	}

	public static void initSpaceCreationSchedule(ServiceClientSignupTask.Variables varInput, boolean restrictDuplication) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());
		ZCService zcservice = devSCBean.getService(varInput.getAppId());
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] init space creation - isZohoService :: {0}", new Object[] {zcservice.isZohoService()});

		// The task is scheduled to run 5000 ms after the call.
		long execTime = System.currentTimeMillis() + 5000;
		String varInputJson = varInput.toJson();

		String suffixTaskName = "";
		// The "zcp_email" placeholder gets no suffix, so every such task shares the bare task
		// class name.
		if(!varInput.getEmail().equals("zcp_email")) {
			String email = varInput.getEmail();
			suffixTaskName = "_" + (zcservice.isZohoService() ? ""+CreatorIAMUtil.getIAMUserObject(email).getZUID() : email.substring(0, email.indexOf("@")));
		}
		if(restrictDuplication) {
			// The duplicate check looks only at the suffix, so it must be computed the same way
			// the task name is built below.
			if(ServiceClientSignupTask.doesTaskExists(suffixTaskName)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DUPLICATE_SCHEDULE);
			}
		}
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
		// 30 * 60 = 1800.
		zcSystemSchedule.setTxnTimeOut(30 * 60);
		zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName() + suffixTaskName, ServiceClientSignupTask.class.getName(), execTime);
	}

	public static Long getPartnerSpaceIdfromClientSpaceId(Long clientSpaceId) throws Exception{
		ZohoCreatorBean zohoCreatorBean =(ZohoCreatorBean)BeanUtil.lookup( "ZohoCreatorBeanST", clientSpaceId.toString());
		// Takes whichever installed package the iterator yields first. An empty map throws
		// NoSuchElementException.
		Installed_Packages installedPackage =(Installed_Packages)zohoCreatorBean.getInstalledPackages().values().iterator().next();
		return installedPackage.getDeveloperAccount();
	}
	
	public static void addBookingsDataspace(String zid, String zuid) throws Exception {
		// The developer scope is resolved from "bookings" plus the rebranded domain suffix. zid
		// must parse as a long or NumberFormatException is thrown.
		String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
		ZCApplication zcApp = devSCBean.getApplication("bookings");
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
		Gson gson = new GsonBuilder().create();
		ZohoServiceSpace.Variables zohoServiceVarInput = null;
		JSONObject zohoServiceJson = new JSONObject();
		zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
		zohoServiceJson.put("isSchedule", true);
		zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
		ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId, zcApp.getApplicationId(), zohoServiceVarInput, Long.valueOf(Long.parseLong(zid)), zuid);
		serviceSpace.addEDisoveryDataSpace();
	}

	public static String mapFreeDataspace(ServiceClientSignupTask.Variables varInput) throws Exception{
		return mapFreeDataspace(false, false, varInput);
	}

	public static String mapEDiscoveryDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
		// Same as mapFreeDataspace except that the second flag is true.
		return mapFreeDataspace(false, true, varInput);
	}
}
