// Stand-in for a card scanner library (a camera and a recogniser, i.e. a device).
package com.shouzhong.scanner;

public interface Callback {
    void result(Result result);
}
