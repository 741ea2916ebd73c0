// Stand-in for the script/workflow engine: ApplicationParser (parser of application scripts; only the expression rules are implemented).
package com.zoho.workengine.parser.grammar;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.TreeAdaptor;

public class ApplicationParser extends ApplicationParser_ExpressionParser {

	public static class application_return extends RuleReturn {
	}

	public static class view_return extends RuleReturn {
	}

	public static class deviceSpecificViewConfig_return extends RuleReturn {
	}

	public static class userDefinedFunctions_return extends RuleReturn {
	}

	public static class pages_return extends RuleReturn {
	}

	public static class appWorkFlow_return extends RuleReturn {
	}

	public static class fieldDefAlone_return extends RuleReturn {
	}

	public static class profile_return extends RuleReturn {
	}

	public static class appConfigOptions_return extends RuleReturn {
	}

	public static class userDefinedWorkFlows_return extends RuleReturn {
	}

	public static class deviceConfig_return extends RuleReturn {
	}

	public static class schedules_return extends RuleReturn {
	}

	public static class preSubmit_return extends RuleReturn {
	}

	public static class recordSummary_return extends RuleReturn {
	}

	public static class buttonDefAlone_return extends RuleReturn {
	}

	public static class formDef_alone_return extends RuleReturn {
	}

	public static class viewDef_alone_return extends RuleReturn {
	}

	public static class lookupDisplayOption_return extends RuleReturn {
	}

	public static class customization_return extends RuleReturn {
	}

	public static class form_return extends RuleReturn {
	}

	public static class contextualMessages_return extends RuleReturn {
	}

	public static class uds_return extends RuleReturn {
	}

	public static class share_return extends RuleReturn {
	}

	public static class serviceHandlerFunctions_return extends RuleReturn {
	}

	public ApplicationParser(TokenStream input) {
		super(input);
	}

	public application_return application() throws RecognitionException {
		throw new UnsupportedOperationException("application: the application grammar is not part of the stand-in");
	}

	public view_return view() throws RecognitionException {
		throw new UnsupportedOperationException("view: the application grammar is not part of the stand-in");
	}

	public deviceSpecificViewConfig_return deviceSpecificViewConfig() throws RecognitionException {
		throw new UnsupportedOperationException("deviceSpecificViewConfig: the application grammar is not part of the stand-in");
	}

	public userDefinedFunctions_return userDefinedFunctions() throws RecognitionException {
		throw new UnsupportedOperationException("userDefinedFunctions: the application grammar is not part of the stand-in");
	}

	public pages_return pages() throws RecognitionException {
		throw new UnsupportedOperationException("pages: the application grammar is not part of the stand-in");
	}

	public appWorkFlow_return appWorkFlow() throws RecognitionException {
		throw new UnsupportedOperationException("appWorkFlow: the application grammar is not part of the stand-in");
	}

	public fieldDefAlone_return fieldDefAlone() throws RecognitionException {
		throw new UnsupportedOperationException("fieldDefAlone: the application grammar is not part of the stand-in");
	}

	public profile_return profile() throws RecognitionException {
		throw new UnsupportedOperationException("profile: the application grammar is not part of the stand-in");
	}

	public appConfigOptions_return appConfigOptions() throws RecognitionException {
		throw new UnsupportedOperationException("appConfigOptions: the application grammar is not part of the stand-in");
	}

	public userDefinedWorkFlows_return userDefinedWorkFlows() throws RecognitionException {
		throw new UnsupportedOperationException("userDefinedWorkFlows: the application grammar is not part of the stand-in");
	}

	public deviceConfig_return deviceConfig() throws RecognitionException {
		throw new UnsupportedOperationException("deviceConfig: the application grammar is not part of the stand-in");
	}

	public schedules_return schedules() throws RecognitionException {
		throw new UnsupportedOperationException("schedules: the application grammar is not part of the stand-in");
	}

	public preSubmit_return preSubmit() throws RecognitionException {
		throw new UnsupportedOperationException("preSubmit: the application grammar is not part of the stand-in");
	}

	public recordSummary_return recordSummary() throws RecognitionException {
		throw new UnsupportedOperationException("recordSummary: the application grammar is not part of the stand-in");
	}

	public buttonDefAlone_return buttonDefAlone() throws RecognitionException {
		throw new UnsupportedOperationException("buttonDefAlone: the application grammar is not part of the stand-in");
	}

	public formDef_alone_return formDef_alone() throws RecognitionException {
		throw new UnsupportedOperationException("formDef_alone: the application grammar is not part of the stand-in");
	}

	public viewDef_alone_return viewDef_alone() throws RecognitionException {
		throw new UnsupportedOperationException("viewDef_alone: the application grammar is not part of the stand-in");
	}

	public lookupDisplayOption_return lookupDisplayOption() throws RecognitionException {
		throw new UnsupportedOperationException("lookupDisplayOption: the application grammar is not part of the stand-in");
	}

	public customization_return customization() throws RecognitionException {
		throw new UnsupportedOperationException("customization: the application grammar is not part of the stand-in");
	}

	public form_return form() throws RecognitionException {
		throw new UnsupportedOperationException("form: the application grammar is not part of the stand-in");
	}

	public contextualMessages_return contextualMessages() throws RecognitionException {
		throw new UnsupportedOperationException("contextualMessages: the application grammar is not part of the stand-in");
	}

	public uds_return uds() throws RecognitionException {
		throw new UnsupportedOperationException("uds: the application grammar is not part of the stand-in");
	}

	public share_return share() throws RecognitionException {
		throw new UnsupportedOperationException("share: the application grammar is not part of the stand-in");
	}

	public serviceHandlerFunctions_return serviceHandlerFunctions() throws RecognitionException {
		throw new UnsupportedOperationException("serviceHandlerFunctions: the application grammar is not part of the stand-in");
	}

	public static class automation_return extends RuleReturn {
	}

	public automation_return automation() throws RecognitionException {
		throw new UnsupportedOperationException("automation: the application grammar is not part of the stand-in");
	}
}
