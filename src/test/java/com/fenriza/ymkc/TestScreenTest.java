/*
 * Opens TestActivity through its static start method from the main screen, then checks that its
 * button shows the aw_test string and that clicking it leaves the activity running.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.fenriza.ymkc.ui.activity.MainActivity;
import com.welnelia.artwork.mvp.ui.activity.TestActivity;

import org.junit.Test;

/** The test screen opens from its start method and its button can be pressed. */
public class TestScreenTest extends AppTestBase {

    @Test
    public void opensAndTakesItsButton() {
        MainActivity main = openMain("13800138101");
        TestActivity.start(main);
        TestActivity test = follow(main, TestActivity.class);
        Button button = test.findViewById(R.id.btn_test);
        assertEquals(app.getString(R.string.aw_test), button.getText().toString());
        click(button);
        assertFalse(test.isFinishing());
    }
}
