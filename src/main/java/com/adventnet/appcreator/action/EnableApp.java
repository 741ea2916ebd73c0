/*
 * Struts action that enables or disables the application named by the linkName parameter and
 * writes one plain-text result, either success or a localized message. Disabling is unconditional.
 * Enabling first looks at the first installed package of the application's client record: for a
 * paid extension whose subscription is missing, trial-disabled or cancelled, or whose package
 * status marks an expired trial, it returns a message pointing to the reinstall page. Otherwise
 * BusinessUtil.isEnableApp decides, returning null to allow enabling or a message saying why not.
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

public class EnableApp extends DispatchAction
{
	private static Logger logger = Logger.getLogger(EnableApp.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException
	{
		String action = request.getParameter("enableaction");
		// Written out as-is when an exception is caught, since both catch blocks only log.
		String toRet = "Error Occured.";
		try
		{
			// Any other value, including a missing parameter, takes the enable path.
			if("disable".equals(action))
			{
				BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), request.getParameter("linkName"));
				toRet = "success";
			}
			else
			{
				// Becomes true only when isEnableApp returns null; the trial check never sets it.
				boolean isEnableApp = false;
				boolean isPackageTrialExpiredApp = false;
				if (request.getParameter("linkName")!=null) {
					 ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("linkName"));
					 ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(zcApp.getApplicationId());
					if(zcclientapp!=null){
							Iterator<Installed_Packages> installedPackagesIter = zcclientapp.getInstalledPackages();
							// Only the first installed package is checked; any others are ignored.
							if(installedPackagesIter.hasNext()){							
								Installed_Packages installedPackage = installedPackagesIter.next();
								String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(installedPackage.getPackageId(), installedPackage.getDeveloperAccount());	
								if (extension_UUID!=null) 
								{
									ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",installedPackage.getDeveloperAccount().toString());
									// The package counts as paid only when its payment type equals
									// 2.
									boolean isPaidApp = zcBean.getPackage(installedPackage.getPackageId()).getPackagePaymentType()==2?true:false;
									if(isPaidApp)
									{
										ZCAccount zcAccountPkg = MetaManagerBeanImpl.getInstance().getAccount();
										// The subscription is looked up on the current account; a
										// null result is handled the same as an expired trial.
										Extension_License_Subscriptions extensionSubscription = zcAccountPkg.getSubscriptionForExtension(extension_UUID);
										// status 3: installed package trial has expired
										if(extensionSubscription==null || 
												(extensionSubscription.getStatus()==ExtensionConstants.ExtensionStatus.TRIAL_DISABLED.getIntValue() ||
														extensionSubscription.getStatus()==ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED.getIntValue()) ||
														3==installedPackage.getStatus().intValue()){
											isPackageTrialExpiredApp = true;
											String[] args = new String[1];
											// The confirm-install URL joins the request scheme,
											// the rebranded server name, the sharedByDisp request
											// attribute and the package id, and is the single
											// argument of the trialexpired message.
											args[0] = request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/userhome/confirmInstall?sharedBydev="+request.getAttribute("sharedByDisp")+"&packageId="+installedPackage.getPackageId();
											toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.marketplace.install.trialexpired", args);
										}
									}
								}
							}
					}
				}
				// When the trial check fired, its message stays in toRet and the application is
				// not enabled.
				if (!isPackageTrialExpiredApp) {
					String appTotal = Integer.toString(3);
					{
						// Overwritten below on every normal path, by the refusal message or by
						// success; it remains only if isEnableApp throws.
						toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.enablemsg",new String[]{appTotal});
						}
					if (!isEnableApp) {
						String msg = BusinessUtil.isEnableApp(request, request.getParameter("linkName"));//No I18N
						if (msg!=null) {
							toRet = msg;
						}else{
							isEnableApp = true;
						}
					}
				}
				
				if(isEnableApp)
				{
					// The status change runs before success is set, so a failure here leaves the
					// earlier message as the output.
					BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), request.getParameter("linkName"));
					toRet = "success";
				}
			}

		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);//No I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception", e);//No I18N
		}
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html");//No I18N
		PrintWriter out = response.getWriter();
		out.print(toRet);
		// Returning null tells Struts the response is complete and no forward follows.
		return null;
	}
}
