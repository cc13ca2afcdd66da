package com.google.zxing.i.c;

// Stand-in for ZXing core's ByteMatrix (obfuscated as i.c.b_2): a width x height grid of bytes,
// indexed [y][x].

public final class b_2 {
    private final byte[][] bytes;
    private final int width;
    private final int height;

    public b_2(int width, int height) {
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    /** getHeight */
    public int a() {
        return height;
    }

    /** getWidth */
    public int b() {
        return width;
    }

    /** getArray */
    public byte[][] c() {
        return bytes;
    }
}
