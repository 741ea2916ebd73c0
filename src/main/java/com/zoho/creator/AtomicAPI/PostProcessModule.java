/*
 * One unit of post-installation work, exposing its processor for each layer, its schedule
 * settings, a name used in logs and links to further modules.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.packages.v2.installation.postProcess.PostInstallationProcessor;

import java.util.List;
import java.util.Optional;

public interface PostProcessModule {
	public PostInstallationProcessor getPostInsProcessor();

	public PostProcessScheduleConfig getPostProcessScheduleConfig();

	public String name();

	Optional<PostProcessModule> getNextModule();

	public List<PostProcessModule> getModulesList();
}
