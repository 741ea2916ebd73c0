/*
 * Enables or disables the application named by the linkName parameter and writes a bare reply
 * string, "success" or a localized message, straight to the response instead of forwarding.
 * Disabling is unconditional. Enabling first checks whether the app's first installed package is a
 * paid package whose extension subscription is missing, trial-disabled or cancelled, or whose
 * installed status is 3. In those cases the reply is a localized message that carries a reinstall
 * link. Otherwise BusinessUtil.isEnableApp decides, and a null answer lets the status change to
 * enabled. Exceptions are logged, and whatever reply was set last is sent.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class EnableApp extends DispatchAction {
	
	private static Logger logger = Logger.getLogger(EnableApp.class.getName());

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		String action = request.getParameter("enableaction");
		// This reply survives only when an exception is thrown before any later assignment to
		// toRet.
		String toRet = "Error Occured.";
		try {
			// Any other enableaction value, including none, takes the enable path.
			if("disable".equals(action)) {
				BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), request.getParameter("linkName"));
				toRet = "success";
			}
			else {
				boolean isEnableApp = false;
				boolean isPackageTrialExpiredApp = false;
				if(request.getParameter("linkName") != null) {
						ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("linkName"));
						ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(zcApp.getApplicationId());
						if(zcclientapp != null) {
							Iterator<Installed_Packages> installedPackagesIter = zcclientapp.getInstalledPackages();
							// Only the first installed package is examined; an app with none skips
							// the paid checks.
							if(installedPackagesIter.hasNext()) {
								Installed_Packages installedPackage = installedPackagesIter.next();
								String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(installedPackage.getPackageId(),installedPackage.getDeveloperAccount());
								// A null UUID means the package has no extension, so no
								// subscription check applies.
								if(extension_UUID != null) {
									ZohoCreatorBean zcBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", installedPackage.getDeveloperAccount().toString());
									// The package counts as paid only when its payment type is
									// exactly 2.
									boolean isPaidApp = zcBean.getPackage(installedPackage.getPackageId()).getPackagePaymentType().intValue() == 2;
									if(isPaidApp) {
										ZCAccount zcAccountPkg = MetaManagerBeanImpl.getInstance().getAccount();
										Extension_License_Subscriptions extensionSubscription = zcAccountPkg.getSubscriptionForExtension(extension_UUID);
										// Any one of four conditions blocks enabling: no
										// subscription, a trial-disabled status, a cancelled
										// subscription, or an installed-package status of 3.
										if(extensionSubscription == null || extensionSubscription.getStatus().intValue() == ExtensionConstants.ExtensionStatus.TRIAL_DISABLED.getIntValue() || extensionSubscription.getStatus().intValue() == ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED.getIntValue() || 3 == installedPackage.getStatus().intValue()) {
											isPackageTrialExpiredApp = true;
											String[] args = {""};
											// The link is built from the request scheme, the
											// rebranded server name, the sharedByDisp request
											// attribute and the package id, and fills the
											// message's single placeholder.
											args[0] = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/install.do?sharedBy="+request.getAttribute("sharedByDisp")+"&packageId="+installedPackage.getPackageId();
											toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.marketplace.install.trialexpired", args);
										}
									}
								}
							}
						}
				}
				// A blocked package skips this whole block, so its trial-expired message is the
				// reply and the app stays disabled.
				if(!isPackageTrialExpiredApp) {
					String appTotal = Integer.toString(3);
					// This message is always replaced below unless isEnableApp throws, in which
					// case it is what gets sent.
					toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.enablemsg", new String[] { appTotal });
					if (!isEnableApp) {
						// A non-null result is a refusal text and becomes the reply; null means
						// enabling is allowed.
						String msg = BusinessUtil.isEnableApp(request, request.getParameter("linkName"));
						if (msg != null) {
							toRet = msg;
						} else {
							isEnableApp = true;
						}
					}
					if(isEnableApp) {
						BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), request.getParameter("linkName"));
						toRet = "success";
					}
				}
			}
		}
		catch(DataAccessException dae) {
			logger.log(Level.SEVERE, "Exception", dae);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		// Always reached because both catch blocks swallow their exceptions.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		out.print(toRet);
		return null;
	}
}
