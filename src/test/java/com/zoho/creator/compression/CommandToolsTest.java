package com.zoho.creator.compression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.adventnet.appcreator.compression.CompressFiles;
import com.adventnet.appcreator.compression.DeleteUtil;
import com.adventnet.appcreator.compression.SpriteGenerator;
import com.adventnet.appcreator.util.ChecklistMetaBuilder;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.GFeedbackJsGenerator;
import com.adventnet.appcreator.util.MicsUrlValidator;
import com.zoho.creator.classduplicates.ClassDuplicateFinder;
import com.zoho.creator.filechanges.OnpremiseFileChanges;
import com.zoho.creator.i18n.JsGenerator;
import com.zoho.creator.install.CreatorInstallUtil;
import com.zoho.creator.live.util.FTLSpaceRemover;
import com.zoho.creator.themes.CustomThemeSetup;
import com.zoho.creator.throttling.AttributeValidator;
import com.zoho.creator.throttling.UrlGroupValidator;
import com.zoho.creator.urlgoverning.UrlGoverningUtil;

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

	@Test
	void postMasterCompressorRunAgainRefreshesTheLaunchPadStylesheet(@TempDir Path webapps) throws Exception
	{
		Path postmaster = Files.createDirectories(webapps.resolve("zohocreator/postmaster"));
		Path launchpad = Files.createDirectories(webapps.resolve("zohocreator/launchpad"));
		for (String name : new String[] {"storehouse.js", "zclogger.js", "postmaster.js", "siqstorehouse.js"}) {
			Files.writeString(postmaster.resolve(name), "var x = 1;\n");
		}
		Files.writeString(launchpad.resolve("launchpad.js"), "var y = 2;\n");
		Files.writeString(launchpad.resolve("launchpad.css"), ".launchpad { display: none; }\n");
		PostMasterJsCompressor.main(new String[] {webapps.toString()});

		Files.writeString(launchpad.resolve("launchpad.css"), ".launchpad { display: block; }\n");
		PostMasterJsCompressor.main(new String[] {webapps.toString()});

		assertEquals(".launchpad { display: block; }\n", Files.readString(webapps.resolve("creator/launchPad/launchpad.css")));
	}

	/** Writes the file, making its directories. */
	private static Path write(Path file, String text) throws Exception
	{
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text);
	}

	/** Every security file the URL validators read, empty but for security.xml. */
	private static Path securityFiles(Path dir, String urls) throws Exception
	{
		for (String name : UrlGoverningUtil.SECURITY_FILES) {
			write(dir.resolve(name), "<security><urls/></security>");
		}
		write(dir.resolve("security.xml"), "<security><urls>" + urls + "</urls></security>");
		return dir;
	}

	@Test
	void ftlSpaceRemoverJoinsTheTrimmedLinesOfEachTemplate(@TempDir Path dir) throws Exception
	{
		Path ftl = write(dir.resolve("live/page.ftl"), "<div>\n   ${name}\n  <b>x</b>\n</div>\n");
		Path other = write(dir.resolve("live/page.html"), "<div>\n  x\n</div>\n");
		FTLSpaceRemover.main(new String[] {dir.toString()});
		assertEquals("<div>${name}<b>x</b></div>", Files.readString(ftl));
		assertEquals("<div>\n  x\n</div>\n", Files.readString(other));
	}

	@Test
	void classDuplicateFinderFailsOnAClassThatTwoJarsOfOneDirectoryHold(@TempDir Path dir) throws Exception
	{
		for (String jar : new String[] {"live/one.jar", "live/two.jar", "builder/three.jar"}) {
			Files.createDirectories(dir.resolve(jar).getParent());
			try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(dir.resolve(jar)))) {
				out.putNextEntry(new ZipEntry("p/A.class"));
				out.putNextEntry(new ZipEntry("p/A$Inner.class"));
			}
		}
		Exception e = assertThrows(Exception.class, () -> ClassDuplicateFinder.main(new String[] {dir.resolve("live").toString(), dir.resolve("builder").toString()}));
		assertTrue(e.getMessage().contains("p.A.class is in the following jars in live ") && e.getMessage().contains("one.jar") && !e.getMessage().contains("Inner"), e.getMessage());
	}

	@Test
	void spriteGeneratorJoinsTheNoRepeatImagesAndPointsTheStyleSheetAtThem(@TempDir Path webapps) throws Exception
	{
		Files.createDirectories(webapps.resolve("images"));
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", webapps.resolve("images/a.png").toFile());
		ImageIO.write(new BufferedImage(2, 5, BufferedImage.TYPE_INT_RGB), "png", webapps.resolve("images/b.png").toFile());
		write(webapps.resolve("temp/s.css"), ".a{background:url(images/a.png) no-repeat}\n.b{background:url('images/b.png') no-repeat}\n.c{background:url(images/a.png)}\n");
		SpriteGenerator.main(new String[] {webapps.toString(), "s.css", "sprite", "/out/"});
		BufferedImage sprite = ImageIO.read(webapps.resolve("out/sprite.png").toFile());
		assertEquals(4 + "x" + 8, sprite.getWidth() + "x" + sprite.getHeight());
		assertEquals(".a{background:url(/out/sprite.png) no-repeat;background-position:-0px -0px;}\n.b{background:url(/out/sprite.png) no-repeat;background-position:-0px -3px;}\n.c{background:url(images/a.png)}\n",
				Files.readString(webapps.resolve("temp/sprite_s.css")));
	}

	@Test
	void sizeReductionMovesTheCopiesOfTheBuildLabelsFilesToTheTarget(@TempDir Path dir) throws Exception
	{
		write(dir.resolve("src/creator/a.js"), "same");
		write(dir.resolve("src/other/copy.js"), "same");
		write(dir.resolve("src/other/b.js"), "different");
		// Not public: run by the java launcher, as the exec plugin cannot reach it.
		Method main = Class.forName("com.zoho.creator.filechanges.SizeReduction").getMethod("main", String[].class);
		main.setAccessible(true);
		main.invoke(null, (Object) new String[] {dir.resolve("src").toString(), dir.resolve("target").toString()});
		assertEquals("same", Files.readString(dir.resolve("target/other/copy.js")));
		assertFalse(Files.exists(dir.resolve("src/other/copy.js")));
		assertTrue(Files.exists(dir.resolve("src/creator/a.js")) && Files.exists(dir.resolve("src/other/b.js")));
	}

	@Test
	void deleteUtilMovesTheListedSourcesToTheTarget(@TempDir Path dir) throws Exception
	{
		write(dir.resolve("conf/compress-config-userhome.xml"), "<compress><bundle name=\"home\"><file path=\"/zohocreator/js/b.js\"/></bundle><NoCompress><file path=\"/js/keep.js\"/></NoCompress></compress>");
		write(dir.resolve("root/zohocreator/webapps/ROOT/js/b.js"), "var b;");
		Path keep = write(dir.resolve("root/js/keep.js"), "var k;");
		DeleteUtil.main(new String[] {dir.resolve("conf").toString(), dir.resolve("root").toString(), dir.resolve("target").toString()});
		assertEquals("var b;", Files.readString(dir.resolve("target/zohocreator/webapps/ROOT/js/b.js")));
		assertEquals("var b;", Files.readString(dir.resolve("target/js/b.js")));
		assertFalse(Files.exists(dir.resolve("root/zohocreator/webapps/ROOT/js/b.js")));
		assertTrue(Files.exists(keep));
	}

	@Test
	void closureCompressionCompilesEachBundleForOldAndNewBrowsers(@TempDir Path dir) throws Exception
	{
		write(dir.resolve("conf/compress-config-common.xml"), "<compress><bundle name=\"app\" outpath=\"/js/\" filetype=\"js\"><file path=\"/js/a.js\"/><file path=\"/js/b.js\"/></bundle></compress>");
		write(dir.resolve("webapps/js/a.js"), "function add(first, second) {\n  // sum\n  var total = first + second;\n  return total;\n}\n");
		write(dir.resolve("webapps/js/b.js"), "const twice = (x) => add(x, x);\n");
		ClosureCompression.main(new String[] {"B1", dir.resolve("conf").toString(), dir.resolve("webapps").toString(), "no"});
		String es5 = Files.readString(dir.resolve("webapps/creator/B1/js/app.js"));
		String es6 = Files.readString(dir.resolve("webapps/creator/B1/js/es6/app.js"));
		assertTrue(es5.startsWith("function add(a,b){return a+b}") && !es5.contains("=>"), es5);
		assertTrue(es6.contains("=>") && !es6.contains("sum"), es6);
	}

	@Test
	void compressFilesMinifiesTheScriptsOfTheOtherConfigurations(@TempDir Path dir) throws Exception
	{
		for (String config : CompressionConstants.COMPRESSION_FILES) {
			write(dir.resolve("conf").resolve(config), "<compress/>");
		}
		write(dir.resolve("conf/compress-config-oldlive.xml"), "<compress><bundle name=\"old\" outpath=\"/js/\" filetype=\"js\"><file path=\"/js/a.js\"/></bundle></compress>");
		write(dir.resolve("webapps/js/a.js"), "function add(first, second) {\n  // sum\n  return first + second;\n}\n");
		CompressFiles.main(new String[] {"B1", dir.resolve("webapps").toString(), dir.resolve("conf").toString(), "yes", "unused.js"});
		assertEquals("function add(b,a){return b+a};", Files.readString(dir.resolve("webapps/creator/B1/js/old.js")));
	}

	@Test
	void attributeValidatorFailsOnTheOldThrottleAttributes(@TempDir Path dir) throws Exception
	{
		securityFiles(dir, "<url path=\"/old\" duration=\"1\" threshold=\"2\" lock-period=\"3\"/>");
		assertEquals("Old throttle attributes must be removed", assertThrows(Exception.class, () -> AttributeValidator.main(new String[] {dir.toString()})).getMessage());
	}

	@Test
	void urlGroupValidatorReportsAGroupOtherThanTheValidationInputs(@TempDir Path dir) throws Exception
	{
		securityFiles(dir.resolve("security"), "<url path=\"/x\" method=\"get\" url_group=\"g1\"/><url path=\"/y\" url_group=\"g3\"/>");
		write(dir.resolve("input/throttle_validation_input.xml"), "<files><file name=\"security.xml\"><url path=\"/x\" method=\"get\" url_group=\"g2\"/><url path=\"/y\" url_group=\"g3\"/></file></files>");
		Files.createDirectories(dir.resolve("report"));
		assertThrows(Exception.class, () -> UrlGroupValidator.main(new String[] {dir.resolve("security").toString(), dir.resolve("input").toString(), dir.resolve("report").toString()}));
		String report = Files.readString(dir.resolve("report/throttleValidationReport.html"));
		assertTrue(report.contains("1 Violation(s) ::  0 missing 1 mismatches") && report.contains("<td>/x,get</td><td><b>Committed Group</b> - g1 <b>Actual Group</b> - g2</td>"), report);
	}

	@Test
	void urlGroupValidatorGoesOnPastAValidationEntryWithoutAGroup(@TempDir Path dir) throws Exception
	{
		securityFiles(dir.resolve("security"), "<url path=\"/y\" url_group=\"g3\"/><url path=\"/x\" method=\"get\" url_group=\"g1\"/>");
		write(dir.resolve("input/throttle_validation_input.xml"), "<files><file name=\"security.xml\"><url path=\"/y\"/><url path=\"/x\" method=\"get\" url_group=\"g2\"/></file></files>");
		Files.createDirectories(dir.resolve("report"));
		assertThrows(Exception.class, () -> UrlGroupValidator.main(new String[] {dir.resolve("security").toString(), dir.resolve("input").toString(), dir.resolve("report").toString()}));
		String report = Files.readString(dir.resolve("report/throttleValidationReport.html"));
		assertTrue(report.contains("1 Violation(s) ::  0 missing 1 mismatches") && report.contains("<td>/x,get</td><td><b>Committed Group</b> - g1 <b>Actual Group</b> - g2</td>"), report);
	}

	@Test
	void urlValidatorReportsAnAttributeOtherThanTheValidationFiles(@TempDir Path dir) throws Exception
	{
		securityFiles(dir.resolve("security"), "<url path=\"/x\" method=\"get\" url_group=\"g1\" scope-index=\"2\"/>");
		write(dir.resolve("input/urls.xml"), "<files><file name=\"security.xml\"><url path=\"/x\" method=\"get\" url_group=\"g1\" scope-index=\"3\"/></file></files>");
		write(dir.resolve("input/urls-temp.xml"), "<files/>");
		Files.createDirectories(dir.resolve("report"));
		assertThrows(Exception.class, () -> com.zoho.creator.urlgoverning.UrlValidator.main(new String[] {dir.resolve("security").toString(), dir.resolve("input").toString(), dir.resolve("report").toString()}));
		String report = Files.readString(dir.resolve("report/urlValidationReport.html"));
		assertTrue(report.contains("1 Violation(s)") && report.contains("scope-index</td><td><b>Committed Value</b> - 2 <b>Actual Value</b> - 3"), report);
	}

	@Test
	void theNewUrlValidatorComparesTheThrottlesAndGroupsWithTheValidationFiles(@TempDir Path dir) throws Exception
	{
		write(dir.resolve("security/security.xml"), "<security><urls><throttles window=\"FIXED\" key=\"dynamickey.USER+dynamickey.URL_PATH+dynamickey.METHOD\"><throttle duration=\"1m\" threshold=\"10\"/></throttles><url path=\"/x\" method=\"get\" url_group=\"g1\"/></urls></security>");
		write(dir.resolve("input/urls.xml"), "<files><file name=\"security.xml\"><urls throttle-limit='{\"FIXED\":[{\"USER\":\"1m|10\"}]}'><url path=\"/x\" method=\"get\" url_group=\"g2\"/></urls></file></files>");
		write(dir.resolve("input/urls-temp.xml"), "<files/>");
		Files.createDirectories(dir.resolve("report"));
		assertThrows(Exception.class, () -> com.zoho.creator.urlgoverning.validator.UrlValidator.main(new String[] {dir.resolve("security").toString(), dir.resolve("input").toString(), dir.resolve("report").toString()}));
		String report = Files.readString(dir.resolve("report/urlValidationReport.html")).replaceAll("<[^>]*>|&nbsp;?", " ").replaceAll("\\s+", " ");
		assertTrue(report.contains("1 Violation(s)") && report.contains("url_group Current value : g1 Expected value : g2") && !report.contains("throttle-limit"), report);
	}

	@Test
	void micsUrlValidatorFailsOnATrackedPathNoSecurityFileDeclares(@TempDir Path dir) throws Exception
	{
		securityFiles(dir, "<url path=\"/home/list\"/>");
		write(dir.resolve("security-service-app.xml"), "<security><urls/></security>");
		write(dir.resolve("mi-feature-tracker.xml"), "<features><feature path=\"/C5/home/list\"/><feature path=\"/C5/home/gone\"/></features>");
		Exception e = assertThrows(Exception.class, () -> MicsUrlValidator.main(new String[] {dir.toString(), dir.toString()}));
		assertTrue(e.getMessage().startsWith("MICS - Mismatch Detected for the URL(s) : [/home/gone]"), e.getMessage());
	}

	@Test
	void creatorInstallUtilTellsATakenPortFromAFreeOne() throws Exception
	{
		try (ServerSocket taken = new ServerSocket(0)) {
			assertEquals(CreatorInstallUtil.PORT_OCCUPIED_BY_OTHERS, CreatorInstallUtil.isPortUsable(new String[] {"10", String.valueOf(taken.getLocalPort())}));
		}
		assertEquals(CreatorInstallUtil.PORT_OCCUPIED_BY_CREATOR, CreatorInstallUtil.isPortUsable(new String[] {"10", "\"8080,8443\""}));
		assertEquals(CreatorInstallUtil.PORT_OUT_OF_RANGE, CreatorInstallUtil.isPortUsable(new String[] {"10", "70000"}));
	}

	@Test
	void creatorInstallUtilCallsPortZeroOutOfRange() throws Exception
	{
		assertEquals(CreatorInstallUtil.PORT_OUT_OF_RANGE, CreatorInstallUtil.isPortUsable(new String[] {"10", "0"}));
	}

	@Test
	void fileUtilCopiesAFile(@TempDir Path dir) throws Exception
	{
		Path from = write(dir.resolve("a.txt"), "text");
		FileUtil.main(new String[] {from.toString(), dir.resolve("b.txt").toString()});
		assertEquals("text", Files.readString(dir.resolve("b.txt")));
	}

	@Test
	void customThemeSetupWritesTheIconTablesAndUnicodeMaps(@TempDir Path dir) throws Exception
	{
		Path themes = dir.resolve("conf/appcreator/themes");
		write(themes.resolve("font-awesome-icons.json"), "{\"home\":{\"className\":\"fa-home\",\"unicode\":\"f015\"},\"user\":{\"className\":\"fa-user\",\"unicode\":\"f007\"}}");
		write(themes.resolve("Nucleo-Icons-ML-Mapping.json"), "{\"house\":[\"home-s\"]}");
		write(themes.resolve("solid-nucleo-icons.json"), "{\"a\":{\"className\":\"nc-home\",\"name\":\"home-s\",\"unicode\":\"e001\"}}");
		write(themes.resolve("outline-nucleo-icons.json"), "{}");
		Path js = Files.createDirectories(dir.resolve("webapps/ROOT/appbuilder/client/creator/js"));
		CustomThemeSetup.main(new String[] {dir.resolve("webapps").toString(), dir.resolve("conf").toString(), "true"});
		assertTrue(Files.readString(js.resolve("font-awesome.js")).contains("var fa_icon_names = [\"fa-home\",\"fa-user\"];"));
		assertEquals("{\"fa-home\":\"f015\",\"fa-user\":\"f007\"}", Files.readString(themes.resolve("font-awesome-icon-unicode.json")).trim());
		assertTrue(Files.readString(js.resolve("nucleo-icon.js")).replaceAll("\\s", "").contains("\"filter\":[\"house\"]"));
		assertEquals("{\"nc-home\":\"e001\"}", Files.readString(themes.resolve("nucleo-icon-unicode.json")).trim());
	}

	@Test
	void jsGeneratorWritesACompressedFilePerModuleAndLanguage(@TempDir Path dir) throws Exception
	{
		write(dir.resolve("conf/appcreator/i18n/i18n-appbuilder-5.xml"), "<i18n basepath=\"js/\"><module name=\"Forms\" basemodule=\"true\"><variable name=\"ZCI18N\"><key name=\"save\" value=\"Save {0}\"><param>name</param></key><key name=\"plain\" value=\"no.such.key\"/></variable></module></i18n>");
		JsGenerator.main(new String[] {dir.resolve("out").toString(), dir.resolve("conf").toString(), "B1"});
		String de = Files.readString(dir.resolve("out/creator/B1/js/forms/de.js"));
		assertTrue(de.startsWith("var ZCI18N=ZCI18N||{};") && de.contains("ZCI18N.save=function(a){") && de.endsWith("ZCI18N.plain=\"no.such.key\";"), de);
		assertTrue(Files.exists(dir.resolve("out/creator/B1/js/forms/pt_BR.js")));
	}

	@Test
	void checklistMetaBuilderWritesTheChecklistsAsScript(@TempDir Path dir) throws Exception
	{
		write(dir.resolve("meta/metaconfig.xml"), "<meta><checklist id=\"c1\" name=\"Start\"><list-items type=\"1\"><item name=\"Form\" sequence=\"1\"><title i18n-key=\"k.form\"/></item></list-items></checklist></meta>");
		ChecklistMetaBuilder.main(new String[] {dir.resolve("meta").toString(), dir.resolve("out").toString()});
		String js = Files.readString(dir.resolve("out/checklistMeta.js"));
		assertTrue(js.startsWith("var CHECKLIST_META={\"Start\":{") && js.contains("\"list-items\":[{") && js.contains("\"title\":\"k.form\"") && js.endsWith("var IDENTIFIERS={};"), js);
	}

	@Test
	void gFeedbackJsGeneratorWritesTheSurveysTheirFieldTypesAndFeatures(@TempDir Path dir) throws Exception
	{
		write(dir.resolve("gfeedback-config.xml"), "<feedback-config>\n <feedback id=\"f1\" name=\"Forms\" feature_id=\"forms,reports\">\n  <page id=\"p1\"><question id=\"q1\" type=\"star_rating\" display_text=\"How good?\"/></page>\n </feedback>\n</feedback-config>");
		GFeedbackJsGenerator.main(new String[] {dir.toString(), dir.toString()});
		String js = Files.readString(dir.resolve("js/gfeedback-config.js"));
		assertTrue(js.contains("\"page\":[{\"question\":[{") && js.contains("const FIELDTYPE_TO_COMPONENT={\"star_rating\":\"gfeedback-star-rating\"};"), js);
		assertTrue(js.endsWith("const FEATURE_FEEDBACK_MAP={\"reports\":\"f1\",\"forms\":\"f1\"};") || js.endsWith("const FEATURE_FEEDBACK_MAP={\"forms\":\"f1\",\"reports\":\"f1\"};"), js);
	}

	@Test
	void onpremiseFileChangesPatchesAnInstallation(@TempDir Path dir) throws Exception
	{
		Path install = dir.resolve("install"), pack = dir.resolve("core/product_package");
		write(install.resolve("conf/appcreator/bean.xml"), "<Beans><Bean name=\"A\"/></Beans>");
		write(pack.resolve("conf/appcreator/onpremise-bean.xml"), "<Beans><Bean name=\"B\"/></Beans>");
		write(install.resolve("conf/product-config.xml"), "<config><extended-configurations><configuration name=\"CacheRepository\" value=\"x\"/></extended-configurations></config>");
		write(pack.resolve("webapps/iam/signin.tpl"), "sign in");
		write(pack.resolve("webapps/iam/product-logo.png"), "logo");
		for (String locale : new String[] {"ar", "de", "en", "es", "fr", "ja", "pt", "zh"}) {
			write(install.resolve("lib/iam/iam/resources/I18NResources_" + locale + ".properties"), "a=1\nb=2\n");
			write(pack.resolve("webapps/iam/IAMCreator_" + locale + ".properties"), "b=" + locale + "\n");
		}
		Files.createDirectories(install.resolve("webapps/iam/images"));
		Files.createDirectories(install.resolve("webapps/iam/v2/components/images"));
		Files.createDirectories(install.resolve("webapps/iam/v2/ui/templates/Unauth"));
		write(install.resolve("conf/wrapper.conf"), "w=1\n");
		write(install.resolve("conf/wrapper_linux.conf"), "w=1\n");
		OnpremiseFileChanges.main(new String[] {install.toString(), dir.resolve("core").toString(), "no"});
		assertTrue(Files.readString(install.resolve("conf/appcreator/bean.xml")).replaceAll("\\s", "").contains("<Beanname=\"A\"/><Beanname=\"B\"/>"));
		String config = Files.readString(install.resolve("conf/product-config.xml"));
		assertTrue(!config.contains("CacheRepository") && config.contains("com.zoho.creator.license.LicensePostProcess"), config);
		assertEquals("sign in", Files.readString(install.resolve("webapps/iam/v2/ui/templates/Unauth/signin.tpl")));
		assertTrue(Files.readString(install.resolve("lib/iam/iam/resources/I18NResources_de.properties")).contains("b=de"));
		assertEquals("logo", Files.readString(install.resolve("webapps/iam/v2/components/images/product-logo.png")));
		assertTrue(Files.readString(install.resolve("conf/wrapper_linux.conf")).endsWith("w=1\nwrapper.java.additional.11=-Djava.net.preferIPv4Addresses=true\nwrapper.java.additional.12=-Djava.net.preferIPv4Stack=true"));
	}
}
