// Stand-in for the script/workflow engine: JoinDetail (plain replacement written from its callers).
package com.adventnet.workengine.join;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The joins a criteria needs: the path ids it walks, the tables it reaches and its relation variables. */
public class JoinDetail {
	private final List pathIDList;
	private final List tableNameList;
	private final Map relVarDetails;

	public JoinDetail() {
		this(new ArrayList(), new ArrayList(), new HashMap());
	}

	public JoinDetail(List pathIDList, List tableNameList, Map relVarDetails) {
		this.pathIDList = pathIDList;
		this.tableNameList = tableNameList;
		this.relVarDetails = relVarDetails;
	}

	public List getPathIDList() {
		return pathIDList;
	}

	public List getTableNameList() {
		return tableNameList;
	}

	public Map getRelVarDetails() {
		return relVarDetails;
	}
}
