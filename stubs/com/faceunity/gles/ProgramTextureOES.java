// Stand-in for FaceUnity's pass-through camera program com.faceunity.gles.ProgramTextureOES (SDK not
// served by any registry): draws the raw camera texture, the same way as the full-frame program.
package com.faceunity.gles;

public class ProgramTextureOES extends ProgramTexture2d {
}
