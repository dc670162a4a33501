package com.bravano.vvportal.util;

import java.io.File;

/** Folders of the app's files. */
public class FolderUtil {
    /** Makes the folder name under parent, if it is not there. */
    public static File createFolder(String parent, String name) {
        File folder = new File(parent, name);
        // The folder is returned whether mkdirs made it or not. Missing parents are made too.
        folder.mkdirs();
        return folder;
    }
}
