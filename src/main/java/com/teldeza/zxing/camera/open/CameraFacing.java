/*
 * Names which side of the device a camera faces: back or front.
 */
package com.teldeza.zxing.camera.open;

public enum CameraFacing {
    BACK, FRONT
}
