package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void theModuleNamedInTheManifestPrefersArgb8888() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Bundle metaData = application.getPackageManager()
                .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String module = null;
        for (String key : metaData.keySet()) {
            if ("GlideModule".equals(metaData.getString(key))) module = key;
        }
        f_2 builder = new f_2();
        ((com.bumptech.glide.d.a) Class.forName(module).getDeclaredConstructor().newInstance()).a(builder);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, builder.g);
    }
}
