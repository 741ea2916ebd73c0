package com.zoho.face.Util;

// Stand-in for the template engine's parsed model of one template file: its name and source text.
public class FaceModel {

    private final String name;
    private final String source;

    public FaceModel(String name, String source) {
        this.name = name;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }
}
