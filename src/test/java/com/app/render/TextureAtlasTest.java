/*
 * Tests reading a pack file into a texture sheet and its sprites: pixel sizes, texture
 * coordinates, filters and repeat flags. It also checks that loading an atlas twice is skipped,
 * that reloading needs something loaded, that a second sheet in one file starts from fresh
 * settings, and that missing files throw IOException.
 */
package com.app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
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
        // With no atlas loaded, there is nothing to reload and the call reports false.
        assertFalse("nothing to reload yet", atlas.reloadTextures(context));
        atlas.loadAtlas("menu", context);

        // menu.pack: btnExit at xy 260, 2, size 160 x 64, on a 512 x 512 sheet, filter Linear,Linear, repeat none
        TextureRegion exit = atlas.getSprite("btnExit");
        assertEquals(160, exit.getWidth(), 0);
        assertEquals(64, exit.originalHeight, 0);
        // u runs from 260 / 512 to (260 + 160) / 512 = 420 / 512.
        assertEquals(260 / 512f, exit.uvs[0], 0);
        // The first v is the lower edge, (2 + 64) / 512 = 66 / 512; uvs[5] is the upper edge at 2
        // / 512.
        assertEquals(66 / 512f, exit.uvs[1], 0);
        assertEquals(420 / 512f, exit.uvs[2], 0);
        assertEquals(2 / 512f, exit.uvs[5], 0);
        TextureSheet sheet = exit.sheet;
        assertEquals("menu", sheet.name);
        assertEquals(1, sheet.minFilter);
        assertEquals(1, sheet.magFilter);
        assertFalse(sheet.repeatX || sheet.repeatY);
        // Both sprites from menu.pack share one sheet object.
        assertEquals(sheet, atlas.getSprite("btnNewGame").sheet);

        atlas.loadAtlas("menu", context);
        assertEquals("loading again is skipped", 1, atlas.sheetsById.size());
        assertTrue(atlas.reloadTextures(context));
        // A name that is not in any loaded atlas gives null.
        assertNull(atlas.getSprite("balloon"));

        // twosheets.pack (test assets): a Linear sheet repeating along x, then a Nearest one that repeats not
        atlas.loadAtlas("twosheets", context);
        TextureSheet repeating = atlas.getSprite("tile").sheet, plain = atlas.getSprite("plain").sheet;
        assertTrue(repeating.repeatX);
        assertFalse(repeating.repeatY);
        assertEquals(1, repeating.minFilter);
        assertFalse("a sheet keeps nothing of the one before", plain.repeatX || plain.repeatY);
        // The test reads a filter of 0 as Nearest and 1 as Linear.
        assertEquals(0, plain.minFilter);
        assertEquals(0, plain.magFilter);
    }

    @Test
    public void missingFilesFail() {
        Context context = RuntimeEnvironment.getApplication();
        // An atlas name with no pack file fails with IOException.
        assertThrows(IOException.class, () -> TextureAtlas.getInstance().loadAtlas("nowhere", context));
        // lostsheet.pack (test assets) names a sheet image that is not there
        assertThrows(IOException.class, () -> TextureAtlas.getInstance().loadAtlas("lostsheet", context));
    }
}
