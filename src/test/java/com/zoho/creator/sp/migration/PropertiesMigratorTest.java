package com.zoho.creator.sp.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class PropertiesMigratorTest {

    @TempDir
    Path dir;

    @Test
    void modifyOfKeyMissingFromFileLeavesMigrationRunning() throws Exception {
        Path file = dir.resolve("server.properties");
        Files.writeString(file, "port=8080\n");
        String relativeDir = Paths.get(System.getProperty("user.dir")).toAbsolutePath().relativize(dir.toAbsolutePath()).toString();
        PropertiesMigrator migrator = new PropertiesMigrator("server.properties", relativeDir);

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element change = doc.createElement("change");
        change.setAttribute("key", "host");
        change.setAttribute("oldValue", "localhost");
        change.setAttribute("newValue", "example.org");

        migrator.modify(Collections.singletonList(change));
        migrator.writeChanges();

        Properties written = new Properties();
        try (FileInputStream in = new FileInputStream(file.toFile())) {
            written.load(in);
        }
        assertEquals("8080", written.getProperty("port"));
        assertEquals(null, written.getProperty("host"));
    }
}
