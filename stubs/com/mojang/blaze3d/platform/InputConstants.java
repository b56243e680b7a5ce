// Stand-in for Blaze3D's InputConstants: kinds of input a key mapping reads.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
