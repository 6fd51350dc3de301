// Stand-in for the game's class_7706 (item groups); the real one is not available here.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<Object> field_41062 =
            class_5321.method_29179(class_5321.method_29180(class_2960.method_60655("minecraft", "item_group")),
                    class_2960.method_60655("minecraft", "tools_and_utilities"));

    private class_7706() {
    }
}
