package com.obrera.xiaorizi.entitys;

/**
 * The liked craftsmen: the same page of liked objects as the liked articles.
 */
public class Artisansponse extends Articlesponse {
}
