/*
 * Converts between cloud disk listing entries, stored download and upload records, and the
 * in-memory download and upload models. Downloads flow from a CloudDiskFileInfoBean into a new
 * DownloadRecordBean, from stored records into DownloadFileInfo objects, and back into records.
 * Uploads start from the local FileInfo list chosen for a target directory: it is either written
 * to the upload table after dropping files already queued there, or mapped straight to
 * FileUploadInfo objects, and stored rows convert back to FileUploadInfo. All methods are static
 * and share no state; only fileInfosTrans2UploadDB reads or writes storage.
 */
package com.welnelia.localfile.fileexplorer.bean;

import app.database.UploadRecordRepository;

import com.welnelia.database.bean.file.DownloadRecordBean;
import com.welnelia.database.bean.file.UploadRecordBean;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.welnelia.localfile.fileexplorer.constants.FileInfoConstants;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.util.FileUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileExploreModelTransform {

    /**
     * Starts a fresh record for a listed file: currentPath becomes the file name, the listing's
     * fileType is kept as the extension and also mapped to a type category through FileUtils2, and
     * chunk progress and use count are reset to 0 with status statusNormal.
     */
    public static DownloadRecordBean CloudDiskFileInfo2DownloadRecordBean(CloudDiskFileInfoBean cloudDiskFileInfoBean, String parentPath) {
        DownloadRecordBean downloadRecordBean = new DownloadRecordBean();
        downloadRecordBean.setParentPath(parentPath);
        downloadRecordBean.setFileName(cloudDiskFileInfoBean.getCurrentPath());
        downloadRecordBean.setChunks(cloudDiskFileInfoBean.getChunks());
        downloadRecordBean.setCurChunks(0);
        downloadRecordBean.setExtName(cloudDiskFileInfoBean.getFileType());
        downloadRecordBean.setFileSize(cloudDiskFileInfoBean.getTotalSize());
        downloadRecordBean.setFileType(FileUtils2.getFileTypeByExtension(cloudDiskFileInfoBean.getFileType()));
        downloadRecordBean.setHashCode(cloudDiskFileInfoBean.getHashCode());
        downloadRecordBean.setUploadTime(cloudDiskFileInfoBean.getUploadTime());
        downloadRecordBean.setUseAmound(0);
        downloadRecordBean.setStatus(FileInfoConstants.statusNormal);

        return downloadRecordBean;
    }


    /**
     * Copies the stored fields one to one except the use count, which is reset to 0; progress is
     * not copied and stays 0.
     */
    public static DownloadFileInfo downloadRecord2DownloadFileInfo(DownloadRecordBean recordBean) {
        DownloadFileInfo downloadFileInfo = new DownloadFileInfo();
        downloadFileInfo.setParentPath(recordBean.getParentPath());
        downloadFileInfo.setFileName(recordBean.getFileName());
        downloadFileInfo.setChunks(recordBean.getChunks());
        downloadFileInfo.setCurChunks(recordBean.getCurChunks());
        downloadFileInfo.setExtName(recordBean.getExtName());
        downloadFileInfo.setFileSize(recordBean.getFileSize());
        downloadFileInfo.setFileType(recordBean.getFileType());
        downloadFileInfo.setHashCode(recordBean.getHashCode());
        downloadFileInfo.setUploadTime(recordBean.getUploadTime());
        downloadFileInfo.setUseAmound(0);
        downloadFileInfo.setStatus(recordBean.getStatus());

        return downloadFileInfo;
    }

    /**
     * Null or empty input yields null rather than an empty list, so callers must null-check;
     * otherwise the result keeps input order, one info per record.
     */
    public static List<DownloadFileInfo> downloadRecords2DownloadFileInfos(List<DownloadRecordBean> recordBeans) {
        if (recordBeans == null || recordBeans.size() <= 0) {
            return null;
        }

        List<DownloadFileInfo> downloadFileInfos = new ArrayList<>();

        for (int i = 0; i < recordBeans.size(); i++) {
            downloadFileInfos.add(downloadRecord2DownloadFileInfo(recordBeans.get(i)));
        }

        return downloadFileInfos;
    }

    /**
     * Filters sendUploadPathList in place, then inserts one upload record per remaining file under
     * the target directory given by itemListBean.
     */
    public static void fileInfosTrans2UploadDB(CloudDiskFileInfoBean itemListBean, ArrayList<FileInfo> sendUploadPathList) {

        UploadRecordRepository recordRepository = new UploadRecordRepository(CommonCore.getInstance().getApplication());

        // Loads every stored upload record; each selected file is compared against the whole list,
        // so the work grows with selected files times records.
        List<UploadRecordBean> uploadRecordBeans = recordRepository.getAllUploadRecords();

        // 去掉已经存在于同一目录上传记录中的文件
        if (sendUploadPathList != null && sendUploadPathList.size() > 0) {
            Iterator<FileInfo> each = sendUploadPathList.iterator();
            while (each.hasNext()) {
                FileInfo fileInfo = each.next();

                for ( UploadRecordBean recordBean : uploadRecordBeans) {
                    // A file counts as already queued only when both its path and the record's
                    // parent id match; for example, a path recorded under directory 5 is dropped
                    // when uploading to directory 5 but kept and inserted again when uploading to
                    // directory 6.
                    if (fileInfo.filePath.equals(recordBean.filePath)
                            && itemListBean.getId() == recordBean.pid){
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // a list remove inside this loop would raise; break stops at the first
                        // match.
                        each.remove();
                        break;
                    }
                }
            }
        }

        for (FileInfo fileInfo : sendUploadPathList) {
            // Each record takes the file's name, path, size and id plus the target directory's id
            // and path, with fixed values for the other arguments.
            UploadRecordBean uploadRecordBean = new UploadRecordBean(fileInfo.fileName, fileInfo.filePath
                    , fileInfo.fileSize, null, fileInfo.dbId, itemListBean.getId(),
                    false, itemListBean.getCurrentPath(), 0, 0,0 , "");
            recordRepository.insertUploadRecord(uploadRecordBean);
        }
    }

    /**
     * Builds upload models without touching storage or filtering duplicates; every entry starts
     * not uploaded with progress, status and uploadBlock at 0, under the target directory's id and
     * path.
     */
    public static ArrayList<FileUploadInfo> fileInfosTrans2UploadInfos(CloudDiskFileInfoBean itemListBean, ArrayList<FileInfo> sendUploadPathList) {

        ArrayList<FileUploadInfo> uploadInfos = new ArrayList<>();
        for (FileInfo fileInfo: sendUploadPathList) {
            FileUploadInfo fileUploadInfo = new FileUploadInfo();
            fileUploadInfo.fileName = fileInfo.fileName;
            fileUploadInfo.filePath = fileInfo.filePath;
            fileUploadInfo.fileSize = fileInfo.fileSize;
            fileUploadInfo.dbId = fileInfo.dbId;
            fileUploadInfo.fileCategory = fileInfo.fileCategory;
            fileUploadInfo.pid = itemListBean.getId();
            fileUploadInfo.pName = itemListBean.getCurrentPath();
            fileUploadInfo.isUpload = false;
            fileUploadInfo.progress = 0;
            fileUploadInfo.status = 0;
            fileUploadInfo.uploadBlock = 0;
            uploadInfos.add(fileUploadInfo);
        }

        return uploadInfos;
    }

    /**
     * Unlike the list-to-database direction, this keeps the stored isUpload, progress, status and
     * uploadBlock, so a reloaded upload carries its saved state; the record's fileId becomes dbId.
     */
    public static FileUploadInfo uploadDB2UploadInfo(UploadRecordBean uploadRecordBean){
        FileUploadInfo fileUploadInfo = new FileUploadInfo();

        fileUploadInfo.fileName = uploadRecordBean.fileName;
        fileUploadInfo.filePath = uploadRecordBean.filePath;
        fileUploadInfo.fileSize = uploadRecordBean.fileSize;

        fileUploadInfo.pName = uploadRecordBean.pName;

        fileUploadInfo.dbId = uploadRecordBean.fileId;
        fileUploadInfo.pid = uploadRecordBean.pid;
        fileUploadInfo.isUpload = uploadRecordBean.isUpload;
        fileUploadInfo.progress = uploadRecordBean.progress;
        fileUploadInfo.status = uploadRecordBean.status;
        fileUploadInfo.uploadBlock = uploadRecordBean.uploadBlock;


        return fileUploadInfo;
    }

    /**
     * Reads only name, path, size, dbId, pid and pName; the info's isUpload, progress, status and
     * uploadBlock are not passed, and constants are used instead.
     */
    public static UploadRecordBean uploadsInfoTrans2UploadDB(FileUploadInfo fileInfo) {

        UploadRecordBean uploadRecordBean = new UploadRecordBean(fileInfo.fileName, fileInfo.filePath
                , fileInfo.fileSize, null, fileInfo.dbId, fileInfo.pid,
                false, fileInfo.pName, 0, 0,0 , "");


        return uploadRecordBean;
    }

    /**
     * Same null-for-empty rule as the download list conversion.
     */
    public static List<FileUploadInfo> uploadDB2UploadInfo(List<UploadRecordBean> recordBeans) {
        if (recordBeans == null || recordBeans.size() <= 0) {
            return null;
        }

        List<FileUploadInfo> uploadInfoList = new ArrayList<>();

        for (int i = 0; i < recordBeans.size(); i++) {
            uploadInfoList.add(uploadDB2UploadInfo(recordBeans.get(i)));
        }

        return uploadInfoList;
    }

    /**
     * Turns an in-memory download back into a storable record; status is kept, curChunks and the
     * use count are written as 0, and progress is not written.
     */
    public static DownloadRecordBean downloadRecord2DownloadFileInfo (DownloadFileInfo downloadFileInfo) {
        DownloadRecordBean recordBean = new DownloadRecordBean();
        recordBean.setParentPath(downloadFileInfo.getParentPath());
        recordBean.setFileName(downloadFileInfo.getFileName());
        recordBean.setChunks(downloadFileInfo.getChunks());
        recordBean.setCurChunks(0);
        recordBean.setExtName(downloadFileInfo.getExtName());
        recordBean.setFileSize(downloadFileInfo.getFileSize());
        recordBean.setFileType(downloadFileInfo.getFileType());
        recordBean.setHashCode(downloadFileInfo.getHashCode());
        recordBean.setUploadTime(downloadFileInfo.getUploadTime());
        recordBean.setUseAmound(0);
        recordBean.setStatus(downloadFileInfo.getStatus());

        return recordBean;
    }



}
