/*
 * Gson fills uid, title and content from each JSON object. The playing flag is transient, so Gson
 * neither reads nor writes it, and it starts false for every parsed lesson.
 */
package com.renrivik.tibetan300;

import java.util.List;

/**
 * One lesson of data.json, and whether its audio is playing.
 */
public class Lesson {
    private String uid;
    private String title;
    private List<String> content;
    private transient boolean playing;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getContent() {
        return content;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
