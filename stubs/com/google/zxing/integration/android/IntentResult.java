package com.google.zxing.integration.android;

// Stand-in for ZXing's IntentResult.

public class IntentResult {
    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
