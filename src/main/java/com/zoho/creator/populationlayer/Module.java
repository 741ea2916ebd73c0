/*
 * Contract a component implements to take part in population: it supplies its processor, its
 * scheduling setup and links to related modules.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.installation.postProcess.PostInstallationProcessor;

import java.util.List;
import java.util.Optional;

public interface Module {

	PostInstallationProcessor getPostInsProcessor();
	PostProcessScheduleConfig getPostProcessScheduleConfig();
	String name();
	Optional<Module> getNextModule();
	List<Module> getModulesList();
}
