package com.obrera.xiaorizi.widget;

import cn.jzvd.JZMediaSystem;

/**
 * The video engine the players are given. The IJK native player is not available, so it plays
 * through the platform MediaPlayer of cn.jzvd's JZMediaSystem.
 */
public class JZMediaIjkplayer extends JZMediaSystem {
}
