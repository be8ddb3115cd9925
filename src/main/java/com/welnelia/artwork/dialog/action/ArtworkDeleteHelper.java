/*
 * Deletes artworks and cooperation records when the user asks. deleteArtwork first asks for
 * confirmation in a WarningDialog. On confirm it calls deleteArtworkFile, which removes the
 * database row, the file at the stored path and that path's index entry. It then reports
 * R.id.delete_tv with the bean to the listener so the caller can drop the item from its list.
 * deleteCooperation does the same for a cooperation: it removes the record and the folder named by
 * its id under the document directory. Any exception is logged, and the listener is then not
 * called.
 */
package com.welnelia.artwork.dialog.action;

import android.content.Context;

import app.database.ArtworkCooperateRepository;
import app.database.ArtworkRepository;

import com.welnelia.artwork.R;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.database.bean.ArtworkBean;
import com.welnelia.localfile.fileexplorer.FileOperator;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.view.dialog.WarningDialog;

import java.io.File;

public class ArtworkDeleteHelper {

    /**
     * 删除作品
     *
     * @param context  上下文
     * @param info     作品表
     * @param listener 刷新UI
     */
    public static void deleteArtwork(Context context, ArtworkBean info, ValueCallback2 listener) {
        // With a null context or info, no dialog is shown and nothing is deleted.
        if (context == null || info == null) {
            return;
        }
        WarningDialog warningDialog = new WarningDialog(context, context.getString(R.string.operation_delete), context.getString(R.string.operation_delete_confirm_message), (id, v) -> {
            // The callback runs for every button of the dialog, but only the confirm id goes on.
            // Records whose save type is 1 are left in place even after confirmation.
            if (id == R.id.confirm_tv && info.getSaveType() != 1) {
                // 删除本地文件
                deleteArtworkFile(context, info, listener);
            }
        });
        warningDialog.show();
    }

    /**
     * 删除作品
     *
     * @param context  上下文
     * @param info     作品表
     * @param listener 刷新UI
     */
    public static void deleteArtworkFile(Context context, ArtworkBean info, ValueCallback2 listener) {
        if (context == null || info == null) {
            return;
        }
        // The record goes first and the files after. If any step throws, the later steps and the
        // listener call are skipped.
        try {
            //删除作品记录
            new ArtworkRepository(context).deleteArtwork(info.getId());
            //删除作品文件
            FileUtils2.deleteFile(info.getFilePath());
            FileOperator.deleteFile(context, info.getFilePath());
            FileOperator.deleteFileFromIndex(context, info.getFilePath(), true);
            //刷新UI-删除当前
            if (listener != null) {
                // This id matches the id that ArtworkOperatorDialog reports when its delete entry
                // is tapped, so one listener can handle both.
                listener.onValue(R.id.delete_tv, info);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 删除协作作品
     *
     * @param context  上下文
     * @param info     协作表
     * @param listener 刷新UI
     */
    public static void deleteCooperation(Context context, ArtworkCooperation info, ValueCallback2 listener) {
        if (context == null || info == null) {
            return;
        }
        try {
            //删除协作表
            new ArtworkCooperateRepository(context).deleteArpInfo(String.valueOf(info.getId()));
            //删除作品文件
            FileUtils2.deleteFile(StorageConstants.DOCUMENT_DIR + File.separator + info.getId());
            //刷新UI-删除当前
            if (listener != null) {
                listener.onValue(R.id.delete_tv, info);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
