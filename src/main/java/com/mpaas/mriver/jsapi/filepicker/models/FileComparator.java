/*
 * Orders files for listing: directories before files, files newest first by lastModified, and
 * remaining ties by name ignoring case.
 */
package com.mpaas.mriver.jsapi.filepicker.models;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File>{

    @Override
    public int compare(File file1, File file2) {
        if(file1 == file2){
            return 0;
        }
        if(file1.isDirectory()&&file2.isFile()){
            return -1;
        }
        if(file1.isFile()&&file2.isDirectory()){
            return 1;
        }
        if(file1.isFile()&&file2.isFile()){
            if(file1.lastModified()>file2.lastModified()){
                return -1;
            }
            if(file1.lastModified()<file2.lastModified()){
                return 1;
            }
        }
        // Reached by two directories, two files with equal timestamps, or entries that are neither
        // file nor directory, such as missing paths.
        return file1.getName().compareToIgnoreCase(file2.getName());
    }
}
