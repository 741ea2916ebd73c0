package com.zoho.face.exceptions;

// Stand-in for the template compiler's error record: file, line and message of one compile problem.
public class FaceError {

    private final String fileName;
    private final int line;
    private final String message;

    public FaceError(String fileName, int line, String message) {
        this.fileName = fileName;
        this.line = line;
        this.message = message;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLine() {
        return line;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return fileName + ":" + line + ": " + message;
    }
}
