// Stand-in for the TUIKit demo's ContactFragment: the app names it only for a log tag; its contacts page is TimContactFragment.
package com.tencent.qcloud.tim.demo.contact;

import androidx.fragment.app.Fragment;

public class ContactFragment extends Fragment {
}
