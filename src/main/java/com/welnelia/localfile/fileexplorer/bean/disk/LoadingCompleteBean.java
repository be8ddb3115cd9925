/*
 * Empty type with no fields or methods; an instance carries no data.
 */
package com.welnelia.localfile.fileexplorer.bean.disk;

public class LoadingCompleteBean {
}
