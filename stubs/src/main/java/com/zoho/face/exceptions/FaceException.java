package com.zoho.face.exceptions;

import com.zoho.face.exceptions.FaceError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the template compiler's failure: carries the list of FaceErrors.
public class FaceException extends RuntimeException {

    private final List<FaceError> errorList;

    public FaceException(String message) {
        this(message, new ArrayList<FaceError>());
    }

    public FaceException(String message, List<FaceError> errorList) {
        super(message);
        this.errorList = errorList == null ? new ArrayList<FaceError>() : new ArrayList<FaceError>(errorList);
    }

    public List<FaceError> getErrorList() {
        return Collections.unmodifiableList(errorList);
    }
}
