/*
 * Starts MainActivity with native graphics and prints the toolbar title plus each visible row's
 * title and content. It then draws the whole window into a 320 by 470 bitmap and writes it to
 * target/screen.png. Native mode is what makes draw produce real pixels in the bitmap.
 */
package com.renrivik.tibetan300;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTest.start(MainActivity.class);
        System.out.println(activity.toolbar.getTitle());
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            for (int id : new int[]{R.id.textTitle, R.id.textContent}) {
                System.out.println(((TextView) row.findViewById(id)).getText());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
