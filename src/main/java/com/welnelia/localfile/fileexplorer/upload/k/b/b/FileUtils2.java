/*
 * Static upload helpers that take the last path segment as a file name and read one chunk of a
 * file at a byte offset.
 */
package com.welnelia.localfile.fileexplorer.upload.k.b.b;

import java.io.File;
import java.io.RandomAccessFile;

public class FileUtils2 {

    public static final int BUFFER_SIZE = 1024 * 1024; //1M

    /**
     * 从路径中获取文件名
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1, so the whole path is returned; a trailing slash
        // gives an empty string.
        return path.substring(
                path.lastIndexOf("/") + 1,
                path.length()
        );
    }

    /**
     * 从指定位置读取文件
     *
     * @param offset
     * @param file
     * @return
     */
    public static byte[] readChunk(long offset, File file, int bufferSize) {
        byte[] byteArray = new byte[bufferSize];
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(offset);
            // A value of -1 means the offset is at or past the end of the file.
            int readCount = randomAccessFile.read(byteArray);
            if (readCount == -1) {
                return null;
            } else if (readCount == bufferSize) {
                return byteArray;
            } else {
                // Trims a short chunk to its real length. For example, a 2,500,000-byte file read
                // at offset 2,097,152 with the 1 MiB size gives 402,848 bytes.
                byte[] tempByteArray = new byte[readCount];
                System.arraycopy(byteArray, 0, tempByteArray, 0, readCount);
                return tempByteArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null)
                    randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening, seeking or reading throws, so callers see null both at end of
        // file and on error.
        return null;
    }

}
