// Stand-in for TUIKit's ContactLayout: the contacts page, a ContactListView of the "new friends" entry and the friends.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ContactLayout extends LinearLayout {

    private final ContactListView contactListView;

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contactListView = new ContactListView(context);
        addView(contactListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads (or reloads) the list. */
    public void initDefault() {
        contactListView.loadDataSource(ContactListView.DataSource.CONTACT_LIST);
    }

    public ContactListView getContactListView() {
        return contactListView;
    }
}
