/*
 * Static helpers for the tests. logged reads ShadowLog, whose entries persist until a test clears
 * them. surfaceEvent wraps Robolectric's FakeSurfaceHolder in a proxy that gives out a Surface.
 * addAsset zips one file into a temporary archive and adds it as an asset path.
 */
package com.tt.tech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Does the device's part that Robolectric doesn't: a real render surface and assets shipped in
 * the APK. Also reads what the engine stand-in logged.
 */
final class Host
{
	/**
	 * The messages logged under a tag, in order: "TTapp" for the engine, "FlurryAgent" for analytics.
	 */
	static List<String> logged(String tag)
	{
		// A new list each time, so a caller such as gamePadCalls may remove from it.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/**
	 * Hands a surface event to each callback on the holder of the activity's SurfaceView, with a
	 * holder that gives a real Surface, as a device does.
	 */
	static void surfaceEvent(Activity activity, BiConsumer<SurfaceHolder.Callback, SurfaceHolder> event)
	{
		// The SurfaceView must be the content view's first child, as TTActivityTest checks.
		SurfaceView view = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
		// The Surface is released once every callback has run, so callbacks must not hold on to
		// it.
		Surface surface = new Surface(new SurfaceTexture(0));
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
		for (SurfaceHolder.Callback callback : fake.getCallbacks())
			event.accept(callback, holder);
		surface.release();
	}

	/**
	 * Adds an asset to the application's assets, as if the APK shipped it.
	 */
	static void addAsset(String name, byte[] content) throws IOException
	{
		File apk = File.createTempFile("assets", ".zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk)))
		{
			// Entries sit under assets/, as in an APK, so AssetManager finds them by their bare
			// name.
			zip.putNextEntry(new ZipEntry("assets/" + name));
			zip.write(content);
		}
		RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk.getPath());
	}
}
