// Stand-in for the AI service client library's Stage (blueprint state).
package com.zoho.llm_interface.bean.blueprint;

public class Stage {

	private String name;

	public Stage(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
