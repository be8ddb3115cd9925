/*
 * Clickable span with an empty onClick; clicking its text triggers no action.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class EmptyClickableSpan extends ClickableSpan {

    @Override
    public void onClick(@NonNull View view) {
    }

}
