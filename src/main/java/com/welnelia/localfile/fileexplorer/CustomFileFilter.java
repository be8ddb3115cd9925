/*
 * A FilenameFilter that always accepts directories and accepts a file only when the text after its
 * last dot is one of the given extensions, compared without regard to case.
 */
package com.welnelia.localfile.fileexplorer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Locale;

/**
 * 按扩展名过滤文件，目录总是通过
 */
public class CustomFileFilter implements FilenameFilter {

    private final HashSet<String> extensions = new HashSet<>();

    public CustomFileFilter(String[] fileTypes) {
        if (fileTypes != null) {
            for (String type : fileTypes) {
                // Extensions are stored lowercased with Locale.ROOT so that matching does not
                // depend on the device language. A null array gives an empty set, and then only
                // directories pass.
                extensions.add(type.toLowerCase(Locale.ROOT));
            }
        }
    }

    @Override
    public boolean accept(File dir, String name) {
        // Accepting every directory lets the browser go into folders even when they contain no
        // matching files.
        if (new File(dir, name).isDirectory()) {
            return true;
        }
        // A name with no dot is rejected. For "notes.TXT" the part after the last dot is "txt", so
        // it matches an entry "txt". For "archive.tar.gz" only "gz" is checked.
        int dot = name.lastIndexOf('.');
        return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
