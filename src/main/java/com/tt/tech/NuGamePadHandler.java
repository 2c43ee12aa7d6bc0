/*
 * Reports whether any attached input device offers gamepad or joystick sources, and starts a
 * background poll that hands this handler to CheckGamepadStatus once a second.
 */
package com.tt.tech;

import android.view.InputDevice;

import java.util.Timer;

public class NuGamePadHandler
{
	/**
	 * How often CheckGamepadStatus polls the connection, in milliseconds.
	 */
	private static final long POLL_PERIOD = 1000;

	/**
	 * Starts the poll: a daemon timer runs CheckGamepadStatus at a fixed period.
	 */
	public void initJoyStickSupport()
	{
		// A delay of 0 runs the first poll at once, and the daemon timer thread does not keep the
		// JVM running.
		new Timer(true).scheduleAtFixedRate(new CheckGamepadStatus(this), 0, POLL_PERIOD);
	}

	/**
	 * True while an attached input device has gamepad or joystick sources.
	 */
	public boolean isConnected()
	{
		// Returns on the first match; an id whose device lookup gives null is skipped.
		for (int deviceId : InputDevice.getDeviceIds())
		{
			InputDevice device = InputDevice.getDevice(deviceId);
			if (device != null && (device.supportsSource(InputDevice.SOURCE_GAMEPAD)
					|| device.supportsSource(InputDevice.SOURCE_JOYSTICK)))
			{
				return true;
			}
		}
		return false;
	}
}
