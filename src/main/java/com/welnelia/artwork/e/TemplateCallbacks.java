/*
 * Holds ResourceCallback, whose methods report a resource's size, a failed resource, and a saved
 * file's location.
 */
package com.welnelia.artwork.e;

import com.welnelia.artwork.bean.template.TemplateResource;

public class TemplateCallbacks {

    public interface ResourceCallback {
        void onResourceSize(String hashCode, long size);

        void onResourceFailed(String url, TemplateResource resource);

        void onResourceSaved(String path, String fileName, String url);
    }
}
