package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

/**
 * The introduction of the VIP card, as the VIP page holds it.
 */
public class VIPIntro implements Serializable {
}
