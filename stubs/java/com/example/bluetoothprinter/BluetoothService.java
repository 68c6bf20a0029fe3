// Plain stand-in for the Bluetooth printer library's BluetoothService (no printer can be had):
// connecting always succeeds at once, and every byte written is kept in WRITTEN.
package com.example.bluetoothprinter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;

public class BluetoothService {
    public static final int STATE_NONE = 0, STATE_LISTEN = 1, STATE_CONNECTED = 3;
    public static final int MESSAGE_STATE_CHANGE = 1;
    // Test use: every byte sent to the printer, in order (reset() to clear).
    public static final ByteArrayOutputStream WRITTEN = new ByteArrayOutputStream();
    private final Handler handler;
    private volatile int state = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    public int getState() {
        return state;
    }

    public void start() {
        setState(STATE_LISTEN);
    }

    public void connect(BluetoothDevice device) {
        setState(STATE_CONNECTED);
    }

    public void write(byte[] out) {
        synchronized (WRITTEN) {
            WRITTEN.write(out, 0, out.length);
        }
    }

    // Tells the handler as MESSAGE_STATE_CHANGE with the new state in arg1.
    private void setState(int s) {
        state = s;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, s, -1).sendToTarget();
    }
}
