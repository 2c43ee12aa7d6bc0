package com.tt.tech;

import java.util.TimerTask;

public class CheckGamepadStatus extends TimerTask {

    /**
     * Starts false, so native code hears nothing until the pad first connects; a pad absent from
     * the start is never reported.
     */
    private boolean                 m_previousConnected = false;
    private NuGamePadHandler        m_gamePad;

    public CheckGamepadStatus(NuGamePadHandler gamePad) {
        m_gamePad = gamePad;
        m_previousConnected = false;
    }

    // Polls the gamepad and tells native code whenever its connection state changes.
    public void run()
    {
        boolean connected = m_gamePad.isConnected();
        if(connected != m_previousConnected) {
            nativeSetGamePadConnected(connected);
        }
        m_previousConnected = connected;
    }

    // JNI interface
    public static native void nativeSetGamePadConnected(boolean connected);
}
