package com.zoho.creator.packages.v2.packageOperations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

class RenameAnalyzerTest
{
	@Test
	void aChainOfRenamesFreesEachNameBeforeItIsTaken() throws Exception
	{
		List<Patch> renames = new ArrayList<>();
		renames.add(rename(1L, "d", "e"));
		renames.add(rename(2L, "a", "b"));
		renames.add(rename(3L, "c", "d"));
		renames.add(rename(4L, "b", "c"));
		Map<Long, List<Patch>> byParent = new HashMap<>();
		byParent.put(10L, renames);
		RenameAnalyzer analyzer = RenameAnalyzer.getInstance();
		analyzer.renamePatchesMap.put(CreatorComponentType.FUNCTION, byParent);

		JSONArray output = analyzer.execute();

		StringBuilder order = new StringBuilder();
		for (int i = 0; i < output.length(); i++) {
			order.append(output.getJSONObject(i).getString("oldLinkName")).append("->").append(output.getJSONObject(i).getString("newLinkName")).append(' ');
		}
		assertEquals("d->e c->d b->c a->b ", order.toString());
	}

	private static Patch rename(Long componentId, String oldLinkName, String newLinkName)
	{
		return new Patch(CreatorComponentType.FUNCTION, componentId) {
			public String getDisplayName() { return newLinkName; }
			public String getLinkName() { return newLinkName; }
			public void fillPatchVariables() {}
			public Long getComponentWithSameName() { return null; }
			public void getTimeAndDeveloper() {}
			public Integer getSubType() { return null; }
			public String getRootComponentLinkName() { return null; }
			public String getImmediateParentComponentLinkName() { return null; }
			public String getImmediateParentComponentDisplayName() { return null; }
			public String getRootComponentDisplayName() { return null; }
			public Long getRootComponentId() { return null; }
			public Long getImmediateParentComponentId() { return null; }
			public String[] getBreadCrumb() { return new String[0]; }
			public boolean isHiddenPatch() { return false; }
			public CreatorComponentType getParentComponentType() { return null; }
		}.setOldLinkName(oldLinkName);
	}
}
