package com.obrera.xiaorizi.entitys;

/**
 * The id of a shop-opening request the server has just created.
 */
public class ResultInfo extends IdInfo {
}
