// Stand-in for the outside Youzan shop SDK (not served): the page and screen an event comes from.
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
