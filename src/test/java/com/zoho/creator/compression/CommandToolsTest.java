package com.zoho.creator.compression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandToolsTest
{
	@Test
	void postMasterCompressorJoinsAndCompressesTheScriptsOfAWebappsDirectory(@TempDir Path webapps) throws Exception
	{
		Path postmaster = Files.createDirectories(webapps.resolve("zohocreator/postmaster"));
		Path launchpad = Files.createDirectories(webapps.resolve("zohocreator/launchpad"));
		Files.writeString(postmaster.resolve("storehouse.js"), "var Storehouse = {\n    items : {},\n    put : function (key, value) {\n        // keep it\n        this.items[key] = value;\n    }\n};\n");
		Files.writeString(postmaster.resolve("zclogger.js"), "function zcLog(message) {\n    var prefix = \"ZC: \";\n    console.log(prefix + message);\n}\n");
		Files.writeString(postmaster.resolve("postmaster.js"), "function postMessageTo(target, data) {\n    Storehouse.put(\"last\", data);\n    zcLog(\"posting \" + data);\n    target.postMessage(data, \"*\");\n}\n");
		Files.writeString(postmaster.resolve("siqstorehouse.js"), "var siq = { ready : function () { return true; } };\n");
		Files.writeString(launchpad.resolve("launchpad.js"), "function openLaunchPad(id) {\n    document.getElementById(id).style.display = \"block\";\n}\n");
		Files.writeString(launchpad.resolve("launchpad.css"), ".launchpad { display: none; }\n");

		PostMasterJsCompressor.main(new String[] {webapps.toString()});

		String joined = Files.readString(webapps.resolve("creator/postmaster/js/postmaster.js"), StandardCharsets.UTF_8);
		assertTrue(joined.indexOf("Storehouse") < joined.indexOf("zcLog") && joined.contains("postMessage"), joined);
		assertFalse(joined.contains("keep it") || joined.contains("\n    "), joined);
		assertTrue(Files.readString(webapps.resolve("creator/launchPad/launchpad.js")).contains("openLaunchPad"));
		assertEquals(".launchpad { display: none; }\n", Files.readString(webapps.resolve("creator/launchPad/launchpad.css")));
	}
}
