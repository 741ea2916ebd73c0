package com.zoho.face.exceptions;

// Stand-in for the template runtime's loop guard: thrown when a template loop runs past its limit.
public class ExceededMaxIterationsException extends RuntimeException {

    private final String loopName;
    private final int count;
    private final String fileName;

    public ExceededMaxIterationsException(String loopName, int count, String fileName) {
        super("Loop '" + loopName + "' exceeded the iteration limit (" + count + ") in " + fileName);
        this.loopName = loopName;
        this.count = count;
        this.fileName = fileName;
    }

    public String getLoopName() {
        return loopName;
    }

    public int getCount() {
        return count;
    }

    public String getFileName() {
        return fileName;
    }
}
