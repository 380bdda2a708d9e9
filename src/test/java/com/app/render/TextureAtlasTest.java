package com.app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TextureAtlasTest {

    @Test
    public void packFileGivesSheetAndSprites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TextureAtlas atlas = TextureAtlas.getInstance();
        assertFalse("nothing to reload yet", atlas.reloadTextures(context));
        atlas.loadAtlas("menu", context);

        // menu.pack: btnExit at xy 260, 2, size 160 x 64, on a 512 x 512 sheet, filter Linear,Linear, repeat none
        Sprite2 exit = atlas.getSprite("btnExit");
        assertEquals(160, exit.getWidth(), 0);
        assertEquals(64, exit.originalHeight, 0);
        assertEquals(260 / 512f, exit.uvs[0], 0);
        assertEquals(66 / 512f, exit.uvs[1], 0);
        assertEquals(420 / 512f, exit.uvs[2], 0);
        assertEquals(2 / 512f, exit.uvs[5], 0);
        TextureSheet sheet = exit.sheet;
        assertEquals("menu", sheet.name);
        assertEquals(1, sheet.minFilter);
        assertEquals(1, sheet.magFilter);
        assertFalse(sheet.repeatX || sheet.repeatY);
        assertEquals(sheet, atlas.getSprite("btnNewGame").sheet);

        atlas.loadAtlas("menu", context);
        assertEquals("loading again is skipped", 1, atlas.sheetsById.size());
        assertTrue(atlas.reloadTextures(context));
        assertNull(atlas.getSprite("balloon"));
    }

    @Test(expected = IOException.class)
    public void missingPackFileFails() throws Exception {
        TextureAtlas.getInstance().loadAtlas("nowhere", RuntimeEnvironment.getApplication());
    }
}
