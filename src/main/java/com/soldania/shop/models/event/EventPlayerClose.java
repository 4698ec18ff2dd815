/*
 * Serializable holder of one boolean flag. The flag is set in the constructor and can be changed
 * later through setPlay.
 */
package com.soldania.shop.models.event;

import java.io.Serializable;

public class EventPlayerClose implements Serializable {

    public EventPlayerClose(boolean isPlay) {
        this.isPlay = isPlay;
    }

    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
