package com.zoho.face.runtime;

import java.util.Map;

// Stand-in for the template runtime's contract for a compiled template: render with the given model.
public interface FaceTemplate {

    String execute(Map params);
}
