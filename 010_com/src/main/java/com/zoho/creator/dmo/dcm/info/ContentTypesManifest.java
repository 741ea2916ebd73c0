/*
 * Binds the content-types section of an export manifest to XML: an integer mask becomes the
 * masked_value attribute of the enclosing element, and each kind of exported content gets its own
 * ChunkGroup child element. Under field access, JAXB reads and writes the fields directly, so the
 * getter and setter names (such as getTESchedules for teSchedules) never affect the XML.
 * AccountManifest.fillBasicFields creates an instance and sets only the mask. Every group stays
 * null until a caller sets it, and a null group is left out of the marshalled XML.
 */
package com.zoho.creator.dmo.dcm.info;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ContentTypesManifest {

    /**
     * Filled from contentTypesBitMask by AccountManifest.fillBasicFields; as a primitive int it is
     * always written, as 0 when never set.
     */
    @XmlAttribute(name = "masked_value")
    private int contentTypeMask;

    /**
     * Each ChunkGroup field from here on maps to its own child element, and unmarshalling leaves a
     * field null when its element is absent.
     */
    @XmlElement(name = "system-tables-data")
    private ChunkGroup systemTablesData;

    @XmlElement(name = "generated-tables-schema")
    private ChunkGroup generatedTablesSchema;

    @XmlElement(name = "generated-tables-data")
    private ChunkGroup generatedTablesData;

    @XmlElement(name = "te-schedules")
    private ChunkGroup teSchedules;

    @XmlElement(name = "d-files")
    private ChunkGroup dFiles;

    @XmlElement(name = "z-files")
    private ChunkGroup zFiles;

    @XmlElement(name = "stratus-files")
    private ChunkGroup stratusFiles;

    @XmlElement(name = "sigma-files")
    private ChunkGroup sigmaFiles;

    public int getContentTypeMask() {
        return contentTypeMask;
    }

    public void setContentTypeMask(int contentTypeMask) {
        this.contentTypeMask = contentTypeMask;
    }

    public ChunkGroup getSystemTablesData() {
        return systemTablesData;
    }

    public void setSystemTablesData(ChunkGroup systemTablesData) {
        this.systemTablesData = systemTablesData;
    }

    public ChunkGroup getGeneratedTablesSchema() {
        return generatedTablesSchema;
    }

    public void setGeneratedTablesSchema(ChunkGroup generatedTablesSchema) {
        this.generatedTablesSchema = generatedTablesSchema;
    }

    public ChunkGroup getGeneratedTablesData() {
        return generatedTablesData;
    }

    public void setGeneratedTablesData(ChunkGroup generatedTablesData) {
        this.generatedTablesData = generatedTablesData;
    }

    public ChunkGroup getTESchedules() {
        return teSchedules;
    }

    public void setTESchedules(ChunkGroup teSchedules) {
        this.teSchedules = teSchedules;
    }

    public ChunkGroup getDFiles() {
        return dFiles;
    }

    public void setDFiles(ChunkGroup dFiles) {
        this.dFiles = dFiles;
    }

    public ChunkGroup getZFiles() {
        return zFiles;
    }

    public void setZFiles(ChunkGroup zFiles) {
        this.zFiles = zFiles;
    }

    public ChunkGroup getStratusFiles() {
        return stratusFiles;
    }

    public void setStratusFiles(ChunkGroup stratusFiles) {
        this.stratusFiles = stratusFiles;
    }

    public ChunkGroup getSigmaFiles() {
        return sigmaFiles;
    }

    public void setSigmaFiles(ChunkGroup sigmaFiles) {
        this.sigmaFiles = sigmaFiles;
    }
}
