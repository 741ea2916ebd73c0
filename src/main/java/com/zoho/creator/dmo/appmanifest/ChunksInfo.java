/*
 * Groups a flat list of backup chunks into three sections by content type: meta, data and file
 * data. Each group is a Chunks object with a directory prefix attribute and one "chunk" element
 * per file. Each Chunk carries its file name as element text and its byte size as an attribute.
 * The constructor walks the list once and keeps the input order inside each group.
 */
package com.zoho.creator.dmo.appmanifest;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupChunk;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlType(propOrder = { "metaChunk", "dataChunks", "fileChunks" })
public class ChunksInfo {

    // Each group stays null until the first chunk of its type arrives. JAXB leaves out a null
    // element, so a type with no chunks writes no element at all.
    private Chunks metaChunk, dataChunks, fileChunks;


    ChunksInfo() {
    }

    // The prefix of each group comes from the first chunk of that type. Later chunks of the same
    // type keep only their file name, and their directories are not compared.
    ChunksInfo(List<BackupChunk> backupChunks) {
        boolean metaChunkInited = false, dataChunksInited = false, fileChunksInited = false;

        for(BackupChunk backupChunk : backupChunks) {

            String relativePathPrefix;
            AppBackupRestoreEnums.ContentType contentType = backupChunk.getContentType();

            // "a/b/c" gives prefix "a/b" and name "c". With no slash, the index is -1, so the
            // prefix is "/" and the name is the whole path. "/c" gives an empty prefix.
            int lastIndexOfSlash = backupChunk.getRelativeChunkPath().lastIndexOf("/");
            if (lastIndexOfSlash == -1) {
                relativePathPrefix = "/";
            } else {
                relativePathPrefix = backupChunk.getRelativeChunkPath().substring(0, lastIndexOfSlash);
            }

            String nameOfChunk = backupChunk.getRelativeChunkPath().substring(lastIndexOfSlash + 1);

            // Content types other than these three are skipped. A null content type makes the enum
            // switch throw NullPointerException.
            switch (contentType) {
                case META:
                    if (!metaChunkInited) {
                        metaChunk = new Chunks(relativePathPrefix);
                        metaChunkInited = true;
                    }
                    metaChunk.addChunk(new Chunk(nameOfChunk, backupChunk.getChunkSize()));
                    break;

                case DATA:
                    if (!dataChunksInited) {
                        dataChunks = new Chunks(relativePathPrefix);
                        dataChunksInited = true;
                    }
                    dataChunks.addChunk(new Chunk(nameOfChunk, backupChunk.getChunkSize()));
                    break;

                case FILE_DATA:
                    if (!fileChunksInited) {
                        fileChunks = new Chunks(relativePathPrefix);
                        fileChunksInited = true;
                    }
                    fileChunks.addChunk(new Chunk(nameOfChunk, backupChunk.getChunkSize()));
                    break;
            }
        }

    }



    @XmlElement(name = "meta")
    public Chunks getMetaChunk() {
        return metaChunk;
    }

    public void setMetaChunk(Chunks metaChunk) {
        this.metaChunk = metaChunk;
    }

    @XmlElement(name = "data")
    public Chunks getDataChunks() {
        return dataChunks;
    }

    public void setDataChunks(Chunks dataChunks) {
        this.dataChunks = dataChunks;
    }

    @XmlElement(name = "files")
    public Chunks getFileChunks() {
        return fileChunks;
    }

    public void setFileChunks(Chunks fileChunks) {
        this.fileChunks = fileChunks;
    }

    // One group of chunks sharing a directory prefix.
    public static class Chunks {
        private String       prefix;
        private List<Chunk> chunks;

        /**
         * Starts with an empty list so that addChunk works on an object JAXB creates.
         */
        public Chunks() {
            this.chunks = new ArrayList<>();
        }

        public Chunks(String prefixPath) {
            this.prefix = prefixPath;
            this.chunks = new ArrayList<>();
        }

        @XmlAttribute
        public String getPrefix() {
            return this.prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        @XmlElement(name = "chunk")
        public List<Chunk> getChunks() {
            return this.chunks;
        }

        public void setChunks(List<Chunk> chunks) {
            this.chunks = chunks;
        }

        public void addChunk(Chunk chunk) {
            this.chunks.add(chunk);
        }

        /**
         * Number of chunks added to or set on this group so far.
         */
        public int chunksCount() {
            return this.chunks.size();
        }

    }

    // One chunk file, written as <chunk size="..">name</chunk>.
    public static class Chunk {
        private long   size;
        private String chunkName;

        Chunk() {
        }

        Chunk(String chunkName, long size) {
            this.chunkName = chunkName;
            this.size = size;
        }

        @XmlAttribute(name = "size")
        public long getSize() {
            return this.size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        /**
         * The chunk name becomes the element's text content instead of a child element.
         */
        @XmlValue
        public String getChunkName() {
            return this.chunkName;
        }

        public void setChunkName(String chunkName) {
            this.chunkName = chunkName;
        }
    }

	@XmlElement(name = "sync")
	public Chunks getSyncChunk() {
		return syncChunk;
	}

	private Chunks syncChunk;
}
