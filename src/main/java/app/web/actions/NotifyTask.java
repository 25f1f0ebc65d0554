/*
 * Runnable that shows a UI notification with a resource string on the activity held by the
 * MenuTarget's menu support. It does this on whatever thread runs it.
 */
package app.web.actions;

import net.fusionapp.core.util.UiUtil;

public final class NotifyTask implements Runnable {
    public final MenuTarget target;

    // Restores an encoded resource id.
    private static int decodeId(int value) {
        int[] parts = new int[4];
        parts[3] = value >> 24 & 0xff;
        parts[2] = value >> 16 & 0xff;
        parts[1] = value >> 8 & 0xff;
        parts[0] = value & 0xff;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0xc4ceecdb;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    public NotifyTask(MenuTarget target) {
        this.target = target;
    }

    @Override
    public final void run() {
        UiUtil.notify(target.menu.support.activity, decodeId(-1529554014));
    }
}
