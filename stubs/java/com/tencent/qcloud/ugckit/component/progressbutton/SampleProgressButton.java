// Stand-in for UGCKit's SampleProgressButton: a button that shows a text or a download percent.
package com.tencent.qcloud.ugckit.component.progressbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SampleProgressButton extends AppCompatButton {

    public SampleProgressButton(Context context) {
        this(context, null);
    }

    public SampleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setText(progress + "%");
    }
}
