/*
 * Robolectric tests of what TTActivity hands the engine, read back from the "TTapp" log lines:
 * start-up values, lifecycle, surface, touches, keys, joystick axes and the accelerometer.
 * Analytics calls are read from "FlurryAgent". setUp builds a fresh controller for each test, and
 * most tests clear the log after the steps they are not checking, so each list is matched exactly
 * and in order.
 */
package com.tt.tech;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TTActivityTest
{
	private ActivityController<TTActivity> controller;

	@Before
	public void setUp()
	{
		controller = Robolectric.buildActivity(TTActivity.class);
	}

	@Test
	public void startHandsTheEngineTheDeviceAndShowsTheRenderSurface()
	{
		// Fixed device values make the start-up lines exact; Locale.CANADA_FRENCH reaches the
		// engine as the tag fr-CA.
		ShadowBuild.setManufacturer("Maker");
		ShadowBuild.setModel("Model 7");
		ShadowBuild.setVersionRelease("14");
		Locale.setDefault(Locale.CANADA_FRENCH);
		// With the flash feature present, nativeSetCaps reports 1.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

		TTActivity activity = controller.create().get();

		// No obb_info asset is added here, so nativeSetObbInfo gets 1000 1 1000 0 and a last 0,
		// and the engine still starts; nativeOnCreate comes only after every setter.
		assertEquals(asList("nativeCacheJNIVars",
				"nativeSetManufacturer Maker",
				"nativeSetModel Model 7",
				"nativeSetObbInfo 1000 1 1000 0 1.0.0 0",
				"nativeSetCaps 1",
				"nativeSetPaths " + activity.getFilesDir().getAbsolutePath() + " "
						+ activity.getExternalFilesDir(null).getAbsolutePath(),
				"nativeSetLanguage fr-CA",
				"nativeSetAndroidVersion 14",
				"nativeSetAssetManager non-null",
				"nativeOnCreate"), Host.logged("TTapp"));
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof SurfaceView);
	}

	@Test
	public void lifecycleReachesTheEngineAndAnalyticsSessions()
	{
		controller.create();
		// Clearing the log drops the start-up lines, so only the lifecycle calls are compared.
		ShadowLog.clear();

		controller.start().resume().pause().stop();

		assertEquals(asList("nativeOnStart", "nativeOnResume", "nativeOnPause", "nativeOnStop"), Host.logged("TTapp"));
		// One session is opened and one closed across the four steps.
		assertEquals(asList("onStartSession YOUR_FLURRY_API_KEY", "onEndSession"), Host.logged("FlurryAgent"));
	}

	@Test
	public void surfaceEventsHandTheEngineTheSurfaceAndTheSizeInMillimetres()
	{
		// The larger of each axis' dpi and densityDpi counts: 960 px at 480 dpi, 1920 px at 600 dpi.
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		display.setWidth(960);
		display.setHeight(1920);
		display.setXdpi(400);
		display.setYdpi(600);
		display.setDensityDpi(480);
		TTActivity activity = controller.create().start().resume().get();
		ShadowLog.clear();

		Host.surfaceEvent(activity, (callback, holder) -> callback.surfaceCreated(holder));
		Host.surfaceEvent(activity, (callback, holder) -> callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 960, 1920));
		Host.surfaceEvent(activity, (callback, holder) -> callback.surfaceDestroyed(holder));

		// 960 / 480 = 2 in = 50.8 mm and 1920 / 600 = 3.2 in = 81.28 mm, logged as 81.3. Created
		// and changed both hand over the surface, and destroyed hands over null.
		assertEquals(asList("nativeSetSurface non-null", "nativeSetSurface non-null",
				"nativeSetScreenDimesions 50.8 81.3", "nativeSetSurface null"), Host.logged("TTapp"));
	}

	@Test
	public void touchesReachTheEngineInTrackedSlots()
	{
		TTActivity activity = controller.create().start().resume().get();
		ShadowLog.clear();

		// Each logged line reads slot, pointer id, x, y.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 7));
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 7, 9));
		// MOVE reports every pointer, not just the one at the action index.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 7, 9));
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 7, 9));
		// Pointer 4 takes slot 0, freed when pointer 7 went up, while 9 keeps slot 1.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 9, 4));
		// CANCEL ends every pointer still down, in pointer order: 9 from slot 1, then 4 from slot
		// 0.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 0, 9, 4));

		assertEquals(asList("nativeOnTouchDown 0 7 70.0 71.0",
				"nativeOnTouchDown 1 9 90.0 91.0",
				"nativeOnTouchMove 0 7 70.0 71.0",
				"nativeOnTouchMove 1 9 90.0 91.0",
				"nativeOnTouchUp 0 7",
				"nativeOnTouchDown 0 4 40.0 41.0",
				"nativeOnTouchUp 1 9",
				"nativeOnTouchUp 0 4"), Host.logged("TTapp"));
	}

	@Test
	public void keysReachTheEngineButVolumeKeysStayWithTheSystem()
	{
		TTActivity activity = controller.create().start().resume().get();
		ShadowLog.clear();

		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A)));
		// Volume keys return false and log nothing, so the system still handles them.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));

		assertEquals(asList("nativeOnKeyDown " + KeyEvent.KEYCODE_BUTTON_A, "nativeOnKeyUp " + KeyEvent.KEYCODE_BUTTON_A),
				Host.logged("TTapp"));
	}

	@Test
	public void joystickAxesReachTheEngineAndOtherSourcesAreNotHandled()
	{
		TTActivity activity = controller.create().start().resume().get();
		ShadowLog.clear();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_HAT_X, 1);
		coords.setAxisValue(MotionEvent.AXIS_HAT_Y, -1);
		coords.setAxisValue(MotionEvent.AXIS_X, 0.5f);
		coords.setAxisValue(MotionEvent.AXIS_Y, -0.5f);
		coords.setAxisValue(MotionEvent.AXIS_Z, 0.3f);
		coords.setAxisValue(MotionEvent.AXIS_RZ, -0.3f);
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		// The engine line lists HAT_X, HAT_Y, X, Y, Z and RZ in that order.
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
				new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
		MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0);
		hover.setSource(InputDevice.SOURCE_TOUCHSCREEN);

		assertTrue(activity.dispatchGenericMotionEvent(stick));
		// A touchscreen hover is not a joystick source, so it returns false and logs nothing.
		assertFalse(activity.onGenericMotionEvent(hover));

		assertEquals(asList("nativeUpdateGamepadAxisValues 1.0 -1.0 0.5 -0.5 0.3 -0.3"), Host.logged("TTapp"));
	}

	@Test
	public void accelerometerReadingsReachTheEngineOnlyWhileResumed()
	{
		TTActivity activity = controller.create().get();
		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		// The leading 1 in the logged reading matches Surface.ROTATION_90, which is 1, while x, y
		// and z pass through unchanged.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		controller.start().resume();
		ShadowLog.clear();

		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {0.5f, -9.5f, 1.5f}).build());
		// After pause the listener is gone, so the second reading is not logged and only
		// nativeOnPause follows.
		controller.pause();
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 1, 1}).build());

		assertEquals(asList("nativeOnSensorUpdate 1 0.5 -9.5 1.5", "nativeOnPause"), Host.logged("TTapp"));
	}

	@Test
	public void flurryEventReachesTheAnalyticsAgent()
	{
		// FlurryEvent is static and needs no activity.
		TTActivity.FlurryEvent("level_complete");

		assertEquals(asList("logEvent level_complete"), Host.logged("FlurryAgent"));
	}

	/**
	 * A touch event with the given pointer ids, each at x = 10 * id and y = x + 1.
	 */
	static MotionEvent touch(int action, int actionIndex, int... ids)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 * ids[i];
			coords[i].y = coords[i].x + 1;
		}
		// The action index is shifted into the action's pointer-index bits, which
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP need.
		return MotionEvent.obtain(0, 0, action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids.length,
				properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}
}
