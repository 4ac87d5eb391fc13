package com.tortenex.common.helper

import java.util.UUID

object DeviceIdHolder {
    /**
     * An id made once for this install and kept.
     */
    fun getDeviceId(): String {
        var id = SpHelper.getString("device_id", "")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            SpHelper.putString("device_id", id)
        }
        return id
    }
}
