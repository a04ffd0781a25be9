/*
 * Compares the activities the package manager lists for the app with every concrete Activity
 * subclass compiled under target/classes/com/zenvolio, leaving out SHELLS. Names are matched as
 * fully qualified class names. Any screen left after the declared ones are removed is listed in
 * the failure message.
 */
package com.zenvolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.BaseIndexActivity;
import com.zenvolio.core.activity.SuperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every screen in the build is declared in AndroidManifest.xml: on a device an undeclared one
 * crashes when started, while Robolectric starts it anyway.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    /** The shells screens extend; nothing starts them. */
    private static final List<Class<?>> SHELLS =
            Arrays.asList(SuperActivity.class, AppBarActivity.class, BaseIndexActivity.class);

    @Test
    public void everyScreenInTheBuildIsDeclared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Set<String> declared = new HashSet<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }

        // The path is relative to the working directory, so the test expects compiled classes
        // under target/classes of the directory it runs from.
        Path classes = Paths.get("target/classes");
        List<String> names;
        try (Stream<Path> files = Files.walk(classes.resolve("com/zenvolio"))) {
            // Turns each file path into a class name, e.g.
            // com/zenvolio/app/activity/IndexActivity.class becomes
            // com.zenvolio.app.activity.IndexActivity; the substring drops the six characters of
            // ".class".
            names = files.map(f -> classes.relativize(f).toString())
                    .filter(f -> f.endsWith(".class"))
                    .map(f -> f.substring(0, f.length() - 6).replace('/', '.'))
                    .collect(Collectors.toList());
        }
        List<String> screens = new ArrayList<>();
        for (String name : names) {
            // Passing false loads each class without running its static initialisers, so scanning
            // cannot trigger their side effects.
            Class<?> c = Class.forName(name, false, getClass().getClassLoader());
            if (Activity.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers()) && !SHELLS.contains(c)) {
                screens.add(name);
            }
        }
        // Guards against an empty scan: if no classes were found, the removal check below would
        // pass with nothing checked.
        assertTrue(screens.contains(IndexActivity.class.getName()));
        screens.removeAll(declared);
        assertEquals("screens missing from AndroidManifest.xml", Collections.emptyList(), screens);
    }
}
