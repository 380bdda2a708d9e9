/*
 * Launches the app, checks the balloon sprite's size and texture coordinates, and checks that each
 * loaded sheet's id was uploaded. After pause and resume it waits until every sheet is uploaded
 * once more, under the same ids.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.app.render.TextureRegion;
import com.app.render.TextureAtlas;
import com.bridario.host.DeviceGLUtils;
import com.bridario.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Map;

/** J12: pack files load into sized sprites with texture coordinates; a new surface gets the textures again. */
@RunWith(RobolectricTestRunner.class)
public class AtlasTest {

    @Test
    public void atlasesLoadAndReloadUnderTheSameNames() {
        ActivityController<Main> controller = Start.launch();
        // gameplay.pack: balloon at xy 2, 2, size 64 x 80, on a 512 x 512 sheet
        TextureRegion balloon = TextureAtlas.getInstance().getSprite("balloon");
        assertEquals(64, balloon.getWidth(), 0);
        assertEquals(80, balloon.getHeight(), 0);
        // u runs from 2 / 512 to (2 + 64) / 512 and v from 2 / 512 to (2 + 80) / 512, given for
        // four corners starting with v at 82 / 512.
        assertArrayEquals(new float[] { 2 / 512f, 82 / 512f, 66 / 512f, 82 / 512f, 66 / 512f, 2 / 512f, 2 / 512f, 2 / 512f }, balloon.uvs, 0);

        // Start.read reads the field named "sheetsById" from the atlas.
        Map<Integer, ?> sheets = (Map<Integer, ?>) Start.read(TextureAtlas.getInstance(), "sheetsById");
        assertEquals(5, sheets.size());
        assertEquals(sheets.keySet(), new HashSet<Integer>(DeviceGLUtils.uploads));
        // The count before the pause marks where the uploads after resume begin in the list.
        int uploaded = DeviceGLUtils.uploads.size();

        controller.pause();
        controller.resume();
        // Resuming must upload exactly one more texture per sheet, five here.
        Start.waitFor(() -> DeviceGLUtils.uploads.size() == uploaded + sheets.size());
        assertEquals(sheets.keySet(), new HashSet<Integer>(DeviceGLUtils.uploads.subList(uploaded, uploaded + sheets.size())));
    }
}
