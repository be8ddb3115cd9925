/*
 * A contact list that keeps the first non-empty list passed to setDataSource as its master copy.
 * filterContacts narrows that copy by substring and pushes the result back through setDataSource.
 * setIndexBarMargins adjusts the margins of the alphabet index bar.
 */
package com.fenriza.ymkc.im.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.welnelia.ymrouter.bean.ContactItemBean;
import com.fenriza.ymkc.R;

import java.util.ArrayList;
import java.util.List;

public class TimContactListView extends ContactListView {

    private List<ContactItemBean> allContacts;
    private boolean firstLoad = true;

    public TimContactListView(Context context) {
        super(context);
    }

    /**
     * Does nothing until a non-empty list has been loaded, and an empty query restores the full
     * list. Each contact is matched on only one field: its remark if set, otherwise its nickname,
     * otherwise its id. Matching is case-sensitive indexOf. For example, remark "Bob" with
     * nickname "Alice" does not match "Ali".
     */
    public void filterContacts(String s) {
        if(allContacts==null||allContacts.size()==0) return;
        if (TextUtils.isEmpty(s)){
            setDataSource(allContacts);
            return;
        }
        List<ContactItemBean> filterResult=new ArrayList<>();
        for (ContactItemBean t : allContacts) {
            if(t==null) continue;
            if (TextUtils.isEmpty(t.getRemark())){
                if (TextUtils.isEmpty(t.getNickname())){
                    if (!TextUtils.isEmpty(t.getId())&&t.getId().indexOf(s)!=-1){
                        filterResult.add(t);
                    }
                }else {
                    if (t.getNickname().indexOf(s)!=-1){
                        filterResult.add(t);
                    }
                }
            }else {
                if(t.getRemark().indexOf(s)!=-1){
                    filterResult.add(t);
                }
            }
        }
        setDataSource(filterResult);
    }

    @Override
    public void setDataSource(List<ContactItemBean> data) {
        super.setDataSource(data);
        // Only the first non-empty list is captured. Later loads, including filter results passed
        // back here, never replace allContacts.
        if (firstLoad&&data!=null&&data.size()>0){
            firstLoad=false;
            allContacts=data;
        }
    }

    public TimContactListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimContactListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A negative value leaves that margin unchanged. Margins are applied only when the bar sits in
     * a FrameLayout.
     */
    public void setIndexBarMargins(int topMargin, int bottomMargin) {
        View container = (IndexBar) findViewById(R.id.contact_indexBar);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) layoutParams;
            if (topMargin >= 0) {
                flp.topMargin = topMargin;
            }
            if (bottomMargin >= 0) {
                flp.bottomMargin = bottomMargin;
            }
            container.setLayoutParams(flp);
        }
    }

}
