package com.lz.localgamehnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lz.localgamehnt.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: the launcher activity shows the splash, then the home tab with the ten modes. Also the
 * README's start command: it writes target/app-start.png and prints the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void startsToTheHomeTab() throws Exception {
        IndexActivity activity = launch().get();
        View decor = activity.getWindow().getDecorView();
        List<String> texts = shownTexts(decor, true);
        String home = String.join("", shownTexts(activity.findViewById(R.id.scrollview), false)).replace("\n", "");
        for (String level : new String[]{"入门3层", "基础4层", "进阶5层", "熟练6层", "精通7层", "专家8层",
                "大师9层", "骨灰10层", "地狱11层", "练习模式"}) {
            assertTrue(level + " in " + home, home.contains(level));
        }
        // 3 to 5 and practice are open; 6 to 8 carry the video lock, 9 to 11 the VIP lock (data.json)
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_hnt_3_go_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_hnt_lx_go_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_hnt_6_lock_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_hnt_11_lock_icon).getVisibility());
        assertEquals(1, requests("getAppConfig").size());

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " (" + png.getAbsolutePath() + "):");
        for (String text : texts) {
            System.out.println("  " + text.replace("\n", " "));
        }
    }
}
