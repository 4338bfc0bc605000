/*
 * Checks through reflection that the Glide singleton built for the app decodes with ARGB_8888.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

	/**
	 * Glide's own default is RGB_565; the module in the manifest asks for ARGB_8888.
	 */
	@Test
	public void glideTakesGlideConfigurationFromTheManifest() throws Exception {
		Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		// The format is read through the declared method, made accessible and invoked on the
		// singleton that Glide.get built.
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
	}
}
