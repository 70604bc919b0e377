/*
 * Lists the file names in one directory whose extension marks them as images (jpg, png, bmp) or as
 * MP4 videos, ignoring case and skipping subdirectories. Each lister walks the listing twice:
 * first it counts matches to size the result array, then it fills that array. The result therefore
 * has no empty slots and keeps the order returned by File.list.
 */
package com.elvoro.bc.playback;

import java.io.File;

public class FileUtil {
    /**
     * Folderpath is a directory path without a trailing separator; each entry is rebuilt as
     * Folderpath + "/" + name to test whether it is a directory.
     */
    public static String[] getImageNames(String Folderpath) {
        File dir = new File(Folderpath);
        String[] names = dir.list();
        String[] resultName;
        int length = 0;
        int number = 0;

        for (int i = 0; i < names.length; i++) {
            File f = new File(Folderpath + "/" + names[i]);
            if (f.isDirectory()) {
                continue;
            }
            if (isImageFile(f.getName()) == false) {
                continue;
            }
            length++;
        }
        resultName = new String[length];
        // This second pass must apply exactly the same tests as the first, or number would run
        // past or fall short of length.
        for (int i = 0; i < names.length; i++) {
            File f = new File(Folderpath + "/" + names[i]);
            if (f.isDirectory()) {
                continue;
            }
            if (isImageFile(f.getName()) == false) {
                continue;
            }
            resultName[number++] = f.getName();
        }

        return resultName;
    }

    public static String[] getVideoNames(String Folderpath) {
        File dir = new File(Folderpath);
        String[] names = dir.list();
        String[] resultName;
        int length = 0;
        int number = 0;

        for (int i = 0; i < names.length; i++) {
            File f = new File(Folderpath + "/" + names[i]);
            if (f.isDirectory()) {
                continue;
            }
            if (isVideoFile(f.getName()) == false) {
                continue;
            }
            length++;
        }
        resultName = new String[length];
        for (int i = 0; i < names.length; i++) {
            File f = new File(Folderpath + "/" + names[i]);
            if (f.isDirectory()) {
                continue;
            }
            if (isVideoFile(f.getName()) == false) {
                continue;
            }
            resultName[number++] = f.getName();
        }

        return resultName;
    }

    private static boolean isImageFile(String filename) {
        // The extension is everything after the last dot; with no dot, lastIndexOf gives -1 and
        // the whole name is compared, e.g. photo.JPG yields JPG and matches.
        String end = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
        return end.equalsIgnoreCase("jpg") || end.equalsIgnoreCase("png")
                || end.equalsIgnoreCase("bmp");
    }

    private static boolean isVideoFile(String filename) {
        String end = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
        return end.equalsIgnoreCase("mp4");
    }

}
