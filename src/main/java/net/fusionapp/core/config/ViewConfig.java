/*
 * Holds drawer list entries and a page's indicator icon and title in private fields, readable only
 * through the getters that Lombok's @Getter generates.
 */
package net.fusionapp.core.config;

import lombok.Getter;

public class ViewConfig {

    public static class DrawerBean {

        @Getter
        public static class ListBean {
            private int type;
            private String icon;
            private String title;
            private boolean checked;
        }
    }

    @Getter
    public static class PageBean {
        private String indIcon;
        private String indTitle;
    }
}
