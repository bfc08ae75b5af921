// Stand-in for the outside Alibaba OpenIM chat SDK (not served): a stored contact.
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
