// Stand-in for Android-PickerView (com.contrarywind, served only by JitPack): the picked-time callback.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View view);
}
