// Stand-in for a card scanner library (a camera and a recogniser, i.e. a device).
package com.shouzhong.scanner;

public class Result {
    public final String data;

    public Result(String data) {
        this.data = data;
    }
}
