package com.project.core.function.download.entities;

/**
 * A file to update with: its name, its type ("apk" or "bin") and the path to download it from.
 */
public class UpdateContent {

    private String name;
    /**
     * Callers compare this with "apk" or "bin"; this class does not check the value.
     */
    private String type;
    private String downPath;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDownPath() {
        return downPath;
    }
}
