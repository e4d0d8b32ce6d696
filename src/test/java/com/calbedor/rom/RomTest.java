/*
 * Checks that BuildProp and RomDetector read build.prop from the directory Environment reports as
 * the system root. Each test points Environment's static DIR_ANDROID_ROOT field at a temporary
 * folder or a missing one, and tearDown puts the captured original back so later tests see the
 * real root.
 */
package com.calbedor.rom;

import static org.junit.Assert.*;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RomTest {
    /**
     * Read when the test instance is built, before any test swaps the field, so tearDown has the
     * original to restore.
     */
    private final File root = Environment.getRootDirectory();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", root);
    }

    @Test
    public void buildPropIsReadFromTheSystemRootAndMarksMiui() throws Exception {
        File system = Files.createTempDirectory("system").toFile();
        Files.write(new File(system, "build.prop").toPath(),
                "ro.product.model=Mi 9\nro.miui.ui.version.name=V12\n".getBytes("UTF-8"));
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", system);
        BuildProp prop = BuildProp.open();
        assertEquals("Mi 9", prop.getProperty("ro.product.model"));
        assertEquals("none", prop.getPropertyOrDefault("ro.missing", "none"));
        assertEquals(2, prop.size());
        // The ro.miui.ui.version.name line written above is what this test expects to mark the ROM
        // as MIUI.
        assertTrue(RomDetector.isMiui());
    }

    @Test
    public void noBuildPropMeansNoMiuiAndNoSmartBar() throws Exception {
        // With a root that does not exist, open must throw FileNotFoundException, and both
        // detectors must then answer false instead of failing.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", new File("/nonexistent"));
        try {
            BuildProp.open();
            fail();
        } catch (FileNotFoundException expected) {
        }
        assertFalse(RomDetector.isMiui());
        assertFalse(RomDetector.hasSmartBar());
    }
}
