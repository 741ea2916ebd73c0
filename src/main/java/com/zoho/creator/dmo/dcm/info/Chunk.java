/*
 * Describes one chunk as an XML element: its size and meta_file attributes hold the size and meta
 * values, and the chunk's name is the element text. The setters return this so calls can be
 * chained.
 */
package com.zoho.creator.dmo.dcm.info;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class Chunk {

    /**
     * Primitive, so the size attribute is written as 0 when never set.
     */
    @XmlAttribute
    private long size;

    @XmlAttribute(name = "meta_file")
    private String meta;

    @XmlValue
    private String name; // Text content of the element

    public long getSize() {
        return size;
    }

    public Chunk setSize(long size) {
        this.size = size;
        return this;
    }

    public String getMeta() {
        return meta;
    }

    public Chunk setMeta(String meta) {
        this.meta = meta;
        return this;
    }

    public String getName() {
        return name;
    }

    public Chunk setName(String name) {
        this.name = name;
        return this;
    }
}
