/*
 * Drives a single launch with no asserts, so it fails only if an activity or engine call throws.
 * The surface is sized 320 by 470.
 */
package com.tt.tech;

import android.graphics.PixelFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game with Robolectric as the host: TTActivity is created, started and resumed, its
 * render surface is created and sized as a device would, then it is paused and stopped. Every
 * log line, each engine call among them, goes to standard output. Run with
 * mvn -q test -Dtest=TTLauncher; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class TTLauncher
{
	@Test
	public void start()
	{
		// Set before create, so the start-up lines are printed too.
		ShadowLog.stream = System.out;
		ActivityController<TTActivity> controller = Robolectric.buildActivity(TTActivity.class).create().start().resume();
		Host.surfaceEvent(controller.get(), (callback, holder) -> callback.surfaceCreated(holder));
		Host.surfaceEvent(controller.get(), (callback, holder) -> callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470));
		// Pausing and stopping run the shutdown calls, so their lines are printed as well.
		controller.pause().stop();
	}
}
