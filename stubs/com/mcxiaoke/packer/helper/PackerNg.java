// Stand-in for the outside packer-ng channel helper (not served): reads the channel from an APK entry META-INF/channel_<name>.
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackerNg {
    private static final String PREFIX = "META-INF/channel_";

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception e) {
            // no APK file (or unreadable): no channel
        }
        return "";
    }
}
