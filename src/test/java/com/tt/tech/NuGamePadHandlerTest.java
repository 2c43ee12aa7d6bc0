/*
 * Checks that the activity's gamepad poll reports a joystick arriving and leaving exactly once
 * each. The poll runs on a timer thread, so the test waits for each logged call, then sleeps past
 * another poll to show that nothing repeats.
 */
package com.tt.tech;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowInputManager;

/**
 * Alone in its class, so that the only poll running is that of the one activity it creates.
 */
@RunWith(RobolectricTestRunner.class)
public class NuGamePadHandlerTest
{
	@Test
	public void pollTellsTheEngineWhenAPadConnectsOrGoes() throws InterruptedException
	{
		Robolectric.buildActivity(TTActivity.class).create();
		ShadowInputManager inputManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class));

		// SOURCE_JOYSTICK alone is enough for isConnected to report a pad.
		inputManager.addInputDevice(InputDeviceBuilder.newBuilder().setId(5).setSources(InputDevice.SOURCE_JOYSTICK).build());
		waitForGamePadCalls(1);
		inputManager.removeInputDevice(5);
		waitForGamePadCalls(2);
		// 1.5 s is longer than the one-second poll period, so a repeated report would show up.
		Thread.sleep(1500);

		assertEquals(asList("nativeSetGamePadConnected true", "nativeSetGamePadConnected false"), gamePadCalls());
	}

	private static void waitForGamePadCalls(int count) throws InterruptedException
	{
		// At most 50 steps of 100 ms, five seconds in all, stopping once count calls are logged.
		for (int i = 0; i < 50 && gamePadCalls().size() < count; i++)
			Thread.sleep(100);
	}

	private static List<String> gamePadCalls()
	{
		List<String> calls = Host.logged("TTapp");
		calls.removeIf(call -> !call.startsWith("nativeSetGamePadConnected"));
		return calls;
	}
}
