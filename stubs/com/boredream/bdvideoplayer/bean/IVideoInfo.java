// Stand-in for the outside boredream BDVideoPlayer library (not served): what to play.
package com.boredream.bdvideoplayer.bean;

import java.io.Serializable;

public interface IVideoInfo extends Serializable {
    String getVideoTitle();

    String getVideoPath();
}
