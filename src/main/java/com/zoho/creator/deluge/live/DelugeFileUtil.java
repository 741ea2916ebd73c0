/*
 * Logs diagnostics about values stored in file and image fields; it only writes SEVERE log entries
 * and returns nothing. Image fields (component type 20) get extra handling: a value that is
 * neither a ZFS image nor a shared image tag may have its src attribute pulled out of an <img> tag
 * and is then checked as an http or https URL. For other field types, the value is sorted by its
 * shape.
 */
package com.zoho.creator.deluge.live;

import com.zoho.creator.filehandler.FileHandler;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DelugeFileUtil {

    private static final Logger LOGGER;

    static {
        LOGGER = Logger.getLogger(DelugeFileUtil.class.getName());
    }

    /**
     * For non-image fields nothing is logged when the path is at most 255 characters and the file
     * exists.
     */
    public static void logFileCorruptions(String filePath, String classType, int compType) {
        // component type 20 is the image field
        if (compType != 20) {
            if (filePath.length() > 255) {
                // Only the first 100 characters are logged; a length over 255 keeps that substring
                // in range.
                LOGGER.log(Level.SEVERE, "{0} - FILE_RELATED - File path exceed length :::: size - {1} and value - {2,e}", new Object[] { classType, filePath.length(), filePath.substring(0, 100) });
            }
            else if (!FileHandler.isFileExist(filePath)) {
                // Checks run in order: ZFS image, shared image tag, other <img> tag, then invalid
                // value; an exception from a check is logged without any classification.
                try {
                    if (FileHandler.isZFSImage(filePath)) {
                        LOGGER.log(Level.SEVERE, "{0} - FILE_RELATED - Valid ZFS Image :::: {1}", new Object[] { classType, filePath });
                    }
                    else if (isImagePath(filePath)) {
                        LOGGER.log(Level.SEVERE, "{0} - FILE_RELATED - Valid ZFS Image tag :::: {1}", new Object[] { classType, filePath });
                    }
                    else if (filePath.contains("<img") && filePath.contains("src")) {
                        LOGGER.log(Level.SEVERE, "{0} - FILE_RELATED - External Image tag :::: {1}", new Object[] { classType, filePath });
                    }
                    else {
                        LOGGER.log(Level.SEVERE, "{0} - FILE_RELATED - Invalid value :::: size - {1} and value - {2,e}", new Object[] { classType, filePath.length(), filePath.substring(0, Math.min(100, filePath.length())) });
                    }
                }
                catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "FILE_RELATED - Exception while checking if the path is a ZFS Image path ::::", e);
                }
            }
        }
        else {
            boolean isZFSImagePath, isImageTagPath;
            // If the ZFS check throws, the method returns without logging the value itself.
            try {
                isZFSImagePath = FileHandler.isZFSImage(filePath);
                isImageTagPath = filePath.contains("<img") && filePath.contains("src");
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "IMAGE - Exception while checking if the path is a ZFS Image path ::::", e);
                return;
            }
            // ZFS images and shared image tags are accepted without logging.
            if (!isZFSImagePath && !isImagePath(filePath)) {
                if (isImageTagPath) /* Image path might have been sent using <img..../> tag. Try to parse the image url from value */{
                    try {
                        String regex = "src\\s*=\\s*['\"]([^'\"]*)['\"]";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(filePath);
                        if (matcher.find()) {
                            filePath = matcher.group(1);
                            classType = classType + " [<img> parsed value] ";
                        }
                        else {
                            // No match: the original length is kept for the log, and the value is
                            // capped at 131000 characters, which the later checks also see.
                            int logger_size = 131000;
                            int original_path_size = filePath.length();
                            if (original_path_size > logger_size) {
                                filePath = filePath.substring(0, logger_size);
                            }
                            LOGGER.log(Level.SEVERE, "{0} - IMAGE - Image tag could not parse :::: size - {1} and value {2,e}", new Object[] { classType, String.valueOf(original_path_size), filePath.substring(0, Math.min(100, filePath.length())) });
                        }
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "IMAGE - Exception while splitting Image link from input value ::::", e);
                    }
                }
                // Long values or paths that are not existing files are parsed as URLs: http and
                // https pass silently, other schemes are logged as invalid URLs and unparsable
                // strings as invalid strings.
                if (filePath.length() > 255 || !FileHandler.isFileExist(filePath)) {
                    try {
                        URL url = new URL(filePath);
                        String scheme = url.getProtocol();
                        boolean isAllowedScheme = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
                        if (!isAllowedScheme) {
                            LOGGER.log(Level.SEVERE, "{0} - IMAGE - Invalid URL :::: {1,e}", new Object[] { classType, filePath.substring(0, Math.min(100, filePath.length())) });
                        }
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "{0} - IMAGE - An invalid string :::: size - {1} and value - {2,e}", new Object[] { classType, filePath.length(), filePath.substring(0, Math.min(100, filePath.length())) });
                    }
                }
                else {
                    // Short paths that exist are still logged.
                    LOGGER.log(Level.SEVERE, "{0} - IMAGE -  Valid ZFS file path :::: {1}", new Object[] { classType, filePath });
                }
            }
        }
    }

    /**
     * All three substrings are needed, so an <img> tag without /sharedBy/ does not count as an
     * image path here.
     */
    public static boolean isImagePath(String text) {
        return text.contains("<img") && text.contains("src") && text.contains("/sharedBy/");
    }

}
