package com.google.zxing.d.a;

// Stand-in for ZXing's IntentResult (obfuscated as d.a.b_2).

public class b_2 {
    private final String contents;

    b_2(String contents) {
        this.contents = contents;
    }

    /** getContents */
    public String a() {
        return contents;
    }
}
