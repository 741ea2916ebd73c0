// Stand-in for the script/workflow engine: VariableDataType (plain replacement written from its callers).
package com.zoho.workengine.parser.symbolTable;

import java.util.List;

public class VariableDataType {
	private String dataType;
	private List<String> dataTypeList = new java.util.ArrayList<>();
	private boolean groupFieldType;
	private boolean nView;
	private Object refNView;
	private int seqNo;

	public String getDataType() {
		return dataType;
	}

	public static VariableDataType getInstance(String a0, boolean a1) {
		throw new UnsupportedOperationException("getInstance is not provided by the stand-in engine");
	}

	public void setSeqNo(int a0) {
		this.seqNo = a0;
	}

	public List<String> getDataTypeList() {
		return dataTypeList;
	}

	public boolean isNView() {
		return nView;
	}

	public Object getRefNView() {
		return refNView;
	}

	public boolean isGroupFieldType() {
		return groupFieldType;
	}

	private NViewComponent nViewComponent;

	/** The form field a variable of this type stands for, if any. */
	public NViewComponent getNViewComponent() {
		return nViewComponent;
	}

	public void setNViewComponent(NViewComponent nViewComponent) {
		this.nViewComponent = nViewComponent;
	}

	public void setRefNView(NView refNView) {
		this.refNView = refNView;
	}
}
