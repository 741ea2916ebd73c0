package com.zoho.creator.packages.v2.sandboxinstall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;

class RenameActionTest
{
	@Test
	void aRenameEntryThatIsNotAnObjectFailsAsAnInstallationError() throws Exception
	{
		DeploymentPackageBean deploymentPackage = DeploymentPackageBean.getInstance(Boolean.TRUE);
		AppVersionBean appVersion = AppVersionBean.getInstance(deploymentPackage);
		appVersion.index_file = Collections.singletonMap("Installation_Action_Rename", Boolean.TRUE);
		appVersion.setRenameAction(new JSONArray().put("Orders"));
		deploymentPackage.addAppIdVsApplicationVersionBean(11L, appVersion);

		InstallJob installJob = InstallJob.getInstance(deploymentPackage);
		LinkedHashMap<Long, Long> developerAppIdVsTargetAppId = new LinkedHashMap<>();
		developerAppIdVsTargetAppId.put(11L, 22L);
		installJob.setDeveloperAppIdVsTargetAppId(developerAppIdVsTargetAppId);

		ADLMPublishContext context = ADLMPublishContext.getInstance(33L, 44L).setTargetHost(TargetEnvironment.getInstance(33L, 55L));
		context.setCurrentJob(installJob);

		InstallationException failure = assertThrows(InstallationException.class, () -> new RenameAction().executeCmd(context));
		assertEquals(Long.valueOf(22L), failure.getTargetAppId());
	}
}
