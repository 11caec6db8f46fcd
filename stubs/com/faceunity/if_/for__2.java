// Stand-in for FaceUnity's renamed pass-through camera program com.faceunity.if_.for__2 (SDK not
// served by any registry): draws the raw camera texture, the same way as the full-frame program.
package com.faceunity.if_;

public class for__2 extends if__2 {
}
