// Stand-in for an MP3 recorder library (the microphone, a device): start() creates the file it was
// given, stop() ends the recording; no sound is captured.
package com.lebanban.mp3library;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File file;
    private boolean recording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        recording = true;
    }

    public void stop() {
        recording = false;
    }
}
