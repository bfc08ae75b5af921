package com.obrera.xiaorizi.entitys;

/**
 * The liked themes: the same page of liked objects as the liked articles.
 */
public class CollectionTheme extends Articlesponse {
}
