/*
 * Shared extra key, request codes and the download status values that DownloadFileInfo's status
 * checks compare against.
 */
package com.welnelia.localfile.fileexplorer.constants;

public interface FileInfoConstants {

    String fileInfoKey = "file_info";

    int uploadRequestCode = 222;

    int downloadRequestCode = 223;

    int pathRequestCode = 232;

    int statusNormal = 0;

    int statusDownloading = 1;

    int statusDownloadComplete = 2;
}
