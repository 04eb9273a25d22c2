package com.raltetix.news.jiangshanrb.net.data;

/** The user's Uid and Token, as GetShopParam sends them. */
public class ShopEnshrineCountParam extends GetShopParam {
}
