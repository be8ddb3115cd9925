/*
 * Marker view contract that adds no members beyond BaseView.
 */
package com.fenriza.ymkc.filelist.view;

import com.fenriza.commoncore.base.BaseView;

public interface LoginView extends BaseView {
}
