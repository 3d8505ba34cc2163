// Stand-in for FaceUnity Nama (the com.faceunity.nama module; not served here): what the beauty panel drives.
// The panel has no sliders here, so it calls nothing on it.
package com.faceunity.nama;

public interface OnFUControlListener {
}
