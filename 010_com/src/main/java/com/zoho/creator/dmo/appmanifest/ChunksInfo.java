/*
 * Sorts backup chunks into four groups, meta, data, files and sync, for the chunks-info part of
 * the manifest. The constructor walks the chunk list once and splits each relative path at its
 * last slash into a directory prefix and a file name. The first chunk of a content type sets that
 * group's prefix, and every chunk of the type adds a Chunk with its name and size. Chunks holds
 * one prefix and its list, and Chunk maps to an element whose text is the name and whose size
 * attribute is the chunk size.
 */
package com.zoho.creator.dmo.appmanifest;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupChunk;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.List;

@XmlType(propOrder = { "metaChunk", "dataChunks", "fileChunks", "syncChunk" })
public class ChunksInfo {
	
	private Chunks metaChunk;
	private Chunks dataChunks;
	private Chunks fileChunks;
	private Chunks syncChunk;

	ChunksInfo() {
	}

	ChunksInfo(List<BackupChunk> backupChunks) {
		
		boolean isMetaRootUpdated = false;		
		boolean isDataRootUpdated = false;
		boolean isFileDataRootUpdated = false;
		boolean isSyncRootUpdated = false;
		 
		for(BackupChunk backupChunk : backupChunks) {
			AppBackupRestoreEnums.ContentType contentType = backupChunk.getContentType();
			// Example: "data/part_1" gives index 4, root "data" and name "part_1". A path with no
			// slash gives -1, root "/" and, through substring(0), the whole path as the name.
			int separatorIndex = backupChunk.getRelativeChunkPath().lastIndexOf("/");
			String root;
			if(separatorIndex == -1) {
				root = "/";
			}else {
				root = backupChunk.getRelativeChunkPath().substring(0,separatorIndex);
			}
			String name = backupChunk.getRelativeChunkPath().substring(separatorIndex + 1 );
			switch (contentType) {
			    case META:
			    	// Only the first META chunk's root becomes the prefix, so later chunks from
			    	// another directory are still filed under that first prefix.
			    	if(!isMetaRootUpdated) {
			    		metaChunk = new Chunks(root);
			    		isMetaRootUpdated = true;
			    	}
			    	metaChunk.addChunk(new Chunk(name, backupChunk.getChunkSize().longValue()));
			        break;
			    case DATA:
			    	if(!isDataRootUpdated) {
			    	    dataChunks = new Chunks(root);
			    	    isDataRootUpdated = true;
			    	}
		    	    dataChunks.addChunk(new Chunk(name, backupChunk.getChunkSize().longValue()));
			        break;
			    case FILE_DATA:
			    	if(!isFileDataRootUpdated) {
			    		fileChunks = new Chunks(root);
			    		isFileDataRootUpdated = true;
			    	}
			    	fileChunks.addChunk(new Chunk(name, backupChunk.getChunkSize().longValue()));
			        break;
			    case SYNC_DATA:
			    	if(!isSyncRootUpdated) {
			    		syncChunk = new Chunks(root);
			    		isSyncRootUpdated = true;
			    	}
			    	syncChunk.addChunk(new Chunk(name, backupChunk.getChunkSize().longValue()));
			        break;
			    // Any other content type is dropped. A type with no chunks leaves its group null,
			    // and its element is then left out of the XML.
			    default:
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

	@XmlElement(name = "sync")
	public Chunks getSyncChunk() {
		return syncChunk;
	}

	public void setSyncChunk(Chunks syncChunk) {
		this.syncChunk = syncChunk;
	}

	// One content group, with the prefix written as an attribute and each Chunk written as a
	// repeated chunk element.
	public static class Chunks {
		
		private String prefix;
        private List<Chunk> chunks;
        
        public Chunks() {
            this.chunks = new ArrayList<Chunk>();
        }
        
        public Chunks(String prefix) {
            this.prefix = prefix;
            this.chunks = new ArrayList<Chunk>();
        }

        @XmlAttribute
        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        @XmlElement(name = "chunk")
        public List<Chunk> getChunks() {
            return chunks;
        }

        public void setChunks(List<Chunk> chunks) {
            this.chunks = chunks;
        }
        
        public void addChunk(Chunk chunk) {
            this.chunks.add(chunk);
        }

        public int chunksCount() {
            return this.chunks.size();
        }
    }
	
	// Serializes with the name as element text and size as an attribute, for example <chunk
	// size="2048">part_1</chunk>.
	public static class Chunk {
		
		private long size;
		private String chunkName;

		Chunk() {
		}

		Chunk(String chunkName, long size) {
			this.chunkName = chunkName;
			this.size = size;
		}

		@XmlAttribute(name = "size")
		public long getSize() {
			return size;
		}

		public void setSize(long size) {
			this.size = size;
		}

		@XmlValue
		public String getChunkName() {
			return chunkName;
		}

		public void setChunkName(String chunkName) {
			this.chunkName = chunkName;
		}
	}
}
