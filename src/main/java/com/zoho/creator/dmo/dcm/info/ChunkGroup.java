package com.zoho.creator.dmo.dcm.info;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/**
 * One content-type element of the export manifest (see ContentTypesManifest). Nothing reads the
 * group's contents yet, so it carries no fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ChunkGroup {
}
