/*
 * Supplies a device UUID and says whether the app runs on an emulator.
 */
package com.q1.sdk.abroad.manager;

import java.util.UUID;

public interface DeviceManager {
    UUID getDeviceUuid();

    boolean isEmulator();
}
