package com.zoho.face.compiler;

import com.zoho.face.compiler.exceptions.FaceException;
import com.zoho.face.runtime.FaceContentProvider;

import java.util.Collections;
import java.util.Map;

// Stand-in for the template language compiler (a whole engine, not part of this build). The builder keeps
// its settings; compiling fails clearly with a FaceException. Templates shipped precompiled still run.
public class FaceCodeCompiler {

    public static class Builder {
        private FaceContentProvider provider;
        private Map<String, Class<?>> faceObjects;
        private Map<String, Class<?>> faceInterfaces;
        private String className;
        private String classPath;
        private String packageName;
        private boolean debugMode;

        public Builder setFaceContentProvider(FaceContentProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setFaceObjects(Map<String, Class<?>> faceObjects) {
            this.faceObjects = faceObjects;
            return this;
        }

        public Builder setFaceInterfaces(Map<String, Class<?>> faceInterfaces) {
            this.faceInterfaces = faceInterfaces;
            return this;
        }

        public Builder setClassName(String className) {
            this.className = className;
            return this;
        }

        public Builder setClassPath(String classPath) {
            this.classPath = classPath;
            return this;
        }

        public Builder setPackage(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public byte[] compile() {
            throw unavailable();
        }

        public byte[] compileWithPackage() {
            throw unavailable();
        }

        private FaceException unavailable() {
            String file = className == null ? "" : className;
            String msg = "The template compiler is not available in this build; use the precompiled template classes";
            return new FaceException(msg, Collections.singletonList(new FaceError(file, 0, msg)));
        }
    }
}
