// Stand-in for UGCKit's bubble subtitle view: a float layer whose picture is the bubble with the
// text written on it.
package com.tencent.qcloud.ugckit.component.bubbleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerView;

public class BubbleView extends FloatLayerView {

    private BubbleViewParams params;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleViewParams getBubbleParams() {
        return params;
    }

    public void setBubbleParams(BubbleViewParams params) {
        this.params = params;
        if (params == null) {
            setImageBitamp(null);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(36);
        paint.setColor(params.wordParamsInfo != null ? params.wordParamsInfo.getTextColor() : Color.WHITE);
        String text = TextUtils.isEmpty(params.text) ? "" : params.text;
        int textWidth = (int) paint.measureText(text);
        int width = Math.max(textWidth + 40, params.bubbleBitmap != null ? params.bubbleBitmap.getWidth() : 0);
        int height = Math.max(80, params.bubbleBitmap != null ? params.bubbleBitmap.getHeight() : 0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (params.bubbleBitmap != null) {
            canvas.drawBitmap(params.bubbleBitmap, null, new android.graphics.Rect(0, 0, width, height), null);
        }
        canvas.drawText(text, (width - textWidth) / 2f, height / 2f + 12, paint);
        setImageBitamp(bitmap);
    }
}
