package com.obrera.xiaorizi.activity;

/**
 * 我要开店：与 NewOpenShopActivity 是同一个页面。
 */
public class OpenShopActivity extends NewOpenShopActivity {
}
