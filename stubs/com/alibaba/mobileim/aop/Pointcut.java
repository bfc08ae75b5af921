// Stand-in for the outside Alibaba OpenIM chat SDK (not served): the hook point a customisation is bound to.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
