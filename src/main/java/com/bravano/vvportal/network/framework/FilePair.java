package com.bravano.vvportal.network.framework;

import java.io.File;

/** A file of a multipart POST, as bytes or as a file, with the name it is sent under. */
public class FilePair {
    public String mFileName;
    public byte[] mBinaryData;
    public File mFile;

    /**
     * Only one of mBinaryData and mFile is set; the other stays null.
     */
    public FilePair(String fileName, byte[] binaryData) {
        mFileName = fileName;
        mBinaryData = binaryData;
    }

    public FilePair(String fileName, File file) {
        mFileName = fileName;
        mFile = file;
    }
}
