package com.milalor.tigoshop.bo;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout in src/main/res inflates with the app theme; a plain Application keeps the test to the resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        // Looked up by name: R is compiled with the app's own classes.
        ContextThemeWrapper context = new ContextThemeWrapper(app, res.getIdentifier("AppTheme", "style", app.getPackageName()));
        FrameLayout parent = new FrameLayout(context);
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            int id = res.getIdentifier(name, "layout", app.getPackageName());
            assertNotNull(name, LayoutInflater.from(context).inflate(id, parent, false));
        }
    }
}
