/*
 * Reports whether any gamepad is attached, and shows or hides a square yellow cursor view that the
 * constructor adds on top of the activity's content. The constructor needs a live activity, which
 * is why MainActivity builds this in onCreate.
 */
package com.velrivel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.View;
import android.view.ViewGroup;

/** Gamepads for the engine: whether one is connected, and the cursor that a gamepad moves. */
public class PRJoystick {
    private final InputManager inputManager;
    private final View cursor;

    public PRJoystick(Activity activity) {
        inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        cursor = new View(activity);
        cursor.setBackgroundColor(Color.YELLOW);
        // Hidden until showCursor(true) is called.
        cursor.setVisibility(View.GONE);
        // The cursor is 24 dp on each side; at density 2 that is 48 pixels.
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(cursor, new ViewGroup.LayoutParams(size, size));
    }

    public boolean hasDeviceConnected() {
        for (int id : inputManager.getInputDeviceIds()) {
            InputDevice device = inputManager.getInputDevice(id);
            // getInputDevice can return null for a device removed after the id list was read, so
            // such devices are skipped.
            if (device != null && device.supportsSource(InputDevice.SOURCE_GAMEPAD)) {
                return true;
            }
        }
        return false;
    }

    public void showCursor(boolean show) {
        cursor.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
