/*
 * Holds a drawer style's icon tint and text colour as strings, read through Lombok-made getters.
 */
package net.fusionapp.core.config;

import lombok.Getter;

public class ThemeConfig {

    @Getter
    public static class DrawerStyleBean {
        private String itemIconTint;
        private String itemTextColor;
    }
}
