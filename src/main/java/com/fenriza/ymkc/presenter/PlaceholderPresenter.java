/*
 * Holds only the share view in mView; it adds no methods and sends no requests.
 */
package com.fenriza.ymkc.presenter;

import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.ymkc.filelist.view.ShareView;

public class PlaceholderPresenter extends BasePresenter<ShareView> {

	public PlaceholderPresenter(ShareView view) {
		super.mView = view;
	}
}
