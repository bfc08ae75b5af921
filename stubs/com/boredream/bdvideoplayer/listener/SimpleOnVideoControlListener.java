// Stand-in for the outside boredream BDVideoPlayer library (not served): the player's control buttons, each doing nothing until overridden.
package com.boredream.bdvideoplayer.listener;

public class SimpleOnVideoControlListener {
    public void onRetry(int errorStatus) {
    }

    public void onBack() {
    }

    public void onFullScreen() {
    }
}
