/*
 * Details of a function chosen as a queue's action. It extends the action page with the type fixed
 * to FUNCTION and adds application, function, namespace, language and return-type fields. Callers
 * construct it with the link name, then fill it with chained setters.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

public class TQFunctionPage extends TQActionPage {
	private Long applicationId;
	private String appLinkName;
	private String appDisplayName;
	private Long functionId;
	private String functionName;
	private String nameSpace;
	private String language;
	private String returnType;

	/**
	 * The action type is fixed here, so a function page can never report another type.
	 */
	public TQFunctionPage(String linkName) {
		super(linkName, TaskQueueMeta.ActionType.FUNCTION);
	}

	public Long getFunctionId() {
		return functionId;
	}

	public TQFunctionPage setFunctionId(Long functionId) {
		this.functionId = functionId;
		return this;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public TQFunctionPage setApplicationId(Long appId) {
		this.applicationId = appId;
		return this;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public TQFunctionPage setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
		return this;
	}

	public String getAppDisplayName() {
		return appDisplayName;
	}

	public TQFunctionPage setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
		return this;
	}

	public String getFunctionName() {
		return functionName;
	}

	public TQFunctionPage setFunctionName(String fnName) {
		this.functionName = fnName;
		return this;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public TQFunctionPage setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
		return this;
	}

	public String getLanguage() {
		return language;
	}

	public TQFunctionPage setLanguage(String language) {
		this.language = language;
		return this;
	}

    public String getReturnType() {
        return returnType;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain and must
     * be called as its own statement.
     */
    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }
}
