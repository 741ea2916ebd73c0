package com.zoho.creator.metaobject;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;

import org.junit.jupiter.api.Test;

class ZCPackageTest
{
	private static Package_Versions version(EntityDataSet eds, long id, String name)
	{
		Package_Versions version = new Package_Versions(eds);
		version.setPackageVersionId(id);
		version.setVersion(name);
		return version;
	}

	@Test
	void nextVersionIsTheOneWithTheNextHigherId() throws Exception
	{
		EntityDataSet eds = new EntityDataSet();
		eds.update(version(eds, 30L, "1.2"));
		eds.update(version(eds, 10L, "1.0"));
		eds.update(version(eds, 20L, "1.1"));
		assertEquals("1.1", new ZCPackage(null, 1L, eds).getNextPackageVersion(10L));
	}
}
