/*
 * Maps a content-types manifest to and from XML through JAXB. FIELD access binds the private
 * fields directly, so the accessors play no part in binding. The manifest carries an integer mask
 * as the attribute "masked_value" and one ChunkGroup element for each content category. A category
 * whose element is absent stays null after unmarshalling, and a null field is left out when
 * marshalling.
 */
package com.zoho.creator.dmo.dcm.info;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ContentTypesManifest {
	
	/**
	 * If the "masked_value" attribute is missing, this keeps the int default of 0 after
	 * unmarshalling.
	 */
	@XmlAttribute(name="masked_value")
    private int contentTypeMask;
	
	/**
	 * This and each ChunkGroup field below are null until set or read from their element.
	 */
	@XmlElement(name="system-tables-data")
	private ChunkGroup systemTablesData;

	@XmlElement(name="generated-tables-schema")
	private ChunkGroup generatedTablesSchema;

	@XmlElement(name="generated-tables-data")
	private ChunkGroup generatedTablesData;

	/**
	 * The XML element is "te-schedules", while its accessors are named
	 * getTESchedules/setTESchedules. Binding goes by the annotation, so renaming the accessors
	 * does not change the XML.
	 */
	@XmlElement(name="te-schedules")
	private ChunkGroup teSchedules;

	@XmlElement(name="d-files")
	private ChunkGroup dFiles;

	@XmlElement(name="z-files")
	private ChunkGroup zFiles;
	
	/**
	 * Has its own element, separate from "d-files", so both groups can appear in one manifest.
	 * "z-files-zuid" is likewise separate from "z-files".
	 */
	@XmlElement(name="d-files-zuid")
	private ChunkGroup dFilesZuid;

	@XmlElement(name="z-files-zuid")
	private ChunkGroup zFilesZuid;

	@XmlElement(name="stratus-files")
	private ChunkGroup stratusFiles;
	
	@XmlElement(name="sigma-files")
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

	public ChunkGroup getDFilesZuid() {
		return dFilesZuid;
	}

	public void setDFilesZuid(ChunkGroup dFilesZuid) {
		this.dFilesZuid = dFilesZuid;
	}

	public ChunkGroup getZFilesZuid() {
		return zFilesZuid;
	}

	public void setZFilesZuid(ChunkGroup zFilesZuid) {
		this.zFilesZuid = zFilesZuid;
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
