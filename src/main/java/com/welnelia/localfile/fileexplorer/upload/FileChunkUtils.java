/*
 * Reads a single slice of a file at a byte offset, and joins fragment files into one target file.
 * readChunk opens, seeks and closes the file on every call, and returns a buffer trimmed to the
 * bytes actually read, or null at end of file or on an I/O error. mergeFiles truncates the target,
 * appends the fragments in list order through a 1 KiB buffer, and deletes each fragment once it
 * has been copied.
 */
package com.welnelia.localfile.fileexplorer.upload;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class FileChunkUtils {


    /**
     * 将要传输的数据分块
     *
     * @param offset           分块的偏移量 每次下一次获取的偏移量 应该是上一个偏移量 加上分块的大小 的字节数
     * @param sourceFile       原始的文件地址
     * @param readLength       分块的大小
     * @return 返回值为对应分块下的内容, 如果返回值＝null说明已经读取完成或读取出错
     */
    public static byte[] readChunk(long offset, File sourceFile, int readLength) {

        RandomAccessFile mRandomAccessFile = null;

        // A full-size buffer is allocated up front and is returned as is only when the read fills
        // it.
        byte[] tmpByte = new byte[readLength];

        try {

            mRandomAccessFile = new RandomAccessFile(sourceFile, "r");
            // 每次指定上一次读取的偏移量（分块大小 + 文件原始地址的偏移量）
            mRandomAccessFile.seek(offset);
            // 读取偏移量加上分块大小的数据
            // 如果到了文件的末尾了，则会少于原设置的分块大小
            int readByte = mRandomAccessFile.read(tmpByte);
            // 当读取到末尾的时候，会出现返回值 == -1
            if (readByte == -1) {
                //已经读到文件末尾，没有读到任何内容
                return null;
            } else if (readByte < readLength) {
                //读到文件末尾，实际读取的字节数少于分块大小
                byte[] readByteArr = new byte[readByte];
                // The copy is trimmed to the length read: a 2621440-byte file read at offset
                // 2097152 with length 1048576 returns 524288 bytes.
                System.arraycopy(tmpByte, 0, readByteArr, 0, readByte);
                return readByteArr;
            }

            return tmpByte;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mRandomAccessFile != null) {
                try {
                    mRandomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an IOException, so the caller gets the same null as at end of file.
        return null;
    }

    /**
     * 对分块进行重新的文件内容的合并
     *
     * @param toPath    合并后的文件地址
     * @param fragments 文件分块的地址
     * @return 是否合并成功
     */
    public static boolean mergeFiles(String toPath, List<String> fragments) {
        // An empty target path or an empty fragment list returns false before the target is opened
        // or touched.
        if (TextUtils.isEmpty(toPath) || fragments == null || fragments.size() == 0) {
            return false;
        }
        RandomAccessFile writeFile = null;

        try {
            // 根据合并后文件的地址创建实例
            writeFile = new RandomAccessFile(new File(toPath), "rw");
            // Truncating drops any old content, so a target that was longer than the merged result
            // keeps no leftover tail.
            writeFile.setLength(0);
            for (int index = 0, size = fragments.size(); index < size; index++) {
                // 循环读取对应的分块文件，将内容写入合并文件中
                File readFile = new File(fragments.get(index));
                // A missing fragment throws here; the fragments before it are already deleted, the
                // target holds what was written so far, and the method returns false.
                RandomAccessFile readRandomAccessFile = new RandomAccessFile(readFile, "r");
                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = readRandomAccessFile.read(buffer)) != -1) {
                        writeFile.write(buffer, 0, len);
                    }
                } finally {
                    readRandomAccessFile.close();
                }
                // 合并后删除分块文件
                readFile.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writeFile != null) {
                try {
                    writeFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
