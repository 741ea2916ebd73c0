package com.zoho.creator.filesystem.lfs;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.file.DFileInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface DLocalFileApiBean {
    /**
     * getInstance looks the bean up by this exact string, so it must match the name the bean is
     * registered under.
     */
    public static final String BEAN_INVOCATION_NAME = "DLocalFileApiBean";
    /**
     * To find details of the file or folder.
     * @param absolutePath absolute path of the file or folder with account name in it
     * @param operationName operation name of the file
     * @return DFileInfo Object
     */
    public DFileInfo getDFileDetails(String absolutePath,String operationName);
    
    public InputStream getFile(String absolutePath,String operationName)throws Exception;
    
    public boolean isFileExist(String absolutePath,String operationName)throws Exception;
    
    public int getFilesCount(String absolutePath, String operationName) throws Exception;
    
    /**
     * delete the specified file
     * @param absolutePath filePath
     * @return returns true only if file deleted successfully
     * @throws Exception
     */
    public boolean deleteFile(String absolutePath, String operationName) throws Exception;
    
    public boolean deleteFilePermanently(String absolutePath, String operationName) throws Exception;
    
    public boolean deleteFilesWithPrefix(String absolutePath, String operationName) throws Exception;
    
	public boolean copyFile(String source, String destination, String operationName) throws Exception;
	
	public boolean addFile(String absolutePath,String operationName,InputStream inputstream,Long fileSize)throws Exception ;
    
    public boolean addFile(String absolutePath,String operationName,byte[] inputByteData,Long fileSize)throws Exception;

	public OutputStream addFile(String absolutePath, String operationName, Long fileSize) throws Exception;
	
	public void resetTTL(String absolutePath, String operationName ) throws Exception; 

	public void updateTTL(String absolutePath, String operationName, long ttl) throws Exception;

	/**
	 * Paths that start with filePathPrefix, from position startFrom, at most limit of them.
	 */
	public List<String> getFileNames(String absolutePath, String filePathPrefix, int startFrom, int limit) throws Exception;

	/**
	 * Deletes each path and returns the paths that could not be deleted.
	 */
	public List<String> deleteFiles(String absolutePath, List<String> filePaths) throws Exception;

    /**
     * Returns the bean registered under BEAN_INVOCATION_NAME, so no implementation class is named
     * here; every lookup failure reaches the caller.
     */
    public static DLocalFileApiBean getInstance()throws Exception {
        DLocalFileApiBean dFileApiReader=null;
        try {
        	// A registered bean that does not implement this interface makes the cast throw
        	// ClassCastException, which is rethrown like any lookup error.
        	dFileApiReader=(DLocalFileApiBean)BeanUtil.lookup(BEAN_INVOCATION_NAME);
        } catch (Exception e) {
		        throw e;
        }
        return dFileApiReader;
    }
}
